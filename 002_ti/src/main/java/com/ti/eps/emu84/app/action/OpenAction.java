/*
 * Opens a script file in a script editor tab, either chosen in a chooser limited to script files
 * or given as a path. action(File) does nothing while the static canOpenScript flag is false, and
 * sets it false when it proceeds. A file already open in a tab gets that tab selected instead of a
 * second copy. The file is read on the Swing event queue, and the wait cursor is cleared in a
 * later queued task.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.app.Utils;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Open Action
 * 
 */
@SuppressWarnings("serial")
public class OpenAction extends ACAction {
	
	private static final Logger LOG = Logger.getInstance(OpenAction.class);
	/**
	 * serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Action id
	 */
	protected static final String ACTIONID = "Open";

	/**
	 * last browsed dir
	 */
	protected static String lastBrowsedDir;

	/**
	 * Static, so it is shared by every OpenAction; it gates action(File).
	 */
	static public boolean canOpenScript = true; 
	/**
	 * script editor window
	 */
	protected ScriptEditorWnd editor = null;

	/**
	 * main window
	 */
	protected ApplicationMainForm main = null;

	/**
	 * Constructor
	 * 
	 * @param parentFrame
	 *            window instance
	 * @param main
	 *            main window
	 * @param editor
	 *            script editor window
	 */
	public OpenAction(JFrame parentFrame, ApplicationMainForm main, ScriptEditorWnd editor) {
		
		super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		this.editor = editor;
		this.main = main;
	}

	public void action(ActionEvent e) {
		action();		
	}

	public void action() {
		try {
		// The menu bar is re-enabled after the try block, so it comes back even when an exception
		// is logged.
		main.setEnableMenuBar(false);
		
			String chooserTitle = getActionResourceString("Chooser.title",ResourceManagement.getResources().getString(
                        			"Action." + ACTIONID + ".ShortDescription", "###"));
			
			TIFileChooser fc = null;
			fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(), parentFrame);
						
			fc.setAcceptAllFileFilterUsed(false);
			fc.setDialogTitle(chooserTitle);
			fc.setMultiSelectionEnabled(false);
			fc.setAccessory(null);
			fc.setCustomFilter(false, TIFileFilter.TISV_SCRIPT,	TIFileFilter.TISV_SCRIPT_DESC, true);
			
			if (fc.showManyFiltersDialog(parentFrame) == JFileChooser.APPROVE_OPTION) 
			{
				File f = fc.getSelectedFile();
				
				// A rejected name gets an error naming the file and the expected "*." script
				// pattern.
				if (fc.acceptFile(f) == false) 
				{
					String msgArgs = fc.getSelectedFile().getName();
					String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.FileTypeCantBeLoad", "###"), msgArgs, " *." + TIFileFilter.TISV_SCRIPT);
					TIOptionPane.showConfirmDialog( ApplicationMainForm.m_mainFrame,
							msg, getAppResources().getString("AppName", "###"),
							TIOptionPane.DEFAULT_OPTION,
							TIOptionPane.ERROR_MESSAGE);
				} 
				else 
				{
					action(f);
				}
			}
		} catch(Exception e) {
			LOG.error("Issue when opening file. ", e);
		}		
		
		main.setEnableMenuBar(true);
	}

	/**
	 * Open
	 * 
	 * @param fileName
	 *            script path
	 */
	public void action(String fileName) {
		File file = new File(fileName);
		action(file);
	}

	/**
	 * Open
	 * 
	 * @param file
	 *            script file
	 */
	public void action(File file) {
		// The tab count is read before the gate check and is used for the duplicate search.
		int size =main.getTabbedPane().getTabCount();

		if(canOpenScript)
		{
			canOpenScript = false;
			// A missing file sets the gate back to true, so a later open can proceed.
			if (!file.exists()) {
				canOpenScript = true;
				Object[] msgArgs = new Object[1];
				msgArgs[0] = file.getName();
				String msg = MessageFormat.format(ResourceManagement
						.getResources().getString(
								"Action.Open.ExceptionDialog.FNF.message",
								"###"), msgArgs);
				TIOptionPane.showConfirmDialog( ApplicationMainForm.m_mainFrame, msg,
						getAppResources().getString("AppName", "###"),
						TIOptionPane.DEFAULT_OPTION, TIOptionPane.ERROR_MESSAGE);
				main.setEnableMenuBar(true);			
				return;
			}

			/**
			 * check already open
			 */
			String fileName = file.getPath();	
			boolean f_fileopened = false;
			int i=0;
			
			// Tabs from index 2 onward are cast to script windows. Paths are compared ignoring
			// case, so "Dir/A.txt" matches an open "dir/a.txt".
			if (size > 2) { // script windows start at tab index 2
				for (i = 2; i < size; i++) {
					ScriptEditorWnd scriptwnd = (ScriptEditorWnd) main.getTabbedPane().getComponentAt(i);
					if (fileName.toLowerCase().equals(scriptwnd.getFilePath().toLowerCase())) {
						f_fileopened = true;
						break;
					}
				}
			}

			if (f_fileopened) {
					Object[] msgArgs = new Object[1];
					msgArgs[0] = fileName;
					String msg = MessageFormat.format(ResourceManagement.getResources().getString("Error.FileViewAlreadyOpen", "###"), msgArgs);
					// Yes selects the existing tab at index i, where the loop stopped; any other
					// answer returns. Neither answer opens a second copy.
					int n = TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame, msg, getAppResources()
							.getString("AppName", "###"), TIOptionPane.YES_NO_OPTION);
					if (n != TIOptionPane.YES_OPTION) {
						main.setEnableMenuBar(true);
						return;
					}
				main.getTabbedPane().setSelectedIndex(i);
				
				main.setEnableMenuBar(true);
				return;
			}
			/**
			 * set lastbrowsedDir
			 */
			lastBrowsedDir = file.getAbsolutePath();

			/*
			 * start hour glass
			 */
			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The editor passed to the constructor is reused; if there is none, a new script
			// window is created first.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						ScriptEditorWnd editor = OpenAction.this.editor;
						if (editor == null) {
							editor = OpenAction.this.main.createScriptWindow();						
						}
						editor.openFile(file);
						// Keypress history is restored and the file is added to the open-file list
						// only after openFile() succeeds.
						OpenAction.this.main.RestoreKeypressHistory();
						OpenAction.this.main.getOpenFileList().addItem(file);
					} catch (Exception e) {
						System.out.println(e);						
						// On failure, closeSelectedScript(2) runs before the error dialog is
						// shown.
						OpenAction.this.main.closeSelectedScript(2);
						Utils.showError(e, ApplicationMainForm.m_mainFrame);

					} 
					finally 
					{
						// end hour glass
						SwingUtilities.invokeLater(new Runnable() {
							// Queued separately so the cursor is restored after success or
							// failure.
							public void run() {
								parentFrame.setCursor(Cursor.getDefaultCursor());
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Reset the last browsed directory
	 */
	public static void resetLastBrowsedDir() {
		// The next chooser is then built with a null starting path.
		lastBrowsedDir = null;
	}
}
