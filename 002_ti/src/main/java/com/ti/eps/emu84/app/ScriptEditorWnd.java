/*
 * Provides one script tab: a Swing panel that records, plays, steps through and edits emulator key
 * scripts, with toolbars, menu items, a speed slider, a font slider and a text log. The
 * constructor wires the shared and per-window actions, and createScriptPane then builds the
 * layout. It calls updateGUIState, which stores current_state and lets enableActionsPerState turn
 * the actions on or off. Playback runs on a java.util.Timer: PlayScriptTask takes the next icon
 * from the editor panel, plays its element through playScriptElement and reschedules itself after
 * elements that are not keys. Static fields shared by all windows record which window owns
 * recording or playback and how many scripts are open, which gates the open and new-script
 * actions.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACButton;
import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.action.ACPlaySpeedAction;
import com.ti.eps.emu84.app.action.ACViewAction;
import com.ti.eps.emu84.app.action.CopyAction;
import com.ti.eps.emu84.app.action.CutAction;
import com.ti.eps.emu84.app.action.InsertDelayPointAction;
import com.ti.eps.emu84.app.action.InsertGoToHomeAction;
import com.ti.eps.emu84.app.action.InsertPausePointAction;
import com.ti.eps.emu84.app.action.InsertTextPointAction;
import com.ti.eps.emu84.app.action.OpenAction;
import com.ti.eps.emu84.app.action.PasteAction;
import com.ti.eps.emu84.app.action.PlayPauseScriptAction;
import com.ti.eps.emu84.app.action.RecordAction;
import com.ti.eps.emu84.app.action.SaveAction;
import com.ti.eps.emu84.app.action.StepScriptAction;
import com.ti.eps.emu84.app.action.StopAction;
import com.ti.eps.emu84.app.scripts.MyUndoableEditListener;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;

import org.xml.sax.SAXException;

/**
 * Also listens to both of its sliders; stateChanged tells them apart by their minimum value.
 */
public class ScriptEditorWnd extends JPanel implements ChangeListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds one of the Utils state constants; it is set only through setCurrent_state, and
	 * updateGUIState calls that before it recomputes which actions are enabled.
	 */
	public int current_state;
	/**
	 * Set by PlayScriptTask when the element it just played is a key, and cleared when the element
	 * is not a key. For a key the task schedules no next task itself.
	 */
	TIEmulatorKey m_keyPlayTimerIsWaitingOn = null;

	JScrollPane scrollPane;
	
	/**
	 * Read-only log pane. Text points write into it during playback or stepping; it stays hidden
	 * until playing or stepping first shows it.
	 */
	JTextArea changeLog = null;
	
	private String DefaultName;
	private String GivenName, FilePath;
	public ScriptEditorPanel scriptEditor ; 
	JScrollPane scrollPaneForLog = null;
	JSplitPane splitPane = null;
	TextPointDialog textpointDialog;
	PictureTransferHandler picHandler;
	ApplicationMainForm mainform;
	
	/**
	 * Set when a pause is asked for while the editor reports a repeat value above 1.
	 * PlayScriptTask applies the pause on its next run.
	 */
	private boolean m_PendingPause = false;
	
    protected TIAppResources resources = new
        TIAppResources(ResourceManagement.getAPP_NAME(),Locale.getDefault());
	
	/**
	 * Minimum and preferred sizes for the split pane halves. The bottom minimum height lets the
	 * log shrink to a thin strip.
	 */
	public static final int SCRIPT_MIN_WIDTH = 50;
	public static final int SCRIPT_MIN_HEIGHT = 190;
	public static final int SCRIPT_MIN_HEIGHT_BOTTOM = 20;
	
	JFileChooser fc = new JFileChooser();
	String newline = "\n";
	
	JComponent toolbarpane = null;
	JComponent toolbarpane1 = null;
	
	JSlider playKeySecond;
	JSlider fontSize;
	
	public JButton record_script_btn;
	public JButton stop_btn;
	public JButton playpause_btn;
	public JButton insertTextPoint_btn;
	public JButton insertGoToHome_btn;
	public JButton insertPause_btn;
	public JButton insertDelay_btn;
	public JButton step_btn;
	
	public JButton cut_btn;
	public JButton copy_btn;
	public JButton paste_btn;
	
	public JMenuItem it_playpause;
	public JMenuItem it_record;
	public JMenuItem it_stop;
	public JMenuItem it_step;
	public JMenuItem it_insertdelay;
	public JMenuItem it_insertPause;
	public JMenuItem it_insertText;
	public JMenuItem it_insertGoToHome;
	
	public ACRadioButtonMenuItem it_slow = null;
	public ACRadioButtonMenuItem it_one = null;
	public ACRadioButtonMenuItem it_two = null;
	public ACRadioButtonMenuItem it_three = null;
	public ACRadioButtonMenuItem it_four = null;
	public ACRadioButtonMenuItem it_five = null;
	public ACRadioButtonMenuItem it_six = null;
	public ACRadioButtonMenuItem it_seven = null;
	public ACRadioButtonMenuItem it_eight = null;
	public ACRadioButtonMenuItem it_fast = null;
	
	public JToolBar script_toolBar = null;
	JToolBar edit_toolBar = null;
	JToolBar file_toolBar = null;
	JToolBar slider_toolBar = null;
	JToolBar slider2_toolBar = null;
	
	/**
	 * These edit and save actions are static. Each new window replaces them, so they target the
	 * editor of the window built most recently.
	 */
	protected static SaveAction saveAction = null;
	protected static CutAction cutAction = null;
	protected static CopyAction copyAction = null;
	public static PasteAction pasteAction = null;

	protected  RecordAction recordScriptAction = null;
	protected  PlayPauseScriptAction playPauseScriptAction = null;
	protected  StopAction stopAction = null;
	protected  StepScriptAction stepScriptAction = null;
	protected  InsertTextPointAction insertTextPointAction = null;
	protected InsertDelayPointAction insertDelayPointAction = null;
	protected InsertPausePointAction insertPausePointAction = null;
	protected InsertGoToHomeAction insertGoToHomeAction = null;
	/**
	 * One action per speed step, with values 1 to 10 that match the speed slider's ticks. Being
	 * static, they are also rebuilt by each window.
	 */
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
	
    /**
     * Non-null only while playback is scheduled. killTimer cancels and clears it, so
     * StartPlayingScriptTimer can create a new Timer, since a cancelled Timer cannot take new
     * tasks.
     */
    Timer m_timer;
	private int tabindex;
	
    /**
     * Multiplied by 500 ms to get the gap between played elements. Tick 9 gives 2, so 1000 ms;
     * tick 1 gives 10, so 5000 ms; tick 10 gives 1, so 500 ms.
     */
    int playKeyInterval;
	private int font_size;
	private int slider_tick;
	private int font_slider_tick;
	/**
	 * The speed slider runs from FPS_MIN to FPS_MAX and the font slider from FontSlider_MIN to
	 * FontSlider_MAX. stateChanged relies on these two minimums being different.
	 */
	final static int FPS_MIN = 1;
	final static int FPS_MAX = 10;
	final static int FPS_INIT = 9;
	final static int FontSlider_MIN = 12;
	final static int FontSlider_MAX = 36;
	final static int FontSlider_INIT = 21;
	/**
	 * Shared counter that numbers default script names and tab indexes. Each constructor call
	 * takes the current value and then increments it.
	 */
	static int index = 1;
	/**
	 * Editor position of the last element selected by stepping or pausing. It is shared by all
	 * windows and exposed through getPos.
	 */
	static int pos;
	
	static final Logger LOG = Logger.getInstance(OpenAction.class);
	
	public static final String SCRIPT_TITLE_CHANGED = "Script Title Changed";
	public static final String STOP_RECORD = "Stop Record";
	public static final String RECORDING = "Recording";
	public static final String STEP_SCRIPT = "Step";
	public static final String PLAY_PAUSED = "Play Paused";
	public static final String PLAY_SCRIPT = "Play Script";
	public static final String PAUSE_PLAY = "Pause play";
	public static final String STOP_PLAY = "Stop Play";
	public static final String PLAYING = "Playing";
	public static final String PLAYING_STOPPED = "Playing Stopped";
	public static final String RECORDING_STOPPED = "Recording Stopped";
	public static final String TEXT_POINT = "Text Point..";
	public static final String PAUSE_POINT = "Pause Point";
	public static final String DELAY_POINT = "Delay Point";
	public static final String GO_TO_HOME = "Go To Home";
	
	
	/**
	 * Sets the default name from the localized prefix and the counter, so counter 3 gives the
	 * prefix followed by " 3". It then creates the per-window actions and the ten speed menu
	 * items. The layout is not built here: createScriptPane must be called afterwards, because it
	 * uses the actions created here.
	 */
	ScriptEditorWnd(ApplicationMainForm mf)	{
		
		m_currentView = SkinsConfig.getCurrentView();
		
		setDefaultName(resources.getString("ScriptWindow.DefaultScriptPrefix.Name")+ " " + index);
		GivenName = DefaultName;
		FilePath = DefaultName;
		tabindex = index;
		index++;
		mainform = mf;
		textpointDialog = new TextPointDialog(ApplicationMainForm.m_mainFrame, this);
		textpointDialog.pack();
		
		// Takes the application's shared save, cut and copy actions and points them at this
		// window. The paste action is created new but is also stored in a static field.
		saveAction = ApplicationMainForm.saveAction;
		saveAction.setEditor(this);

		cutAction = ApplicationMainForm.cutAction;
		cutAction.setEditor(this);
		
		copyAction = ApplicationMainForm.copyAction;
		copyAction.setEditor(this);
		
		pasteAction = new PasteAction(ApplicationMainForm.m_mainFrame, mainform, this);
		pasteAction.setEditor(this);
		
		recordScriptAction = new RecordAction(ApplicationMainForm.m_mainFrame, mainform, this);
		playPauseScriptAction = new PlayPauseScriptAction(ApplicationMainForm.m_mainFrame, mainform, this);
		stopAction = new StopAction(ApplicationMainForm.m_mainFrame, mainform, this);
		stepScriptAction = new StepScriptAction(ApplicationMainForm.m_mainFrame, mainform, this);
		insertTextPointAction = new InsertTextPointAction(ApplicationMainForm.m_mainFrame, mainform, this);
		insertDelayPointAction = new InsertDelayPointAction(ApplicationMainForm.m_mainFrame, mainform, this);
		insertPausePointAction = new InsertPausePointAction(ApplicationMainForm.m_mainFrame, mainform, this);
		insertGoToHomeAction = new InsertGoToHomeAction(ApplicationMainForm.m_mainFrame, mainform, this);
		
		slowAction = new ACPlaySpeedAction("Slow", 1, this, ApplicationMainForm.m_mainFrame);
		oneAction = new ACPlaySpeedAction("1", 2, this, ApplicationMainForm.m_mainFrame);
		twoAction = new ACPlaySpeedAction("2", 3, this, ApplicationMainForm.m_mainFrame);
		threeAction = new ACPlaySpeedAction("3", 4, this, ApplicationMainForm.m_mainFrame);
		fourAction = new ACPlaySpeedAction("4", 5, this, ApplicationMainForm.m_mainFrame);
		fiveAction = new ACPlaySpeedAction("5", 6, this, ApplicationMainForm.m_mainFrame);
		sixAction = new ACPlaySpeedAction("6", 7, this, ApplicationMainForm.m_mainFrame);
		sevenAction = new ACPlaySpeedAction("7", 8, this, ApplicationMainForm.m_mainFrame);
		eightAction = new ACPlaySpeedAction("8", 9, this, ApplicationMainForm.m_mainFrame);
		fastAction = new ACPlaySpeedAction("Fast", 10, this, ApplicationMainForm.m_mainFrame);
		
		it_slow = new ACRadioButtonMenuItem(slowAction, true);
		it_one = new ACRadioButtonMenuItem(oneAction, true);
		it_two = new ACRadioButtonMenuItem(twoAction, true);
		it_three = new ACRadioButtonMenuItem(threeAction, true);
		it_four = new ACRadioButtonMenuItem(fourAction, true);
		it_five = new ACRadioButtonMenuItem(fiveAction, true);
		it_six = new ACRadioButtonMenuItem(sixAction, true);
		it_seven = new ACRadioButtonMenuItem(sevenAction, true);
		it_eight = new ACRadioButtonMenuItem(eightAction, true);
		it_fast = new ACRadioButtonMenuItem(fastAction, true);
				
		// The eighth item carries value 9, which equals FPS_INIT, so the selected menu item starts
		// out matching the slider's initial tick.
		it_eight.setSelected(true);
		// The ButtonGroup keeps exactly one speed item selected; stateChanged selects the item
		// that matches each new slider value.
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


		
		fc.setFileFilter(new ScriptFileFilter(this));
		
		addComponentListener(new ToolbarResizeListener(this));
		
		// Registers for the emulator's key-press-done notifications through a KeyPressDoneListener
		// bound to this window.
		EmuPane.emulatorKeyPressDoneSource.addActionListener(new KeyPressDoneListener(this));
	}
	
	/**
	 * Reads the current view and builds the pane at once, without the action setup done by the
	 * other constructor.
	 */
	ScriptEditorWnd()
	{
		m_currentView = SkinsConfig.getCurrentView();
		createScriptPane();
	}

	/**
	 * Sets the preferred height of each toolbar panel to fit how many rows its FlowLayout will
	 * wrap into at the given width. Upper panel example: script 120, file 40, edit 90 and slider
	 * 150 wide. Width 150 is at most 160, giving two button rows plus the slider. Width 300 is at
	 * most 400, giving one button row plus the slider. Width 500 gives only the slider height. It
	 * is synchronized, and a panel that has not been built yet is skipped.
	 */
	public synchronized void adjustToolbarpaneSize(int width)
	{
		if(toolbarpane!=null)
		{
			int width_of_btn = copy_btn.getPreferredSize().width;
			int height_of_btn = copy_btn.getPreferredSize().height;
			int group1_length = script_toolBar.getPreferredSize().width;
			int group2_length = file_toolBar.getPreferredSize().width;
			int group3_length = edit_toolBar.getPreferredSize().width;
			int slider_width = slider_toolBar.getPreferredSize().width;
			int slider_height = slider_toolBar.getPreferredSize().height;
			
			
			if(width<=group1_length+group2_length)
				toolbarpane.setPreferredSize(new Dimension(100, 2*height_of_btn+slider_height));
			else if( width<=group1_length+group2_length+group3_length+slider_width)
				toolbarpane.setPreferredSize(new Dimension(100, height_of_btn+slider_height));
			else
				toolbarpane.setPreferredSize(new Dimension(100, slider_height));
		}
		
		if(toolbarpane1!=null)
		{
			// Widths of blank labels are measured from fresh JLabels built with the same text as
			// the spacers in createLowerToolBar, so the sums match the real contents.
			int insert_button_height = insertDelay_btn.getPreferredSize().height;
			int insert_button_width = insertDelay_btn.getPreferredSize().width;
			JLabel lb = new JLabel(" ");
			int lb_width = lb.getPreferredSize().width;
			lb = new JLabel(resources.getString("ScriptWindow.InsertLabel.Name"));
			int lb1_width = lb.getPreferredSize().width;
			lb = new JLabel("   ");
			int lb2_width = lb.getPreferredSize().width;
			int slider2_width = slider2_toolBar.getPreferredSize().width;
			int slider2_height = slider2_toolBar.getPreferredSize().height;
			
			
			// The first limit covers the insert label, three buttons and two spacers; the second
			// adds the fourth button, a third spacer, the wide spacer and the font slider.
			if(width<=lb1_width+3*insert_button_width+2*lb_width)
				toolbarpane1.setPreferredSize(new Dimension(100, 2*insert_button_height+slider2_height));
			else if(width<=lb1_width+4*insert_button_width+3*lb_width+lb2_width+slider2_width)
				toolbarpane1.setPreferredSize(new Dimension(100, insert_button_height+slider2_height));
			else
				toolbarpane1.setPreferredSize(new Dimension(100, slider2_height));
		}
	}
	
	/**
	 * Builds the whole panel: menu items, both toolbars, the editor in a scroll pane, and a
	 * vertical split with the hidden log below. It registers this window in the open-script list
	 * and returns the window itself.
	 */
	public Container createScriptPane()
	{
	    JPanel keypane = new JPanel(new BorderLayout());
		
		this.setLayout(new BorderLayout());
		this.setOpaque(true);
		this.setBackground(Color.white);
		

		it_playpause = new ACMenuItem(playPauseScriptAction,true);
		it_record = new ACMenuItem(recordScriptAction,true);
		it_stop = new ACMenuItem(stopAction,true);
		it_step = new ACMenuItem(stepScriptAction,true);
		it_insertdelay = new ACMenuItem(insertDelayPointAction,true);
		it_insertPause = new ACMenuItem(insertPausePointAction,true);
		it_insertText = new ACMenuItem(insertTextPointAction,true);
		it_insertGoToHome = new ACMenuItem(insertGoToHomeAction,true);

		createUpperToolBar();
		createLowerToolBar();
		
		
		
		scriptEditor = new ScriptEditorPanel(mainform, this);
		scriptEditor.addUndoRedoStateListener();
		
		// A window that is not in the ready state starts in the gray-out state, which turns off
		// record, play, step and stop.
		int state = getCurrent_state();
		if( state == Utils.READY_STATE ) 
		{
			updateGUIState(state);
		}
		else
		{
			updateGUIState(Utils.GRAYOUTALL_STATE);
		}
		
		// Counting the window must come before updateOpenScriptActions, which reads the count to
		// decide whether open and new-script actions stay enabled.
		incrementOpenedScript();
		
		updateOpenScriptActions();
		
		mainform.refreshMenuOpenFileList();
		
		keypane.add(toolbarpane,BorderLayout.PAGE_START);
		keypane.add(toolbarpane1,BorderLayout.PAGE_END);
		
		scrollPane = new JScrollPane(getScriptEditor());
		scrollPane.setPreferredSize(new Dimension(200, 500));
		
		// Replaces the selection painter, so the one-element selections made by selectElement
		// during stepping and playback are drawn with LineHighlightPainter.
		Caret lineHighlightPainterCaret = new DefaultCaret() {
		    private LineHighlightPainter lhp = new LineHighlightPainter();
		    public javax.swing.text.Highlighter.HighlightPainter getSelectionPainter() {
		        return lhp;
		    }
		};
		
		scriptEditor.addKeyListener(getScriptEditor());
		
		scriptEditor.setTransferHandler(picHandler);
		scriptEditor.setCaret(lineHighlightPainterCaret);
		scriptEditor.setDragEnabled(true);
		
		keypane.add(scrollPane, BorderLayout.CENTER);

		changeLog = new JTextArea(5, 30);
		Font font = new Font("System", Font.BOLD, font_size);
		changeLog.setFont(font);
		changeLog.setLineWrap(true);
		changeLog.setWrapStyleWord(true);
		changeLog.setEditable(false);
		scrollPaneForLog = new JScrollPane(changeLog);
		
		keypane.setMinimumSize(new Dimension(SCRIPT_MIN_WIDTH, SCRIPT_MIN_HEIGHT));
		keypane.setPreferredSize(new Dimension(SCRIPT_MIN_WIDTH, SCRIPT_MIN_HEIGHT));
		
		scrollPaneForLog.setMinimumSize(new Dimension(SCRIPT_MIN_WIDTH, SCRIPT_MIN_HEIGHT_BOTTOM));
		scrollPaneForLog.setPreferredSize(new Dimension(SCRIPT_MIN_WIDTH, SCRIPT_MIN_HEIGHT));
		
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,keypane,scrollPaneForLog);
		splitPane.setOneTouchExpandable(false);
		
		// The log starts hidden with the divider at the top; playPauseScript and stepScript show
		// it and call resetSplitDivider.
		scrollPaneForLog.setVisible(false);
		splitPane.setDividerLocation(1);
		splitPane.setDividerSize(7);
		
		resetSplitDivider();
        
		add(splitPane, BorderLayout.CENTER);

		EmuPane.emulatorKeyPressDoneSource.addActionListener(getScriptEditor());
		
		// Any insert, removal or attribute change in the script re-runs enableActionsPerState, so
		// play and step become available once the document is no longer empty.
		scriptEditor.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				enableActionsPerState();
			}

			public void insertUpdate(DocumentEvent e) {
				enableActionsPerState();			
			}

			public void removeUpdate(DocumentEvent e) {
				enableActionsPerState();				
			}
	    });

		return this;
	}


	/**
	 * Moves into a step sub-state that matches the current state, ready or paused. Any other state
	 * is left unchanged.
	 */
	public void doStepTransition()
	{
	  switch( getCurrent_state() )
	  {
	   case Utils.READY_STATE:
		updateGUIState(Utils.STEP_FROMREADY_STATE);break;
	   case Utils.PAUSE_STATE:
		updateGUIState(Utils.STEP_FROMPAUSE_STATE);break;
		default:
	  }
	}

	
	/**
	 * Reverses doStepTransition, returning from each step sub-state to the state it came from.
	 * Other states are left unchanged.
	 */
	public void backFromStepTransition()
	{
	  switch( getCurrent_state() )
	  {
	   case Utils.STEP_FROMPAUSE_STATE:
		updateGUIState(Utils.PAUSE_STATE);break;
	   case Utils.STEP_FROMREADY_STATE:
		updateGUIState(Utils.READY_STATE);break;
		default:
	  }
	}

	
	public void updateGUIState(int state)
	{
		setCurrent_state(state);

		this.enableActionsPerState();
	}
	
	/**
	 * Recomputes the enabled flags of the actions from current_state. Record, play and step also
	 * need the ownership test to pass, which means no window owns recording or playback or this
	 * window does. Play and step also need a non-empty document. The paste menu item is forced off
	 * afterwards unless tab index 2 is selected and the paste action ended up enabled.
	 */
	public void enableActionsPerState()
	{
		int state = getCurrent_state();
		boolean srcNonEmpty = (scriptEditor.getDocument().getLength() > 0);
		
		// Despite its name, this flag is true when recording or playing is allowed here, meaning
		// there is no owner at all or this window is the owner.
		boolean collision = !this.existsCollision()||this.isCollisionOwner();
		
		switch(state)
		{
			case Utils.READY_STATE:
			{
				enableEditToolButtons(true);
				recordScriptAction.setEnabled(collision);
				playPauseScriptAction.setEnabled(srcNonEmpty && collision);
				stepScriptAction.setEnabled(srcNonEmpty && collision);
				stopAction.setEnabled(false);
				enableInsertActions(true);
				
				
				saveAction.setEnabled(true);
				ApplicationMainForm.saveAsAction.setEnabled(true);
				
				// Paste in the ready state depends on ACViewAction.cVersion: value 1 keeps both
				// the paste action and its menu item off.
				if(ACViewAction.cVersion==1)
				{
					pasteAction.setEnabled(false);
					mainform.it_paste.setEnabled(false);
				}
				else
				{
					pasteAction.setEnabled(true);
					mainform.it_paste.setEnabled(true);
				}
				break;
			}
			case Utils.RECORDING_STATE:
			{
				enableEditToolButtons(true);
				recordScriptAction.setEnabled(false);
				playPauseScriptAction.setEnabled(false);
				stepScriptAction.setEnabled(false);
				stopAction.setEnabled(true);
				enableInsertActions(true);
				saveAction.setEnabled(false);
				ApplicationMainForm.saveAsAction.setEnabled(false);
				
				copyAction.setEnabled(false);
				pasteAction.setEnabled(false);
				mainform.it_paste.setEnabled(false);
				cutAction.setEnabled(false);
				
				break;
			}
			case Utils.PLAYING_STATE:
			{
				enableEditToolButtons(false);
				recordScriptAction.setEnabled(false);
				playPauseScriptAction.setEnabled(true);
				stepScriptAction.setEnabled(false);
				stopAction.setEnabled(true);
				enableInsertActions(true);

				saveAction.setEnabled(false);
				ApplicationMainForm.saveAsAction.setEnabled(false);
				copyAction.setEnabled(false);
				pasteAction.setEnabled(false);
				mainform.it_paste.setEnabled(false);
				cutAction.setEnabled(false);
				
				break;
			}
			// The paused state leaves save, copy, cut and paste as the earlier state set them;
			// only the script controls are changed.
			case Utils.PAUSE_STATE:
			{
				enableEditToolButtons(true);
				recordScriptAction.setEnabled(false);
				playPauseScriptAction.setEnabled(srcNonEmpty);
				stepScriptAction.setEnabled(srcNonEmpty);
				stopAction.setEnabled(true);
				enableInsertActions(true);

				break;
			}
			case Utils.GRAYOUTALL_STATE:
			{
				enableEditToolButtons(true);
				recordScriptAction.setEnabled(false);
				playPauseScriptAction.setEnabled(false);
				stepScriptAction.setEnabled(false);
				stopAction.setEnabled(false);
				enableInsertActions(true);

				break;
			}
			case Utils.STEP_FROMPAUSE_STATE:
			{
				enableEditToolButtons(false);
				recordScriptAction.setEnabled(false);
				playPauseScriptAction.setEnabled(false);
				stepScriptAction.setEnabled(false);
				stopAction.setEnabled(false);
				enableInsertActions(true);

				break;
			}
			
			case Utils.STEP_FROMREADY_STATE:
			{
				enableEditToolButtons(false);
				recordScriptAction.setEnabled(false);
				playPauseScriptAction.setEnabled(false);
				stepScriptAction.setEnabled(false);
				stopAction.setEnabled(false);
				enableInsertActions(true);

				break;
			}
			default:
				break;
		}
		
		// Applied after the switch, so it overrides every state: the paste menu item is off unless
		// the tab at index 2 is selected.
		if( mainform.tabbedPane.getSelectedIndex() != 2 )
		{
			mainform.it_paste.setEnabled(false);
		}
		
		if(!pasteAction.isEnabled())
		{
			mainform.it_paste.setEnabled(false);
		}
	}
	
	

	/**
	 * Builds the upper panel from four non-floating toolbars: script controls, save, edit buttons,
	 * and the speed slider labelled at both ends. The widths of these toolbars are what
	 * adjustToolbarpaneSize later measures.
	 */
	public void createUpperToolBar()
	{
    	toolbarpane = new JPanel(); 
    	toolbarpane.setLayout(new FlowLayout(FlowLayout.LEFT,
    										 1,
											 1
											 )
							);
    	
    	
		script_toolBar = new JToolBar("Script toolbar");
		script_toolBar.setFloatable(false);
		record_script_btn = new ACButton(recordScriptAction);

		script_toolBar.add(record_script_btn);
		playpause_btn = new ACButton(playPauseScriptAction);

		script_toolBar.add(playpause_btn);
		step_btn = new ACButton(stepScriptAction);
		script_toolBar.add(step_btn);
		stop_btn = new ACButton(stopAction);
		
		script_toolBar.add(stop_btn);
		script_toolBar.addSeparator();

		
		toolbarpane.add(script_toolBar);

		file_toolBar = new JToolBar("File toolbar");
		file_toolBar.setFloatable(false);

		file_toolBar.add(new ACButton(saveAction));
		file_toolBar.addSeparator();

		toolbarpane.add(file_toolBar);
		
		edit_toolBar = new JToolBar("Edit toolbar");
		edit_toolBar.setFloatable(false);
		cut_btn = new ACButton(cutAction);
		copy_btn = new ACButton(copyAction);
		paste_btn = new ACButton(pasteAction);
		edit_toolBar.add(cut_btn);
		edit_toolBar.add(copy_btn);
		edit_toolBar.add(paste_btn);
		edit_toolBar.addSeparator();

		toolbarpane.add(edit_toolBar);

		slider_toolBar = new JToolBar("Slider");
		slider_toolBar.setFloatable(false);

		playKeySecond = new JSlider(JSlider.HORIZONTAL ,FPS_MIN, FPS_MAX, FPS_INIT);
		
		// This window handles the slider's changes in stateChanged, which also updates
		// playKeyInterval and the radio menu items.
		playKeySecond.addChangeListener(this);
		
		
		Hashtable labels = new Hashtable();

		JLabel slowLabel = new JLabel(resources.getString("ScriptWindow.AdjustScriptSpeed.Slow.Name"));
		JLabel fastLabel = new JLabel(resources.getString("ScriptWindow.AdjustScriptSpeed.Fast.Name"));

		labels.put(new Integer( FPS_MIN ), slowLabel);
		labels.put(new Integer( FPS_MAX ), fastLabel);
		
		playKeySecond.setLabelTable(labels);
		playKeySecond.setMajorTickSpacing(2);
		playKeySecond.setMinorTickSpacing(1);
		playKeySecond.setPaintTicks(true);
		playKeySecond.setPaintLabels(true);
		
		playKeySecond.validate();
		// The minimum and preferred widths add 20 and 30 pixels to the two end labels' current
		// sizes.
		playKeySecond.setMinimumSize(new Dimension(slowLabel.getSize().width+20+fastLabel.getSize().width, playKeySecond.getMinimumSize().height));
		slider_toolBar.setPreferredSize(new Dimension(slowLabel.getSize().width+30+fastLabel.getSize().width, 40));
		playKeySecond.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		
		slider_tick = FPS_INIT;
		// a higher speed tick gives a shorter delay between played keys
		playKeyInterval = FPS_MAX+1-slider_tick;
		
		slider_toolBar.add(playKeySecond);
 
		toolbarpane.add(slider_toolBar);
	}
	

	/**
	 * Builds the lower panel: an insert label, four insert buttons separated by blank labels, and
	 * the font-size slider for the log. The order of these children is what adjustToolbarpaneSize
	 * assumes when it sums widths.
	 */
	public void createLowerToolBar()
	{
 toolbarpane1 = new JPanel();
    	toolbarpane1.setLayout(new FlowLayout(FlowLayout.LEFT,
				 1,
				 1
				 ));
    	
		slider2_toolBar = new JToolBar("Misc toolbar");
		slider2_toolBar.setFloatable(false);

		JLabel lb = new JLabel(resources.getString("ScriptWindow.InsertLabel.Name"));
		toolbarpane1.add(lb);
		insertTextPoint_btn = new ACButton(insertTextPointAction);
		toolbarpane1.add(insertTextPoint_btn);
		lb = new JLabel(" ");
		toolbarpane1.add(lb);
		insertDelay_btn = new ACButton(insertDelayPointAction);
		toolbarpane1.add(insertDelay_btn);
		lb = new JLabel(" ");
		toolbarpane1.add(lb);
		insertPause_btn = new ACButton(insertPausePointAction);
		toolbarpane1.add(insertPause_btn);
		lb = new JLabel(" ");
		toolbarpane1.add(lb);
		insertGoToHome_btn = new ACButton(insertGoToHomeAction);
		toolbarpane1.add(insertGoToHome_btn);
		lb = new JLabel("   ");
		toolbarpane1.add(lb);
		fontSize = new JSlider(JSlider.HORIZONTAL ,FontSlider_MIN, FontSlider_MAX, FontSlider_INIT);
		// font_size must be set here because createScriptPane builds the log font from it after
		// this method runs.
		font_size = FontSlider_INIT;
		fontSize.addChangeListener(this);
		
		Hashtable labels = new Hashtable();

		Font font = new Font("System", Font.PLAIN, 10);
		JLabel small = new JLabel("a");
		small.setFont(font);
		
		labels.put(new Integer( FontSlider_MIN ), small);

		JLabel big = new JLabel("a");
		font = new Font("System", Font.PLAIN, 14);
		big.setFont(font);
		
		labels.put(new Integer( FontSlider_MAX ), big);

		fontSize.setLabelTable(labels);
		fontSize.setMajorTickSpacing(2);
		fontSize.setMinorTickSpacing(1);
		fontSize.setPaintLabels(true);

		fontSize.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		
		slider2_toolBar = new JToolBar("Slider");
		slider2_toolBar.setFloatable(false);
		slider2_toolBar.setPreferredSize(new Dimension(100, 40));
		
		slider2_toolBar.add(fontSize);
		toolbarpane1.add(slider2_toolBar);

	}

	public SaveAction getsaveAction()
	{
		return saveAction;
	}

	/**
	 * Moving the slider fires stateChanged, which updates the play interval and the selected speed
	 * menu item, provided the value is not mid-adjustment.
	 */
	public void setPlaySpeedSliderValue(int value)
	{
		playKeySecond.setValue(value);
	}
	
	/**
	 * Refreshes copy and cut from the current selection, then makes the script editable and
	 * draggable only when f is true.
	 */
	public void enableEditToolButtons(boolean f)
	{
		getScriptEditor().enableIfSelected();

		getScriptEditor().setEditable(f);
		getScriptEditor().setDragEnabled(f);
	}

	/**
	 * Announces recording through the main form, enters the recording state and claims ownership.
	 * updateViewsGUI must run after the state change, because it reads the new state to disable
	 * the skin, colors and model controls.
	 */
	public void Record()
	{
		mainform.recordScriptSource.fireActionPerformed(new ActionEvent( this, tabindex, RECORDING));
		updateGUIState(Utils.RECORDING_STATE);
		setThisCollisionOwner();
		updateViewsGUI();
		getScriptEditor().requestFocus();
	}				
	
	/**
	 * Ends recording or playback and returns to ready. wasPlaying is captured first, because
	 * updateGUIState overwrites the state it depends on. Ownership is released only if this window
	 * held it. Both paths rewind the next-key index and caret to 0; only the playing path also
	 * cancels the timer.
	 */
	public void stop()
	{
		boolean wasPlaying = getCurrent_state() == Utils.PLAYING_STATE;
		
		updateGUIState(Utils.READY_STATE);
		if(isCollisionOwner()){
			cleanCollisionOwner();
			updateViewsGUI();
		}
		updatePlayPauseGUI("Play");
		if(wasPlaying)
		{
			mainform.playingStoppedSource.fireActionPerformed(new ActionEvent(this, tabindex, PLAYING_STOPPED));
			getScriptEditor().setNextKeyIndex(0);
			getScriptEditor().getCaret().setDot(getScriptEditor().getNextKeyIndex());
			requestFocus();
			enableIfSelected();
			killTimer();
		}
		else
		{
			mainform.recordingStoppedSource.fireActionPerformed(new ActionEvent(this, tabindex, RECORDING_STOPPED));
			getScriptEditor().setNextKeyIndex(0);
			getScriptEditor().getCaret().setDot(getScriptEditor().getNextKeyIndex());
			enableIfSelected();
		}
		getScriptEditor().requestFocus();
	}
	
	/**
	 * Rewinds stepping and playback to the start of the script without changing the state.
	 */
	public void resetPlayStep()
	{
		getScriptEditor().setNextKeyIndex(0);
		getScriptEditor().getCaret().setDot(0);
		getScriptEditor().repaint();				
	}
	
	/**
	 * Toggles playback. From ready or paused it starts: it shows the log, clears it when starting
	 * at index 0, switches the button to Pause, enters the playing state, claims ownership, resets
	 * the repeat value and starts the timer. From any other state it pauses at once when the
	 * editor's repeat value is 1 or less, selecting the current element and cancelling the timer.
	 * Otherwise it only marks the pause as pending.
	 */
	public void playPauseScript()
	{
		if(getCurrent_state() == Utils.PAUSE_STATE ||
		                         getCurrent_state() == Utils.READY_STATE)
		{
			if(!scrollPaneForLog.isVisible())
			{
				scrollPaneForLog.setVisible(true);
				resetSplitDivider();

			}
			
	        if(getScriptEditor().getNextKeyIndex()==0)
	        	changeLog.setText("");

			updatePlayPauseGUI("Pause");
			
			// State must be set before updateViewsGUI, which reads it to disable the skin controls
			// while playing.
			updateGUIState(Utils.PLAYING_STATE);
			setThisCollisionOwner();
			updateViewsGUI();
			
			getScriptEditor().setRepeatPlayingValue(0);
			mainform.playScriptSource.fireActionPerformed(new ActionEvent(this, tabindex, PLAYING));
			StartPlayingScriptTimer();
		}
		else
		{
			if(getScriptEditor().getRepeatPlayingValue() <= 1 ){
				updatePlayPauseGUI("Play");
			updateGUIState(Utils.PAUSE_STATE);
			pos = getScriptEditor().getNextKeyIndex();
			selectElement(pos);
			killTimer();
			m_PendingPause = false;
			}
			else{
				// pause is applied by the play task once the repeat finishes
				m_PendingPause = true;
			}
		}
		getScriptEditor().requestFocus();
	}
	
	/**
	 * Loads the play/pause control's text and icons from resources keyed by the prefix, so "Pause"
	 * reads PauseName, PauseShortDescription, PauseSmallIcon and PauseMediumIcon. The toolbar
	 * button shows only the icon and tooltip.
	 */
	public void updatePlayPauseGUI(String str)
	{
		String name = playPauseScriptAction.getActionResourceString(str+"Name", playPauseScriptAction.getActionId());
		String shortDescription = playPauseScriptAction.getActionResourceString(str+"ShortDescription", null);
		Icon smallIcon = playPauseScriptAction.getResourceIcon(str+"SmallIcon");
		Icon mediumIcon = playPauseScriptAction.getResourceIcon(str+"MediumIcon");


		it_playpause.setIcon(smallIcon);
		it_playpause.setText(name);
		playpause_btn.setIcon(mediumIcon);
		playpause_btn.setText("");
		playpause_btn.setToolTipText(shortDescription);

	}
	

	
	public void killTimer()
	{
		if(m_timer != null)
		{
			m_timer.cancel();
			m_timer = null;
		}
	}
	
	/**
	 * Shows the text-point dialog, then reads the validated text. A null result inserts nothing;
	 * otherwise the text is wrapped in a script icon and inserted into the editor.
	 */
	public void insertTextPoint()
	{
		textpointDialog.setLocationRelativeTo(ApplicationMainForm.m_mainFrame);
		textpointDialog.setVisible(true);
		
		String s = textpointDialog.getValidatedText();
		if(s!=null)
		{
			EmulatorTextPoint emuTextPoint = new EmulatorTextPoint();
			emuTextPoint.setText(s);
			TIScriptIcon icon = EmuFactory.createTIScriptIcon(emuTextPoint);
			this.getScriptEditor().insertIcon(icon,true);
		}
		getScriptEditor().requestFocus();
	}
	
	/**
	 * Each insert method wraps a new script element in an icon from EmuFactory and inserts it into
	 * the editor, then returns focus to it.
	 */
	public void insertDelayPoint()
	{
		EmulatorDelay emuDelay = new EmulatorDelay();
		TIScriptIcon icon = EmuFactory.createTIScriptIcon(emuDelay);
		this.getScriptEditor().insertIcon(icon,true);
		getScriptEditor().requestFocus();
	}
	
	public void insertPausePoint()
	{
		EmulatorPause emuPause = new EmulatorPause();
		TIScriptIcon icon = EmuFactory.createTIScriptIcon(emuPause);
		this.getScriptEditor().insertIcon(icon,true);
		getScriptEditor().requestFocus();
	}

	public void insertGoToHome()
	{
		EmulatorGoToHome emuGoToHome= new EmulatorGoToHome();
		TIScriptIcon icon = EmuFactory.createTIScriptIcon(emuGoToHome);
		this.getScriptEditor().insertIcon(icon,true);
		getScriptEditor().requestFocus();
	}
	
	/**
	 * Highlights the single element just before pos by placing the dot at pos-1 and moving it to
	 * pos; pos 3 selects the range 2 to 3. At pos 0 the dot and mark coincide, so nothing is
	 * selected.
	 */
	private void selectElement(int pos)
	{
		if(pos==0)
		{
			getScriptEditor().getCaret().setDot(0);
		}
		else
		{
			getScriptEditor().getCaret().setDot(pos-1);
		}
		
		getScriptEditor().getCaret().moveDot(pos);
		
		getScriptEditor().repaint();
		getScriptEditor().validate();
	}

	/**
	 * Plays one element. Any running playback timer is cancelled first and playback is announced
	 * as stopped. Key elements also move the state into a step sub-state. When the editor has no
	 * next element, the index wraps to 0, so the next step starts over.
	 */
	public void stepScript()
	{
		System.out.println("begin of stepScript");
		
        if(getScriptEditor().getNextKeyIndex()==0)
        	changeLog.setText("");
        
        if(!scrollPaneForLog.isVisible())
		{
			scrollPaneForLog.setVisible(true);
			resetSplitDivider();

		}
        
		if(m_timer != null)
		{
			killTimer();
			mainform.playingStoppedSource.fireActionPerformed(new ActionEvent(this, tabindex, PLAYING_STOPPED));
		}
		// GetNextKeyToPlay is called before reading getNextKeyIndex, so pos is the index after the
		// editor has taken the element.
		TIScriptIcon icon = getScriptEditor().GetNextKeyToPlay();
		pos = getScriptEditor().getNextKeyIndex();		
		
		if(icon!=null)
		{
			IEmuScriptElement element = icon.getScriptElement();
			
			if(element!=null)
			{
				if(element instanceof EmuScriptElementKey)
				{
					getScriptEditor().requestFocus();
					doStepTransition();
				}
				playScriptElement(element);
			}
		}
		else
		{
			getScriptEditor().setNextKeyIndex(0);
			pos = 0;
		}
		getScriptEditor().requestFocus();
		selectElement(pos);
		System.out.println("end of stepScript");
	}
	
	/**
	 * Sets all four insert actions together; enableActionsPerState passes true in every state.
	 */
	public void enableInsertActions(boolean enableState)
	{
		insertDelayPointAction.setEnabled(enableState);
		insertGoToHomeAction.setEnabled(enableState);
		insertPausePointAction.setEnabled(enableState);
		insertTextPointAction.setEnabled(enableState);
	}
	

	/**
	 * Returns the text after the last dot of the runtime class name, so a.b.Foo gives Foo. With no
	 * dot, lastIndexOf returns -1 and the whole name is kept.
	 */
	protected String getClassName( Object o )
    {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }
	
	/**
	 * Loads a script file into this window's editor and takes its path and file name as the
	 * window's path and title, announcing the title change. Index is decremented here. The
	 * editor's document and undo listeners are removed during the import and added again
	 * afterwards, so the import does not reach them. If the import throws, the method exits before
	 * that re-adding and before editability is restored.
	 */
	public void openFile(File newFile) throws FileNotFoundException, SAXException, IOException
	{



		String filename = newFile.getPath();
		
		index--;
		FilePath = filename;
		GivenName = newFile.getName();

		mainform.tabTitleChangedSource.fireActionPerformed(new ActionEvent( this,tabindex, SCRIPT_TITLE_CHANGED));
		
		
		
		scriptEditor.getDocument().removeDocumentListener(scriptEditor.getDocumentListener());
		
		MyUndoableEditListener listener = scriptEditor.getMyUndoListener();
		if(listener!=null)
			scriptEditor.getDocument().removeUndoableEditListener(listener);
		
		boolean wasntEditable = false;
		// The import runs with the editor editable; a window that was read-only is returned to
		// read-only afterwards.
		if(!scriptEditor.isEditable())
		{
			wasntEditable = true;
			scriptEditor.setEditable(true);
		}
		
		scriptEditor.importFromXML(filename);
		
		if(wasntEditable)
			scriptEditor.setEditable(false);

		
		scriptEditor.addUndoRedoStateListener();
		scriptEditor.getDocument().addDocumentListener(scriptEditor.getDocumentListener());
	}
	

	public void setDefaultName(String defaultName)
	{
		DefaultName = defaultName;
	}
	
	public String getDefaultName()
	{
		return DefaultName;
	}
	
	public void setCurrent_state(int current_state)
	{
		this.current_state = current_state;
	}
	
	public int getCurrent_state()
	{
		return current_state;
	}

	/**
	 * Handles both sliders and acts only once a drag ends. The speed slider (minimum 1) sets
	 * slider_tick and playKeyInterval and selects the matching speed item: tick 5 gives interval 6
	 * and selects it_four. The font slider (minimum 12) rebuilds the log's bold font at the new
	 * size. Focus always returns to the editor.
	 */
	public void stateChanged(ChangeEvent e) 
	{
		Object tempObj = e.getSource();
	    if( tempObj instanceof JSlider )
	    {
	    	JSlider source = (JSlider)tempObj;
	    	if(source.getMinimum() == FPS_MIN)
		    {
		    	if (!source.getValueIsAdjusting()) 
		    	{
		    		slider_tick = source.getValue();
		    		playKeyInterval = FPS_MAX+1-slider_tick;
		    		switch(slider_tick)
		    		{
		    		case FPS_MIN:
		    			it_slow.setSelected(true);
		    			break;
		    		case FPS_MIN+1:
		    			it_one.setSelected(true);
		    			break;
		    		case FPS_MIN+2:
		    			it_two.setSelected(true);
		    			break;
		    		case FPS_MIN+3:
		    			it_three.setSelected(true);
		    			break;
		    		case FPS_MIN+4:
		    			it_four.setSelected(true);
		    			break;
		    		case FPS_MIN+5:
		    			it_five.setSelected(true);
		    			break;
		    		case FPS_MIN+6:
		    			it_six.setSelected(true);
		    			break;
		    		case FPS_MIN+7:
		    			it_seven.setSelected(true);
		    			break;
		    		case FPS_MIN+8:
		    			it_eight.setSelected(true);
		    			break;
		    		case FPS_MAX:
		    			it_fast.setSelected(true);
		    			break;
		    		}
		    	}
		    }
	    	else if(source.getMinimum() == FontSlider_MIN)
	    	{
		    	if (!source.getValueIsAdjusting()) 
		    	{
		    		font_size = source.getValue();
					Font font = new Font("System", Font.BOLD, font_size);
					changeLog.setFont(font);
		    	}
	    	}
	    }
	    getScriptEditor().requestFocus();
	}	
	
	public void setGivenName(String givenName)
	{
		GivenName = givenName;
	}
	
	public String getGivenName()
	{
		return GivenName;
	}
	
	public String getFilePath()
	{
		return FilePath;
	}
	public void setFilePath(String filepath)
	{
		FilePath = filepath;
	}
	
	/**
	 * The static counter is shared by every window, so setting it changes the number taken by the
	 * next window created.
	 */
	public static int getIndex()
	{
		return index;
	}
	
	public static void setIndex(int value)
	{
		index = value;
	}
	public void setTabindex(int tabindex)
	{
		this.tabindex = tabindex;
	}
	
	public int getTabindex()
	{
		return tabindex;
	}
	
	/**
	 * Despite the names, these report only this window's state, not any other script's.
	 */
	public boolean isSomeScriptPlaying()
	{
		return (getCurrent_state() == Utils.PLAYING_STATE);
	}
	
	public boolean isSomeScriptRecording()
	{
		return (getCurrent_state() == Utils.RECORDING_STATE);
	}

	public boolean isSomeScriptPaused()
	{
		return (getCurrent_state() == Utils.PAUSE_STATE);
	}
	
	public void setScriptEditor(ScriptEditorPanel scriptEditor)
	{
		this.scriptEditor = scriptEditor;
	}
	
	public ScriptEditorPanel getScriptEditor()
	{
		return scriptEditor;
	}
	
	/**
	 * Appends the text, moves the log caret to the end so the entry scrolls into view, then adds a
	 * blank line after it.
	 */
	protected void addEntryToChangeLog(String s)
	{
		changeLog.append(s);
		changeLog.setCaretPosition(changeLog.getDocument().getLength());
		changeLog.append(newline);
		changeLog.append(newline);
	}
	



	
	/**
	 * Starts playback only if no timer exists, so repeated calls while playing schedule nothing
	 * extra. The first PlayScriptTask runs after 500 ms.
	 */
	void StartPlayingScriptTimer()
	{
		if(m_timer == null)
		{			
			m_timer = new Timer();
			m_timer.schedule( new PlayScriptTask(), 500 );
		}
	}
	
	/**
	 * Carries out one element. Keys are pressed on the emulator for their stored duration.
	 * Go-to-home sends the emulator home. A pause point fires the play-paused event, but only
	 * while playing. A text point is written to the log. A delay does nothing here, so its only
	 * effect is the gap before the next task. Any exception is logged and not rethrown.
	 */
	void playScriptElement(IEmuScriptElement element)
	{
		try
		{
			if (element == null)
				return;
			
			if(element instanceof EmuScriptElementKey)
			{
				EmuScriptElementKey key = (EmuScriptElementKey)element;
				LOG.debug("ScriptEditorWnd: Before call to pressKeyForDuration " + key.getKeyName());
				mainform.getEmuPane().pressKeyForDuration(key.getKeyName(), key.getDuration());
				LOG.debug("ScriptEditorWnd: After call to pressKeyForDuration " + key.getKeyName());
			}
			else if(!(element instanceof EmulatorDelay))
			{
				if(element instanceof EmulatorGoToHome)
				{
					mainform.getEmuPane().getEmulator().GoHome();
				}
				else if(element instanceof EmulatorPause)
				{
		        	if(getCurrent_state() == Utils.PLAYING_STATE)
		        		mainform.playpausedSource.fireActionPerformed(new ActionEvent(this, tabindex, PLAY_PAUSED));
				}
				else if(element instanceof EmulatorTextPoint)
				{
					EmulatorTextPoint textpt = (EmulatorTextPoint)element;
					String s = textpt.getText();
					if(changeLog!=null)
						addEntryToChangeLog(s);
				}
			}
		}
		catch(Exception error)
		{
	        	LOG.error("Playing error ",error);
		}
	}
	
    /**
     * One playback tick, running on the Timer's background thread. It applies a pending pause once
     * the repeat value is 1 or less. Otherwise it fetches the next icon: none left calls stop. A
     * pause element schedules nothing, so playback halts there. A key records the key being waited
     * on and schedules nothing. Any other element schedules the next tick after playKeyInterval
     * times 500 ms. The element is then played and selected.
     */
    class PlayScriptTask extends TimerTask
	{
    	
    	public void run()
    	{
    		
	        if(m_PendingPause 
      		  && getScriptEditor().getRepeatPlayingValue() <=1
	        	)
	        {
	      	  playPauseScript();
	      	  m_PendingPause = false;
	      	  return;
	        }
	        
	        TIScriptIcon icon;
	        icon = getScriptEditor().GetNextKeyToPlay();
	        getScriptEditor().requestFocus();
			int pos = getScriptEditor().getNextKeyIndex();
	        if(icon==null)
	        {
				stop();
	        }
	        else
	        {
	        	IEmuScriptElement element = icon.getScriptElement();
	        	
	        	if((element instanceof EmulatorPause))
	        	{
	        	}
	        	else
	        	{
	        		if(element instanceof EmuScriptElementKey) {
	        			m_keyPlayTimerIsWaitingOn = ((EmuScriptElementKey)element).getKeyName();
	        			LOG.debug("PlayScriptTask has set the m_keyPlayTimerIsWaitingOn to " + m_keyPlayTimerIsWaitingOn);
	        		} else {
		        		m_timer.schedule(new PlayScriptTask(), playKeyInterval*500);
		        		m_keyPlayTimerIsWaitingOn = null;
	        			LOG.debug("PlayScriptTask has set the m_keyPlayTimerIsWaitingOn to NULL");
	        		}
	        		
	        	}
	        	playScriptElement(element);
	        	selectElement(pos);
	        }
    	}
	}
    
	
	/**
	 * The window currently recording or playing, shared by all windows; null means no window owns
	 * it. Play, step and record elsewhere are enabled only when this is null or is that window.
	 */
	private static ScriptEditorWnd m_collisionStateOwner = null;
	
	protected static LinkedList <ScriptEditorWnd> m_OpenedScripts = new LinkedList <ScriptEditorWnd> (); 
	
	
	/**
	 * Count of windows counted as open. With MAX_TOOPEN_SCRIPTS at 1, a single open script
	 * disables the open and new-script actions.
	 */
	private static int m_openScripts = 0; 
	
	public static final int MAX_TOOPEN_SCRIPTS = 1;
	
	private String m_currentView;

	
	
	
	public void setThisCollisionOwner()
	{
		m_collisionStateOwner = this;
		
	}
	
	public boolean existsCollision()
	{
		return !(null == m_collisionStateOwner);
	}
	
	public boolean isCollisionOwner()
	{
		if(null == m_collisionStateOwner) 
			return false;
		
		return this.equals(m_collisionStateOwner);
	}
	
	public void cleanCollisionOwner()
	{
		m_collisionStateOwner = null;
	}

	
	/**
	 * Enables the colors and skin menus and the model toolbar in the ready and gray-out states and
	 * disables them while recording, playing or paused. The step sub-states are not listed, so
	 * they leave these controls unchanged.
	 */
	private void updateViewsGUI()
	{
		int state = getCurrent_state(); 
		
		switch(state)
		{
			case Utils.READY_STATE:
			{
				SkinsConfig.getColorsGUI().setEnableMenu(true);
				SkinsConfig.getSkinGUI().setEnableMenu(true);
				ApplicationMainForm.getInstance().enableToolBarChangeModel(true);
				break;
			}
			case Utils.RECORDING_STATE:
			{
				SkinsConfig.getColorsGUI().setEnableMenu(false);
				SkinsConfig.getSkinGUI().setEnableMenu(false);
				ApplicationMainForm.getInstance().enableToolBarChangeModel(false);
				break;
			}
			case Utils.PLAYING_STATE:
			{
				
				SkinsConfig.getColorsGUI().setEnableMenu(false);
				SkinsConfig.getSkinGUI().setEnableMenu(false);
				ApplicationMainForm.getInstance().enableToolBarChangeModel(false);
				break;
			}
			case Utils.PAUSE_STATE:
			{
				SkinsConfig.getColorsGUI().setEnableMenu(false);
				SkinsConfig.getSkinGUI().setEnableMenu(false);
				ApplicationMainForm.getInstance().enableToolBarChangeModel(false);
				break;
			}
			case Utils.GRAYOUTALL_STATE:
			{
				SkinsConfig.getColorsGUI().setEnableMenu(true);
				SkinsConfig.getSkinGUI().setEnableMenu(true);
				ApplicationMainForm.getInstance().enableToolBarChangeModel(true);
				break;
			}
		}
	}
	
	/**
	 * Adds this window to the shared list, clears OpenAction.canOpenScript and returns the new
	 * count. The count is incremented even if the list step throws.
	 */
	public int incrementOpenedScript(){
		
		try
		{
			m_OpenedScripts.add(this);
			OpenAction.canOpenScript=false;
		}
		catch(Exception e)
		{
			LOG.error("Error counting and opening script", e );
		}
		return ++ScriptEditorWnd.m_openScripts;
	}
	
	/**
	 * Reverses incrementOpenedScript: removes the window, sets canOpenScript again and returns the
	 * lowered count.
	 */
	public int decrementOpenedScript(){
		try
		{
			m_OpenedScripts.remove(this);
			OpenAction.canOpenScript=true;
		} catch(Exception e){
			LOG.error("Error removing an opening script", e);
		}
		return --ScriptEditorWnd.m_openScripts;
	}

	
	/**
	 * True only while fewer than MAX_TOOPEN_SCRIPTS windows are counted: 0 is below 1, but 1 is
	 * not.
	 */
	static public boolean openMoreScripts(){
		return m_openScripts < MAX_TOOPEN_SCRIPTS;
	}
	
	/**
	 * Enables or disables the open and new-script actions from openMoreScripts; it does nothing
	 * when no main form instance exists.
	 */
	static public void updateOpenScriptActions(){
		boolean letMoreScripts = openMoreScripts();
		
		ApplicationMainForm mainApp = ApplicationMainForm.getInstance();
		if( null != mainApp )
		{
			mainApp.getOpenAction().setEnabled(letMoreScripts);
			mainApp.getNewScriptAction().setEnabled(letMoreScripts);
		}
	}


	
	public void updateActionAllScripts_NOTBEINGUSED()
	{
		for( ScriptEditorWnd selected : m_OpenedScripts )
		{
			if(!selected.equals(this))
			{
				selected.enableActionsPerState();
				selected.script_toolBar.invalidate();
			}
		}
	}
	
	/**
	 * Asks every window in the shared list to refresh its editor's icons.
	 */
	public static void updateAllScriptsIcons()
	{
		for( ScriptEditorWnd selected : m_OpenedScripts )
		{
			selected.getScriptEditor().updateIcons();
		}
	}
	
	/**
	 * Refreshes this window's icons only when the given view differs from the stored one, then
	 * stores the new view.
	 */
	public void updateScriptsIcons(String newView)
	{
		if(m_currentView!=newView)
		{
			m_currentView = newView;
			getScriptEditor().updateIcons();
		}
	}
	
	/**
	 * Copy actions follow whether the editor has a selection. Cut and its menu item are turned on
	 * only when tab index 2 is selected, but both are turned off whenever the selection is empty.
	 */
	public void enableIfSelected() 
	{
		
		if(scriptEditor.getSelectionLenght() > 0){
		  ApplicationMainForm.copyAction.setEnabled(true);
		  ApplicationMainForm.copyAsFontAction.setEnabled(true);
		  if( mainform.tabbedPane.getSelectedIndex() == 2 ) {
			  ApplicationMainForm.cutAction.setEnabled(true);
			  mainform.it_cut.setEnabled(true);
		  }
		} else {
		  ApplicationMainForm.copyAction.setEnabled(false);
		  ApplicationMainForm.copyAsFontAction.setEnabled(false);
		  ApplicationMainForm.cutAction.setEnabled(false);
		  mainform.it_cut.setEnabled(false);
		  ApplicationMainForm.cutAction.setEnabled(false);
		}
	}

	/**
	 * Gives the upper pane 90% of the split and the log 10%. A resize weight of 0 sends extra
	 * height on resize to the log. Calls made before the split pane exists do nothing.
	 */
	public void resetSplitDivider()
	{
		if( null != splitPane )
		{
			splitPane.setDividerLocation(0.90);
			splitPane.setResizeWeight(0);
		}
	}
	
	public static int getPos()
	{
		return pos;
	}
	
}
