/*
 * Holds the main form's named actions and its persisted list of recently opened files. The
 * constructor first creates the open-recent actions, keyed fileOpenRecent_1 to fileOpenRecent_6.
 * It then loads the list from the openFileList user property and attaches a listener that writes
 * the whole list back to that property on every change. enableAction later enables or disables a
 * single action depending on the type of file it would open.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.action.OpenRecentAction;
import com.ti.eps.recentFiles.RecentFilesChangeEvent;
import com.ti.eps.recentFiles.RecentFilesList;
import com.ti.eps.recentFiles.RecentFilesListener;
import com.ti.util.MnemonicInfo;
import com.ti.util.TIFileFilter;

import java.util.Hashtable;

import javax.swing.Action;

public class ApplicationState
{
    // recent file list limits
    private static final int RECENT_OPEN_FILES_LENGTH = 30;

    /**
     * Number of open-recent actions created; also passed to the list as its first limit.
     */
    private static final int RECENT_OPEN_FILES_MAX = 6;

    private ApplicationMainForm m_appMain = null;

    // our actions
    Hashtable m_actions = new Hashtable();

    /**
     * Field initializers run before the constructor body, so the list already exists when the
     * constructor loads it.
     */
    RecentFilesList m_openFiles = new RecentFilesList(RECENT_OPEN_FILES_MAX,
            RECENT_OPEN_FILES_LENGTH);

    public ApplicationState(ApplicationMainForm main)
    {
        m_appMain = main;
        createActions();

        // read in the list of open files
        m_openFiles.fromStringRepresentation(UserPropertyManagement
                .getUserProperty("openFileList"));
        // add the serialization listener
        addRecentFileListeners();
    }

    private class RecentFileSerilizationListener implements RecentFilesListener
    {
        public void recentFilesChanged(RecentFilesChangeEvent e)
        {
            // Rewrites the whole list into openFileList, the same key the constructor reads at
            // startup.
            UserPropertyManagement.setUserProperty("openFileList",
                    getOpenFileList().toStringRepresentation());
        }
    }

    /**
     * Initialized with the other fields, so it is non-null when the constructor calls
     * addRecentFileListeners.
     */
    RecentFileSerilizationListener m_recentFileSerilizationListener = new RecentFileSerilizationListener();

    private void addRecentFileListeners()
    {
        getOpenFileList().addRecentFilesListener(
                m_recentFileSerilizationListener);
    }

    public RecentFilesList getOpenFileList()
    {
        return m_openFiles;
    }

    public Action getAction(String actionName)
    {
        // Returns null for an unknown name.
        return (Action) m_actions.get(actionName);
    }

    /**
     * In order to the parameter fileName enable or disable the menu entry. The
     * idea is that open file can only be executed if the file can be opened.
     * 
     * @param actionName
     * @param fileName
     */
    public void enableAction(String actionName, String fileName)
    {
        // An unknown action name, a null file name or an action of the wrong type throws inside
        // this block and is ignored, which leaves the action unchanged.
        try
        {
            OpenRecentAction action = (OpenRecentAction) m_actions
                    .get(actionName);
            String extension = TIFileFilter.TISV_SCRIPT;
            if (fileName.endsWith(extension))
            {
                // A script file enables the action only when ScriptEditorWnd.openMoreScripts()
                // allows another script; every other file enables it unconditionally.
                action.setEnabled(ScriptEditorWnd.openMoreScripts());
                    
            }
            else
            {
                action.setEnabled(true);
            }
        }
        catch (Exception ex)
        {}
    }

    protected void createActions()
    {
        // open recent
        for (int i = 0; i < RECENT_OPEN_FILES_MAX; i++)
        {
        	// The key is 1-based, while the mnemonic text and the index are 0-based; for example,
        	// i = 0 gives key fileOpenRecent_1, mnemonic "0" and index 0.
        	OpenRecentAction orAction = new OpenRecentAction(this,
                    "",
                    null,
                    null,
                    "This is a long description for File " + (i + 1),
                    null,
                    new MnemonicInfo("" + (i), ""),
                    m_appMain,
                    i);
            
        	
            m_actions.put("fileOpenRecent_" + (i + 1), orAction);
        } // for
    } // createActions
}
