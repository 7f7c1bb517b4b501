package com.ti.eps.emu84.app.SDA;

import com.ti.eps.emu84.util.GuiUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

/*******************************************************************************
 * EscapeDialog is a JDialog with the friendly behavior pressing Escape will
 * hide the dialog.
 ******************************************************************************/
public class EscapeDialog extends JDialog {
	/**
	 * When Escape is pressed anywhere in the dialog, the dialog is hidden but not disposed.
	 */
	private static final long serialVersionUID = 5217953688420306983L;

	public EscapeDialog(JFrame frame) {
		super(frame);
		dialogInit();
	}

	public EscapeDialog(Frame frame, boolean isModal) {
		super(frame, isModal);
		dialogInit();
	}

	/**
	 * This method is invoked by all constructors before returning. It binds the
	 * escape keystroke to hiding the dialog.
	 */
	@Override
	protected void dialogInit() {
		super.dialogInit();

		JLayeredPane layeredPane = getLayeredPane();

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child of the dialog has focus.
		layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");

		layeredPane.getActionMap().put("close-it", new AbstractAction() {

			private static final long serialVersionUID = 2655437119768086127L;

			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
	}

	/**
	 * @param setVisible
	 *            the boolean specifying whether the dialog needs to be seen or not.
	 */
	@Override
	public void setVisible(boolean setVisible) {
		// The position is adjusted only when showing. Only a JFrame owner is passed; any other
		// owner gets null.
		if (setVisible) {
			if (getOwner() instanceof JFrame)
				GuiUtils.adjustLocation(this, (JFrame) getOwner());
			else
				GuiUtils.adjustLocation(this, null);
		}
		super.setVisible(setVisible);
	}
}
