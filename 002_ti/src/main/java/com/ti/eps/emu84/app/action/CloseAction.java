/*
 * Menu action that closes the script in the main form's selected tab, passing that tab's index to
 * closeSelectedScript.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class CloseAction extends ACAction{
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	protected static final String ACTIONID = "Close";
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm main = null;
	
	public CloseAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor){
		super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		this.editor = editor;
		this.main = main;
	}
	@Override
	public void action(ActionEvent e) {
		// getSelectedIndex returns -1 when no tab is selected, and that value is passed on
		// unchanged. main must be non-null because it is used without a check.
		int index = main.getTabbedPane().getSelectedIndex();
		main.closeSelectedScript(index);
	}

}
