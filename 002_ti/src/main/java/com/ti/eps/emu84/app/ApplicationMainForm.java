package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACButton;
import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.actioncomponent.ACToggleButton;
import com.ti.eps.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.ti.eps.closeandmaxtabbedpane.CloseListener;
import com.ti.eps.emu.IMultiScreenEmulator;
import com.ti.eps.emu84.app.SDA.SubscriptionGUI;
import com.ti.eps.emu84.app.action.ACPlaySpeedAction;
import com.ti.eps.emu84.app.action.ACSizeAction;
import com.ti.eps.emu84.app.action.AboutAction;
import com.ti.eps.emu84.app.action.ActivationAction;
import com.ti.eps.emu84.app.action.AlwaysOnTopAction;
import com.ti.eps.emu84.app.action.ClearkeypressHistoryAction;
import com.ti.eps.emu84.app.action.CloseAction;
import com.ti.eps.emu84.app.action.ConnectToStreamAction;
import com.ti.eps.emu84.app.action.CopyAction;
import com.ti.eps.emu84.app.action.CopyAsFontAction;
import com.ti.eps.emu84.app.action.CutAction;
import com.ti.eps.emu84.app.action.ExitAction;
import com.ti.eps.emu84.app.action.ExportToMovieAction;
import com.ti.eps.emu84.app.action.HelpAction;
import com.ti.eps.emu84.app.action.InsertDelayPointAction;
import com.ti.eps.emu84.app.action.InsertGoToHomeAction;
import com.ti.eps.emu84.app.action.InsertPausePointAction;
import com.ti.eps.emu84.app.action.InsertTextPointAction;
import com.ti.eps.emu84.app.action.LoadEmulatorStateFromFileAction;
import com.ti.eps.emu84.app.action.NewScriptAction;
import com.ti.eps.emu84.app.action.OpenAction;
import com.ti.eps.emu84.app.action.PasteAction;
import com.ti.eps.emu84.app.action.PlayPauseScriptAction;
import com.ti.eps.emu84.app.action.ReDoAction;
import com.ti.eps.emu84.app.action.RecordAction;
import com.ti.eps.emu84.app.action.ResetEmulatorAction;
import com.ti.eps.emu84.app.action.SaveAction;
import com.ti.eps.emu84.app.action.SaveAsAction;
import com.ti.eps.emu84.app.action.SaveCalcFileAction;
import com.ti.eps.emu84.app.action.SaveEmulatorStateToFileAction;
import com.ti.eps.emu84.app.action.SavingMonitor;
import com.ti.eps.emu84.app.action.SelectAllAction;
import com.ti.eps.emu84.app.action.ShowOrHideKeypressHistoryAction;
import com.ti.eps.emu84.app.action.ShowOrHideTrimodeAction;
import com.ti.eps.emu84.app.action.StepScriptAction;
import com.ti.eps.emu84.app.action.StopAction;
import com.ti.eps.emu84.app.action.TakeScreenCaptureAction;
import com.ti.eps.emu84.app.action.UnDoAction;
import com.ti.eps.emu84.app.action.View3OptionsAction;
import com.ti.eps.emu84.app.skins.ColorsGUI;
import com.ti.eps.emu84.app.skins.FileQueue;
import com.ti.eps.emu84.app.skins.SkinGUI;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.app.svg.ACSVGButton;
import com.ti.eps.emu84.app.svg.EmuSVGCanvas;
import com.ti.eps.emu84.app.svg.FixFrame;
import com.ti.eps.emu84.app.svg.ResetSizeRunnable;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIDimension;
import com.ti.eps.fileUtilities.Filename;
import com.ti.eps.recentFiles.RecentFilesChangeEvent;
import com.ti.eps.recentFiles.RecentFilesList;
import com.ti.eps.recentFiles.RecentFilesListener;
import com.ti.util.Logger;
import com.ti.util.MnemonicInfo;
import com.ti.util.OpenFileListener;
import com.ti.util.OpenFileSocketListener;
import com.ti.util.TIFileFilter;
import com.ti.util.TIJMenu;
import com.ti.util.TIOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Highlighter;
import javax.swing.text.StyledDocument;

public class ApplicationMainForm extends JComponent implements ActionListener, CloseListener, ChangeListener, RecentFilesListener, OpenFileListener, IApplicationMain {

	private static final long serialVersionUID = 1L;
	
	/** The filename list which must be opened **/
	private static FileQueue m_FileQueue = null;
	
	/** Object used to synchronize the opening file events **/
	private static Object m_synchOpeningFiles = new Object();
		
	protected JScrollPane scrollPane;
	protected KPHPanel kphPanel;
	protected ScriptEditorWnd script;
	protected ScreenShotWindow singleScreen = null;
	protected PictureTransferHandler picHandler;

	protected ContentPane contentPane;

	protected ApplicationState m_holder;
	
	/** The emupane of the application; */
	protected EmuPane m_Emupane = null;    
	
	/** The skin current configuration */
	protected SkinGUI m_SkinGui = SkinsConfig.getSkinGUI();
	
	protected ColorsGUI m_ColorsGui = SkinsConfig.getColorsGUI();
	
	public static boolean isPressed = false;
	public static String btnPressed = "";
	public static ACSVGButton auxButton = null;
	
	
	/** CalcFaceSize property */
	private String m_faceSize = SMALL;
	/** internal value for current small calc face */
	public final static String SMALL = ResourceManagement.getAPP_NAME() + "_800";
	/** internal value for current medium calc face */
	public final static String MEDIUM = "TI84PlusEmulator_1024";
	/** internal value for current large calc face */
	public final static String LARGE = "TI84PlusEmulator_1280";
	/** The thread that creates the GUI. */
public static Thread threadGUI = null;
	
	/** Default size value for the user property file. */
	protected final static String DEFAULT_SIZE = SMALL; 
	
	/** Array containing the names of the supported calc face sizes */
	protected final static String[] m_faceSizes = {SMALL,MEDIUM,LARGE};
	
	/** Array containing the resource names for supported calc face sizes */
	protected final static String[] m_faceSizeActionNames = {   "ViewSmallEmu",
																"ViewMediumEmu",
																"ViewLargeEmu"};	
	/** CalcFaceSize property */
	protected final static String PROPERTY_FACESIZE = "CalcFaceSize";
	
	/** Current state file-name constant */
	protected final String CURRSTATE_FILENAME = "current.";
	
	/** Default Size of emulator */
	protected String m_defaultFaceSize = DEFAULT_SIZE;
	
	/** Maps calc face size, to ACSizeAction for that size */
	protected HashMap<String,ACAction> m_mapSizeActions = new HashMap<String,ACAction>();
	
	/** Property for show view cubed */
	public static final String VIEWCUBED_SHOW = "viewcubed_show";
	/** Property for view 1 */
	public static final String VIEW_1 = "view_1";
	/** Property for view 2 */
	public static final String VIEW_2 = "view_2";
	/** Property for view 3 */
	public static final String VIEW_3 = "view_3";

    private MultiScreenView m_multiscreenPane;
	public CloseAndMaxTabbedPane tabbedPane;
	private boolean f_hide_keypress_history;
	private static boolean f_show_trimode;
    private OSXAppAdapter osxAppAdapter;

	//Define the Actions for the Menu and Toolbar
	protected static OpenAction openAction = null;
	protected static NewScriptAction newscriptAction = null;
	protected static CloseAction closeAction = null;
	public static SaveAsAction saveAsAction = null;
	protected static SaveAction saveAction = null;
	protected static ExportToMovieAction exportToMovieAction = null;
	protected static UnDoAction undoAction = null; 
	protected static ReDoAction redoAction = null;
	protected static CutAction cutAction = null; 
	protected static CopyAction copyAction = null; 
	public static PasteAction pasteAction = null;
	protected static SelectAllAction selectAllAction = null;
	protected static SaveEmulatorStateToFileAction saveEmulatorStateToFileAction = null;
	protected static SaveCalcFileAction saveCalcFileAction = null;
	protected static LoadEmulatorStateFromFileAction loadEmulatorStateFromFileAction = null;
	
	protected static ClearkeypressHistoryAction clearKeypressHistoryAction = null;
	protected static ShowOrHideKeypressHistoryAction showOrHideKeypressHistoryAction = null;
	protected static ShowOrHideTrimodeAction showOrHideTrimodeAction = null;
	protected static View3OptionsAction view3OptionsAction = null;
    protected static boolean separatorAdded = false;
	
	protected static AlwaysOnTopAction alwaysOnTopAction = null;
	protected static TakeScreenCaptureAction takeScreenCaptureAction = null;
	protected static ResetEmulatorAction resetEmulatorAction = null;
	protected static ConnectToStreamAction connectToStreamAction = null;
	protected static CopyAsFontAction copyAsFontAction = null;
	protected static ExitAction exitAction = null;

	protected static ACPlaySpeedAction slowAction = null;
	protected static ACPlaySpeedAction oneAction = null;
	protected static ACPlaySpeedAction twoAction = null;
	protected static ACPlaySpeedAction threeAction = null;
	protected static ACPlaySpeedAction fourAction = null;
	protected static ACPlaySpeedAction fiveAction = null;
	protected static ACPlaySpeedAction sixAction = null;
	protected static ACPlaySpeedAction sevenAction = null; 
	protected static ACPlaySpeedAction eightAction = null;
	protected static ACPlaySpeedAction fastAction = null;
	protected static RecordAction recordScriptAction = null;
	protected static PlayPauseScriptAction playPauseScriptAction = null;
	protected static StopAction stopAction = null;
	protected static StepScriptAction stepScriptAction = null;	
	protected static InsertTextPointAction insertTextPointAction = null;
	protected static InsertDelayPointAction insertDelayPointAction = null;
	protected static InsertPausePointAction insertPausePointAction = null;
	protected static InsertGoToHomeAction insertGoToHomeAction = null;
	
	protected static AboutAction AboutAction = null;
	protected static HelpAction HelpAction = null;
	protected static ActivationAction ActivationAction = null;
	
	public static FixFrame m_mainFrame = null;
	
	/** to post record script start/stop*/
	public TIActionSource recordScriptSource = new TIActionSource();
	public TIActionSource recordingStoppedSource = new TIActionSource();
	
	/** to post play script start/stop */
	public TIActionSource playScriptSource = new TIActionSource();
	public TIActionSource playingStoppedSource = new TIActionSource();
    public TIActionSource tabTitleChangedSource = new TIActionSource();

	/** to post play script pause */
	public TIActionSource playpausedSource = new TIActionSource();
	
	private static final Logger LOG = Logger.getInstance(ApplicationMainForm.class);
	
	//Actions for the File Menu
	ACMenuItem it_save, it_saveas, it_closescript;

	//Actions for the Edit Menu
	ACMenuItem it_cut, it_redo, it_undo, it_copyasfont;
	public ACMenuItem it_paste; // CopyAction enables it
	ACMenuItem it_copy, it_selectall;
	
	//Actions for the Help Menu
	public ACMenuItem it_help, it_about;
	public static ACMenuItem it_activation;
	
	private JButton new_script_btn;
	private JToggleButton kph_btn;
	private JToggleButton trimode_btn;

	private JButton toolbar_changeModel = null;
	
	private TIJMenu filemenu;
	
	private LargeScreenPanel largeScreenPanel = null;
	
	TIJMenu scriptmenu;

	//Items for the Script menu and its Script Speed sub-menu
	JMenuItem it_playpause=null;
	JMenuItem it_record=null;
	JMenuItem it_stop=null;
	JMenuItem it_step=null;	
	JMenuItem it_insertdelay=null;
	JMenuItem it_insertPause=null;
	JMenuItem it_insertText=null;
	JMenuItem it_insertGoToHome=null;

	ACRadioButtonMenuItem it_slow=null;
	ACRadioButtonMenuItem it_one=null;
	ACRadioButtonMenuItem it_two=null;
	ACRadioButtonMenuItem it_three=null;
	ACRadioButtonMenuItem it_four=null;
	ACRadioButtonMenuItem it_five=null;
	ACRadioButtonMenuItem it_six=null;
	ACRadioButtonMenuItem it_seven=null; 
	ACRadioButtonMenuItem it_eight=null;
	ACRadioButtonMenuItem it_fast=null;

	//replicas of the actions to be used when no script is selected
	JMenuItem it_playpause1=null;
	JMenuItem it_record1=null;
	JMenuItem it_stop1=null;
	JMenuItem it_step1=null;
	JMenuItem it_insertdelay1=null;
	JMenuItem it_insertPause1=null;
	JMenuItem it_insertText1=null;
	JMenuItem it_insertGoToHome1=null;
	
	ACRadioButtonMenuItem it_slow1=null;
	ACRadioButtonMenuItem it_one1=null;
	ACRadioButtonMenuItem it_two1=null;
	ACRadioButtonMenuItem it_three1=null;
	ACRadioButtonMenuItem it_four1=null;
	ACRadioButtonMenuItem it_five1=null;
	ACRadioButtonMenuItem it_six1=null;
	ACRadioButtonMenuItem it_seven1=null; 
	ACRadioButtonMenuItem it_eight1=null;
	ACRadioButtonMenuItem it_fast1=null;

	protected int lastKeyPressed;

	private Dimension sizeBeforeHideView3 = null;

	private JMenuBar menuBar = null;
	/** View menu, kept so its items can be referenced from the main menu bar. */
	private TIJMenu viewMenu = null;
	private static int changeSize = 1;
	private static boolean isActivationEnabled = true;

	/** The splash screen */
	public static SplashScreen splashScreen;
	

	// maximum length for filenames in the UI
	public static int MAX_FILENAME_LENGTH = 50;
	
	private static ApplicationMainForm INSTANCE;
	
	/** Product configuration for activation & License Check */
	private ProductConfig	mProductConfig = null;
	
	/** License operator for activation purpose */
	private License			mLicense = null;

	private static final String Arial = "Arial"; 
	
	/**
	 * @return the single instance of the main form
	 */
	public static ApplicationMainForm getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Builds the main form inside the given frame; getInstance() gives access
	 * to the instance during run-time of the app.
	 * @param mainFrame
	 */
	public ApplicationMainForm(FixFrame mainFrame)
	{
		// INSTANCE is set first, because methods called during construction, such as stateChanged,
		// reach this form through getInstance().
		INSTANCE = this;
		
		Logger.initLogging();
		
		System.out.println("javaversion: " + System.getProperty("java.version"));
		m_mainFrame = mainFrame;
		m_mainFrame.setResizable(true);
		m_mainFrame.addWindowListener(new windowListener());

		// register this app as a receiver of OSX Application events
        if (PlatformManagement.isMac()) {
        	osxAppAdapter = OSXAppAdapter.getInstance(this);
        	osxAppAdapter.registerMacOSXApplication();
        }
		
		// initialize product configuration first
		mProductConfig = ProductConfig.getInstance();
		
		// initialize license
		mLicense = new License( this );
		
		// main starts the GUI thread at maximum priority; it is lowered again here once the form
		// exists.
		if ( null != threadGUI )
		{
			threadGUI.setPriority(Thread.NORM_PRIORITY);
		}
		m_holder = new ApplicationState(this);
		
		m_holder.getOpenFileList().addRecentFilesListener(this);
		
		// get the emulator size defined in the user preferences
		String prop = UserPropertyManagement.getUserProperty(PROPERTY_FACESIZE);
		// A missing or empty CalcFaceSize property keeps the default small face.
		if ((null != prop) && !prop.isEmpty())
		{
			m_defaultFaceSize = prop;
		}
		m_faceSize = m_defaultFaceSize;
		
		// These build types never show View3, whatever the preference says. The single | operator
		// evaluates all three checks.
		if (Version.isCollege() | Version.isMV30X34() | Version.isMV30XPro()) {
			f_show_trimode = false;
		} else {
			prop = UserPropertyManagement.getUserProperty(VIEWCUBED_SHOW);
			if (null == prop)
			{
			    prop = "true";
			}
			// A missing property counts as "true". Any value other than "true", ignoring case,
			// hides View3.
			f_show_trimode = Boolean.valueOf(prop).booleanValue();
		}
		f_hide_keypress_history = false; 
		picHandler = new PictureTransferHandler();
		// Without access to the system clipboard, the picture handler works without it.
		try
		{
			Clipboard clipboard = getToolkit().getSystemClipboard();
			if (clipboard != null)
			    picHandler.setSystemClipboard(clipboard);
		}
		catch (SecurityException e) {} // don't need access to system clipboard		

		//posters added in the constructor for visibility in InitActions
		recordScriptSource.addActionListener(this);
		recordingStoppedSource.addActionListener(this);
		playScriptSource.addActionListener(this);
		playingStoppedSource.addActionListener(this);
		playpausedSource.addActionListener(this);
		tabTitleChangedSource.addActionListener(this);

		// The actions must exist before any menu item or toolbar button is built from them.
		InitActions();

		// These items must exist before createMenuBar, which adds them to the Help menu and sets
		// the enabled state of the activation item.
		it_help = new ACMenuItem(HelpAction,true);
		it_about = new ACMenuItem(AboutAction,true);
		it_activation = new ACMenuItem(ActivationAction,true);
		// Build the menu bar.
		mainFrame.setJMenuBar(createMenuBar());
		// The menu bar is built first, because stateChanged, registered on the tabbed pane, uses
		// the script menu and the items that createMenuBar creates.
		mainFrame.setContentPane(createContentPane());
		
		// This needs both the File menu and m_holder, so it can only run after both exist.
		refreshMenuOpenFileList();

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
    	.addKeyEventDispatcher(
    			new KeyEventDispatcher() 
    			{
	    			public boolean dispatchKeyEvent(KeyEvent e) 
	    			{
	    				boolean eatIt = false;
	    				isKeyHold(e);
	    				Component originatingComp = e.getComponent();
	    				
	    				// Only keys from the emulator pane or its views inside the main frame are
	    				// passed on to the emulator key mediator.
	    				if ((originatingComp != null) &&
	    					(getEmuPane() == originatingComp || 
	    					getEmuPane().isAncestorOf(originatingComp) ||
	    					originatingComp instanceof KPHPanel ||
	    					originatingComp instanceof LargeScreenPanel ||
	    					originatingComp instanceof EmuSVGCanvas ||
	    					originatingComp instanceof View3Screen) && 
	    					((JComponent)originatingComp).getTopLevelAncestor() == m_mainFrame
	    					) 
	    				{
	    					/**
	    					 * Fire off this happening off each key press
	    					 */
	    					EmuPane.keyPressMediatorSource.fireActionPerformed(new ActionEvent(e,e.getID(),""));
	    				}
	    				
	    				/** eat these keystrokes for real */
	    				if (((e.isControlDown()) || (e.isShiftDown()) || (e.isAltDown()) || e.isMetaDown()) && isFKey(e.getKeyCode())) 
	    				{
							System.out.println("eating special F-key!");
							eatIt = true;
	    				}
			    		
			    		//kill the clunk when hitting alt/option on a mac.
	    				if (e.isAltDown() && PlatformManagement.isMac()) 
	    				{
	    					eatIt = true;
	    				}
	    				
	    				// Returning true ends dispatching, so an eaten key reaches no component.
	    				// The mediator above has still been notified of it.
	    				return eatIt;
	    			}

	    			private void isKeyHold(KeyEvent e) 
	    			{
	    				// The key pressed with Meta and Control held is remembered, and its
	    				// release is consumed while Meta is still down.
	    				if (e.getID() == KeyEvent.KEY_PRESSED && e.isMetaDown() && e.isControlDown())
	    				{
	    					lastKeyPressed = e.getKeyCode();
	    				} 
	    				if (e.getID() == KeyEvent.KEY_RELEASED && e.isMetaDown() && e.getKeyCode() == lastKeyPressed) 
	    				{
	    					e.consume();
	    					LOG.debug("The key " +e.getKeyCode() +" was consumed!!");
	    				}
	    			}
    			}
    		); 
		
		
		
		// some graceful exit functionality in case someone needs dialog and then exit.
		String displayMessageID = System.getProperty("displayMessage.and.exit");
		// The message is shown as an error, and the application then exits with status 1.
		if (null != displayMessageID)
		{
			String localizedMsg = ResourceManagement.getResources().getString(displayMessageID,"###");
			TIOptionPane.showMessageDialog(
					m_mainFrame,
					localizedMsg,
					ResourceManagement.getResources().getString("AppName","###"),
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		
		displayMessageID = System.getProperty("displayMessage");
		if (null != displayMessageID)
		{
			String localizedMsg = ResourceManagement.getResources().getString(displayMessageID,"###");
			String substitutionString = System.getProperty("displayMessage.substr");
			if (null != substitutionString)
			{
				// do substitution here if needed.
				try
				{
					String[] subStrArray = {substitutionString};
					// The substitution string fills placeholder {0}. If the pattern is malformed,
					// the error is logged and the message is shown unformatted.
					localizedMsg = MessageFormat.format(localizedMsg, (Object[])subStrArray);
				}
				catch (IllegalArgumentException ie)
				{
					LOG.error("Error on initial message. " + ie);
				}
			}
			
			TIOptionPane.showMessageDialog(
					m_mainFrame,
					localizedMsg,
					ResourceManagement.getResources().getString("AppName","###"),
					JOptionPane.INFORMATION_MESSAGE);	
		}
		
		setInitialSize();
				
		getEmuPane().requestFocus();
	
	}

	/**
	 * Releases the calculator key that is still drawn as pressed, if any, and forgets it.
	 */
	public static void disableButton () {
		if(auxButton!=null){
			auxButton.deActivateButton();
			auxButton =null;
		}
	}
	
	/** return true if the keycode is an F key (F4 excluded) */
	public static boolean isFKey(int keyCode)
	{
		// F4 is not in the list, so modifier plus F4 combinations are never eaten by the
		// dispatcher.
		switch (keyCode)
		{
			case KeyEvent.VK_F1:
			case KeyEvent.VK_F2:
			case KeyEvent.VK_F3:
			case KeyEvent.VK_F5:
			case KeyEvent.VK_F6:
			case KeyEvent.VK_F7:
			case KeyEvent.VK_F8:
			case KeyEvent.VK_F9:
			case KeyEvent.VK_F10:
			case KeyEvent.VK_F11:
			case KeyEvent.VK_F12:
				
			case KeyEvent.VK_F13:
			case KeyEvent.VK_F14:
			case KeyEvent.VK_F15:
			case KeyEvent.VK_F16:
			case KeyEvent.VK_F17:
			case KeyEvent.VK_F18:
			case KeyEvent.VK_F19:
			case KeyEvent.VK_F20:
			case KeyEvent.VK_F21:
			case KeyEvent.VK_F22:
			case KeyEvent.VK_F23:
			case KeyEvent.VK_F24:
				return true;
		}
		return false;
	}

	/**
	 * @return true if connected to a stream
	 */
	public boolean isConnected() 
	{
		// This is false until InitActions has created the stream action.
		if (connectToStreamAction != null)
		{
			return connectToStreamAction.isConnected();
		}
		
		return false;
	}
	
	/**
	 * Get the main fixed frame of the application.
	 * @return
	 */
	public FixFrame getMainFixFrame()
	{		
		return m_mainFrame;
	}
	
	/**
	 * Fetches the main frame.
	 * @return
	 */
	public JFrame getMainFrame() 
	{		
		return m_mainFrame;
	}
	
	/**
	 * Get the openAction registered in here.
	 * @return the openAction
	 */
	public OpenAction getOpenAction() {
		return openAction;
	}
	
	/**
	 * Get the new script action
	 * @return Returns the newscriptAction.
	 */
	public NewScriptAction getNewScriptAction() {
		return newscriptAction;
	}
	
	/**
	 * Get the action used to load the state files.
	 * @return The loadEmulatorStateFromFileAction.
	 */
	public LoadEmulatorStateFromFileAction getLoadAction() {
		return loadEmulatorStateFromFileAction;
	}
	
	/**
	 * Get the open file list store in the application state.
	 * Store the most recently opened files.
	 */
	public RecentFilesList getOpenFileList()
	{
		// This returns null until the constructor has created the application state.
		if (null == m_holder)
		{
			return null;
		}
		return m_holder.getOpenFileList();
	}

	/**
	 * Creates the actions used by the menus and toolbars.
	 */
	protected void InitActions()
	{
		//Define the Menu Bar
		recordScriptAction = new RecordAction(m_mainFrame,this,null);
		playPauseScriptAction = new PlayPauseScriptAction(m_mainFrame,this,null);
		stopAction = new StopAction(m_mainFrame,this,null);
		stepScriptAction = new StepScriptAction(m_mainFrame,this,null);

		insertTextPointAction = new InsertTextPointAction(m_mainFrame,this,null);
		insertDelayPointAction = new InsertDelayPointAction(m_mainFrame,this,null);
		insertPausePointAction = new InsertPausePointAction(m_mainFrame,this,null);
		insertGoToHomeAction = new InsertGoToHomeAction(m_mainFrame,this,null);

		// Speed levels run from 1 for Slow to 10 for Fast.
		slowAction = new ACPlaySpeedAction("Slow",1,null, m_mainFrame);
		oneAction = new ACPlaySpeedAction("1",2,null, m_mainFrame);
		twoAction = new ACPlaySpeedAction("2",3,null, m_mainFrame);
		threeAction = new ACPlaySpeedAction("3",4,null, m_mainFrame);
		fourAction = new ACPlaySpeedAction("4",5,null, m_mainFrame);
		fiveAction = new ACPlaySpeedAction("5",6,null, m_mainFrame);
		sixAction = new ACPlaySpeedAction("6",7,null, m_mainFrame);
		sevenAction = new ACPlaySpeedAction("7",8,null, m_mainFrame);
		eightAction = new ACPlaySpeedAction("8",9,null, m_mainFrame);
		fastAction = new ACPlaySpeedAction("Fast",10,null, m_mainFrame);	
		
		openAction = new OpenAction(m_mainFrame,this,null);
		newscriptAction = new NewScriptAction(m_mainFrame,this,null);
		closeAction = new CloseAction(m_mainFrame,this,null);
		saveAction = new SaveAction(m_mainFrame,this,null);
		saveAsAction = new SaveAsAction(m_mainFrame,this,null, saveAction);
		exportToMovieAction = new ExportToMovieAction(m_mainFrame,this,null);
		setUndoAction(new UnDoAction(m_mainFrame,this,null));
		setRedoAction(new ReDoAction(m_mainFrame,this,null));
		
		cutAction = new CutAction(m_mainFrame,this,null);
		copyAction = new CopyAction(m_mainFrame,this,null);
		pasteAction = new PasteAction(m_mainFrame,this,null);
		selectAllAction = new SelectAllAction(m_mainFrame,this,null);
		saveEmulatorStateToFileAction = new SaveEmulatorStateToFileAction(m_mainFrame,this,null);
		saveCalcFileAction = new SaveCalcFileAction(m_mainFrame,this);
		loadEmulatorStateFromFileAction = new LoadEmulatorStateFromFileAction(m_mainFrame,this,null);
		copyAsFontAction = new CopyAsFontAction(m_mainFrame,this,null);
		
		clearKeypressHistoryAction=new ClearkeypressHistoryAction(m_mainFrame,this,null);
		showOrHideKeypressHistoryAction=new ShowOrHideKeypressHistoryAction(m_mainFrame,this,null);
		showOrHideTrimodeAction=new ShowOrHideTrimodeAction(m_mainFrame,this);
		view3OptionsAction=new View3OptionsAction(m_mainFrame,this);
		
		takeScreenCaptureAction=new TakeScreenCaptureAction(m_mainFrame,this);
		resetEmulatorAction=new ResetEmulatorAction(m_mainFrame,this);
		connectToStreamAction=new ConnectToStreamAction(m_mainFrame,this);
		
		// fill in the list of view actions
		m_SkinGui.FillViewActionMap();
		
		// fill in the list of color actions
		m_ColorsGui.FillColorActionMap();
		
		// fill in the action map of the emu size actions
		for(int idxSize = 0; idxSize < m_faceSizes.length; idxSize++) {
			// m_faceSizes and m_faceSizeActionNames are matched by index, so both arrays must keep
			// the same length and order.
			ACSizeAction action = new ACSizeAction(m_faceSizeActionNames[idxSize],
													m_faceSizes[idxSize],
													this, m_mainFrame);
			m_mapSizeActions.put(m_faceSizes[idxSize], action);
		}
		
		alwaysOnTopAction=new AlwaysOnTopAction(m_mainFrame);
		exitAction=new ExitAction(m_mainFrame,this);
		
		HelpAction = new HelpAction(m_mainFrame);
		AboutAction = new AboutAction(m_mainFrame);
		ActivationAction = new ActivationAction(m_mainFrame);	
	}
	
  
  	public JMenuBar createMenuBar()
  	{
    
		String mnemonicStr=""; Integer mnemonicInt=0;
		
		//replicas so the actions can be enabled/disabled together
		it_playpause1 = new ACMenuItem(playPauseScriptAction,true);
		// Replica items stand in when no script tab is selected, and stay disabled until a script
		// is ready.
		it_playpause1.setEnabled(false); //don't enable until we know a script is ready.
		it_record1 = new ACMenuItem(recordScriptAction,true);
		it_record1.setEnabled(false); //don't enable until we know a script is ready.
		it_stop1 = new ACMenuItem(stopAction,true);
		it_stop1.setEnabled(false); //don't enable until we know a script is ready.
		it_step1 = new ACMenuItem(stepScriptAction,true);
		it_step1.setEnabled(false); //don't enable until we know a script is ready.
		it_insertdelay1 = new ACMenuItem(insertDelayPointAction,true);
		it_insertdelay1.setEnabled(false); //don't enable until we know a script is ready.
		it_insertPause1 = new ACMenuItem(insertPausePointAction,true);
		it_insertPause1.setEnabled(false); //don't enable until we know a script is ready.
		it_insertText1 = new ACMenuItem(insertTextPointAction,true);
		it_insertText1.setEnabled(false); //don't enable until we know a script is ready.
		it_insertGoToHome1 = new ACMenuItem(insertGoToHomeAction,true);
		it_insertGoToHome1.setEnabled(false); //don't enable until we know a script is ready.
		// The speed replicas are not disabled one by one; UpdateScriptMenu disables the submenu
		// that holds them.
		it_slow1 = new ACRadioButtonMenuItem(slowAction,true);
		it_one1 = new ACRadioButtonMenuItem(oneAction,true);
		it_two1 = new ACRadioButtonMenuItem(twoAction,true);
		it_three1 = new ACRadioButtonMenuItem(threeAction,true);
		it_four1 = new ACRadioButtonMenuItem(fourAction,true);
		it_five1 = new ACRadioButtonMenuItem(fiveAction,true);
		it_six1 = new ACRadioButtonMenuItem(sixAction,true);
		it_seven1 = new ACRadioButtonMenuItem(sevenAction,true);
		it_eight1 = new ACRadioButtonMenuItem(eightAction,true);
		it_fast1 = new ACRadioButtonMenuItem(fastAction,true);
		
		//Create the menu bar.
		menuBar = new JMenuBar();

		//Build the first menu.
		filemenu = new TIJMenu("MainMenuBar.File.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.File.MnemonicKey", "");
		// A missing key yields the empty default, and charAt(0) then throws, aborting menu
		// creation. The Edit menu falls back to '#' instead.
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		filemenu.setMnemonic(mnemonicInt.intValue());
		filemenu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("MainMenuBar.File.Description"));
		menuBar.add(filemenu);

		ACMenuItem menuOption = new ACMenuItem(newscriptAction,true);
		
		filemenu.add(menuOption);
		menuOption = new ACMenuItem(openAction,true);
		filemenu.add(menuOption);
		it_closescript = new ACMenuItem(closeAction,true);
		filemenu.add(it_closescript);
    	
		filemenu.addSeparator();
		
		it_save = new ACMenuItem(saveAction,true);
		filemenu.add(it_save);
		it_saveas = new ACMenuItem(saveAsAction,true);
		filemenu.add(it_saveas);
		menuOption = new ACMenuItem(saveEmulatorStateToFileAction,true);
		filemenu.add(menuOption);

		
		// A null result means the skin offers no such item, and the menu leaves it out.
		if (null != m_SkinGui.setSaveCalcFileMenu(saveCalcFileAction))
		{
			filemenu.add(m_SkinGui.getSaveCalcFileMenu());
		}
    	
		filemenu.addSeparator();

		menuOption = new ACMenuItem(loadEmulatorStateFromFileAction,true);
		filemenu.add(menuOption);
    	
		filemenu.addSeparator();
    	
		menuOption = new ACMenuItem(exitAction,true);
		filemenu.add(menuOption);
    	
		//Build the second menu.
		TIJMenu editMenu = new TIJMenu("MainMenuBar.Edit.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.Edit.MnemonicKey", "###");
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		editMenu.setMnemonic(mnemonicInt.intValue());
		editMenu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("MainMenuBar.Edit.Description"));
		menuBar.add(editMenu);
    
		it_undo = new ACMenuItem(getUndoAction(),true);
		editMenu.add(it_undo);
		it_redo = new ACMenuItem(getRedoAction(),true);
		editMenu.add(it_redo); 
    	
		editMenu.addSeparator();
    	
		it_cut = new ACMenuItem(cutAction,true);
		editMenu.add(it_cut);
		it_cut.setEnabled(false);
    
		it_copy = new ACMenuItem(copyAction,true);
		editMenu.add(it_copy);
		it_copyasfont = new ACMenuItem(copyAsFontAction,true);
		editMenu.add(it_copyasfont);
		it_paste = new ACMenuItem(pasteAction,true);
		editMenu.add(it_paste);
    	
		editMenu.addSeparator();
    	
		menuOption = new ACMenuItem(clearKeypressHistoryAction,true);
		editMenu.add(menuOption);	  
    
		it_selectall = new ACMenuItem(selectAllAction,true);
		editMenu.add(it_selectall);
    	
		//Build the view menu.
		viewMenu = new TIJMenu("MainMenuBar.View.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.View.MnemonicKey", "");
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		viewMenu.setMnemonic(mnemonicInt.intValue());
		viewMenu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("MainMenuBar.View.Description"));
		menuBar.add(viewMenu);
		
		menuOption = new ACMenuItem(showOrHideKeypressHistoryAction,true);
		viewMenu.add(menuOption);
		
		if (null != m_SkinGui.setShowOrHideView3Menu(showOrHideTrimodeAction)) {
			viewMenu.add(m_SkinGui.getShowOrHideView3Menu());
			showOrHideTrimodeAction.setAutoName(m_SkinGui.getShowOrHideView3Menu(), showOrHideTrimodeAction.getAutoID());
		}
		viewMenu.addSeparator();
		
		//Add ViewSkin Menu with the skin names, built by the skin GUI.
		if (!Version.isMV30XPro()) {
			if (null != m_SkinGui.setViewMenu()) {
				viewMenu.add(m_SkinGui.getViewMenu());
			}
		}
		//Add EmuSizeMenu
		TIJMenu submenu = new TIJMenu("MainMenuBar.View.Size.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.View.Size.MnemonicKey", "");
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		submenu.setMnemonic(mnemonicInt.intValue());
		submenu.setIcon(ACMenuItem.BLANK_ICON);
		viewMenu.add(submenu);
		// The group keeps exactly one face size checked at a time.
		ButtonGroup group = new ButtonGroup();
		for(int idxSize = 0; idxSize < m_faceSizes.length; idxSize++) {
			ACAction action = m_mapSizeActions.get(m_faceSizes[idxSize]);
			ACMenuItem it = new ACMenuItem(action,false);
			submenu.add(it);
			group.add(it);
		}
		//ColorsMenu - choose face colors from designed list
		if (null != m_ColorsGui.setColorMenu()) {
			m_ColorsGui.updateEnabledColors(SkinsConfig.getCurrentView(), m_SkinGui);
			SkinsConfig.setColorBullet(SkinsConfig.getCurrentColor());
			viewMenu.add(m_ColorsGui.getColorMenu());
		}
		
		if (null != m_SkinGui.setView3Menu(view3OptionsAction))
		{
			viewMenu.addSeparator();
	        viewMenu.add(m_SkinGui.getView3Menu());
		}
		ACRadioButtonMenuItem alwaysOnTop = new ACRadioButtonMenuItem(alwaysOnTopAction,true);
		viewMenu.addSeparator();
		viewMenu.add(alwaysOnTop);
		
		// Build the tools menu.
		TIJMenu toolsMenu = new TIJMenu("MainMenuBar.Tools.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.Tools.MnemonicKey", "");
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		toolsMenu.setMnemonic(mnemonicInt.intValue());
		toolsMenu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("MainMenuBar.Tools.Description"));
		menuBar.add(toolsMenu);
    	
		menuOption = new ACMenuItem(takeScreenCaptureAction,true);
		toolsMenu.add(menuOption);
		menuOption = new ACMenuItem(resetEmulatorAction,true);
		toolsMenu.add(menuOption);
    	
		if (null != m_SkinGui.setEstablishConnectionMenu(connectToStreamAction)) {
			toolsMenu.add(m_SkinGui.getEstablishConnectionMenu());
		}
 
		//Build the script menu.
		scriptmenu = new TIJMenu("MainMenuBar.Scripts.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.Scripts.MnemonicKey", "");
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		scriptmenu.setMnemonic(mnemonicInt.intValue());
		scriptmenu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("MainMenuBar.Scripts.Description"));
		menuBar.add(scriptmenu);
		// This form is not a script window, so the script menu starts with the replica items.
		UpdateScriptMenu(this);

		//Build the Help Menu.
		TIJMenu helpMenu = new TIJMenu("MainMenuBar.Help.Name");
		mnemonicStr= ResourceManagement.getResources().getString("MainMenuBar.Help.MnemonicKey", "");
		mnemonicInt = new Integer(mnemonicStr.charAt(0));
		helpMenu.setMnemonic(mnemonicInt.intValue());
		helpMenu.getAccessibleContext().setAccessibleDescription(ResourceManagement.getResources().getString("MainMenuBar.Help.Description"));
		menuBar.add(helpMenu);

		helpMenu.add(it_help);
		updateActActions();
		helpMenu.add(it_activation);
		try {
		    // The subscription items appear only with license checking enabled, a paid
		    // subscription and admin rights. Any exception leaves them out.
		    if (mLicense.isLicenseCheckEnabled() && mLicense.isPaidSubsriptionLicense() && mLicense.hasAdminPrivileges())
		    {
		        SubscriptionGUI subsGUI = new SubscriptionGUI();
		        helpMenu.add(subsGUI.getSubsMenu());
		    
		    }	
		} catch (Exception ex) {
		    LOG.error("Issue adding Subscription menu items");
		}
		helpMenu.add(it_about);

        // Any value of the debug property adds the debug menu, even an empty one.
        if (null != UserPropertyManagement.getUserProperty("debug")) {
            DebugTests.createDebugMenu(this,menuBar);
        }
		return menuBar;
    } // end createMenuBar()
  	
  	public TIJMenu getViewMenu()
  	{
  		return viewMenu;
  	}
  	
  	public void setEnableMenuBar(boolean enabled) 
  	{
  		menuBar.setEnabled(enabled);	
  	}
  	
  	/**
  	 * The flag is kept even when the activation item does not exist yet.
  	 */
  	public static void setMenuEnabled(boolean enabled) 
  	{
  		isActivationEnabled = enabled;
  		if (it_activation != null) {
  			it_activation.setEnabled(enabled);
  		}
  	}
  	
    public MultiScreenView getMultiScreenView()
    {
    	return m_multiscreenPane;
    }
    
	/**
	 * Create the content pane for the main frame.
	 * @return the content pane holding the toolbar, emulator, View3 and tabbed pane
	 */
	public Container createContentPane()
	{
		try
		{
			JPanel toolbarpane = new JPanel();
			CreateToolBar(toolbarpane);

			//Create the emulator pane
			m_Emupane = new EmuPane_84SVG(this,m_defaultFaceSize, 
					SkinsConfig.getCurrentColor(), 
					m_ColorsGui.getValidColorsArray()
					);

			//Create multiscreen pane
			m_multiscreenPane = new MultiScreenView((IMultiScreenEmulator)getEmuPane().getEmulator());
        	
			// Stored views 1 to 3 map to View3 slots 0 to 2.
			m_multiscreenPane.setViewIdentity(UserPropertyManagement.getUserProperty(VIEW_1), 0, false);
			m_multiscreenPane.setViewIdentity(UserPropertyManagement.getUserProperty(VIEW_2), 1, false);
			m_multiscreenPane.setViewIdentity(UserPropertyManagement.getUserProperty(VIEW_3), 2, false);
        	
			//The width and height for the View3 window
			m_multiscreenPane.setSize(new Dimension(MultiScreenView.TRI_MODE_PANE_WIDTH, MultiScreenView.TRI_MODE_PANE_HEIGHT)); 			
			m_multiscreenPane.setPreferredSize(new Dimension(MultiScreenView.TRI_MODE_PANE_WIDTH, MultiScreenView.TRI_MODE_PANE_HEIGHT));	
			m_multiscreenPane.setMinimumSize(new Dimension(MultiScreenView.TRI_MODE_PANE_WIDTH, MultiScreenView.TRI_MODE_PANE_HEIGHT));
			// The large screen panel wraps the big screen of the emulator pane, so m_Emupane must
			// be built first.
			largeScreenPanel = new LargeScreenPanel(m_Emupane.getBigCalcScreen(),this);

			tabbedPane = new CloseAndMaxTabbedPane(true);
			CreateTabbedPane(tabbedPane);

			//put the large screen panel in the tabbed pane
			largeScreenPanel.setContainer(tabbedPane);
			
			//show the trimode
			if (Version.isCollege() | Version.isMV30X34() | Version.isMV30XPro()) {
				f_show_trimode = false;
			} else {
				// The flag is inverted here because ShowOrHideTrimode toggles it straight back.
				// The net state therefore equals the stored preference, while the toggle also sets
				// the button, registers the View3 listener and sets pane visibility. trimode_btn
				// and m_multiscreenPane must already exist when this runs.
				f_show_trimode = !f_show_trimode;
            	ShowOrHideTrimode();
			}
			
			contentPane = new ContentPane(m_mainFrame, m_Emupane, m_multiscreenPane, tabbedPane, largeScreenPanel);
	        contentPane.add(toolbarpane, BorderLayout.PAGE_START);
	        
          } catch (FileNotFoundException exp){
              TIOptionPane.showMessageDialog(
              		m_mainFrame,
                      ResourceManagement.getResources().getString("Error.FileNotFound"),
						ResourceManagement.getResources().getString("AppName"),
						JOptionPane.ERROR_MESSAGE);
              System.exit(1);
          } catch (Exception e) {
        	  LOG.error("Error when creating Content Pane.",e);
			}
		return contentPane;
	}

	protected void CreateToolBar(JPanel toolbarpane) {
		//Create the toolbar
		JToolBar toolBar = null;
		toolbarpane.setLayout(new BoxLayout(toolbarpane,BoxLayout.LINE_AXIS));
		toolBar = new JToolBar("Top-level toolbar");
		toolBar.setFloatable(false);
		new_script_btn = new ACButton(newscriptAction);
		//UI Automation - log the name of the current UI item added.
		LOG.debug("RL - auto name toolbar -  " + new_script_btn.getName());
		toolBar.add(new_script_btn);
		toolBar.add(new ACButton(openAction));
		toolBar.add(new ACButton(takeScreenCaptureAction));
		toolBar.addSeparator();
		toolbarpane.add(toolBar);

		toolBar = new JToolBar("kph toolbar");
		toolBar.setFloatable(false);
		// The View3 button is always created, because ShowOrHideTrimode uses it. It is added to
		// the toolbar only for builds that show View3.
		trimode_btn = new ACToggleButton(showOrHideTrimodeAction);
        trimode_btn.setSelected(f_show_trimode);
        //UI Automation - log the name of the current UI item added.
        LOG.debug("RL - auto name toolbar -  " + trimode_btn.getName());
		if (!Version.isCollege() & !Version.isMV30X34() & !Version.isMV30XPro()) {
			toolBar.add(trimode_btn);	
		}
		kph_btn = new ACToggleButton(showOrHideKeypressHistoryAction);
		// Selected at start, to match the history being visible when f_hide_keypress_history is
		// false.
		kph_btn.setSelected(true);
		toolBar.add(kph_btn);
		//UI Automation - log the name of the current UI item added.
		LOG.debug("RL - auto name toolbar -  " + kph_btn.getName());
		if (Version.isMV30X34()) {
			try {
			// The popup is the first sub-element of the skin popup menu. If there are none, no
			// button is added, toolbar_changeModel stays null and enableToolBarChangeModel does
			// nothing.
			JPopupMenu popup = (JPopupMenu)m_SkinGui.getPopupMenu().getSubElements()[0].getComponent();
		        final JButton popupButton = new JButton();
				popupButton.setIcon(Utils.getResourceIcon("Action.ChangeCalculatorModel.MediumIcon", ResourceManagement.getResources()));
				popupButton.setText(ResourceManagement.getResources().getString("Action.ChangeCalculatorModel.Text"));
				popupButton.setName(ResourceManagement.getResources().getString("Action.ChangeCalculatorModel.Text"));
				LOG.debug("RL - auto name toolbar -  " + popupButton.getName());
				popupButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The popup opens directly below the button.
						popup.show(popupButton,(int) popupButton.getAlignmentX(), popupButton.getY() + popupButton.getHeight());
					}
				});
				
		        popup.revalidate();
		        toolBar.add(popupButton);
		        toolbar_changeModel = popupButton;
		        
			} catch (ArrayIndexOutOfBoundsException ae) {
				LOG.error("Cannot create popup menu. " + ae.getMessage());
			} catch (MissingResourceException me) {
				LOG.error("Missing resources. " + me.getMessage());
			}
		} 
		toolbarpane.add(toolBar);
		//show a frame border.
	    toolbarpane.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Set up the first tabbed-pane, the keypress history panel 
	 * Much of the detail of these items is taken care of within the accompanying classes, KPHPanel
	 */
	protected void CreateTabbedPane( CloseAndMaxTabbedPane tabbedPane )
	{
		tabbedPane.addCloseListener(this);
		tabbedPane.addChangeListener(this);
		

		kphPanel = new KPHPanel(this);
		
		if (null != getEmuPane()) {
			if (getEmuPane() instanceof EmuPane_84SVG) {
				kphPanel.addFocusListener((EmuPane_84SVG)getEmuPane());
			}
		}
		scrollPane = new JScrollPane(kphPanel);


		/* highlight the selected lines as whole lines */
		Caret lineHighlightPainterCaret = new DefaultCaret()
		{
			private static final long serialVersionUID = 1L;
			private Highlighter.HighlightPainter lhp = new LineHighlightPainter();

			@Override
			protected Highlighter.HighlightPainter getSelectionPainter()
			{
				return lhp;
			}
		};
		kphPanel.setTransferHandler(picHandler);
		kphPanel.setCaret(lineHighlightPainterCaret);
		kphPanel.addKeyListener(kphPanel);
		kphPanel.setDragEnabled(true);

		EmuPane.emulatorKeyPressDoneSource.addActionListener(kphPanel);

		//Create a panel to hold keypress-history tab.
		JPanel KPH_pane = new JPanel (new BorderLayout());

		//The button is dependent from the class, so its instance has to be declared here.
		JPanel kph_toolbarpane = new JPanel();
		// Not focusable, so clicking it leaves keyboard focus where it was.
		JButton clear_kph_btn  = new ACButton(clearKeypressHistoryAction);
		clear_kph_btn.setFocusable(false);
		clear_kph_btn.setText(ResourceManagement.getResources().getString("MainTabbedPane.Button.ClearKeyPressHistory.Name"));
		clear_kph_btn.addActionListener(this);
		kph_toolbarpane.add(clear_kph_btn);
		KPH_pane.add(scrollPane,BorderLayout.CENTER);
		KPH_pane.add(kph_toolbarpane,BorderLayout.PAGE_END);

		KPHSplitPane TabKPH = null; //TabKPH implies tab KeypressHistory = TabKPH.
		KPHSplitPane TabLarge = null; //TabLarge implies tab LargeLCD = TabLarge.
		try
		{
			// The history tab hides its top part and shows only the history, with no divider. The
			// large screen tab starts empty; stateChanged moves the shared components into
			// whichever tab is selected.
			TabKPH = new KPHSplitPane(largeScreenPanel, KPH_pane, m_mainFrame,true);
			TabKPH.setTopVisible(false);
			TabKPH.setBottomVisible(true);
			TabKPH.setDividerSize(0);
			
			TabLarge = new KPHSplitPane(null,null, m_mainFrame,true);
			TabLarge.setTopVisible(true);
			TabLarge.setBottomVisible(false);
			TabLarge.setDividerSize(5);
		}
		catch (Exception e)
		{
			LOG.error("Error loading KPHSplitPane" + e.getMessage(), e);
			}
		tabbedPane.addTab(
				ResourceManagement.getResources().getString("MainTabbedPane.Tab.KeyPressHistory.Name"),
				TabKPH
				);
		tabbedPane.addTab(
				ResourceManagement.getResources().getString("MainTabbedPane.Tab.LargeScreen.Name"),
				TabLarge
				);
	}
	
	/**
	 * Return the emulator pane of the application.
	 * @return The emulator pane.
	 */
	public EmuPane getEmuPane()
	{
		return m_Emupane;
	}
	
	/**
	 * Setting the emulator size
	 * @param faceSize The value of the new Emulator size
	 */
	public void setEmuPane(String faceSize)
	{
		m_faceSize = faceSize;
	}
	
	/**
	 * This call-back is requested by the EMUPane to tell whenever
	 * it was resized or the Big Digit Display (BDD) changed size
	 * @param newEmuPane
	 */
	public void EmuOrBigDisplayResized(final EmuPane newEmuPane)
	{
		//Mark the big screen as resizing while the resize is pending.
		newEmuPane.bigCalcScreenResizing(true);

		// Run sizeBigCalcScreen on the Swing event dispatch thread.
		SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{	
						// Runs later on the event thread and uses the panel's size at that moment.
						// The resizing flag set above stays on until the screen has been sized.
						newEmuPane.sizeBigCalcScreen(largeScreenPanel.getSize());
						newEmuPane.bigCalcScreenResizing(false);
					}
				}
		);
	}

	protected JComponent makeTextPanel(String text) 
	{
		JPanel panel = new JPanel(false);
		JLabel filler = new JLabel(text);
		filler.setHorizontalAlignment(JLabel.CENTER);
		panel.setLayout(new GridLayout(1, 1));
		panel.add(filler);
    
		return panel;
	}
	
	/**
	 * Clears the key press history.
	 */
	public void clearKeypressHistory() 
	{
        StyledDocument doc = kphPanel.getStyledDocument();
        try 
        {
        	// Removes the whole document and releases any calculator key that is still held down.
        	doc.remove(0, doc.getLength());
        	if (null != auxButton){
        	auxButton.deActivateButton();
        	auxButton=null;
        	}
        	kphPanel.enableIfSelected();
        } 
        catch (BadLocationException e1) 
        {
        	LOG.error("Document.getLength is inconsistent with actual length",e1);
        }
	}

	/**
	 * Hides or shows depending on current status
	 */
	public void ShowOrHideKeypressHistory()
	{
		// If the content pane does not exist yet, nothing is hidden and only the focus moves.
		if(!f_hide_keypress_history)
		{
			if(contentPane != null){
				f_hide_keypress_history=true;
				kph_btn.setSelected(false);
				contentPane.setTabbedPaneVisibility(false);
			}
			getEmuPane().requestFocus();
		}
		else
		{
			// Showing the history also moves the focus to it.
			RestoreKeypressHistory();
			kphPanel.requestFocus();
		}
	}
	
	/**
     * Shows the options dialog box.
     */
    public void showView3OptionDialog(){
        View3OptionsDialog optDlg = new View3OptionsDialog(m_mainFrame, m_multiscreenPane);
		optDlg.setVisible(true);
    }

	/**
	 * Restore the keypress history if it is hidden
	 */
	public void RestoreKeypressHistory()
	{
		if(f_hide_keypress_history)
		{
			f_hide_keypress_history=false;
			kph_btn.setSelected(true);
			if(contentPane != null){
				contentPane.setTabbedPaneVisibility(true);
			}
		}
	}
	/**
	 * Copies the selected text in the keypress history or the script as font
	 */
	public void CopyAsFont() 
	{
		Object tempObj = getTabbedPane().getSelectedComponent();
	
		ScriptEditorPanel editor_panel;
		
	
		int ind = tabbedPane.getSelectedIndex();
		
		//make sure we are either in a script, the kph or large lcd to copy as font
		if(tempObj instanceof ScriptEditorWnd)
		{
				ScriptEditorWnd editor = (ScriptEditorWnd) tempObj;
				editor_panel = editor.getScriptEditor();
				
		}else if (tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()) == ResourceManagement.getResources().getString("MainTabbedPane.Tab.KeyPressHistory.Name")){
				editor_panel = kphPanel;
		}else if (ind == 1){
			try {
				KPHSplitPane pane = (KPHSplitPane)CloseAndMaxTabbedPane.getLargeSplit();
				if(!pane.isVisibleBottom())
					return;
				editor_panel = kphPanel;
			} catch (Exception e) {
				LOG.error("CopyAsFont issue " + e);
				return;
			}
		}else
			return;
		
		editor_panel.CopyAsFont();
	}
	
	public void updateIcons()
	{
		try{
			kphPanel.updateIcons();
			Object tempObj = getTabbedPane().getSelectedComponent();
			if(tempObj instanceof ScriptEditorWnd){
				if (Version.isMV30X34() || Version.isMV30XPro()) {
			        ((ScriptEditorWnd)tempObj).updateScriptsIcons(SkinsConfig.getCurrentColor());
				} else {
			        ((ScriptEditorWnd)tempObj).updateScriptsIcons(SkinsConfig.getCurrentView());
				}
			}
		}catch(Exception ex){
			LOG.error("Icons error ",ex);
		}	
	}
	
	
	/** Shows or hides tri-mode depending on current status */
	public void ShowOrHideTrimode()
	{
		
		if(f_show_trimode)
		{
			f_show_trimode=false;
			trimode_btn.setSelected(false);
			EmuPane.updateTriModeViewSource.removeActionListener(m_multiscreenPane);

			// The tabbed pane size is kept so it can be restored on show. The restored width is
			// the frame width minus the kept width; for example, a 1000 wide frame and a kept 400
			// give 600.
			sizeBeforeHideView3 = tabbedPane.getSize();

		}
		else 
		{
			f_show_trimode=true;
			trimode_btn.setSelected(true);
			EmuPane.updateTriModeViewSource.addActionListener(m_multiscreenPane);
			if (sizeBeforeHideView3!= null && contentPane != null)
				tabbedPane.setSize((int)(m_mainFrame.getSize().getWidth()-sizeBeforeHideView3.getWidth()), (int)contentPane.getSize().getHeight());
		}
		m_multiscreenPane.setVisible(f_show_trimode);
		if(contentPane != null){
			contentPane.setView3Visibility(f_show_trimode);
		}
		
		final EmuPane currentEmuPane = getEmuPane();
		
		// update the View3 on a background thread
		SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						// The View3 update runs on its own thread, off the event thread. Failures
						// are only logged.
						new Thread()
						{
							public void run()
							{
								super.run();
								try {
									currentEmuPane.updateTriMode();
								} catch (Exception e) {
									
									LOG.warning("Issue when trying to update View3.",e);
								}
								
							}
						}.start();
					}
				}
		);
		
	}
	
	/**
	 * Provides functionality for capturing a screenshot from the current emulator view.
	 * The new frame added to the capture window is the same size window where the SVG emulator image
	 * is rendered
	 */
	public void TakeScreenCapture()
	{
		// The first capture creates the window, sets the history index to 1 and counts one
		// screenshot.
		if(singleScreen==null)
		{
			singleScreen = ScreenShotWindow.getInstance(getEmuPane().GetScreen());
			
			//set location only either is college build, MV30X34 or MV30XPro build type
			if(Version.isCollege() | Version.isMV30X34() | Version.isMV30XPro())	{
				// Only these build types move the window next to the tabbed pane.
				singleScreen.setLocation(tabbedPane.getLocation().x + 5, tabbedPane.getLocation().y + 120);
			}
			
			ScreenShot screen = new ScreenShot(getEmuPane().GetScreen());
			screen.addListeners();
			ListModel tempMod = singleScreen.getscreenShotsList().getModel();

			singleScreen.setScreenshot(screen);
			if (tempMod instanceof TIScreenShotListModel)
			{
				TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod; 
				ti_list_model.addElement(screen);
				
				singleScreen.createAndShowSingleScreenCaptureWindow();
				//The screenshot name counter in the history window should also be updated.
				singleScreen.setindexToScreenShotHistory(1);
				singleScreen.setnumberOfScreenShotsInHistory(singleScreen.getnumberOfScreenShotsInHistory()+1);
				singleScreen.updateIndexLabel();
				screen.selected();
				
				//Added for College and pro versions
				if(Version.isCollege() | Version.isMV30X34() | Version.isMV30XPro()) {
					singleScreen.setSingleViewMode(false);
					screen.setSingleScreenCapture(singleScreen);
					singleScreen.setSelectedScreenShot(screen);
					singleScreen.ShowScreenCaptureHistory(singleScreen.getSelectedScreenShot().getZoomfactor());
				} else {
					singleScreen.setSingleViewMode(true);
					screen.setSingleScreenCapture(singleScreen);
					screen.selected();
				}	
			}
			screen.setDefaultName(
					ResourceManagement.getResources().getString("DefaultScreenShot.Name"));
			screen.setGivenName(screen.getDefaultName());
			screen.setFilePath(screen.getDefaultName());
			screen.setText(screen.getGivenName());
		}
		else
		{
			//Screenshots occupy much memory, so the number stored in the history is limited;
			//once the limit is reached a dialog is shown instead.
			int maxnumofstoredscreens = ScreenShotWindow.MAX_SCREENSHOT_NUMBER;
			// Past MAX_SCREENSHOT_NUMBER, a warning is shown and the new capture is not kept.
			if(singleScreen.getnumberOfScreenShotsInHistory()<maxnumofstoredscreens)
			{
				ScreenShot screen = new ScreenShot(getEmuPane().GetScreen());
				screen.addListeners();
				// A new capture takes the zoom of the selected screenshot, so its size matches the
				// others.
				double zoomfactor = singleScreen.getSelectedScreenShot().getZoomfactor();
				ListModel tempMod = singleScreen.getscreenShotsList().getModel();
				if (tempMod instanceof TIScreenShotListModel)
				{
					TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod; 
					ti_list_model.addElement(screen);
					singleScreen.setnumberOfScreenShotsInHistory(singleScreen.getnumberOfScreenShotsInHistory()+1);
					// The history index moves to the new capture, which is always the last one.
					singleScreen.setindexToScreenShotHistory(singleScreen.getnumberOfScreenShotsInHistory());
					singleScreen.updateIndexLabel();
				
				}
				if(singleScreen.IsSingleView()){
					
					singleScreen.scrollToScreenShot(screen);
					screen.setZoomfactor(zoomfactor);
					singleScreen.getscreenShotPane().removeAll();
					singleScreen.getscreenShotPane().add(screen);
					singleScreen.repaint();
					singleScreen.setVisible(true);
					singleScreen.setSingleViewMode(true);
					screen.setSingleScreenCapture(singleScreen);
					screen.selected();
				}else{
					singleScreen.setVisible(true);
					screen.setSingleScreenCapture(singleScreen);
					screen.selected();
					singleScreen.ShowScreenCaptureHistory(zoomfactor);
				}
				screen.setDefaultName(ResourceManagement.getResources().getString("DefaultScreenShot.Name"));
				screen.setGivenName(screen.getDefaultName());
				screen.setFilePath(screen.getDefaultName());
				screen.setText(screen.getGivenName());
			}
			else
			{
				//show dialog saying no more screenshots
				TIOptionPane.showMessageDialog(
						m_mainFrame,
						ResourceManagement.getResources().getString("Error.MAXIMUM_SCREEN_SHOTS"),
						ResourceManagement.getResources().getString("AppName"),
						JOptionPane.WARNING_MESSAGE);
				// This screenshot is only used to scroll the window; it is never added to the
				// history.
				ScreenShot screen = new ScreenShot(getEmuPane().GetScreen());
				singleScreen.scrollToScreenShot(screen);
				singleScreen.repaint();
				singleScreen.setVisible(true);
			}
		}
		// A minimized capture window is restored so the result can be seen.
		if(singleScreen.getExtendedState() == Frame.ICONIFIED)
			singleScreen.setExtendedState(Frame.NORMAL);
	}
	
	/**
	 * Reset the state of the play of all scripts so they start back from
	 * the beginning. This is to support the case where the emulator is
	 * reset and there is no keypress history for a reference to restore
	 * the scripts.
	 */
	protected void resetOpenScriptsPlayIndex()
	{
		for (int i=0; i<tabbedPane.getTabCount(); i++)
		{
			Object tempObj = tabbedPane.getComponentAt(i);
			if(tempObj instanceof ScriptEditorWnd)
			{
				ScriptEditorWnd script_wnd = (ScriptEditorWnd)tempObj;
				script_wnd.resetPlayStep();
			}
		}	
	}
	
	/**
	 * Asks the user to confirm and resets the emulator to its default state.
	 */
	public void ResetEmulator()
	{
		boolean f_scriptrunning = false;
		ScriptEditorWnd the_runningscript_wnd = null;
		//Pause the running script and resume later whether reset or cancel
		for (int i=0; i<tabbedPane.getTabCount(); i++)
		{
			Object tempObj = tabbedPane.getComponentAt(i);
			if(tempObj instanceof ScriptEditorWnd)
			{
				ScriptEditorWnd script_wnd = (ScriptEditorWnd)tempObj;
				if (script_wnd.isSomeScriptPlaying())
				{
					f_scriptrunning = true;
					the_runningscript_wnd = script_wnd;
					// playPauseScript toggles the state, so this pauses the script. If several
					// scripts are playing, only the last one found is remembered and resumed.
					the_runningscript_wnd.playPauseScript();  //action listener will start the pause
				}
			}
		}
    	
		Object[] options = {ResourceManagement.getResources().getString("Prompt.Yes"),
				ResourceManagement.getResources().getString("Prompt.No")
		};
		// No is the default button. Closing the dialog is treated like No, and the paused script
		// resumes.
		int n = TIOptionPane.showOptionDialog(
				m_mainFrame,
				ResourceManagement.getResources().getString("Prompt.ResetState"),
				ResourceManagement.getResources().getString("AppName"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,     //don't use a custom Icon
				options,  //the titles of buttons
				options[1]); //default button title
		if (n == JOptionPane.YES_OPTION)
		{
        		
			if (f_scriptrunning && the_runningscript_wnd != null)
			{
				//Stopping the running script for reset the emulator
				the_runningscript_wnd.stop();
				f_scriptrunning = false;
			}
        		
			// reset the open scripts to position them ready
			// to play from the beginning for next time in.
			resetOpenScriptsPlayIndex();
			clearKeypressHistory();
			EmuPane currentEmuPane = getEmuPane();
			// just loading null state will reset it.
			try {
				currentEmuPane.LoadEmulatorState(null);
			}catch(Exception exp){
				TIOptionPane.showMessageDialog(
						m_mainFrame,
						exp.getMessage(),
						ResourceManagement.getResources().getString("AppName"),
						JOptionPane.ERROR_MESSAGE);	
			}
			
		}
		else
		{
			// A second toggle resumes the script that was paused above.
			if (f_scriptrunning && the_runningscript_wnd != null)
			{
				//Re-Starting the paused script after cancelling the reset emulator dialog
				the_runningscript_wnd.playPauseScript();
			}
		}
	}
	
	/**
	 * Catches the events originated in the objects inside this container and executes the corresponding action in the other comps.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String cmd = e.getActionCommand();
		Object tempObj = e.getSource();
		
		ScriptEditorWnd scriptWnd = null;
		

		// Only script windows send events handled here. Events from any other source, including
		// the clear-history button that also registers this listener, are ignored.
		if(tempObj instanceof ScriptEditorWnd)
			scriptWnd = (ScriptEditorWnd) tempObj;
		else
			return;
		
		// script states: 0 stopped, 1 recording, 2 playing
		if("Recording".equals(cmd))
		{
			scriptWnd.setCurrent_state(1);
		}
		else if("Recording Stopped".equals(cmd))
		{
			scriptWnd.setCurrent_state(0);
		}
		else if("Playing".equals(cmd))
		{
			// While a script plays, cut, copy, paste and copy-as-font are all disabled.
			scriptWnd.setCurrent_state(2);
			it_cut.setEnabled(false);
			it_copy.setEnabled(false);
			it_paste.setEnabled(false);
			it_copyasfont.setEnabled(false);
		}
		else if("Playing Stopped".equals(cmd))
		{
			scriptWnd.setCurrent_state(0);
			scriptWnd.enableIfSelected();
		}
		else if("Play Paused".equals(cmd))
		{
			scriptWnd.playPauseScript();
			scriptWnd.enableIfSelected();
		}
		else if("Script Title Changed".equals(cmd))
		{
			String title = scriptWnd.getGivenName();
			String title_no_ext = null;
		
			int i = title.lastIndexOf('.');

			// The last extension is stripped only when the dot is neither the first nor the last
			// character. "a.b.txt" becomes "a.b", while ".hidden" and "name." stay as they are.
			if (i >0 && i < title.length() -1)
			{
				title_no_ext = title.substring(0, i);
			}
			else
			{
				title_no_ext = title;
			}
			
			// Long titles are cut to 37 characters plus "...", giving exactly 40 characters.
			if (title_no_ext.length() > 40) 
			{
				title_no_ext = title_no_ext.substring(0, 37);
				title_no_ext = title_no_ext + "...";
			}
			
			// The new title goes to the selected tab, so the renamed script is expected to be the
			// one selected. The tooltip keeps the full name.
			int index = tabbedPane.getSelectedIndex(); 
			tabbedPane.setToolTipTextAt(index, scriptWnd.getGivenName());
			tabbedPane.setTitleAt(index, title_no_ext);
		}
	}
	
	/**
	 * Causes the frame size to reset, so images re-layout
	 */
	public void resetSize()
	{
		// The width is nudged by one pixel, so the frame re-lays out even when nothing else
		// changed.
		TIDimension frameSize = new TIDimension(FixFrame.getInstance().getSize());
		// alternate the width by one pixel so a resize is triggered
		frameSize.width += getSizeXchange();
		
		//This method can only be called from the swing thread.
		SwingUtilities.invokeLater(new ResetSizeRunnable(FixFrame.getInstance(),frameSize));
	}
	
	/**
	 * Causes the frame size to reset, so images re-layout
	 */
	public void resetSizeFace()
	{
		TIDimension newSize = FixFrame.getSizeVSResolution(m_faceSize);
		
		//This method can only be called from the swing thread.
		SwingUtilities.invokeLater(new ResetSizeRunnable(FixFrame.getInstance(),newSize));
	}

	/** Causes the frame size to reset, so images re-layout
	 */
	public void resetSizeFromNothing()
	{
		TIDimension minSize = new TIDimension(FixFrame.getInstance().getMinimumSize());
		TIDimension newSize = new TIDimension(FixFrame.getInstance().getSize());
		// Starts from one pixel above the minimum width. With a content pane, the width is then
		// projected through its layout and given its extra width.
		newSize.width = 1+minSize.width;
		
		ContentPane contentObj = ContentPane.getInstance();
		if (null == contentObj)
		{
			//This method can only be called from the swing thread.
			SwingUtilities.invokeLater(new ResetSizeRunnable(FixFrame.getInstance(),newSize));
		}
		else 
		{
			TIDimension finalSize = contentObj.projectionSize(
					contentObj.getChildSizeFromParent(newSize)
			);
			finalSize.width += contentObj.getExtraWidth();
			newSize = contentObj.getParentSizeFromChild(finalSize);
			
			//This method can only be called from the swing thread.
			SwingUtilities.invokeLater(new ResetSizeRunnable(FixFrame.getInstance(),newSize));
		}
	}
	
	/**
	 * Creates a new empty script in the tabbedPane component.
	 */
	public ScriptEditorWnd createScriptWindow()
	{	
		// script always holds the most recently created window, not necessarily the selected one.
		script = new ScriptEditorWnd(this);
		script.picHandler = picHandler;
		
		script.createScriptPane();
		
		tabbedPane.addTab(script.getDefaultName(), script);
		tabbedPane.setSelectedComponent(script);
	    
		script.getScriptEditor().requestFocus();
		script.getScriptEditor().setCaretPosition(0);

		// fit the script toolbar to the tabbed pane width
		int width = tabbedPane.getWidth();
		// The script toolbar is fitted to 10 pixels less than the tabbed pane width.
		script.adjustToolbarpaneSize(width-10);
		tabbedPane.revalidate();
		
		return script;
	}
	
	protected String getClassName(Object o)
	{
		// "com.x.Y" gives "Y". A name without a dot is returned whole, because lastIndexOf gives
		// -1.
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex+1);
	}

	/** Shuts down the system, if unsaved screenshots and scripts have been handled.
	 */
  	public void exitApp()
  	{
  		if (isValidToExit())
  		{
	    	// Preferences and the emulator state are saved before the license manager shuts down
	    	// and the process exits.
	    	saveCurrentState("preferences.properties");
	    	getLicense().shutdownSDALicenseManager();
	    	System.exit(0);
  		}
  	}

	/**
	 * Asks the user to save unsaved screenshots and scripts and releases the screenshot resources.
	 * @return true if the application can be closed
	 */
  	public boolean isValidToExit()
  	{
		int size = 0;
    	boolean closeScreenShotIsSaved = true;
    	//check the list model to see if Screen shots have been taken and 
    	//are present in the screen capture window
    	if(singleScreen != null && singleScreen.getscreenShotsList() != null && singleScreen.getscreenShotsList().getModel() != null)
    		size = singleScreen.getscreenShotsList().getModel().getSize();
    	// Closing the dialog without a choice matches none of the branches below, and the exit
    	// goes on.
    	if(size > 0 )
    	{
    		int n = TIOptionPane.showConfirmDialog(
					m_mainFrame,
					ResourceManagement.getResources().getString("Prompt.SaveScreenShots"), 
					ResourceManagement.getResources().getString("AppName"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if(n == JOptionPane.YES_OPTION)
			{
				closeScreenShotIsSaved = false;
				//invoke the exportAllScreens method from the ScreenShotWindow class
				if(!singleScreen.exportAllScreens(false))
					return false;
			}
			else if(n == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
			else if(n == JOptionPane.NO_OPTION)
				closeScreenShotIsSaved = true;
    	}	
		
		boolean closeScriptIsSaved = true;
		
		int i = tabbedPane.getTabCount();
		
		// Tabs 0 and 1 are always the key press history and the large screen, so scripts start at
		// index 2. The loop always closes the last tab and re-reads the count, which keeps the
		// remaining indices valid. The first refused close aborts the exit.
		if (i > 2)
		{
			for (; i>2; i = tabbedPane.getTabCount())
			{
				//Close the open-scripts
				closeScriptIsSaved = closeScript(i-1);
				//Return If one cancel pressed for reopening the script
				if (!closeScriptIsSaved)
				{					
					return false;
				}
			}
		}
    	
		boolean canClose = false;
		
		// Any refused script close has already returned false, so closeScriptIsSaved is true at
		// this point and the release below runs.
		canClose = closeScreenShotIsSaved || closeScriptIsSaved;
		
		if(canClose)
		{
	    	CalcScreen.setIndex(1); //resetting indices 
	    	if(singleScreen != null)
	    	{
	    		LOG.debug("RL - RELEASING SCREENSHOT RESOURCES");
	    		singleScreen.setVisible(false); //destroy screenshot window
	    		//we clean the reference
	    		singleScreen = null;
	    		// we clean the reference of the object
				ScreenShotWindow.cleanInstance();
	    	}
	        System.gc();
	    	ScriptEditorWnd.setIndex(1); //resetting indices
		}
		return canClose;
	}
	
	/** method utility to save the current state of the application. 
	 */
	public void saveCurrentState(String fileName)
	{
		
		String newFileName = fileName;
		if (newFileName == null) {
			// A null name selects a preference file for the current view.
			newFileName = "preferences_" + SkinsConfig.getCurrentView() + ".properties";
		}
        UserPropertyManagement.loadUserProperties(newFileName);
    	//Set the face size for the next run of the app
        UserPropertyManagement.setUserProperty(PROPERTY_FACESIZE, ResourceManagement.getAPP_NAME()+"_800");
    	SkinsConfig.SetUserPropColor();
    	SkinsConfig.SetUserPropView();
    	UserPropertyManagement.setUserProperty(FixFrame.FRAME_WIDTH, Integer.toString(m_mainFrame.getWidth()));
    	UserPropertyManagement.setUserProperty(FixFrame.FRAME_HEIGHT, Integer.toString(m_mainFrame.getHeight()));
    	
        // set open file list;
        UserPropertyManagement.setUserProperty("openFileList", getOpenFileList().toStringRepresentation());

        // Always save the emulator state. Current calculator.
        try
        {
            // The current calculator state is written to "current." plus the state file extension
            // in the user data folder.
            File currStateFile = new File(UserPropertyManagement.getUserDataPath(), 
            		CURRSTATE_FILENAME+ResourceManagement.getFileExtension("EmuStateType.Extension"));
            getEmuPane().getEmulator().SaveCalculatorState(currStateFile);
        }
        catch (Exception exp)
        {
        		exp.printStackTrace(); //if fails, maybe we dont have permission to access file, don't yell at user
        }
	}

	private static void createAndShowGUI(String[] args)
	{
		//Create and set up the window.
		
		FixFrame mainFrame = new FixFrame("");   // mainFrame is a frame
		
		ImageIcon image;
		if (Version.isMV30X34())
		{
			image = Utils.createImageIcon(
					ResourceManagement.getResources().getString("AppIconName30X34MV", "SmartView-32.png"));
		}
		else if (Version.isMV30XPro())
		{
			image = Utils.createImageIcon(
					ResourceManagement.getResources().getString("AppIconName30X34MV", "SmartView-32.png"));
		}
		else
		{
			image = Utils.createImageIcon(
					ResourceManagement.getResources().getString("AppIconName", "SmartView-32.png"));
		}
		
		if (image != null)
		{
			mainFrame.setIconImage(image.getImage());
		}
		
		/* Use an appropriate Look and Feel */
	    try 
	    {
	    	LookAndFeel lafName = UIManager.getLookAndFeel();
			UIManager.setLookAndFeel((lafName));
	    	// All font and dialog string changes share one try, so the first failure skips the
	    	// rest silently.
	    	initPLAFFonts();
	    	initCommonDialogStrings();
	        SwingUtilities.updateComponentTreeUI(mainFrame); //apply all laf properties levelled to UIManager
	        
	    } catch (Exception e) { }
	    
	    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The wait cursor covers the whole construction of the form.
		INSTANCE = new ApplicationMainForm(mainFrame);
		
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
		//set App Title name in Title bar
		getInstance().setAppTitle();
		
		/**
		 * Set the initial focus for the frame to the initial component in the container. 
		 */
		InitialFocusSetter.setInitialFocus(mainFrame, INSTANCE.getKeyPressHistoryPanel());
		
		mainFrame.setVisible(true);
		// the window listener handles closing.
		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		LOG.debug("Rilo - app - create&show - before openfiles");
		// Files given at start-up open with no prompt to save the current state.
		openFiles(false);
		LOG.debug("Rilo - app - create&show - after openfiles");

        // start socket connection
		OpenFileSocketListener ofsl = new OpenFileSocketListener(6152);
		// Open requests reach openRequested through this instance.
		ofsl.addListener(INSTANCE);
		ofsl.start();

		// The splash screen goes only after the frame is visible and the files are queued.
		getSplashScreen().dispose(true);
	}

	private static void initPLAFFonts()
	{
		changeFontFamilyForUIProperty("TextField", Arial);
		changeFontFamilyForUIProperty("Label", Arial);
		changeFontFamilyForUIProperty("List", Arial);
		changeFontFamilyForUIProperty("TabbedPane", Arial);
		changeFontFamilyForUIProperty("TextPane", Arial);
	}
	
	private static void changeFontFamilyForUIProperty(String UIPropertyName,
													  String familyName)
    {
		String fontPropertyName = UIPropertyName + ".font";
		// The font family is replaced, while style and size are kept. A missing font entry or one
		// of another type throws.
		FontUIResource origFont = (FontUIResource)UIManager.get(fontPropertyName);
		UIManager.put(fontPropertyName,
					  new FontUIResource(familyName,
							  		     origFont.getStyle(),
							  		     origFont.getSize()));
    }
	
	private static void initCommonDialogStrings()
	{
		try {
			UIManager.getDefaults().addResourceBundle("resources/SwingResources");
			if (null != ResourceManagement.getSwingResources())
			{
				Enumeration e = ResourceManagement.getSwingResources().getKeys();
				while (e.hasMoreElements())
				{
					Object obj = e.nextElement();
					String propName = obj.toString();
					if (propName.indexOf("FileChooser.") == 0)
					{
						// File chooser mnemonics are stored as the code of the upper-case first
						// character. Option pane mnemonics are stored as the upper-case string.
						if (propName.indexOf("Mnemonic") > 0)
						{
							UIManager.put(propName,
										  (int)ResourceManagement.getSwingResources().getString(propName).toUpperCase().charAt(0));
						}
					}
					else if (propName.indexOf("OptionPane.") == 0)
					{
						if (propName.indexOf("Mnemonic") > 0)
						{
							UIManager.put(propName,
										  (ResourceManagement.getSwingResources().getString(propName).toUpperCase()));
						}
					}
				}
			}
		} catch (Exception e) {
			LOG.warning("Exception Loading Swing Resources : ",e);
		}		
	}
	
	  /** -----------------------------------------------------------------------
	   * Decodes hex-filename strings where each character is given by four hex digits,
	   * the high byte followed by the low byte.
	   * @param fname 
	   * @return the decoded string, or null if it cannot be decoded
	   */
	  public static String decodeHexFilenameString (String fname)
	  {
	    final int radix = 16; // Parsing fixed-format 4-character strings in hex
	    StringBuffer sbuf = new StringBuffer();
	    int i;
	    int si1=0;
	    int si2=0;
	    if (fname==null) return null;
	    try
	    {
	        // Four digits are read per step. A length that is not a multiple of four makes
	        // substring throw, and a non-hex digit makes parseInt throw; either way the method
	        // returns null.
	        for (i=0; i<fname.length(); i+=4)
	        {
	            String ss = fname.substring(i,i+2);
	            si1 = Integer.parseInt (ss, radix);
	             ss = fname.substring(i+2,i+4);
	            si2 = Integer.parseInt(ss, radix);
	            // Each group of four digits gives one character: the first two digits are the high
	            // byte and the last two the low byte. For "0041", 0x00*256 + 0x41 = 65, the
	            // character 'A'.
	            sbuf.append( (char)((si1*256)+si2) ); // rebuild the character from its two bytes
	        }
	    }
	    catch (Exception e)
	    {
	    	LOG.debug("Decoding files error "+e.getMessage());
	    	LOG.debug("RILO - String returning issue: " + fname); 
	        return null;
	    }
	    return sbuf.toString();
	  } // end decodeHexFilenameString
	  
	  
	  /**
	   * Opens the files waiting in the file queue (command line arguments and open requests).
	   */
	  public static void openFiles(boolean alertForSaveState)
	  {
		 
		  try{
		  String encode = System.getProperty("encodedFilenames");
			  
		  	LOG.debug("Rilo - openFiles method - Entering");
		  	
		  	//file names are passed hex-encoded; only then are they opened.
		  	if (encode != null && encode.equals("true") ) {
		  		
		  		FileQueue fileQueue = getFileQueue();
		  		
			    while(!fileQueue.isEmpty())
			    {
				    try
				    {
				    	//Properly decode the file name with the path name
				    	String currFile = fileQueue.pop();
				    	LOG.debug("Rilo - current cmdLineArgs = " + currFile);
				    	// A name that cannot be decoded is used as it was received.
				    	String decodedFile = decodeHexFilenameString(currFile);
				    	if (decodedFile != null) {
				    		currFile = decodedFile;
				    	}
					    final File file = new File(currFile);
					    final String ext = TIFileFilter.getExtension(file);
					    final boolean alertForSave = alertForSaveState;
					    final String currFinalFile = currFile;
					    // A file without an extension has already been popped, so it is dropped
					    // without being opened.
					    if (ext != null) {
					    	
					    	SwingUtilities.invokeLater(new Runnable()
					    	{
								@Override
								public void run() {
									// Every open runs later on the event thread, one at a time
									// under this lock. The loop above can therefore empty the
									// queue before any file is actually opened.
									synchronized (m_synchOpeningFiles) {
										try
										{
											//first check to see what is the ext and then set the appropriate
											// view
											LOG.debug("RILO - openingFiles - run - ENTERING");
											LOG.debug("RILO - openingFiles - run - file " + file.toString());
											LOG.debug("RILO - openingFiles - run - ext " + ext);
											LOG.debug("RILO - openingFiles - run - alertForSafe  " + alertForSave);
											// Only the first two characters of the extension are
											// matched against the view name. An extension shorter
											// than two characters throws; the catch below then
											// puts the file back in the queue.
											String extValue = ext.substring(0, 2);
																		
											// If the current view does not match the extension,
											// the matching model item in the skin popup is
											// clicked, so the emulator switches model before the
											// file loads.
											if (!SkinsConfig.getCurrentView().contains(extValue)) {
												//get popup radio buttons
												JPopupMenu popup = (JPopupMenu)SkinsConfig.getSkinGUI().getPopupMenu().getSubElements()[0].getComponent();
												for (int j = 0; j < popup.getComponentCount(); j++)
												{
													if (popup.getComponent(j) instanceof ACRadioButtonMenuItem) {
														ACRadioButtonMenuItem item = (ACRadioButtonMenuItem)popup.getComponent(j);
														if (item.getActionCommand().contains(extValue))
														{
															item.doClick();
														}
													}
												}
											}
					    		    		// make sure double clicking a script "sets the editor focus"
					    		    		if (SkinsConfig.getCurrentView().contains(extValue) && ext.equals(TIFileFilter.TISV_SCRIPT)) {
												if (OpenAction.canOpenScript)
												{
							    		    		LOG.debug("is a script");
							    		    		// Fewer than three tabs means no script is open yet,
							    		    		// since tabs 0 and 1 are fixed. When a script is
							    		    		// already open, a script file is not opened from
							    		    		// here.
							    		    		if (getInstance().getTabbedPane().getTabCount() < 3)
							    		    		{
							    		    			openAction.action(file);
							    		    			return;
							    		    		}									
												}
					    		    		} else {
					    		    			if (LOG.isTraceEnabled()) {
					    		    				LOG.trace("Filename '" + file.getName() + "' does not end with '." + TIFileFilter.TISV_SCRIPT + "' so is not be offered.");
					    		    			}
					    		    		} 
					    		    		if (ext.equals(TIFileFilter.TISV_STATE)) {
					    		    			LOG.debug("Rilo - is a state");
					    		    			loadEmulatorStateFromFileAction.action(file,alertForSave);
					    		    		}
										} catch (Exception ex)
										{
											//reinsert file into queue at the first position so it can be tried later.
											LOG.debug("Issue running opening files.",ex);
											// A failed file goes back to the head of the queue and
											// is picked up by a later pass over the queue.
											getFileQueue().addFirst(currFinalFile);
											LOG.debug("Rilo - File list is again: " + getFileQueue().toString());
											
											
										}
										LOG.debug("RILO - openingFiles - run - ENTERING");
									}
								}
					    	});
					    }

				    }
				    catch (RuntimeException e)
				    {
				    	LOG.debug("Exception during open filename:\n" + e.getMessage());
				    }
	
			    } //while		  		
				  
		  	} //if
		} //try
		catch(Exception ex) {
    		LOG.debug("Issue opening file.",ex);
    	}
		LOG.debug("Rilo - openFiles method - Going Out");
	    
	  } // end openFiles()
	  
	  
	  
	  
	  /** A blocking pause while the splashscreen is visible */
	  private static void delaySplash(long time)
	  {
		  try
		  {
			  // The time is given in milliseconds.
			  Thread.sleep(time); // 1000th of a second
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
		  }
	  }

	  
	/**
	 * Closes the script of the tab the mouse is over.
	 * @param e 
	 */
	public void closeOperation(MouseEvent e)
	{
		// The tab under the mouse is closed, not the selected one.
		int index = tabbedPane.getOverTabIndex();
		closeSelectedScript(index);
		
	}
	/**
	 * Close selected script using the tabbed panel index.
	 * @param ind the exact index of the tab to close
	 */
	public void closeSelectedScript(int ind)
	{
		closeScript(ind);
	}
	/**
	 * Close script via the index
	 * @param index
	 * @return true if the script was closed
	 */
	public boolean closeScript(int index)
	{
		Object tempObj = tabbedPane.getComponentAt(index);
		ScriptEditorWnd script_wnd = null;
		File file = null;
		String filename = null;
		
		
		SavingMonitor monitor = new SavingMonitor();
		boolean isScriptValidToSave = true;
		int n;
		if(tempObj instanceof ScriptEditorWnd)
		{
			script_wnd = (ScriptEditorWnd) tempObj;
        	
			tabbedPane.setSelectedComponent(script_wnd);
			ScriptEditorPanel editor = script_wnd.getScriptEditor();
			String truncateFileName =Filename.truncate( script_wnd.getGivenName(), 
					MAX_FILENAME_LENGTH );
			Object[] msgArgs = {truncateFileName};
			String msg = MessageFormat.format(ResourceManagement.getResources().getString("Prompt.SaveChanges"), msgArgs);
        	
			// A script without unsaved changes closes with no prompt.
			if(editor.isDirty())
			{
				n = TIOptionPane.showConfirmDialog(
						m_mainFrame,
						msg, 
						ResourceManagement.getResources().getString("AppName"),
						JOptionPane.YES_NO_CANCEL_OPTION);
				if(n == JOptionPane.YES_OPTION)
				{
					// The monitor is set on both save actions and reset afterwards, so only the
					// outcome of this one save is read.
					saveAction.setSavingMonitor(monitor);
					saveAsAction.setSavingMonitor(monitor);
					
					saveAction.action();
					
					// Only FILE_SAVED counts as success. Any other outcome, such as a cancelled
					// save-as, keeps the tab open.
					if(SavingMonitor.SavingStates.FILE_SAVED == monitor.getLastStatus())
					{
						isScriptValidToSave = true;
					}
					else
					{
						isScriptValidToSave = false;
					}
					
					saveAction.resetSavingMonitor();
					saveAsAction.resetSavingMonitor();
				}
				else
						if (n == JOptionPane.CANCEL_OPTION)
						{
	            		
							isScriptValidToSave = false;
						}
						else
							if (n == JOptionPane.NO_OPTION)
							{
								isScriptValidToSave = true;
							}
							else
							{
								  // Closing the dialog without a choice keeps the tab open, the
								  // same as Cancel.
								  isScriptValidToSave = false;
							}
			}
          //Stopping if any script playing/recording/paused before closing the script
			if (script_wnd.isSomeScriptPlaying()){
			    script_wnd.stop();
			}
			else if (script_wnd.isSomeScriptRecording()){
			        script_wnd.stop();
			}
			else if (script_wnd.isSomeScriptPaused()){
			    script_wnd.stop();
			}
		}
		if(isScriptValidToSave)
		{
			try
			{
				if (script_wnd != null && file != null)
				{
					script_wnd.setGivenName(file.getName());
					script_wnd.setFilePath(filename);
					
					// make sure other dialogs are initialized to the correct directory
					// next time that they are opened.
					SaveAsAction.setLastBrowseDir(file.getAbsolutePath());
					SaveAction.setLastBrowseDir(file.getAbsolutePath());
					
					getOpenFileList().addItem(file);
				}
				
				if (script_wnd != null)
				{
					script_wnd.decrementOpenedScript();
					ScriptEditorWnd.updateOpenScriptActions();
					
					if (script_wnd.isCollisionOwner())
					{
						script_wnd.cleanCollisionOwner();
					}
					
					//refresh the open scripts list to reflect the updated status
					refreshMenuOpenFileList();
				}
				
				tabbedPane.removeTabAt(index);
				resetSaveAction();
			}
			catch (IndexOutOfBoundsException e)
			{
				LOG.debug("Tab index out of the bound when close script.",e);
			}
		}
		//return the success of the closing
		return isScriptValidToSave;
	}
        
	/**
	 *  Mediates the tab title names and icons in the Script menu when the selected tab changes
	 */
	public void stateChanged(ChangeEvent e)
	{
	    stateChanged();
	}
	public void stateChanged()
	{
		Object tempObj = getTabbedPane().getSelectedComponent();
     	
		UpdateScriptMenu(tempObj);
	 	
		if(tempObj instanceof ScriptEditorWnd)
		{
			ScriptEditorWnd editor = (ScriptEditorWnd) tempObj;
			getInstance().updateIcons();
			getUndoAction().updateUndoState(editor.getScriptEditor().getUndoManager());
			getRedoAction().updateRedoState(editor.getScriptEditor().getUndoManager());
			editor.getScriptEditor().requestFocus();
               
			// The save items follow the record action of the window in script, which is the last
			// one created.
			if(script.recordScriptAction.isEnabled())
			{
				it_save.setEnabled(true);
				it_saveas.setEnabled(true);
			}
			else
			{
				it_save.setEnabled(false);
				it_saveas.setEnabled(false);
			}
			it_closescript.setEnabled(true);
               
			it_selectall.setEnabled(true);
               
			editor.scriptEditor.setSelectionEnd(0);
			editor.enableIfSelected();
		}
		else
		{
			// A throwaway panel supplies an empty undo manager, so undo and redo show nothing
			// outside scripts.
			ScriptEditorPanel dummy = new ScriptEditorPanel(this,null);
			getUndoAction().updateUndoState(dummy.getUndoManager());
			getRedoAction().updateRedoState(dummy.getUndoManager());
			int selIndex = tabbedPane.getSelectedIndex();

			// The large screen and the history exist once and live in only one split pane at a
			// time. Selecting a tab whose pane is empty pulls them over from the other pane.
			if (getTabbedPane().getTabCount() >= 2) {
				KPHSplitPane cTabKPH = null;
				KPHSplitPane cTabLarge = null;
				cTabKPH = (KPHSplitPane) getTabbedPane().getComponentAt(0);
				cTabLarge = (KPHSplitPane) getTabbedPane().getComponentAt(1);
				// The history tab shows only its lower part.
				if ((0 == selIndex) && (null != cTabKPH) && cTabKPH.arenull()) {			
					cTabKPH.attach_ComFrom(cTabLarge);
					cTabKPH.setTopVisible(false);
					cTabKPH.setBottomVisible(true);			
				}
							
				// The large screen tab shows its top and keeps its current lower-part visibility.
				if ((1 == selIndex) && (null != cTabLarge) && cTabLarge.arenull()) {
					cTabLarge.attach_ComFrom(cTabKPH);
					cTabLarge.setTopVisible(true);
					cTabLarge.setBottomVisible(cTabLarge.isVisibleBottom());				
				}
			}

			if((selIndex>=0)&&(tabbedPane.getTitleAt(selIndex) == ResourceManagement.getResources().getString("MainTabbedPane.Tab.KeyPressHistory.Name")))
			{
				it_selectall.setEnabled(true);
				getKeyPressHistoryPanel().setSelectionEnd(0);
          
				it_copy.setEnabled(false);
				it_copyasfont.setEnabled(false);
				it_cut.setEnabled(false);
				kphPanel.requestFocus();
			}
			else
			{
				it_copy.setEnabled(false);
				it_copyasfont.setEnabled(false);
				largeScreenPanel.requestFocus();
				// Selecting the large screen tab forces a re-layout of the frame.
				getInstance().resetSize();
			}
			it_save.setEnabled(false);
			it_saveas.setEnabled(false);
			it_closescript.setEnabled(false);
			
			it_cut.setEnabled(false);
		    it_paste.setEnabled(false);
		}
	}
  
	/** 
	 * Present the menu according the tab that the user select
	 * @param tempObj - the selected object, if is the main screen or the kph
	 */
	public void UpdateScriptMenu(Object tempObj)
	{
	    // The speed submenu is built anew on every call, and the whole script menu is refilled
	    // below.
	    TIJMenu submenu = new TIJMenu("MainMenuBar.Scripts.AdjustScriptSpeed.Name");
	    // using a blank icon
	    submenu.setIcon(ACMenuItem.BLANK_ICON);		
	    String locMnemonic = ResourceManagement.getResources().getString("MainMenuBar.Scripts.AdjustScriptSpeed.MenuItem.MnemonicKey", "");
	    MnemonicInfo menuMnemonic = new MnemonicInfo(locMnemonic,null);
	    if(menuMnemonic.isSetMnemonic())
	    {

	    	submenu.setMnemonic(menuMnemonic.getMnemonic().intValue());
	    }    			
	    
	    ButtonGroup group = new ButtonGroup();    			
    	
	    group.add(it_slow);
	    group.add(it_one);
	    group.add(it_two);
	    group.add(it_three);
	    group.add(it_four);
	    group.add(it_five);
	    group.add(it_six);
	    group.add(it_seven); 
	    group.add(it_eight);
	    group.add(it_fast);
	    
	    scriptmenu.removeAll();
	    
	    // A script tab uses that script's own items, so enabling and checking follow that script.
	    if(tempObj instanceof ScriptEditorWnd)
	    {
	    	ScriptEditorWnd editor = (ScriptEditorWnd) tempObj;
	    	editor.enableActionsPerState();
            
	    	it_playpause = editor.it_playpause;
	    	it_record = editor.it_record;
	    	it_stop = editor.it_stop;
	    	it_step = editor.it_step;
	    	it_insertdelay = editor.it_insertdelay;
	    	it_insertPause = editor.it_insertPause;
	    	it_insertText = editor.it_insertText;
	    	it_insertGoToHome = editor.it_insertGoToHome;
	    	scriptmenu.add(it_record);
	    	scriptmenu.add(it_playpause);
	    	scriptmenu.add(it_step);
	    	scriptmenu.add(it_stop);
	    	it_slow = editor.it_slow;
	    	it_one = editor.it_one;
	    	it_two = editor.it_two;
	    	it_three = editor.it_three;
	    	it_four = editor.it_four;
	    	it_five = editor.it_five;
	    	it_six = editor.it_six;
	    	it_seven = editor.it_seven;
	    	it_eight = editor.it_eight;
	    	it_fast = editor.it_fast;
	    	scriptmenu.addSeparator();
	    	submenu.setEnabled(true);
	    	scriptmenu.add(submenu);
	    	submenu.add(it_slow);
	    	submenu.add(it_one);
	    	submenu.add(it_two);
	    	submenu.add(it_three);
	    	submenu.add(it_four);
	    	submenu.add(it_five);
	    	submenu.add(it_six);
	    	submenu.add(it_seven);
	    	submenu.add(it_eight);
	    	submenu.add(it_fast);
	    	
	    	scriptmenu.addSeparator();
	    	scriptmenu.add(it_insertText);
	    	scriptmenu.add(it_insertdelay);
	    	scriptmenu.add(it_insertPause);
	    	scriptmenu.add(it_insertGoToHome); 
	    }
	    else
	    {
	    	// Any other tab uses the replica items, with the speed submenu disabled.
	    	it_playpause = it_playpause1;
	    	it_record = it_record1;
	    	it_stop = it_stop1;
	    	it_step = it_step1;
	    	it_insertdelay = it_insertdelay1;
	    	it_insertPause = it_insertPause1;
	    	it_insertText = it_insertText1;
	    	it_insertGoToHome = it_insertGoToHome1;
	    	scriptmenu.add(it_record);
	    	scriptmenu.add(it_playpause);
	    	scriptmenu.add(it_step);
	    	scriptmenu.add(it_stop);
	    	it_slow = it_slow1;
	    	it_one = it_one1;
	    	it_two = it_two1;
	    	it_three = it_three1;
	    	it_four = it_four1;
	    	it_five = it_five1;
	    	it_six = it_six1;
	    	it_seven = it_seven1;
	    	it_eight = it_eight1;
	    	it_fast = it_fast1;
	    	scriptmenu.addSeparator();
	    	submenu.setEnabled(false);
	    	scriptmenu.add(submenu);
	    	submenu.add(it_slow);
	    	submenu.add(it_one);
	    	submenu.add(it_two);
	    	submenu.add(it_three);
	    	submenu.add(it_four);
	    	submenu.add(it_five);
	    	submenu.add(it_six);
	    	submenu.add(it_seven);
	    	submenu.add(it_eight);
	    	submenu.add(it_fast);
	    	scriptmenu.addSeparator();
	    	scriptmenu.add(it_insertText);
	    	scriptmenu.add(it_insertdelay);
	    	scriptmenu.add(it_insertPause);
	    	scriptmenu.add(it_insertGoToHome);
	    }	
	}

	/**
	 *  Accessor to tabbed pane
	 * @return
	 */
	public CloseAndMaxTabbedPane getTabbedPane() 
	{
		return tabbedPane;
	}
    
	/**
	 *  Accessor to KPH panel
	 * @return
	 */
	public ScriptEditorPanel getKeyPressHistoryPanel() 
	{
		return kphPanel;
	}
		
	/**
	 * Accessor to picture transfer handler
	 * @return
	 */
	public PictureTransferHandler getCurrentTransferHandler() 
	{
		return picHandler;
	}
	
	public static void setUndoAction(UnDoAction undoAction) 
	{
		ApplicationMainForm.undoAction = undoAction;
	}
	
	public static UnDoAction getUndoAction() 
	{
		return undoAction;
	}
	
	public static void setRedoAction(ReDoAction redoAction) 
	{
		ApplicationMainForm.redoAction = redoAction;
	}
	
	public static ReDoAction getRedoAction() 
	{
		return redoAction;
	}
    
    /**
     * Will be called if the contents of the recent files list is changed.
     */
	public synchronized void recentFilesChanged(RecentFilesChangeEvent e)
    {
    	refreshMenuOpenFileList();	
    }

	/**
	 * Refresh the menu file with the new open files list.
	 */
	public synchronized void refreshMenuOpenFileList()
	{
		try
		{
			int itemCnt;
			itemCnt = filemenu.getItemCount();
			
			// find the menu item after which the recent files are listed
			String keyString = null;
			// The anchor is the last save item of the File menu, and it differs between build
			// types. It is matched by its localized text, so this must stay in step with the menu
			// built in createMenuBar.
			if (!Version.isCollege() & !Version.isMV30X34() & !Version.isMV30XPro()) {
				keyString = ResourceManagement.getResources().getString("Action.SaveCalcFile.Name");
			} else {
				keyString = ResourceManagement.getResources().getString("Action.SaveEmulatorStateToFile.Name");
			}
			
			for (int i = 0; i < itemCnt; i++)
			{
				Component mc = null;
				try
				{
					mc = filemenu.getMenuComponent(i);
				}
				catch (Exception ex)
				{
	        		//item does not exist
				}
				
				if (null != mc && mc instanceof JMenuItem)
				{
					JMenuItem item = (JMenuItem)mc;
					String text = item.getText();
					if(text.equals(keyString))
					{
						
						// Recent entries begin two items below the anchor item, which leaves the
						// single item directly after the anchor in place.
						int listStart = i + 2;
						int idx = listStart;
						// remove existing entries so as to replace them
						mc = filemenu.getMenuComponent(idx);
						if (mc instanceof JMenuItem) //only JMenuItems
						{
							item = (JMenuItem)mc;
							text = item.getText();
							// Old entries are recognised only by a first item starting with "1 ".
							// Every JMenuItem at that index is then removed until a non-item, such
							// as the separator, moves into its place. If the first item lacks that
							// prefix, nothing is removed.
							if (text.startsWith("1 "))  //our recent file entries begin with "1 " therefore something not cleared before
							{
								while (mc instanceof JMenuItem)
								{
									item = (JMenuItem)mc;
			        				filemenu.remove(item);
	    							mc = filemenu.getMenuComponent(idx);
								}
							}
						}
    					RecentFilesList recentFiles = m_holder.getOpenFileList();
    					
    					// Now add new items to the menu.
    					int cnt = 1;
    					int iterCount = 1;
    					if (!recentFiles.isEmpty())
    					{
    						Iterator iter = recentFiles.iterator();
    						while (iter.hasNext())
    						{
        							RecentFilesList.RecentFile r = (RecentFilesList.RecentFile)iter.next();
        							String fileExtension = Filename.getFileExtension(r.getFile());
        							//only scripts and states are displayed on the recent file Menu
        							if(fileExtension.equalsIgnoreCase(TIFileFilter.TISV_SCRIPT) || fileExtension.equalsIgnoreCase(TIFileFilter.TISV_STATE))
        							{
        								// The mnemonic is the first character of the number, so
        								// the tenth shown entry gets '1' as well.
        								insertMenuItem(filemenu,
        										cnt+" "+r.getTruncName(),
        										r.getLongName(),
        										cnt+"", 
        										m_holder.getAction("fileOpenRecent_"+iterCount),
        										listStart++
        								);
        								m_holder.enableAction("fileOpenRecent_"+iterCount,r.getLongName());
        								cnt++;	
        							}
        							 iterCount++;
    						}
    						
    						// separatorAdded is static, so the separator is inserted only once per
    						// process; later refreshes reuse it. An empty recent list still clears
    						// the old entries but inserts nothing.
    						if(!separatorAdded & !recentFiles.isEmpty())
    		    			{
    							separatorAdded = true;
    		    				filemenu.insertSeparator(listStart);
    		    			}
    						return;
    					}
					}	
				}
			}
            
		}
		catch (Exception ex)
		{
    		// A missing menu index, for example after the last item, throws and ends the refresh
    		// here.
    		LOG.debug("Issue while refreshing open file list.",ex);
    	}
	}
    
	/**
	 * @param menu 
	 * @param label 
	 * @param description 
	 * @param mnemonic 
	 * @param action
	 * @param idx
	 */
	protected JMenuItem insertMenuItem(TIJMenu menu,
			String label, String description,
			String mnemonic, Action action,
			int idx)
	{
		// The mnemonic is the first character of the given string, so an empty string throws.
		JMenuItem mi = menu.insert(action, idx);
		mi.setText(label);
		mi.setMnemonic(mnemonic.charAt(0));
		mi.setToolTipText(description);
		mi.getAccessibleContext().setAccessibleDescription(description);
		return mi;
	}
	
	/**
	 * The locale is set first, so the default locale is in place before the splash strings below
	 * are fetched. The file queue is also filled before the GUI thread starts and drains it.
	 */
	public static void main(final String[] args)
	{
		/**
		 * Property to override the locale on calls to new Locale() or getDefault()
		 */
		overrideLocale();
		
		/**
		 * Put the arguments into a queue
		 */
		m_FileQueue = new FileQueue();
		fillFileQueue(args);
		
		
		ImageIcon image;
		if (Version.isMV30X34())
		{
			image = Utils.createImageIcon(ResourceManagement.getResources().getString("app.splashScreen30X34MV"));
		}
		else
		{
			image = Utils.createImageIcon(ResourceManagement.getResources().getString("app.splashScreen"));
		}
		
		splashScreen = new SplashScreen( image );
		// The splash stays at least 3 seconds. The sleeps below hold the main thread for 3.5
		// seconds while the progress steps 15, 35, 65 and 95 are shown.
		splashScreen.setMinVisibleTime(3000);
		splashScreen.setProgressBarValue(15,ResourceManagement.getResources().getString("app.splashScreen.progressTxt1"));
		
		splashScreen.setVisible(true);
		splashScreen.setAlwaysOnTop(true); 

		delaySplash(1000L);
		splashScreen.setProgressBarValue(35,ResourceManagement.getResources().getString("app.splashScreen.progressTxt2"));

		delaySplash(1000L);
		splashScreen.setProgressBarValue(65,ResourceManagement.getResources().getString("app.splashScreen.progressTxt3"));

		delaySplash(1000L);
            splashScreen.setAlwaysOnTop(false); 
            
            splashScreen.setProgressBarValue(95,ResourceManagement.getResources().getString("app.splashScreen.progressTxt4"));
			delaySplash(500L);
			
            splashScreen.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// create the GUI in its own thread
		threadGUI = new Thread( 
			new Runnable()
			{
				public void run()
				{
					try
					{
						createAndShowGUI(args);
					}
					catch (Exception ex)
					{
						LOG.error("Issue, launching GUI. ",ex);
					}
				}
			}
		);	
		// This priority is lowered to normal in the constructor.
		threadGUI.setPriority(Thread.MAX_PRIORITY);
		threadGUI.start();
	}

	  protected static void overrideLocale()
	  {
		  Properties props = new Properties();
		  try {
				props.load(
						new FileInputStream( UserPropertyManagement.getUserDataPath() + "preferences.properties"));
				String localeStr = props.getProperty("locale");
				if (null != localeStr)
				{
					// The whole value becomes the language, so only a plain language code such as
					// "fr" works. A missing preference file leaves the default locale.
					Locale locale = new Locale(localeStr);	
					Locale.setDefault(locale);
				}
			} catch (IOException e1) {
			}
	  }

	public void openRequested(String filePath)
	{
		LOG.debug("openRequested(" + filePath + ") entering");
		// Requested files go through the same queue as command-line arguments, so they are opened
		// only when encodedFilenames is "true". The user is asked about saving the state first.
		getFileQueue().push(filePath);
		openFiles(true);
		LOG.error("openRequested(" + filePath + ") going out");
	}
    
    public static void licenseStatus(boolean licenseValid) 
    {
    	boolean isLicenseValid = licenseValid;
    	// An invalid license opens the activation dialog over the main frame.
    	if (!isLicenseValid) {
    		Activation.launch(m_mainFrame,true);
    	}
    }

    public void getLicenseStatus() 
    {
    	boolean isLicenseValid = getEmuPane().getEmulator().getLicenseStatus();
    	licenseStatus(isLicenseValid);
    }
    
    public void setAppTitle()
    {
    	try {
    		m_mainFrame.setTitle(ResourceManagement.getResources().getString("AppName") + mLicense.getAppTitle());
    	} catch (Exception ex) {
    		LOG.error("Issue setting app title.",ex);
    	} 
    }
    
    public static boolean isF_show_trimode(){
    	return f_show_trimode;
    }
    
    public boolean isF_hide_keypress_history(){
    	return f_hide_keypress_history;
    }
	
    public Dimension getUserSize(){

    	// These are the defaults for a first run. Because both reads share one try, an unparsable
    	// width also leaves the height at its default: "abc" gives 626 by 640.
    	double width = 626;
    	double height = 640;
    	
    	// Before retriving the size makes sure the property exists
    	// initial condition for the first execution
    	try
    	{
    		String prop = UserPropertyManagement.getUserProperty(FixFrame.FRAME_WIDTH);
			if ((null != prop) && !prop.isEmpty()) 
			{
				width =  Integer.parseInt(prop);
			}			

			prop = UserPropertyManagement.getUserProperty(FixFrame.FRAME_HEIGHT);
			if ((null != prop) && !prop.isEmpty()) 
			{
				height =  Integer.parseInt(prop);
			}
			
    	} catch (Exception e) {
    		LOG.warning("There was an issue while obtaining window pref size.",e);
    	}
    	
    	
    	return new Dimension((int)width,(int)height);
    }
    
    /**
	 * Sets the frame to the size stored in the user preferences.
	 */
    public void setInitialSize()
    {
    	// The stored size is applied later on the event thread.
    	TIDimension prefSize = new TIDimension(getUserSize());
    	prefSize.fixNegative();
    	SwingUtilities.invokeLater(new ResetSizeRunnable(FixFrame.getInstance(),prefSize));
    }
    
    public void refreshEmupane()
    {
    	getEmuPane().refreshEmupane();
    }
	
	/**
	 * On every resize the frame width is changed by one pixel, alternately up and down,
	 * so the layout is redone.
	 * @return  Returns the value either +1 or -1, for the given attempt.
	 */
	public static int getSizeXchange(){
		// changeSize starts at 1, so successive calls return -1, +1, -1 and so on. resetSize
		// therefore flips the frame between two widths, for example 800 to 799 and back to 800,
		// and never drifts.
		if(1==changeSize){
		changeSize = -1;
		}
		else
			changeSize = 1;
		return changeSize;
		
	}
	public void resetSaveAction(){
		// Clears the remembered file name of the save action after a script tab is removed.
		if(null!=ApplicationMainForm.saveAction){
			ApplicationMainForm.saveAction.setFileNameAux("");
		}
	}
	/**
	 * enables or disables the "ChangeCalculatorModel" toolbar menu button.
	 * @param enable
	 */
	public void enableToolBarChangeModel(boolean enable) {
		if (null != toolbar_changeModel)
		{
			toolbar_changeModel.setEnabled(enable);
		}
	}
	
	
	/**
	 * Closing and closed both call exitApp. The frame uses DO_NOTHING_ON_CLOSE, so it stays open
	 * when the exit is refused.
	 */
	class windowListener implements WindowListener
	{

		/**
		 * Every activation validates and repaints the frame.
		 */
		public void windowActivated(WindowEvent event) {
			// force the repaint due to graph resizing issues.
			m_mainFrame.validate();
			m_mainFrame.repaint();
			
		}

		public void windowClosed(WindowEvent event) {
			exitApp();
		}

		public void windowClosing(WindowEvent event) {
			exitApp();
		}

		public void windowDeactivated(WindowEvent event) {
		}

		public void windowDeiconified(WindowEvent event) {
		}

		public void windowIconified(WindowEvent event) {
		}

		public void windowOpened(WindowEvent event) {
		}
	}

	public String getM_faceSize() {
		return m_faceSize;
	}
	/**
	 * @return the editor panel of the selected script, or null
	 */
	public static ScriptEditorPanel getCurrentScript() 
	{
		ApplicationMainForm appMain = ApplicationMainForm.getInstance();
		ScriptEditorWnd editor = null;
		ScriptEditorPanel editor_panel = null;
		
		if (null == appMain) 
		{
			return null;	
		}
		
		try
		{
			Object tempObj = appMain.getTabbedPane().getSelectedComponent();
			/**
			 * Do not allow execution over either the kph or large screen panels
			 */
			if (null != tempObj) 
			{
				// Only a selected script window gives a panel; for any other tab, or with no
				// instance yet, the result is null.
				if (tempObj instanceof ScriptEditorWnd && !(tempObj instanceof KPHPanel))
				{
					editor = (ScriptEditorWnd)tempObj;
					editor_panel = editor.getScriptEditor();
				}
			}
		}
		catch (Exception ex)
		{
			LOG.error("Issue getting current selected script.",ex);
		}
		
		return editor_panel;
	}

	/**
	 * get if is recording or playing and return the event.
	 * @return
	 */
	public static int getCurrentScriptState() 
	{
		Object tempObj = null;
		try
		{
			// Only the first script tab, index 2, is read, not the selected one. Without it the
			// state is 0, stopped; recording is 1 and playing is 2.
			tempObj = getInstance().getTabbedPane().getComponentAt(2);
		}
		catch (IndexOutOfBoundsException e)
		{
			return 0;
		}
		ScriptEditorWnd editor = null;
		int state = 0; //def state;
		if (null != tempObj && tempObj instanceof ScriptEditorWnd) 
		{
			editor =  (ScriptEditorWnd)tempObj;
			if (null != editor) 
			{
				state = editor.getCurrent_state();
			}
		}
		return state;
	}

	/**
	 * Get the app name.
	 * @return The app name, or an empty string
	 */
	public String getAppName() 
	{
		// An empty string is returned when the resource cannot be read.
		String returnValue = "";
		try
		{
			returnValue = ResourceManagement.getResources().getString("AppName");
		}
		catch (Exception ex) {}
		
		return returnValue;
	}

	public boolean isAfterActivation() 
	{
		return ActivationAction.isAfterActivation();
	}

	public static SplashScreen getSplashScreen() 
	{
		return splashScreen;
	}
	
	/** get license manager instance
	 * 
	 * @return
	 */
	public License getLicense()
	{
		return mLicense;
	}
	
	public void updateActActions() {
		try {
			it_activation.setEnabled(!mLicense.isPaidVersion());
		} catch (Exception ex) {
			LOG.error("Issue updating activation actions");
		}
	}
	
	public void updateActivationInfo() 
	{
		try 
		{
    		setAppTitle();
    		// update activation menu items.
    		updateActActions();
		}
		catch (Exception ex)
    	{
    		LOG.error("Issue updating activation info.",ex);
    	}   		
	}

	/**
	 * The second property wins over the first, and the environment variable is read only when
	 * neither is set. Only "true", ignoring case, suppresses the splash.
	 */
	protected static boolean isNoSplash() {
		String silentNS = System.getProperty("app.nspire.noSplash", "NOT_DEFINED");
		String silentSV = System.getProperty("app.smartview84.noSplash", "NOT_DEFINED");
		
		String silent = "NOT_DEFINED";
		if (!silentSV.equalsIgnoreCase("NOT_DEFINED")) {
			silent = silentSV;
		} else if (!silentNS.equalsIgnoreCase("NOT_DEFINED"))
			silent = silentNS;
		
        LOG.debug("AppMain - NoSplash - app.nspire.silentActivation is: " + silent);
        if (silent.equalsIgnoreCase("NOT_DEFINED")) {
        	silent = System.getenv("appNspireNoSplash");
        	LOG.debug("AppMain - NoSplash - appNspireNoSplash is: " + silent);
        }
		if (silent != null && silent.equalsIgnoreCase("true")) {
			return true;
		} 
		return false;
	}

	public static FileQueue getFileQueue() {
		return m_FileQueue;
	}
	
	  /**
	   * Feeds all the arguments of the main into the file queue to be processed later.
	   * @param args 
	   */
	  public static void fillFileQueue(String[] args)
	  {
		  // Arguments are queued in command-line order.
		  for(int i = 0; i < args.length; i++) {
			  LOG.error("Rilo - FileQueue - Adding main parameter " + i + " - " + args[i]);
			  getFileQueue().push(args[i]);
		  }
	  }
	  
}
