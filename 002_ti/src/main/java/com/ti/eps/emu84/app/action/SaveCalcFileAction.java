package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.deviceExplorer.DeviceExplorer;
import com.ti.util.Logger;
import com.ti.util.TIOptionPane;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class implements the save calculator file action, which opens the
 * device explorer for the running emulator.
 *
 *
 */
public class SaveCalcFileAction extends ACAction
{
    protected final static Logger LOG              = Logger.getInstance ( SaveCalcFileAction.class);

    protected final static String ACTIONID              = "SaveCalcFile";
    static    protected String    lastBrowsedDir;
    protected ApplicationMainForm main = null;

    /**
     * Used to sent an SaveCalcFile.
     * @param parentFrame parent frame.
     * @param main main app frame.
     */
    public SaveCalcFileAction(JFrame parentFrame, final ApplicationMainForm main)
    {
        super (ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.main = main;
    }

    /**
     * This code is a test that checks whether you are connected.
     * @param e event sent by the caller.
     */
    @Override
    public void action(final ActionEvent e)
    {
        action();
    }

    /**
     * This code is a test that checks whether you are connected.
     */
    public void action()
    {
        // The device explorer is refused while connected; the user gets an error dialog instead.
        if (this.main.isConnected())
        {
       	   TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame,
                    ResourceManagement.getResources().getString("Error.FeatureUnavailableWhileConnected", "###"),
                    ResourceManagement.getResources().getString("AppName", "###"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
        }
        else
        {
           // Constructing the DeviceExplorer is the whole action. The instance is not kept, and it
           // works on the emulator currently in the emulator pane.
           new DeviceExplorer (this.main.getMainFrame(), this.main.getEmuPane().getEmulator());
        }
    }
}
