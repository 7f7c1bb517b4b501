package com.ti.eps.emu84.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeyPressDoneListener implements ActionListener 
{
    final ScriptEditorWnd owner;
    KeyPressDoneListener(ScriptEditorWnd scriptEditorWnd) {
        owner = scriptEditorWnd;
    }
    
    /**
     * Only the event from the source the player waits on advances playback. Other sources, and
     * states other than playing or stepping, are ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if(owner.getCurrent_state() == Utils.PLAYING_STATE) {
            /*
             * While playing, the next step is scheduled once the
             * awaited source has fired.
             */
            if( e.getSource() == owner.m_keyPlayTimerIsWaitingOn ) {
                ScriptEditorWnd.LOG.debug("ScriptEditorWnd is Scheduling timer for next step.  Was waiting on " + owner.m_keyPlayTimerIsWaitingOn); 
                // The delay is the play key interval times 500 ms.
                owner.m_timer.schedule(owner.new PlayScriptTask(), owner.playKeyInterval*500);
                // This is cleared so that a second event from the same source does not schedule
                // another step.
                owner.m_keyPlayTimerIsWaitingOn = null;
            }
        }
        else if (owner.getCurrent_state() == Utils.STEP_FROMREADY_STATE || 
                owner.getCurrent_state() == Utils.STEP_FROMPAUSE_STATE ) {
            // Return from the step transition, keeping the editor's focus.
            boolean hasFocus = owner.getScriptEditor().hasFocus();
            owner.backFromStepTransition();
            if( hasFocus) {
                owner.getScriptEditor().requestFocus();
            }
        }
    }
}
