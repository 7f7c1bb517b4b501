/*
 * Edit action that copies the current text selection with Swing's built-in copy action, then
 * refocuses the script editor, refreshes its selection-dependent controls, and enables paste when
 * the editor is ready. The parent frame shows a wait cursor while the copy runs.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.app.Utils;
import com.ti.util.Logger;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.text.DefaultEditorKit;

public class CopyAction extends ACAction{
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	protected static final String ACTIONID = "Copy";
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm main = null;
	
	public CopyAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor){
		super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		this.editor = editor;
		this.main = main;
	}
	public void setEditor(ScriptEditorWnd editor) {
		this.editor = editor;
	}
	@Override
	public void action(ActionEvent e) {
		// Clears the shared view flag that ACViewAction sets to 1.
		ACViewAction.cVersion = 0;
		try
		{
			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The built-in copy works on the event's source if it is a text component, and
			// otherwise on the most recently focused text component.
			DefaultEditorKit.CopyAction copyAc = new DefaultEditorKit.CopyAction(); // we're
																					// using
																					// the
																					// built-in
																					// copy
																					// action
			copyAc.actionPerformed(e); // put standard copy here
			if (editor != null) {

				editor.getScriptEditor().requestFocus();
			}

			if (null != editor) {
				editor.enableIfSelected();
			}
		}
		catch (OutOfMemoryError t) 
		{
			System.out.println("In CopyAction: " + t + " OCCURED!!!!!!!!!!!!!!!!!!!");
			// Returning here skips the paste enabling below, but the finally block still restores
			// the cursor.
			return;
		}
		catch (Exception error) {
			LOG.error("Issue while copying.", error);
		} finally {
			parentFrame.setCursor(Cursor.getDefaultCursor());
		}

		// Paste is enabled only when an editor exists and is in READY_STATE. The form's paste menu
		// item is enabled only while tab index 2 is selected, which also needs main to be
		// non-null.
		if (null != editor
				&& editor.getCurrent_state() == Utils.READY_STATE) {
			ScriptEditorWnd.pasteAction.setEnabled(true);
			if(main.tabbedPane.getSelectedIndex() == 2){
				ACViewAction.cVersion = 0;
			main.it_paste.setEnabled(true);}

		}

	}
}
