package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.emu84.app.action.View3ScreenSelectionAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class View3Screen extends CalcScreen{
	
	private String m_screenID;
	public JFrame mainframe; // parent frame
	public ACRadioButtonMenuItem it_graph;
	public ACRadioButtonMenuItem it_equation;
	public ACRadioButtonMenuItem it_table;
	public ACRadioButtonMenuItem it_list;
	public ACRadioButtonMenuItem it_statplot;
	public ACRadioButtonMenuItem it_window;
		
	public JPopupMenu popup;
	private MultiScreenView m_multi_screen;
	private ButtonGroup group;
	
	/**  This is the Action that is executed when the graph screen is selected */
    protected View3ScreenSelectionAction graphAction = null;
    /**  This is the Action that is executed when the equation screen is selected */
    protected View3ScreenSelectionAction equationAction = null;
    /**  This is the Action that is executed when the table screen is selected */
    protected View3ScreenSelectionAction tableAction = null;
    /**  This is the Action that is executed when the list screen is selected */
    protected View3ScreenSelectionAction listAction = null;
    /**  This is the Action that is executed when the stat plot screen is selected */
    protected View3ScreenSelectionAction statplotAction = null;
    /**  This is the Action that is executed when the window screen is selected */
    protected View3ScreenSelectionAction windowAction = null;
	
	public View3Screen(String ScreenID, BufferedImage bi, MultiScreenView msv, JFrame frame) {
		super(bi);
		
		mainframe = frame;
		m_multi_screen = msv;
		
		// These ids match the strings in View3OptionsDialog.actionOrder and are what setScreenID
		// compares against.
		graphAction = new View3ScreenSelectionAction("View3.Graph",this, mainframe);
		equationAction = new View3ScreenSelectionAction("View3.Equation",this, mainframe);
		tableAction = new View3ScreenSelectionAction("View3.Table",this, mainframe);
		listAction = new View3ScreenSelectionAction("View3.List",this, mainframe);
		statplotAction = new View3ScreenSelectionAction("View3.StatPlot",this, mainframe);
		windowAction = new View3ScreenSelectionAction("View3.Window",this, mainframe);
		
		createPopupMenu();
		setScreenID(ScreenID);
	}

	public void createPopupMenu()
	{
		//Create the popup menu.
		popup = new JPopupMenu();
		it_graph = new ACRadioButtonMenuItem(graphAction, true);
		it_equation = new ACRadioButtonMenuItem(equationAction, true);
		it_table = new ACRadioButtonMenuItem(tableAction, true);
		it_list = new ACRadioButtonMenuItem(listAction, true);
		it_statplot = new ACRadioButtonMenuItem(statplotAction, true);
		it_window = new ACRadioButtonMenuItem(windowAction, true);
		
		// The menu order sets what the user sees; the group order below has no effect on display.
		popup.add(it_equation);
		popup.add(it_table);
		popup.add(it_graph);
		popup.add(it_list);
		popup.add(it_statplot);
		popup.add(it_window);
        
        // The ButtonGroup keeps only one view checked at a time.
        group = new ButtonGroup();
        group.add(it_equation);
        group.add(it_table);
        group.add(it_graph);
        group.add(it_statplot);
        group.add(it_list);
        group.add(it_window);
        
		//Add listener to the screen so the popup menu can come up.
		MouseListener popupListener = new PopupListener(popup);
		addMouseListener(popupListener);
	}
	
	public MultiScreenView getMultiScreenView(){
		return m_multi_screen;
	}
	
	/**
	 * Every popup component must be a JMenuItem holding an ACAction, or the casts fail. An id with
	 * no matching item leaves the current check mark as it is.
	 */
	public void setScreenID(String m_screenID) {
		this.m_screenID = m_screenID;
		for(int i = 0; i < popup.getComponentCount(); i++)
		{
			JMenuItem menuItem = (JMenuItem) popup.getComponentAtIndex(i);
			String id = ((ACAction) menuItem.getAction()).getActionId();
			
			if(m_screenID.equals(id)) {
				group.setSelected(menuItem.getModel(), true);
			}
		}
	}
	public String getScreenID() {
		return m_screenID;
	}
	
	class PopupListener extends MouseAdapter {
		JPopupMenu popup;
	
		PopupListener(JPopupMenu popupMenu) {
			popup = popupMenu;
		}
	
		/**
		 * The popup trigger comes on press on some platforms and on release on others, so both are
		 * checked.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}
	
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}
	
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
