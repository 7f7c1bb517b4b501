/*
 * Pastes through Swing's standard editor-kit paste action into the text component resolved from
 * the event. It then updates the script editor window tied to this action: it marks the script
 * dirty, refreshes selection-dependent controls, and calls the main form's disableButton when the
 * editor is focused and not playing.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.app.Utils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.text.DefaultEditorKit;

public class PasteAction extends ACAction
{
	private static final long	serialVersionUID	= 1L;

	protected static final String ACTIONID = "Paste";

	protected ScriptEditorWnd editor = null;

	protected ApplicationMainForm main = null;

	public PasteAction (JFrame parentFrame, ApplicationMainForm main,
										ScriptEditorWnd editor)
	{
		super(ACTIONID, ResourceManagement.getAPP_NAME (),
				parentFrame);
		this.editor = editor;
		this.main = main;
	}

	public void setEditor (ScriptEditorWnd editor)
	{
		this.editor = editor;

	}

	/**
	 * The paste itself does not depend on editor, so it still happens when editor is null; only
	 * the follow-up steps need it.
	 */
	public void action (ActionEvent e)
	{		
		(new DefaultEditorKit.PasteAction()).actionPerformed(e);
		
		if (editor != null)
			editor.getScriptEditor ().setDirty(true);

		
		if(null != editor)
			editor.enableIfSelected();
		
		// The button is left alone while a script is playing or when focus is elsewhere.
		if(null!= editor && editor.current_state != Utils.PLAYING_STATE && editor.isFocusOwner())
			ApplicationMainForm.disableButton();

	}
}
