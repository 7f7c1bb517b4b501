/*
 * Edit action that runs the main form's copy-as-font under a wait cursor, then refreshes the
 * editor's selection-dependent controls. Errors are printed or logged instead of passed on, and
 * the cursor is restored in every case.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.util.Logger;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class CopyAsFontAction extends ACAction {
	private static final Logger LOG = Logger.getInstance(CloseAction.class);
	protected static final String ACTIONID = "CopyAsFont";
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm main = null;

	public CopyAsFontAction(JFrame parentFrame, ApplicationMainForm main,
			ScriptEditorWnd editor) {
		super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		this.main = main;
		this.editor = editor;
	}

	/**
	 * Lets the caller swap in another editor after construction; null skips the refresh step.
	 */
	public void setEditor(ScriptEditorWnd editor) {
		this.editor = editor;
	}

	@Override
	public void action(ActionEvent e) {
		try {
			parentFrame
					.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// A null main form raises a NullPointerException, which the Exception handler below
			// logs.
			main.CopyAsFont();

			if (null != editor) {
				editor.enableIfSelected();
			}
		} catch (OutOfMemoryError t) 
		{
			System.out.println("In CopyAsFontAction: " + t + " OCCURED!!!!!!!!!!!!!!!!!!!");
		} 
		catch (Exception ex) 
		{
			LOG.error("Issue while copy as font option. ", ex);
		} 
		finally 
		{
			
			parentFrame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
