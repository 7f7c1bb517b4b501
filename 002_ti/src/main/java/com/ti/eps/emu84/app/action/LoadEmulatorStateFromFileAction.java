/*
 * Loads an emulator state file, or sends any other file to the emulated calculator, after the user
 * picks it in a chooser or passes its path. For a state file the user can first save the current
 * state through a save chooser, with an overwrite check. The load or send then runs in a
 * SwingWorker: construct() does the work, setup() and finished() set the wait cursor, and
 * finished() reports any error held in m_err. During a send, a separate thread polls the
 * emulator's transfer progress into m_dlgProg until construct() sets m_sendDone in its finally
 * block.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.eps.fileUtilities.Filename;
import com.ti.util.Logger;
import com.ti.util.ProgressDialog;
import com.ti.util.TIAppResources;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.wonderly.swing.SwingWorker;

/**
 * Load Emulator State From File Action
 * 
 */
@SuppressWarnings("serial")
public class LoadEmulatorStateFromFileAction extends ACAction {
	/**
	 * serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Action id
	 */
	protected static final String ACTIONID = "LoadEmulatorStateFromFile";

	/**
	 * last browsed dir
	 */
	protected static String lastBrowsedDir;

	/**
	 * script editor window
	 */
	protected ScriptEditorWnd editor = null;

	/**
	 * main window
	 */
	protected ApplicationMainForm main = null;
	
	/**
	 * Built by the polling thread on the first send and reused by later sends; it is shown and
	 * hidden through the Swing event queue.
	 */
	ProgressDialog m_dlgProg;
	
	/**
	 * Set to false before a send starts and to true in construct()'s finally block; the polling
	 * thread loops until it becomes true.
	 */
	boolean m_sendDone = false;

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
	public LoadEmulatorStateFromFileAction(JFrame parentFrame,	ApplicationMainForm main, ScriptEditorWnd editor) {
		super(ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
		this.editor = editor;
		this.main = main;
	}

	public void action(ActionEvent e) {
		action();
	}

	/**
	 * Load Emulator State From File
	 */
	public void action() {
		
		// The menu bar is re-enabled at the end of this method whatever the chooser returns,
		// including cancel.
		main.setEnableMenuBar(false);

		String chooserTitle = getActionResourceString("Chooser.title",
				 ResourceManagement.getResources().getString(
	                        "Action." + ACTIONID + ".ShortDescription", "###"));
		TIFileChooser fc = null;

		// Starts at lastBrowsedDir, the absolute path of the last file that action(File, boolean)
		// found to exist, or null after resetLastBrowsedDir().
		fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(), parentFrame);
		
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogTitle(chooserTitle);
		fc.setCustomFilter(false, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC,	true);

		if (fc.showManyFiltersDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			// A name the state filter rejects gets an error naming the file and the expected "*."
			// pattern, and nothing is loaded.
			if (fc.acceptFile(f) == false) {
				String msgArgs = fc.getSelectedFile().getName();
				String msg = MessageFormat.format(ResourceManagement.getResources().getString(
						"Error.LoadFileType", "###"), msgArgs, " *." + TIFileFilter.TISV_STATE);
				TIOptionPane.showConfirmDialog( ApplicationMainForm.m_mainFrame,
						msg, res.getString("AppName", "###"), TIOptionPane.DEFAULT_OPTION, TIOptionPane.ERROR_MESSAGE);
			} else {
				// true makes the loader ask whether to save the current state first.
				action(f, true);
			}
		}

		main.setEnableMenuBar(true);
	}

	/**
	 * Load Emulator State Action for the given filename
	 * 
	 * @param fileName
	 *            file path
	 */
	public void action(String fileName) {
		// Existence is checked by action(File, boolean); this path always offers the save prompt.
		File file = new File(fileName);
		action(file, true);
	}

	/**
	 * Fetched once per instance and used for the title and error texts, including those inside the
	 * worker.
	 */
	final TIAppResources res = getAppResources();

	/**
	 * Load Emulator State Action for the given file
	 * 
	 * @param file
	 *            state file
	 * @param f_alertForSaveState
	 *            true if alert the user
	 */
	public void action(final File file, final boolean f_alertForSaveState) {
		// Holds the answer of whichever confirmation dialog was shown last.
		int n;
		/**
		 * check existing
		 */
		if (!file.exists()) {
			// A missing file shows an error and re-enables the menu bar; nothing is loaded or
			// sent.
			Object[] msgArgs = new Object[1];
			msgArgs[0] = file.getName();
			String msg = MessageFormat.format(ResourceManagement.getResources()
					.getString("Error.FileNotFoundII", "###"), msgArgs);
			TIOptionPane.showConfirmDialog( ApplicationMainForm.m_mainFrame,
					msg, res.getString("AppName", "###"), TIOptionPane.DEFAULT_OPTION, TIOptionPane.ERROR_MESSAGE);
			main.setEnableMenuBar(true);
			return;
		}
		/**
		 * set lastbrowsedDir
		 */
		lastBrowsedDir = file.getAbsolutePath();

		/**
		 * check file type
		 */
		String ext = TIFileFilter.getExtension(file);
		// Only files with the state extension are restored; any other extension takes the send
		// path, which is refused while main.isConnected() is true.
		if (ext.equals(TIFileFilter.TISV_STATE)) {
			if (f_alertForSaveState) {
				// Yes saves the current state before loading, No loads at once, and any other
				// answer returns at the check after the Yes branch.
				n = TIOptionPane
						.showConfirmDialog(
								ApplicationMainForm.m_mainFrame,
								ResourceManagement.getResources().getString(
										"Prompt.SaveEmuState", "###"),
								res.getString("AppName", "###"), TIOptionPane.YES_NO_CANCEL_OPTION);
				if (n == TIOptionPane.YES_OPTION) {
					/*
					 * add user-defined file name
					 */
					String chooserTitle = getActionResourceString(
							"Chooser.title", ResourceManagement.getResources()
									.getString(
											"Action.SaveEmulatorStateToFile.ShortDescription",
											"###"));

					TIFileChooser chooser = null;
					chooser = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(), parentFrame);
					
					chooser.setAcceptAllFileFilterUsed(true);
					chooser.setDialogTitle(chooserTitle);
					chooser.setCustomFilter(false, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC, true);
					chooser.setAccessory(null);
					// Cancelling the save chooser abandons the whole load, not just the save.
					if (chooser.showDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
						main.setEnableMenuBar(true);
						return;
					}
					File savefile = chooser.fixFileExtension(chooser.getSelectedFile(), TIFileFilter.TISV_STATE);
					if (chooser.acceptFile(savefile) == false) {
						Object[] msgArgs = new Object[1];
						msgArgs[0] = savefile.getName();
						String msg = MessageFormat.format(ResourceManagement
								.getResources().getString(
										"Error.CantSaveEmuStateAsType", "###"),
								msgArgs);
						TIOptionPane.showConfirmDialog(
								ApplicationMainForm.m_mainFrame, msg,
								res.getString("AppName", "###"),
								TIOptionPane.DEFAULT_OPTION,
								TIOptionPane.ERROR_MESSAGE);
						main.setEnableMenuBar(true);
						return;
					}
					// An existing target needs an explicit Yes; any other answer ends the load.
					if (savefile.exists()) {
						Object[] msgArgs = new Object[1];
						msgArgs[0] = savefile.getName();
						String msg = MessageFormat.format(ResourceManagement
								.getResources().getString(
										"Error.FileAlreadyExists", "###"),
								msgArgs);
						n = TIOptionPane
								.showConfirmDialog(
										ApplicationMainForm.m_mainFrame, msg,
										res.getString("AppName", "###"),
										TIOptionPane.YES_NO_OPTION);
						if (n != TIOptionPane.YES_OPTION) {
							main.setEnableMenuBar(true);
							return;
						}
					}

					// With no emulator the save is skipped without a message and the load
					// continues.
					final TIEmulator emu = main.getEmuPane().getEmulator();
					try {
						if (emu != null) {
							emu.SaveCalculatorState(savefile);
							main.getOpenFileList().addItem(savefile);
						}
					} catch (Exception e) {
						// After a failed save the emulator is told to continue, then the message
						// depends on the name: a valid length gives the location error, otherwise
						// the name-too-long error. In both cases the load is abandoned.
						emu.ContinueAfterError();
						
						if(Filename.isValidFilenameLength(savefile)) {
							JOptionPane.showConfirmDialog( ApplicationMainForm.m_mainFrame,
									ResourceManagement.getResources().getString("Error.CantSaveToLocation", "###"),
									ResourceManagement.getResources().getString("AppName", "###"),
									JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						} else {
							TIOptionPane.showConfirmDialog( ApplicationMainForm.m_mainFrame,
									ResourceManagement.getResources().getString(
											"Error.FileNameTooLong", "###"),
									ResourceManagement.getResources().getString(
											"AppName", "###"),
									JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						}
						main.setEnableMenuBar(true);
						return;
					}
				} else if (n != TIOptionPane.NO_OPTION) {
					main.setEnableMenuBar(true);
					return;
				}
			}
		} else {
			// A non-state file cannot be sent while connected.
			if (main.isConnected()) {
				TIOptionPane.showConfirmDialog(ApplicationMainForm.m_mainFrame,
						ResourceManagement.getResources().getString(
								"Error.FeatureUnavailableWhileConnected",
								"###"),
						ResourceManagement.getResources().getString("AppName", "###"),
						TIOptionPane.DEFAULT_OPTION,
						TIOptionPane.ERROR_MESSAGE);
				main.setEnableMenuBar(true);
				return;
			}
		}

		final SwingWorker worker = new SwingWorker() {
			/**
			 * error raised while loading or sending
			 */
			protected Exception m_err = null;

			// Re-reads the extension so the worker takes the same branch that was checked above.
			public Object construct() {
				String ext = TIFileFilter.getExtension(file);

				if (ext.equals(TIFileFilter.TISV_STATE)) {
					try {
						TIEmulator emu = main.getEmuPane().getEmulator();
						// After the restore the ON key is pressed, the tri mode display is
						// refreshed, and the file is added to the open-file list.
						emu.RestoreState(file);
						emu.PressKey(TIEmulator84Key.ON, false);
						main.getEmuPane().updateTriMode();
						main.getOpenFileList().addItem(file);
					} catch (Exception err) {
						// Any failure is replaced by one generic load-state message, which
						// finished() shows.
						m_err = new RuntimeException(res.getString("Error.LoadStateFile", "###"));
					}
					return null;
				} else {
					try {
						final TIEmulator emu = main.getEmuPane().getEmulator();
						// This overwrite prompt is shown only if the calculator already holds a
						// file of this name.
						String msg = "";

						Object[] msgArgs = new Object[1];
						msgArgs[0] = file.getName();
						msg = MessageFormat.format(ResourceManagement
								.getResources().getString(
										"Error.FileAlreadyExists", "###"),
								msgArgs);

						// Reset before the polling thread starts, so a flag left true by an
						// earlier send does not end this poll at once.
						m_sendDone = false;
						
						// shows the transfer progress until the send is done
						new Thread() {
						    private final Logger LOG = Logger.getInstance("LoadEmuState");
						    @Override
						     public void run() {
						       try {
						       // Created once with a 0 to 100 range and started as indeterminate.
						       if (null == m_dlgProg) {
						         m_dlgProg = new ProgressDialog(
						                 ApplicationMainForm.m_mainFrame,
						                 true,
						                 0, 100);
						       }

						       m_dlgProg.setIndeterminate(true);
						       m_dlgProg.setTitle(
						          ResourceManagement.getResources().getString("SendingDialog.Title", "###"));
						       SwingUtilities.invokeLater(new Runnable() {
						          public void run() {
						       	   m_dlgProg.show();
						          }
						       });
						       
						       TIEmulator emu = main.getEmuPane().getEmulator();
						       // The bar becomes determinate only once progress exceeds 5: a
						       // reading of 3 keeps it indeterminate, a reading of 6 shows 6 of
						       // 100.
						       int progress = emu.GetFileTransferProgress(true);
						       while (! m_sendDone) {
						          progress = emu.GetFileTransferProgress(true);
						       	  m_dlgProg.setProgress(progress);
						       	  if(progress > 5)
				         	              m_dlgProg.setIndeterminate(false);	     
						          System.out.println("sendfile progress= " + progress);
						          try {
						       	  // Polls every 150 ms until the send finishes.
						       	  Thread.sleep(150);
						          } catch (InterruptedException exp) {
						          }
						       }
						       System.out.println("sendfileprogress checker done");
						       SwingUtilities.invokeLater(new Runnable() {
						          public void run() {
						       	   m_dlgProg.setVisible(false);
						          }
						       });
						       } catch (Exception ex) {
						    	   // Errors in the polling thread are logged, and the dialog is
						    	   // hidden if it was created.
						    	   LOG.error("Issue sending file. ", ex);
						    	  if (null != m_dlgProg) {
							           SwingUtilities.invokeLater(new Runnable() {
							              public void run() {
							                 m_dlgProg.setVisible(false);
							              }
							           });
							         }						    	   
						       }
						   };
						 }.start();
						
						
						// The file is sent at once if the calculator lacks it; otherwise it is
						// sent only if the user answers Yes to the overwrite prompt.
						boolean f_file_exist = emu.doesFileExist(file.getPath());
						if (!f_file_exist
								|| TIOptionPane.showConfirmDialog(
										ApplicationMainForm.m_mainFrame, msg) == TIOptionPane.YES_OPTION) {
							emu.SendFile(file.getPath());
							System.out.println("SendFile: " + file.getPath());
							if (f_file_exist) {
								// When overwriting an "84k" file, it is sent a second time after a
								// 1.5 second pause.
								if(Filename.getFileExtension(file).equals("84k")) {
									try {
										Thread.sleep(1500);
										emu.SendFile(file.getPath());
									} catch (InterruptedException e) {
									}
								}
							}
						}
					} catch (Exception err) {
						// The message key is "Error." plus the exception message, formatted with
						// the file path as argument 0; for example, a message "X" looks up
						// "Error.X".
						MessageFormat fmt = new MessageFormat(res.getString(
								"Error." + err.getMessage(), "###"));
						Object[] fmtArgs = new Object[1];
						fmtArgs[0] = file.getPath();
						m_err = new RuntimeException(fmt.format(fmtArgs));
					} finally {
				        // Runs on success and failure alike, so the polling thread always ends its
				        // loop.
				        m_sendDone=true;
				    }
					return null;
				}
			}

			public void setup() {
				super.setup();
				parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}

			public void finished() {
				super.finished();
				parentFrame.setCursor(Cursor.getDefaultCursor());

				// Any error stored by construct() is shown once, after the wait cursor is cleared.
				if (m_err != null) {
					showError(m_err);
				}
			}
		};
		worker.start();
		
		// Runs right after the worker starts, while the load or send may still be in progress.
		ApplicationMainForm.disableButton();
	}

	/**
	 * Display error
	 * 
	 * @param t
	 *            throwable
	 */
	public void showError(Throwable t) {
		// Shows the throwable's message as the dialog body under the application title.
		TIOptionPane.showMessageDialog(parentFrame, t.getMessage(), res.getString("AppName", "###"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Reset the last browsed directory
	 */
	public static void resetLastBrowsedDir() {
		// The next chooser is then built with a null starting path.
		lastBrowsedDir = null;
	}
}
