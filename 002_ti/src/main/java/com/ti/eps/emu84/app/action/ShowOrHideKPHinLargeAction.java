package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.KPHSplitPane;
import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Class to handle tasks when user hit Windows -> Show/Hide the KPH in Large ...
 * 
 */
public class ShowOrHideKPHinLargeAction extends ACAction
{

    private static final long      serialVersionUID = 1L;

    protected static final String  SHOW_ACTIONID    = "ShowKPHInLarge";
    protected static final String  HIDE_ACTIONID    = "HideKPHInLarge";

    /**
     * This field is used to offer Show/Hide Keypress Hisotry String according to its real
     * state.
     */
    protected boolean              m_bVisible        = false;

    protected KPHSplitPane         parentKPH         = null;

    /**
     * Creates the action.
     * 
     * @param parentFrame
     *            the main frame.
     * @param parentKPH
     *            the keypress history split pane to show or hide.
     */
    public ShowOrHideKPHinLargeAction(JFrame parentFrame, KPHSplitPane parentKPH)
    {
        // Starts with the Show id, matching m_bVisible being false.
        super(SHOW_ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.parentKPH = parentKPH;
    }

    /**
     * Shows or hides the keypress history in large and toggles the action label.
     * 
     * @param e
     *            the action event
     */
    public void action(ActionEvent e)
    {
        // m_bVisible flips on every call, even when parentKPH is null; it counts this action's
        // calls and is never read back from the pane.
        if (parentKPH != null)
        {
            parentKPH.ShowOrHide();
        }
        // this method is designed to change Show/Hide label according to its real state
        if (m_bVisible)
        {
            m_bVisible = false;
            // After a hide the label offers Show; after a show it offers Hide.
            this.setActionId(SHOW_ACTIONID);
        }
        else
        {
            m_bVisible = true;
            this.setActionId(HIDE_ACTIONID);
        }
    }
}
