/*
 * Menu action that moves a script editor's play-speed slider to the fixed speed given at
 * construction.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ACPlaySpeedAction extends ACAction{

	/**
	 * Speed pushed to the slider each time the action fires; it never changes after construction.
	 */
	protected int m_speed;
	protected ScriptEditorWnd editor = null;
	
	public ACPlaySpeedAction(String actionId, int speed, ScriptEditorWnd editor, JFrame parentFrame){
		super(actionId, ResourceManagement.getAPP_NAME(), parentFrame);
		this.m_speed = speed;
		this.editor = editor;
	}
	@Override
	public void action(ActionEvent e) {
		// When the action is built without an editor it does nothing.
		if(editor != null)
			editor.setPlaySpeedSliderValue(m_speed);
		
	}

}
