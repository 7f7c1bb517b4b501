/*
 * Lets the user pick which view each of the three screens of a MultiScreenView shows. One combo
 * box per screen starts at that screen's current view, and a preview image beside it follows the
 * selection. Each change is recorded per screen in actionArray. OK turns each recorded combo index
 * into an action ID through actionOrder and passes it to setViewIdentity, while Cancel drops the
 * choices. The combo items in possibilities must stay in the same order as actionOrder, because a
 * combo index is used directly as an index into actionOrder.
 */
package com.ti.eps.emu84.app;

import com.ti.util.Logger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal dialog for choosing which view is shown in each of the three
 * screens of the multi-screen view.
 */

class View3OptionsDialog extends JDialog implements ActionListener {

	private MultiScreenView m_msv;
	
	private JPanel[] ComboPane;
	private EmuComboBox[] view_List;
	private JLabel[] picture;
	/**
	 * Combo index chosen for each screen, where -1 means the user has not touched that screen's
	 * combo, so OK leaves that screen as it is.
	 */
	private int[] actionArray;
	
	private String btnString1 = ResourceManagement.getResources().
		getString("Action.View3Option.OK");
	private String btnString2 = ResourceManagement.getResources().
		getString("TextpointDialog.Cancel");
	
	JButton btn_OK;
	JButton btn_Cancel;

	// this defines the order in which the options are listed to the user
	static String[] actionOrder = { "View3.Equation", "View3.Table",
		"View3.Graph", "View3.StatPlot", "View3.List", "View3.Window" };
	
	private static final Logger LOG = Logger.getInstance(View3OptionsDialog.class);
	
	/**
	 * Searches actionOrder linearly for the ID. Any unknown or null ID falls back to 0, the
	 * Equation entry; for example "View3.Graph" gives 2.
	 */
	static int ActionIDToOrder(String actionID) {
		for (int i=0; i<actionOrder.length ; i++) {
			if (actionOrder[i].equals(actionID))
				return i;
		}
		return 0;
	}

	public View3OptionsDialog(Frame aFrame,  MultiScreenView msv) {
		super(aFrame, true);
		m_msv = msv;
		
		setTitle(ResourceManagement.getResources().getString("Action.View3Option.DialogTitle"));

		// Create an array of the text and components to be displayed.
		String[] possibilities = {
				ResourceManagement.getResources().getString("View3.Equation"),
				ResourceManagement.getResources().getString("View3.Table"),
				ResourceManagement.getResources().getString("View3.Graph"),
				ResourceManagement.getResources().getString("View3.StatPlot"),
				ResourceManagement.getResources().getString("View3.List"),
				ResourceManagement.getResources().getString("View3.Window") };

		// Create the content pane
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		
		// All four arrays hold exactly three entries, one per screen, matching the fixed bounds of
		// the loops here and in actionPerformed.
		ComboPane = new JPanel[3];
		view_List = new EmuComboBox[3];
		picture = new JLabel[3];
		actionArray = new int[3];
		
		btn_OK = new JButton(btnString1);
		btn_Cancel = new JButton(btnString2);
		
		for (int i=0; i<3; i++){
			
			ComboPane[i] = new JPanel();
			ComboPane[i].setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
			
			// The second argument is the screen slot; actionPerformed reads it back through
			// getIndex to know which label and which actionArray entry to update.
			view_List[i] = new EmuComboBox(possibilities, i);
			actionArray[i] = -1;
			// The selection is set before the listener is attached, so this initial choice does
			// not fire actionPerformed and actionArray[i] stays -1.
			view_List[i].setSelectedIndex(ActionIDToOrder(msv.getViewIdentity(i)));
			view_List[i].addActionListener(this);
			view_List[i].setPreferredSize(
					new Dimension(120,20));
			
			// Create the image to be displayed.
			picture[i] = new JLabel();
			picture[i].setFont(picture[i].getFont().deriveFont(Font.ITALIC));
			picture[i].setHorizontalAlignment(SwingConstants.CENTER);
			
			// Called directly because the listener is not yet attached, so the first preview would
			// otherwise stay empty.
			updateLabel(possibilities[view_List[i].getSelectedIndex()], i);
			picture[i].setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			
			ComboPane[i].add(view_List[i]);
			ComboPane[i].add(picture[i]);
			
			ComboPane[i].setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			pane.add(ComboPane[i]);
		}
		
		// Create the OK, Cancel button panel
		JPanel btn_pane = new JPanel();
		btn_pane.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 1));
		btn_pane.add(btn_OK);
		btn_pane.add(btn_Cancel);

		// Add action listener
		btn_OK.addActionListener(this);
		btn_Cancel.addActionListener(this);

		btn_pane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		pane.add(btn_pane);

		setContentPane(pane);
		// Closing the window only hides it, which has the same effect as Cancel: nothing is
		// applied.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		setModal(true);
		this.pack();
	}

	/**
	 * Maps the localized display name back to a fixed base name, then loads an image such as
	 * "GraphScreen.png". An unmatched name becomes "" and loads "Screen.png"; if the image is not
	 * found, createImageIcon returns null and the label shows no icon.
	 */
	protected void updateLabel(String name, final int idx) {
		// Map the localized view name to its screen image base name
		if (name.equals(ResourceManagement.getResources().
				getString("View3.Equation"))) {
			name = "Equation";
		} else if (name.equals(ResourceManagement.getResources().
				getString("View3.Table"))) {
			name = "Table";
		} else if (name.equals(ResourceManagement.getResources().
				getString("View3.Graph"))) {
			name = "Graph";
		} else if (name.equals(ResourceManagement.getResources().
				getString("View3.List"))) {
			name = "List";
		} else if (name.equals(ResourceManagement.getResources().
				getString("View3.StatPlot"))) {
			name = "StatPlot";
		} else if (name.equals(ResourceManagement.getResources().
				getString("View3.Window"))) {
			name = "Window";
		} else {
			name = "";
		}

		ImageIcon icon = Utils.createImageIcon(name+"Screen.png");
		try {
			picture[idx].setIcon(icon);
		}catch(ArrayIndexOutOfBoundsException e) {
			LOG.error("Array Index Out of Bounds", e);
		}
		
	}

	public void actionPerformed(ActionEvent e) {
		Object tempObj = e.getSource();
		
		// Combo events and button events are told apart by source type. Buttons are then matched
		// by action command, which defaults to the button's text, so it is compared against
		// btnString1 and btnString2.
		if(tempObj instanceof EmuComboBox){
			EmuComboBox cb = (EmuComboBox)e.getSource();
			String viewName = (String)cb.getSelectedItem();
			updateLabel(viewName, cb.getIndex());
			
			try {
				actionArray[cb.getIndex()] = cb.getSelectedIndex();
			}catch(ArrayIndexOutOfBoundsException e1) {
				LOG.error("Array Index Out of Bounds", e1);			
			}
		}else if (tempObj instanceof JButton){

			// Check the actions when the buttons are clicked
			if (btnString1.equals(e.getActionCommand())) // OK
			{
				// send action command: appropriate screen view to be set.
				for(int i=0; i<3; i++) {
					try {
						// Maps the stored combo index to its action ID; for example, index 3 sends
						// "View3.StatPlot" for screen i.
						if (actionArray[i] != -1)
							m_msv.setViewIdentity(actionOrder[actionArray[i]], i, true);
					}catch(ArrayIndexOutOfBoundsException e1) {
						LOG.error("Array Index Out of Bounds", e1);
					}
				}
				clearAndHide();
			}else if (btnString2.equals(e.getActionCommand())) // cancel
			{
				// just close the dialog;
				clearAndHide();
			}
		}
	}

	/**
	 * Only hides the dialog without disposing it, so its components and actionArray keep their
	 * values.
	 */
	public void clearAndHide() {
		setVisible(false);
	}

}
