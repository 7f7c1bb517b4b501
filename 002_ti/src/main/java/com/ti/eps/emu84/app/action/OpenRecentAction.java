/*
 * Binds one action to a fixed slot of the controller's recent-files list and opens whatever file
 * currently occupies that slot. A listener registered in the constructor re-reads the entry at
 * that index on every list change and stores its file in m_file, or null if the lookup throws.
 * When triggered, a missing file produces an error dialog and is removed from the list. An
 * existing file is dispatched by extension: to the main form's load action for state files, or to
 * its open action for script files.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ApplicationState;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.recentFiles.RecentFilesChangeEvent;
import com.ti.eps.recentFiles.RecentFilesList;
import com.ti.eps.recentFiles.RecentFilesListener;
import com.ti.util.MnemonicInfo;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class OpenRecentAction extends BaseApplicationAction
{
	private static final long serialVersionUID = 1L;

	private ApplicationMainForm m_authoringToolMain;

	private File m_file = new File("");

	/**
	 * Slot position in the recent-files list. It stays fixed for the action's lifetime, so the
	 * file shown changes whenever entries shift.
	 */
	private int	m_recentFileIndex;

	private RecentFilesListener m_updateRecentFileListener;

	class UpdateRecentFileListener implements RecentFilesListener
	{
		public void recentFilesChanged (RecentFilesChangeEvent e)
		{
			RecentFilesList rflist = getController ().getOpenFileList ();
			try
			{
				// Any exception from the lookup or the cast is caught below and leaves this slot
				// with no file.
				RecentFilesList.RecentFile r = (RecentFilesList.RecentFile) rflist.get (m_recentFileIndex);
				setFile (r.getFile ());
			}
			catch (Exception ex)
			{
				setFile (null);
			}
		}
	}

	/**
	 *  Creates a new OpenRecentAction object.
	 *  
	 *  @param as
	 *  @param label
	 *  @param smallIcon
	 *  @param mediumIcon
	 *  @param longDescription
	 *  @param accelerator
	 *  @param mnemonic
	 *  @param authoringToolMain
	 *  @param recentFileIndex index of the entry in the recent files list
	 */
	public OpenRecentAction (ApplicationState as, String label, Icon smallIcon,
			Icon mediumIcon, String longDescription, KeyStroke accelerator,
			MnemonicInfo mnemonic, ApplicationMainForm authoringToolMain,
			int recentFileIndex)
	{
		super (as, label, smallIcon, mediumIcon, longDescription, accelerator,
				mnemonic);
		// The listener must exist before addRecentFileListener runs, because that method registers
		// this field; reversing the two steps would register null.
		m_updateRecentFileListener = new UpdateRecentFileListener ();
		this.m_authoringToolMain = authoringToolMain;
		this.m_recentFileIndex = recentFileIndex;
		addRecentFileListener ();
	}

	/**
	 * Called from the constructor, so an override runs before any subclass field initialisers.
	 */
	protected void addRecentFileListener ()
	{
		getController ().getOpenFileList ().addRecentFilesListener (
				m_updateRecentFileListener);
	}

	public void setFile (File f)
	{
		m_file = f;
	}

	@Override
	protected void doActionPerformed (ActionEvent evt)
	{
		super.doActionPerformed (evt);
		// Held in a local so the existence check, dialog and removal all use the same file even if
		// the listener replaces m_file.
		File file = m_file;
		// A file that no longer exists is reported and dropped from the list rather than opened.
		if (!file.exists ())
		{
			Object[] msgArgs =
			{ file.getName () };
			// The file's name fills the first placeholder of the Error.FileNotFoundII message
			// pattern.
			String msg = MessageFormat.format (
					ResourceManagement.getResources ().getString (
							"Error.FileNotFoundII", "###"), msgArgs);
			TIOptionPane.showConfirmDialog (m_authoringToolMain
					.getMainFrame (), msg, ResourceManagement.getResources ()
					.getString ("AppName", "###"), JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE);
			getController ().getOpenFileList ().removeItem (file);
		}
		else
			try
			{
				open (file);
			}
			catch (Exception e)
			{
				// Failures while opening are only printed to standard output, and the recent list
				// is left unchanged.
				System.out.println (e);
			}
	}
	
	/**
	 *  Opens the file
	 */
	public void open (File f)
	{	
        // The extension picks the handler: state files go to the load action with an extra true
        // flag, script files go to the open action, and any other extension is only logged.
        String ext = TIFileFilter.getExtension(f);
        if (ext.equals(TIFileFilter.TISV_STATE)) 
        {
        	m_authoringToolMain.getLoadAction ().action (f, true);
        }
        else if (ext.equals(TIFileFilter.TISV_SCRIPT)) 
        {
        	m_authoringToolMain.getOpenAction ().action (f);
        }
        else
        {
        	System.out.println ("File " + f.getAbsolutePath () +
        			"attempted to be opened from recent list");
        }
	}

	/**
	 * Returns only the last path component of the slot's current file.
	 */
	public String getFileName ()
	{
		return m_file.getName ();
	}
}
