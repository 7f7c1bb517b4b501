package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.app.Utils;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * The file-save action for the Edit script...
 * 
 * 
 */
public class CreateReadOnlyCopyAction extends ACAction
{
	
	private static final Logger LOG = Logger.getInstance(CreateReadOnlyCopyAction.class);
	/*******************************************************************************************
	 * 	  Main Form & Panel Constants
	 *******************************************************************************************/
	protected ScriptEditorWnd editor = null;
	protected ApplicationMainForm	main = null;
	/*******************************************************************************************
	 * 	  String Resources
	 *******************************************************************************************/
	private final static String SCRIPT_TITLE_CHANGED = "Script Title Changed"; 
	protected static final String ACTIONID = "CreateReadOnlyCopy";
	/**
	 * Static, so every instance shares it. It holds the absolute path of the last file written,
	 * and resetLastBrowsedDir sets it back to null.
	 */
	protected static String  lastBrowsedDir = null;
	/*******************************************************************************************
	 * 	  Constructor
	 *******************************************************************************************/
	public CreateReadOnlyCopyAction(JFrame parentFrame, ApplicationMainForm m, ScriptEditorWnd e)
	{
    	super( ACTIONID, ResourceManagement.getAPP_NAME(), parentFrame);
    	editor = e;
    	main = m;
	}	
	/*******************************************************************************************
	 * 	  Local Methods
	 *******************************************************************************************/	
	/**
	 * Define the ACAction action performed. This will implement the action.
	 */
	@Override
	public void action( ActionEvent e )
	{
		// The event is not used, so the menu, button and accelerator all go through the same
		// steps.
		action();					// No ActionEvents entering from top JMenu.
	}

	/**
	 * Shows a save chooser and passes the approved file to action(File). With no bound editor,
	 * nothing happens while the selected tab index is below 2.
	 */
	public void action()
	{
		/*
		 * Let's use the editor if it has been set. If it is not set,
		 * only carry on when the current tab is a script editor tab.
		 */
		if ( editor == null ) {
			getAppResources();
			if ( main.getTabbedPane().getSelectedIndex() < 2 ) {	// if current tab is not a script editor tab, return. i.e. it's the history panel or picture test editor
				return;
			}
		}

		String chooserTitle = getActionResourceString( "Chooser.title", 
				ResourceManagement.getResources().getString("Action.CreateReadOnlyCopy.Name", "###") );

		JFileChooser chooser = null;

		if (SaveAsAction.lastBrowsedDir != null)
		{
			chooser = new JFileChooser(lastBrowsedDir);
		}
		else{
			chooser = new JFileChooser();
		}

		// The accept-all filter stays in the list next to the script filter set below, so the user
		// can still switch to seeing every file.
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setDialogTitle(chooserTitle);
		// Directories must pass the filter or the user could not navigate into them. Other files
		// pass only when their extension equals the script extension.
		chooser.setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				String ext = TIFileFilter.getExtension(f);				
				// A null extension is rejected before any comparison is made.
				if ((ext != null) && (ext.equals(TIFileFilter.TISV_SCRIPT)))
					return true;
				else {
					if (LOG.isTraceEnabled()) { LOG.trace( "Filename '" + f.getName() + "' does not end with '." + TIFileFilter.TISV_SCRIPT + "' so is not be offered."); }
					return false;
				}
			}
			@Override
			public String getDescription() {
				return TIFileFilter.TISV_SCRIPT_DESC;
			}
		});

		// Cancel or a dialog error leaves the editor, its path and lastBrowsedDir untouched.
		if (chooser.showSaveDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
			action(chooser.getSelectedFile());			// Could do this quicker - from here . BUT, this code is run from main menu as well as buttom/accelerator. Alternativley create maybesave(FileName) routine.
		}
	}
	/*
	 *  Creates the read-only copy at the given file name.
	 */
	public void action( String fileName )
	{
		File file = new File( fileName );
		action(file);
	}
	/**
	 * Renames the editor to the chosen file, announces the new tab title, then writes the script
	 * as XML. The work is queued with invokeLater, so this method returns before the file is
	 * written.
	 */
	public void action( File file )
	{
		lastBrowsedDir = file.getAbsolutePath();
		// tell the other CreateReadOnlyCopyActions this is the last one used.
		boolean proceed = true;
    	getAppResources();
    	// The wait cursor is cleared only by the finally block of the queued task. Every exit from
    	// run(), including the early returns, therefore restores it.
    	parentFrame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );	// show and wait cursor
		SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    try
                    {
            			/*
            			 * Let's use the editor if it has been set. If it is not set,
            			 * only carry on when the current tab is a script editor tab.
            			 */
            			ScriptEditorWnd ed = editor;
            			if ( ed == null ) {
            				if ( main.getTabbedPane().getSelectedIndex() < 2 ) {	// if current tab is not a script editor tab, return. i.e. it's the history panel or screen test panel
                				return;
                			}
            				Object selected = main.getTabbedPane().getSelectedComponent();
            				if ( !( selected instanceof ScriptEditorWnd ) ) {
            					return;
            				}
            				ed = (ScriptEditorWnd) selected;
            			}
            			String filename = file.getPath();
            			// Name and path are set before the title event fires, so listeners see the
            			// new name.
            			ed.setGivenName(file.getName());		// file.getName() loses path information.
            			ed.setFilePath(filename);

            			// Fire a tab-changed event
            			main.tabTitleChangedSource.fireActionPerformed( new ActionEvent( ed, ed.getTabindex(), SCRIPT_TITLE_CHANGED ) );

            			ed.getScriptEditor().exportToXML( filename,true );

                    }
                    catch ( Exception e ) {
                		// Any exception, including one from the export, is shown in a dialog. The
                		// name and path set above are kept.
                		Utils.showError(e, ApplicationMainForm.m_mainFrame);
                    }
                    finally {
                        // Runs this in java's AWT event thread
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run()
                                {
                                	parentFrame.setCursor( Cursor.getDefaultCursor() );		// always restore normal image
                                }
                            });
                    }
                }
            }
		);
	}
	/**
	 * @param e The editor to set.
	 */
	public void setScriptEditorWnd(ScriptEditorWnd e) {
		editor = e;
	}
	/**
	 * @return Returns the editor.
	 */
	public ScriptEditorWnd getScriptEditorWnd() {
		return editor;
	}
	/**
	 * Reset the class 'static' member that keeps track of which is
	 * the last directory users browsed to.
	 */
	public static void resetLastBrowsedDir() {
		lastBrowsedDir = null;
	}
}
