/*
 * Saves the running emulator's calculator state to a file. The no-argument action turns off the
 * main menu bar and shows a save dialog limited to the state file type. It corrects the extension,
 * rejects names the chooser refuses, asks before replacing an existing file, then passes the file
 * to action(File). action(File) stores the path in a static field shared by all instances, creates
 * the parent folder if it is missing and runs the save on a SwingWorker, which shows a wait cursor
 * and, on failure, an error dialog. Each return path of the no-argument action turns the menu bar
 * back on.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.wonderly.swing.SwingWorker;

public class SaveEmulatorStateToFileAction extends ACAction
{

    private static final long        serialVersionUID = 1L;
    protected static final Logger    LOG              = Logger.getInstance(SaveEmulatorStateToFileAction.class);
    protected static final String    ACTIONID         = "SaveEmulatorStateToFile";
    /**
     * Shared by all instances. Holds the absolute path of the last file saved and is passed to the
     * next TIFileChooser. It is null until the first save and again after resetLastBrowsedDir.
     */
    protected static String          lastBrowsedDir   = null;

    /**
     * Only stored and exposed through the getter and setter; saving never reads it.
     */
    protected ScriptEditorWnd        editor           = null;
    /**
     * Supplies the menu bar switch, the emulator pane and the open file list used by the save.
     */
    protected ApplicationMainForm    main             = null;

    /**
     *            main the main upward reference.
     */
    public SaveEmulatorStateToFileAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor)
    {
        super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
    }

    public void action(ActionEvent e)
    {
        action();
    }

    /**
     * Save code...
     */
    public void action()
    {
        File file;
        TIFileChooser fc;
        int rv;

        ///////////////////////////////////////////////////////////////
        // Disable the remaining menubars and buttons
        ///////////////////////////////////////////////////////////////
        main.setEnableMenuBar(false);

        String chooserTitle = getActionResourceString("Chooser.title", ResourceManagement.getResources().getString("Action.SaveEmulatorStateToFile.Name", "###"));

        ///////////////////////////////////////////////////////////////
        // Displays a file dialog
        ///////////////////////////////////////////////////////////////
        fc = null;
        // The shared lastBrowsedDir is passed here, so every instance's chooser gets the path of
        // the most recent save.
        fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(), parentFrame);
        
        // With the accept-all filter off and only the state-file filter set, no other file type is
        // offered.
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(chooserTitle);
        fc.setCustomFilter(false, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC, true);
        fc.setAccessory(null);

        rv = fc.showDialog(parentFrame);
        
        
        if (rv == JFileChooser.APPROVE_OPTION)
        {
            // The chosen file goes through fixFileExtension with the state type before any check,
            // so the acceptance check, the exists check and the save all use the returned file.
            file = fc.fixFileExtension(fc.getSelectedFile(), TIFileFilter.TISV_STATE);

            // A name the chooser does not accept ends the action here, with no save. The error
            // dialog shows the name truncated to MAX_FILENAME_LENGTH.
            if (!fc.acceptFile(file))
            {
                String truncateFileName = Filename.truncate(file.getName(), ApplicationMainForm.MAX_FILENAME_LENGTH);
                Object[] msgArgs = { truncateFileName };
                String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.CantSaveEmuStateAsType", "###"), msgArgs);
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg, getAppResources().getString("AppName", "###"), TIOptionPane.DEFAULT_OPTION, TIOptionPane.ERROR_MESSAGE);
                
                ///////////////////////////////////////////////////////////////
                // Enable the remaining menubars and buttons
                ///////////////////////////////////////////////////////////////
                main.setEnableMenuBar(true);
                return;
            }

            //
            // Prompt to verify replacement
            //
            if (file.exists())
            {
                String truncateFileName = Filename.truncate(file.getName(), ApplicationMainForm.MAX_FILENAME_LENGTH);
                Object[] msgArgs = { truncateFileName };
                String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.FileAlreadyExists", "###"), msgArgs);

                // Only YES_OPTION continues. Any other answer turns the menu bar back on and
                // returns, leaving the existing file untouched.
                int n = TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg, getAppResources().getString("AppName", "###"), TIOptionPane.YES_NO_OPTION);
                if (n != TIOptionPane.YES_OPTION)
                {
                    ///////////////////////////////////////////////////////////////
                    // Enable the remaining menubars and buttons
                    ///////////////////////////////////////////////////////////////
                    main.setEnableMenuBar(true);
                    return;
                }
            }

            // action(File) returns as soon as the worker starts. The menu bar below is therefore
            // re-enabled while the save may still be running.
            action(file);
        }//endif
        ///////////////////////////////////////////////////////////////
        // Enable the remaining menubars and buttons
        ///////////////////////////////////////////////////////////////
        main.setEnableMenuBar(true);
    }

    //
    // PARAMETERS:  fileName - filename to save to
    //
    public void action(String fileName)
    {
        // Saves to a path given as text. It skips the chooser, the type check and the overwrite
        // prompt, and never touches the menu bar.
        File file = new File(fileName);
        
        // attempt to save the emu84 state to a file
        action(file);
    }

    public void action(File file)
    {
        // The absolute path of the file itself, not its folder, is what the next chooser receives.
        lastBrowsedDir = file.getAbsolutePath();

        // attempt to save the emu84 state to a file
        // create parent directory if needed
        File parentDir = new File(file.getParent());
        // mkdir creates only this single missing level.
        if (!parentDir.exists())
        {
            parentDir.mkdir();
        }
        SwingWorker worker = new SwingWorker()
        {
            // Set by construct when the save throws and read by finished to decide whether to show
            // an error. It stays null on success.
            protected Exception m_err = null;

            // Runs before construct and puts the wait cursor on parentFrame; finished restores the
            // default cursor.
            public void setup()
            {
                super.setup();
                //
                // Set the Plugin window to the wait cursor while saving the state
                //
                parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            public Object construct()
            {
                try
                {
                    // The emulator is looked up when the worker runs, so the state saved is
                    // whatever the emu pane holds at that moment.
                    TIEmulator emu = main.getEmuPane().getEmulator();
                    emu.SaveCalculatorState(file);

                    // if save of emulator state was successful
                    // add Emulator state to all states options if not already present
                    main.getOpenFileList().addItem(file);
                }
                catch (IOException e)
                {
                    // On an IOException the emulator is told to continue and the file at the
                    // target path is deleted. This also removes a file the user had chosen to
                    // replace.
                    main.getEmuPane().getEmulator().ContinueAfterError();
                    file.delete();
                    m_err = e;
                }
                catch (Exception e)
                {
                    // Any other exception also lets the emulator continue, but the file is left in
                    // place. In both cases the exception is kept for finished.
                    main.getEmuPane().getEmulator().ContinueAfterError();
                    m_err = e;
                }
                // The worker's result is unused; only m_err carries the outcome.
                return null;
            }

            public void finished()
            {
                super.finished();
                //
                // Set the Plugin window back to the arrow cursor
                //
                parentFrame.setCursor(Cursor.getDefaultCursor());

                if (m_err != null)
                {
                    // The message depends only on the file name's length, not on the exception. A
                    // name within the allowed length gets the cannot-save-to-location text; a
                    // longer one gets the name-too-long text.
                    if (Filename.isValidFilenameLength(file))
                    {
                        // show Error dialog
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, ResourceManagement.getResources().getString("Error.CantSaveToLocation", "###"), ResourceManagement.getResources().getString("AppName", "###"), TIOptionPane.DEFAULT_OPTION, TIOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, ResourceManagement.getResources().getString("Error.FileNameTooLong", "###"), ResourceManagement.getResources().getString("AppName", "###"), TIOptionPane.DEFAULT_OPTION, TIOptionPane.ERROR_MESSAGE);
                    }

                    ///////////////////////////////////////////////////////////////
                    // Enable the remaining menubars and buttons
                    ///////////////////////////////////////////////////////////////
                    main.setEnableMenuBar(true);
                    // After a successful save, finished only restores the cursor and leaves the
                    // menu bar as it is.
                    return;
                }
                
            }
        };
        // start runs setup, construct and finished in turn. This method returns without waiting
        // for them.
        worker.start();
    }

    public void setScriptEditorWnd(ScriptEditorWnd editor)
    {
        this.editor = editor;
    }

    public ScriptEditorWnd getScriptEditorWnd()
    {
        return (this.editor);
    }

    /**
     * Clears the shared path, so the next chooser is built with null.
     */
    public static void resetLastBrowsedDir()
    {
    	lastBrowsedDir = null;
    }
}
