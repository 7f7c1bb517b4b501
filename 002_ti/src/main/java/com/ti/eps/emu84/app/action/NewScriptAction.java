package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * New Script Action
 * 
 */
@SuppressWarnings("serial")
public class NewScriptAction extends ACAction {
	/**
	 * serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Action id
	 */
	protected static final String ACTIONID = "New_Script";

	/**
	 * script editor window
	 */
	protected ScriptEditorWnd editor = null;

	/**
	 * main window
	 */
	protected ApplicationMainForm main = null;

	/**
	 * Constructor
	 * 
	 * @param parentFrame
	 *            window instance
	 * @param main
	 *            main window
	 * @param editor
	 *            script editor window
	 */
	public NewScriptAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor) {
		super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		this.editor = editor;
		this.main = main;
	}

	/**
	 * New Script Action
	 */
	public void action(ActionEvent e) {
		// Keypress history is restored before the new script window is created, the same order
		// OpenAction uses after opening a file.
		main.RestoreKeypressHistory();
		main.createScriptWindow();
	}
}
