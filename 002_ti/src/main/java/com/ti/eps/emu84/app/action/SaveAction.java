package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

/**
 * This class implements the save action.
 *
 *
 */
public class SaveAction extends ACAction
{
    /**
     * Unused by the code here; present because the superclass is serializable.
     */
    private static final long   serialVersionUID        = 1L;
    protected final static Logger LOG              = Logger.getInstance (
                                                            SaveAction.class);

    protected final static String SCRIPT_TITLE_CHANGED  = "Script Title Changed";
    protected final static String ACTIONID              = "Save";
    /**
     * Start directory for the chooser opened from action(); may be null after resetLastBrowsedDir.
     * action(File) records paths in SaveAsAction.lastBrowsedDir, not in this field.
     */
    static    protected String    lastBrowsedDir;
    /**
     * Holds the most recently constructed SaveAction; null until the first constructor call.
     */
    static protected SaveAction instance = null;
    protected ScriptEditorWnd   editor = null;
    protected ApplicationMainForm main = null;
    protected SavingMonitor saveMonitor = null;

    /**
     * Script Save action.
     * @param parentFrame parent frame.
     * @param main main app frame.
     * @param editor script editor screen.
     */
    public SaveAction(JFrame parentFrame, final ApplicationMainForm main, final ScriptEditorWnd editor)
    {
        super (ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
        // Each new SaveAction replaces the one getInstance returns.
        instance = this;
     }

    /**
     * Used to get an instance of the save action.
     * @return an instance of the save action.
     */
    public static SaveAction getInstance()
    {
        return instance;
    }

    /**
     * Used to sent an editor.
     * @param editor Found script editor.
     */
    public void setEditor(final ScriptEditorWnd editor)
    {
        this.editor = editor;
    }

    /**
     * This code is the prelude to the save action. All it does is allow you to
     * open a panel that lets the user call the second scope of action.
     * @param e event sent by the caller.
     */
    @Override
    public void action(final ActionEvent e)
    {
        action();
    }

    /**
     * Configures the file operation request to the appropriate panel component.
     * Also, it sends the file save request.
     */
    public void action()
    {
        // Early returns inside this try skip the final setEnableMenuBar, so each of them
        // re-enables the menu bar itself.
        try
        {
            Object tempObj = this.main.getTabbedPane().getSelectedComponent();
    
            // Only a script editor tab can be saved; anything else leaves the menu bar enabled and
            // does nothing.
            if (!(tempObj instanceof ScriptEditorWnd))
            {
                this.main.setEnableMenuBar(true);
                return;
            }
            else
            {
                this.editor = (ScriptEditorWnd) tempObj;
            }
    
            // Make sure this is a script tab and not a calculator tab.
            int tabindex = this.editor.getTabindex();
            // Tab 0 holds the calculator, never a script.
            if (tabindex == 0)
            {
                this.main.setEnableMenuBar(true);
                return;
            }
    
            String defaultname = this.editor.getDefaultName();
            String given_name = this.editor.getFilePath();
    
            // A file path still equal to the default name means the script was never saved, so the
            // user must pick a name; otherwise the script is written back to its current path
            // without a dialog.
            if (defaultname.equals(given_name))
            {
                if (this.isMonitoring())
                {
                    this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.DEFAULT_EQUALS_NAME);
                }
                String chooserTitle = getActionResourceString(
                        "Chooser.title", ResourceManagement.getResources()
                                .getString("SaveAs.Title", "###"));
    
                // The menu bar stays disabled while the chooser and its follow-up dialogs are
                // open.
                this.main.setEnableMenuBar(false);
                TIFileChooser fc = null;
    
                fc = new TIFileChooser(SaveAction.lastBrowsedDir,
                        TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(), parentFrame);
    
                fc.setAcceptAllFileFilterUsed(false);
                fc.setDialogTitle(chooserTitle);
                fc.setCustomFilter(false, TIFileFilter.TISV_SCRIPT,
                        TIFileFilter.TISV_SCRIPT_DESC, true);
    
                File file = new File(defaultname);
                fc.setSelectedFile(file);
    
                if (fc.showDialog(parentFrame) == JFileChooser.APPROVE_OPTION)
                {
                    file = fc.getSelectedFile();
                    String filename = file.getPath();
    
                    // The 100-character limit is checked on the name as typed, before the
                    // extension is added. After the error the chooser reopens through recursion,
                    // one stack frame per rejected name.
                    if (file.getName().length() > 100)
                    {
                        if (this.isMonitoring())
                        {
                            this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_NAME_TOO_LONG);
                        }
                        TIOptionPane.showMessageDialog(
                                ApplicationMainForm.m_mainFrame,
                                ResourceManagement.getResources().getString("Error.FileNameTooLong", "###"),
                                getAppResources().getString("AppName", "###"),
                                JOptionPane.ERROR_MESSAGE );
                        action();
                        return;
                    }
    
                    // If there is no extension, then add one.
                    file = fc.fixFileExtension(fc.getSelectedFile(), TIFileFilter.TISV_SCRIPT);
                    file = fc.fixFileNameSymbols(file);
                    // Recomputed so every check below uses the path after extension and symbol
                    // fixes.
                    filename = file.getPath();
                    
                    // A name that still fails the chooser's filter after the fixes is refused
                    // rather than saved.
                    if (false == fc.acceptFile (file))
                    {
                        String truncateFileName = Filename.truncate (file.getName (),
                                                        ApplicationMainForm.MAX_FILENAME_LENGTH);
                        Object msgArgs[] = { truncateFileName };
                        String msg = MessageFormat.format (ResourceManagement.getResources ().getString ("Error.CantSaveScriptAsType",
                                                                                                         "###"),
                                                           msgArgs);
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                                          getAppResources().getString("AppName", "###"),
                                                          JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
                        this.main.setEnableMenuBar(true);
                        if (this.isMonitoring())
                        {
                            this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_CANT_SAVE_TYPE);
                        }
                        return;
                    }
    
                    int size = this.main.getTabbedPane().getTabCount();
                    boolean f_fileopened = false;
    
                    // Refuse a new name that is already open in another script tab.
                    if (!filename.toLowerCase().equals(this.editor.getFilePath().toLowerCase()))
                    {
                        // Starts at tab 2 and casts each later tab to ScriptEditorWnd, so every
                        // tab from index 2 on is assumed to hold a script editor.
                        for (int i = 2; i < size; i++)
                        {
                            ScriptEditorWnd scriptwnd = (ScriptEditorWnd) this.main.getTabbedPane().getComponentAt(i);
    
                            if (filename.toLowerCase().equals(scriptwnd.getFilePath().toLowerCase()))
                            {
                                f_fileopened = true;
                                break;
                            }
                        }
                    }
    
                    if (f_fileopened)
                    {
                        String truncateFileName = Filename.truncatePathname (filename,
                                                        ApplicationMainForm.MAX_FILENAME_LENGTH);
                        Object msgArgs[] = { truncateFileName };
                        String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.FileAlreadyOpen", "###"), msgArgs);
                        TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                                          getAppResources().getString("AppName", "###"),
                                                          JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
                        this.main.setEnableMenuBar(true);
                        if (this.isMonitoring())
                        {
                            this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_ALREADY_OPEN);
                        }
                        return;
                    }
    
                    // Overwrite confirmation is asked only when the target is another existing
                    // file. Saving over the editor's own file does not ask.
                    if (file.exists() && null != this.editor
                            && !filename.toLowerCase().equals(this.editor.getFilePath ().toLowerCase()))
                    {
                        // check if the file being saved is the current file being edited
                        String truncateFileName = Filename.truncate (file.getName (),
                                                        ApplicationMainForm.MAX_FILENAME_LENGTH);
                        Object msgArgs[] = { truncateFileName };
                        String msg = MessageFormat.format (ResourceManagement.getResources ().getString ("Error.FileAlreadyExists",
                                                                                                         "###"),
                                                           msgArgs);
                        int n = TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                                                  getAppResources().getString("AppName", "###"),
                                                                  JOptionPane.YES_NO_OPTION );
                        // Both "No" and closing the dialog cancel the save.
                        if (n != JOptionPane.YES_OPTION)
                        {
                            this.main.setEnableMenuBar(true);
                            if (this.isMonitoring())
                            {
                                this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_ALREADY_EXISTS);
                            }
                            return;
                        }
                    }
                    if (this.isMonitoring())
                    {
                        // Recorded before the write starts; the write itself adds its own states
                        // to the monitor.
                        this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_APPROVED);
                    }
    
                    // Do actual file save
                    action(file);
                }
                else if (this.isMonitoring())
                {
                    this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_NOT_APPROVED);
                }
            }
            else
            {
                if (this.isMonitoring())
                {
                    this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.DEFAULT_DIFFER_NAME);
                }
                // Saves straight to the existing path with no chooser and no overwrite prompt.
                action(given_name);
            }
        } catch (Exception e)
        {
            // The exception itself is not logged, and the menu bar is still re-enabled below.
            LOG.error ("Issue when trying to save document.");
        }
        // Reached after a cancelled chooser, a finished save or a caught exception.
        this.main.setEnableMenuBar(true);
    }

    /**
     * Does the file save file operation.
     * @param fileName pathname of the file to save.
     */
    public void action(final String fileName)
    {
        File file = new File(fileName);
        action(file);
    }

    /**
     * Empty means no read-only warning has been shown yet. After a warning it holds that file's
     * name.
     */
    String fileNameAux = new String("");

    /**
     * Used to get an instance of the auxialliry file name.
     * @return an instance of the auxiliry file name.
     */
    public String getFileNameAux()
    {
      return fileNameAux;
    }

    /**
     * Used to set the auxiliry file name.
     * @param fileName auxiliary file name.
     */
    public void setFileNameAux(String fileName)
    {
      fileNameAux = fileName;
    }

    /**
     * Does the file save file operation.
     * @param file file object that we are saving.
     */
    public void action(final File file)
    {
        try
        {
            // Stores the file's absolute path, not its directory, so the next Save As chooser
            // starts from this file.
            SaveAsAction.lastBrowsedDir = file.getAbsolutePath();
            // The read-only warning fires only while fileNameAux is empty or names this same file.
            // After the first warning, a read-only target with a different name goes straight to
            // the write thread below.
            if (file.exists() && !file.canWrite() && (fileNameAux.equals("") || fileNameAux.equals(file.getName())))
            {
                String readOnlyString = ResourceManagement.getResources().getString("Action.Save.ConfirmDialog.FileReadOnly.message", "###");
                String messageTitle = ResourceManagement.getResources().getString("AppName", "###");
                TIOptionPane.showMessageDialog(main, readOnlyString, messageTitle, JOptionPane.WARNING_MESSAGE);
                fileNameAux = file.getName();
                // Redirects to Save As synchronously. A choice made there comes back into this
                // method through SaveAsAction.action(File).
                ApplicationMainForm.saveAsAction.action();
            }
            else
            {
                // Reset to the default cursor in the worker's finally block, on the event thread.
                this.parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The caller blocks in join below until the write finishes. When called from the
                // event dispatch thread, the worker's invokeLater tasks (error message, cursor
                // reset) therefore run only after this method returns.
                Thread saveFileThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        SavingMonitor monitor = null;
                        // Without a configured monitor, a private one is used. Nobody outside
                        // observes it, but it can still show error messages.
                        if (null == SaveAction.this.saveMonitor)
                        {
                            monitor = new SavingMonitor();
                        }
                        else
                        {
                            monitor = SaveAction.this.saveMonitor;
                        }
                        SavingMonitor threadMonitor = monitor;
                        try
                        {
                            // The editor written is whichever tab is selected when the thread
                            // runs, and this.editor is overwritten with it.
                            Object tempObj = SaveAction.this.main.getTabbedPane().getSelectedComponent();
                
                            if (null == tempObj || !(tempObj instanceof ScriptEditorWnd))
                            {
                                SaveAction.this.main.setEnableMenuBar(true);
                                return;
                            }
                            else
                            {
                                SaveAction.this.editor = (ScriptEditorWnd) tempObj;
                            }
                    
                            // Make sure this is a script tab and not a calculator tab.
                            int tabindex = SaveAction.this.editor.getTabindex();
                            // Returning here still resets the cursor through the finally block.
                            if (tabindex == 0)
                            {
                                SaveAction.this.main.setEnableMenuBar(true);
                                return;
                            }
                
                            String  filename        = file.getPath();
                
                            // Holding the monitor's lock keeps its states consistent while
                            // exportToXML fills them.
                            synchronized (threadMonitor)
                            {
                                // On failure the editor's name, path, dirty flag and recent-file
                                // list are left unchanged.
                                if (false == SaveAction.this.editor.getScriptEditor ().exportToXML (filename, false, threadMonitor))
                                {
                                    SaveAction.this.main.setEnableMenuBar(true);
                                    // A false result that still ends in FILE_SAVED shows no
                                    // message; any other final state has the monitor itself run on
                                    // the event thread to report it.
                                    if (SavingMonitor.SavingStates.FILE_SAVED != monitor.getLastStatus())
                                    {
                                        // If the monitor does not end with FILE_SAVED,
                                        // an error occurred and the user is shown a message.
                                        SwingUtilities.invokeLater(threadMonitor);
                                    }
                                    return;
                                }
                                else
                                {
                                    if (null != threadMonitor)
                                    {
                                        threadMonitor.addStatus(SavingMonitor.SavingStates.FILE_SAVED);
                                    }
                                    // Name and path are updated before the title event fires, so
                                    // listeners read the new name. The event carries the tab index
                                    // as its id.
                                    SaveAction.this.editor.setGivenName(file.getName ());
                                    SaveAction.this.editor.setFilePath(filename);
                                    SaveAction.this.main.tabTitleChangedSource.
                                            fireActionPerformed(
                                                    new ActionEvent(SaveAction.this.editor,
                                                                    SaveAction.this.editor.getTabindex(),
                                                                    SCRIPT_TITLE_CHANGED));
                                    // Cleared only after a successful export, so a failed save
                                    // keeps the script marked as modified.
                                    SaveAction.this.editor.getScriptEditor().setDirty(false);
                                    SaveAction.this.main.getOpenFileList().addItem(file);
                                }
                            }
                        } catch (Exception e)
                        {
                            // Maps the exception to a saving state and a message shown through the
                            // monitor.
                            SaveAction.showError(e,threadMonitor);
                        }
                        finally
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                               public void run()
                               {
                                   SaveAction.this.parentFrame.setCursor(Cursor.getDefaultCursor());
                               }
                            });
                        }
                    }
                });
                saveFileThread.start();
                  
                try
                {
                    // The save thread keeps running if the wait is interrupted; the interruption
                    // is discarded.
                    saveFileThread.join();
                }
                catch (InterruptedException ex) { }
            }
        }
        catch (Exception ex)
        {
            LOG.error("Issue while saving File.", ex);
        }
    }

    /**
     * Used to send the script editor window to the save action.
     * @param editor script editor window to save.
     */
    public void setScriptEditorWnd(final ScriptEditorWnd editor)
    {
        this.editor = editor;
    }

    /**
     * This will return the script editor window to save.
     * @return Script editor window to save.
     */
    public ScriptEditorWnd getScriptEditorWnd()
    {
        return this.editor;
    }

    /**
     * Set the default directory. Used on a reset of default directory.
     * Feel free to pass null in order to clear last browsed directory.
     * @param dir string of the directory to set.
     */
    public static void setLastBrowseDir(final String dir)
    {
        lastBrowsedDir = dir;
    }

    /**
     * Used to retrieve the last browsed directory.
     * @return String containing the directory path or null if last browsed
     * directory is not set.
     */
    public static String getLastBrowseDir()
    {
        return lastBrowsedDir;
    }

    /**
     * Used to reset the last browsed directory to empty.
     */
    public static void resetLastBrowsedDir()
    {
        lastBrowsedDir = null;
    }

    /**
     * Sets a a save monitor to track the status of the last file save
     * operation. This is useful to know whether a save operation was completed,
     * canceled by the user, etc.
     * @param monitor object to track the status of the save operation.
     */
    public void setSavingMonitor(SavingMonitor monitor)
    {
      saveMonitor = monitor;
    }

    /**
     * Used to get an instance of the monitor used to track the save operation.
     * @return instance of the monitor tracking the operation.
     */
    public SavingMonitor getSavingMonitor()
    {
      return saveMonitor;
    }

    /**
     * Used to stop monitoring a save operation.
     * <br>This function should be called after a save operation has been
     * finished.
     */
    public void resetSavingMonitor()
    {
      // States are recorded only while a monitor is set, and a set monitor stays until this is
      // called.
      saveMonitor = null;
    }

    /**
     * Checks whether a save monitor is set to track the save operation.
     * @return true if this instance of SaveAction is monitoring a save
     * operation, false otherwise.
     */
    public boolean isMonitoring()
    {
      return null != saveMonitor;
    }

    /**
     * Maps a save failure to a monitor state and a resource key, then has the monitor show the
     * message on the event thread. With a null monitor the error is only logged.
     */
    static public void showError(Throwable t, SavingMonitor pmonitor)
    {
        // Every branch below overwrites this initial value.
        SavingMonitor.SavingStates state = SavingMonitor.SavingStates.NON_STATUS;
        String errname;
        // FileNotFoundException is a subclass of IOException, so it must be tested first to get
        // its own state.
        if (t instanceof FileNotFoundException)
        {
            state = SavingMonitor.SavingStates.SAVEERR_NOTFOUND;
            errname = "Error.FileNotFound";
        }
        else if (t instanceof SAXException || t instanceof IOException)
        {
             state = SavingMonitor.SavingStates.SAVEERR_LOADFILE;
             errname = "Error.LoadFile";
        }
        else
        {
            // Unknown exception.
            state = SavingMonitor.SavingStates.SAVEERR_CANTSAVE;
            errname = "UnknownError.text";
        }
        if (null != pmonitor)
        {
            pmonitor.addStatus(state);
            pmonitor.setMessageComponent(ApplicationMainForm.m_mainFrame);
            // Passes the resource key, not resolved text.
            pmonitor.setMessageMsg(errname);
            pmonitor.setMessageTitle(ResourceManagement.getResources ().getString ("AppName","###"));
            pmonitor.setMessageOpType(JOptionPane.DEFAULT_OPTION);
            pmonitor.setMessageMsgType(JOptionPane.YES_NO_OPTION);
            SwingUtilities.invokeLater(pmonitor);
        }
        else
        {
            LOG.error ("Issue while showing save error. ", t);
        }
    }
}
