package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class implements the save as action.
 *
 *
 */
public class SaveAsAction extends ACAction
{
    private static final long   serialVersionUID        = 1L;
    private final static Logger LOG              = Logger.getInstance (
                                                            SaveAsAction.class);
    protected final static String   ACTIONID              = "Save_Script_As";
    /**
     * Start directory for this chooser; SaveAction.action(File) sets it to the absolute path of
     * the last file written.
     */
    static    protected String      lastBrowsedDir;
    protected SavingMonitor saveMonitor = null;

    /**
     * Directories are accepted so the user can navigate. Files pass only when the extension from
     * getExtension equals TISV_SCRIPT exactly.
     */
    protected final static FileFilter fileFilter = new FileFilter()
            {
               public boolean accept(File f)
               {
                  if (f.isDirectory())
                  {
                     return true;
                  }
                  String ext = TIFileFilter.getExtension(f);
                  if (ext!=null && ext.equals(TIFileFilter.TISV_SCRIPT))
                     return true;
                  if (LOG.isTraceEnabled ())
                  {
                     LOG.trace("Filename '"+f.getName()+
                               "' does not end with '."+TIFileFilter.TISV_SCRIPT+
                               "' so is not be offered.");
                  }
                  return false;
               }

                     public String getDescription()
                     {
                        return TIFileFilter.TISV_SCRIPT_DESC;
                     }
            };

    protected ScriptEditorWnd   editor = null;
    protected ApplicationMainForm main = null;
    /**
     * Performs the actual write; must be non-null before action(File) is called.
     */
    protected SaveAction saveActionChain = null;

    /**
     * Script Save As action.
     * @param parentFrame parent frame.
     * @param main main app frame.
     * @param editor script editor screen.
     * @param saveActionChain save action chain, which is where we will pass the
     * information to perform the action.
     * <br>This object can also be used to get the status of the
     * latest saving operation.
     */
    public SaveAsAction(JFrame parentFrame, final ApplicationMainForm main, final ScriptEditorWnd editor, SaveAction saveActionChain)
    {
        super (ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
        this.editor = editor;
        this.main = main;
        this.saveActionChain = saveActionChain;
    }

    /**
     * This executes a save as by imprompting the user for a file name.
     * @param e not used, left there for the callback mechanism.
     */
    @Override
    public void action(final ActionEvent e)
    {
        action();
    }

    /**
     * This executes a save as by imprompting the user for a file name.
     * The default dir shown would be the previously given one.
     */
    public void action()
    {
        String  chooserTitle = null;

        Object tempObj = this.main.getTabbedPane().getSelectedComponent();

        // Only a script editor tab can be saved as; other tabs leave the menu bar enabled and do
        // nothing.
        if (tempObj instanceof ScriptEditorWnd)
        {
            this.editor = (ScriptEditorWnd) tempObj;
        }
        else
        {
            this.main.setEnableMenuBar(true);
            return;
        }

        // Make sure this is a script tab and not a calculator tab.
        int tabindex = this.editor.getTabindex();
        // Tab 0 holds the calculator, never a script.
        if (tabindex == 0)
        {
            this.main.setEnableMenuBar(true);
            return;
        }

        this.main.setEnableMenuBar (false);
        chooserTitle = getActionResourceString(
                "Chooser.title", ResourceManagement.getResources()
                        .getString("SaveAs.Title", "###"));

        TIFileChooser fc = null;
        File f = null;
        // Both branches build the same chooser. They differ only in the preselected file: the
        // default name for a never-saved script, the current path otherwise.
        if (this.editor.getFilePath().equals (this.editor.getDefaultName ()))
        {
            fc = new TIFileChooser(lastBrowsedDir,
                                   TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(), parentFrame);
            f = new File(this.editor.getDefaultName ());
        }
        else
        {
            f = new File(this.editor.getFilePath ());
            fc = new TIFileChooser(lastBrowsedDir,
                                   TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(), parentFrame);
        }

        fc.setAcceptAllFileFilterUsed (false);
        fc.setDialogTitle(chooserTitle);
        fc.setCustomFilter (false, TIFileFilter.TISV_SCRIPT, TIFileFilter.TISV_SCRIPT_DESC, true);

        // The extension is added before preselecting, so the suggested name shows it.
        f = fc.fixFileExtension(f, TIFileFilter.TISV_SCRIPT);
        fc.setSelectedFile(f);
        fc.setAccessory(null);

        if (fc.showDialog(parentFrame) == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();

            // If there is no extension, then add one.
            file = fc.fixFileExtension(fc.getSelectedFile(), TIFileFilter.TISV_SCRIPT);
            file = fc.fixFileNameSymbols(file);

            // The length limit depends on the skin or version: 112 characters for View30X or
            // MV30XPro, 111 for View34X, and no limit otherwise. It is checked after the extension
            // and symbol fixes. A rejected name reopens the chooser through recursion.
            if ((file.getName().length() > 112 && SkinsConfig.isView30X()) ||
                (file.getName().length() > 111 && SkinsConfig.isView34X()) ||
                (file.getName().length() > 112 && Version.isMV30XPro()))
            {
                TIOptionPane.showMessageDialog(
                        ApplicationMainForm.m_mainFrame,
                        ResourceManagement.getResources().getString("Error.FileNameTooLong", "###"),
                        getAppResources().getString("AppName", "###"),
                        JOptionPane.ERROR_MESSAGE );
                action();
                return;
            }

            // Catches a fixed name that still does not end with the script extension.
            if (false == fileFilter.accept (file))
            {
                String truncateFileName = Filename.truncate (file.getName (), ApplicationMainForm.MAX_FILENAME_LENGTH);
                Object[] msgArgs = { truncateFileName };
                String msg = MessageFormat.format (ResourceManagement.getResources ()
                                                   .getString ("Error.CantSaveScriptAsType",
                                                               "###"), msgArgs);
                TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                                  getAppResources().getString("AppName", "###"),
                                                  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
                this.main.setEnableMenuBar (true);
                if (this.isMonitoring())
                {
                    this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_CANT_SAVE_TYPE);
                }
                return;
            }

            // Here any existing file prompts, including the script's own current file.
            if (file.exists())
            {
                String truncateFileName = Filename.truncate (file.getName (), ApplicationMainForm.MAX_FILENAME_LENGTH);
                Object[] msgArgs = { truncateFileName };
                String msg = MessageFormat.format (ResourceManagement.getResources ()
                                .getString ("Error.FileAlreadyExists", "###"), msgArgs);
                int n = TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg,
                                                          getAppResources().getString("AppName", "###"),
                                                          JOptionPane.YES_NO_OPTION );
                // A refusal records no state; SAVE_ALREADY_EXISTS is recorded only when the user
                // agrees to overwrite.
                if (n != JOptionPane.YES_OPTION)
                {
                    this.main.setEnableMenuBar (true);
                    return;
                }
                if (this.isMonitoring())
                {
                    this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_ALREADY_EXISTS);
                }
            }
            if (this.isMonitoring())
            {
                this.getSavingMonitor().addStatus(SavingMonitor.SavingStates.SAVE_APPROVED);
            }

            this.action(file);
        }
        // Runs after the save has finished, because the chained SaveAction waits for its write
        // thread.
        this.main.setEnableMenuBar (true);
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
     * Does the file save file operation.
     * @param file file object that we are saving.
     */
    public void action(final File file)
    {
        // A fresh monitor is made when none is set. It stays installed on the chained SaveAction
        // after this returns, until that action's resetSavingMonitor is called.
        SavingMonitor tempSavingMonitor = null;
        if (this.isMonitoring())
        {
            tempSavingMonitor = this.getSavingMonitor();
        }
        else
        {
            tempSavingMonitor = new SavingMonitor();
        }
        this.saveActionChain.setSavingMonitor(tempSavingMonitor);
        this.saveActionChain.action (file);
    }

    /**
     * Set the default directory. Used on a reset of default directory.
     * Feel free to pass null in order to clear last browsed directory.
     * @param dir string of the directory to set.
     */
    public static void setLastBrowseDir(final String dir)
    {
        SaveAsAction.lastBrowsedDir = dir;
    }

    /**
     * Used to retrieve the last browsed directory.
     * @return String containing the directory path or null if last browsed
     * directory is not set.
     */
    public static String getLastBrowseDir()
    {
        return SaveAsAction.lastBrowsedDir;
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
}
