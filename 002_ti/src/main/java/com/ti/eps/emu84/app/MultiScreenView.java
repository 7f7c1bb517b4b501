/*
 * Presents a vertical column of calculator screen images, each filled by running a stored key
 * sequence on the emulator as a non-persistent action and copying back the resulting screen. The
 * constructor builds six ActionInfo entries keyed by resource id, then creates one View3Screen per
 * DEFAULT_ACTIONS id with a white placeholder image and lays them out with captions. A refresh
 * needs PrepForNonPersistentActions before DoNonPersistentAction; refreshSingleScreen updates one
 * screen on its own thread, while RefreshMultiScreens walks all screens and restarts after
 * re-preparing when asked mid-pass. The syncObj lock guards the m_bDoingActions and m_bStartOver
 * flags, and the static s_CloneView3SyncObj lock makes emulator calls from every instance run one
 * at a time.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.IMultiScreenEmulator;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorScreenType;
import com.ti.eps.emu84.app.scripts.ISizeProjection;
import com.ti.eps.emu84.util.TIDimension;
import com.ti.util.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tri-mode view: shows several calculator screens side by side, each produced
 * by replaying a key sequence on the emulator as a non-persistent action.
 */
public class MultiScreenView extends JPanel implements ActionListener, ISizeProjection
{
	public static final int TRI_MODE_PANE_WIDTH = 280;
	public static final int TRI_MODE_PANE_HEIGHT = 420;

	/**
	 * Describes one selectable view: its key sequence, the emulator handle obtained for it, its
	 * resource id and its caption; as an inner class it reads m_emu, so it can only be built after
	 * the outer constructor has set that field.
	 */
	public class ActionInfo
	{
		public String[] m_keys;
		public long m_hAction = 0;
		public String m_id;
		public String m_displayname;
		public boolean m_bObeysGraphDirty = false;
		public boolean m_bTurnCursorOff = false;

		public ActionInfo(String[] actions, TIEmulatorScreenType resultScreen, String id, boolean bObeysGraphDirty, boolean bTurnCursorOff)
		{
			m_keys = actions;
			m_id = id;

			// Falls back to "###" when the resources hold no string for the id.
			m_displayname = ResourceManagement.getResources().getString(m_id, "###");
			m_bObeysGraphDirty = bObeysGraphDirty;
			m_bTurnCursorOff = bTurnCursorOff;

			// The handle is obtained once here and reused by every later refresh of this view
			// through DoNonPersistentAction and GetNonPersistentActionScreen.
			m_hAction = m_emu.GetActionHandle(m_keys, resultScreen);
		}
	}

	/**
	 * Each *_KEYS array is the key sequence replayed for one view, paired with the screen type
	 * passed to the emulator and the resource id that serves both as map key and caption lookup.
	 */
	protected static final String[] EQUED_KEYS = { TIEmulator84Key.MODE.toString(), TIEmulator84Key.YEQUALS.toString(), TIEmulator84Key.UPARROW.toString() };
	protected static final TIEmulatorScreenType EQUED_SCREEN = TIEmulatorScreenType.TICalcScreenType_EquationEditor;
	protected static final String EQUED_ID = "View3.Equation";

	protected static final String[] GRPHTBL_KEYS = { TIEmulator84Key.SECOND.toString(), TIEmulator84Key.GRAPH.toString() };
	protected static final TIEmulatorScreenType GRPHTBL_SCREEN = TIEmulatorScreenType.TICalcScreenType_TableEditor;
	protected static final String GRPHTBL_ID = "View3.Table";

	protected static final String[] GRAPH_KEYS = { TIEmulator84Key.GRAPH.toString() };
	protected static final TIEmulatorScreenType GRAPH_SCREEN = TIEmulatorScreenType.TICalcScreenType_Graph;
	protected static final String GRAPH_ID = "View3.Graph";

	protected static final String[] STATPLOT_KEYS = { TIEmulator84Key.SECOND.toString(), TIEmulator84Key.YEQUALS.toString() };
	protected static final TIEmulatorScreenType STATPLOT_SCREEN = TIEmulatorScreenType.TICalcScreenType_Unknown;
	protected static final String STATPLOT_ID = "View3.StatPlot";

	protected static final String[] LISTED_KEYS = { TIEmulator84Key.STAT.toString(), TIEmulator84Key.ENTER.toString() };
	protected static final TIEmulatorScreenType LISTED_SCREEN = TIEmulatorScreenType.TICalcScreenType_Unknown;
	protected static final String LISTED_ID = "View3.List";

	protected static final String[] WINDOWSET_KEYS = { TIEmulator84Key.WINDOW.toString() };
	protected static final TIEmulatorScreenType WINDOWSET_SCREEN = TIEmulatorScreenType.TICalcScreenType_GraphRangeEditor;
	protected static final String WINDOWSET_ID = "View3.Window";

	/**
	 * Holds the six actions in construction order; m_actions maps each id to the same objects so a
	 * View3Screen's id can be resolved to its action.
	 */
	protected ActionInfo[] m_actionslist = null;
	protected Map m_actions = new HashMap();

	/**
	 * Only these three ids get screens at startup, so the panel shows three views; the other ids
	 * appear only through setViewIdentity.
	 */
	protected static final String[] DEFAULT_ACTIONS = {EQUED_ID, GRPHTBL_ID, GRAPH_ID};

	protected IMultiScreenEmulator m_emu;

	/**
	 * Both arrays are sized from DEFAULT_ACTIONS, so valid view indexes are 0 through 2.
	 */
	protected JLabel[] lb = new JLabel[MultiScreenView.DEFAULT_ACTIONS.length];
	protected View3Screen[] m_screenshots = new View3Screen[DEFAULT_ACTIONS.length];

	Timer m_timerActions = new Timer(true);
	Timer m_timerRefresh = new Timer(true);

	/**
	 * Set while RefreshMultiScreens is running; read and written only under syncObj.
	 */
	boolean m_bDoingActions = false;
	/**
	 * Set by a second RefreshMultiScreens call during a pass, telling the running pass to abandon
	 * its loop and begin again.
	 */
	boolean m_bStartOver = false;

	private Object syncObj = new String("syncObj");

	/**
	 * Static, so preparation and action calls from every MultiScreenView share one lock.
	 */
	private static String s_CloneView3SyncObj = new String("CloneView3SyncObj");

    private static final Logger LOG = Logger.getInstance(MultiScreenView.class);

	public MultiScreenView(IMultiScreenEmulator emu)
	{
		m_emu = emu;

		// The flags give whether the view obeys the graph-dirty state and whether the cursor is
		// turned off; only the window-settings view turns the cursor off.
		m_actionslist = new ActionInfo[] {new ActionInfo(EQUED_KEYS, EQUED_SCREEN, EQUED_ID, true, false), new ActionInfo(GRPHTBL_KEYS, GRPHTBL_SCREEN, GRPHTBL_ID, true, false), new ActionInfo(GRAPH_KEYS, GRAPH_SCREEN, GRAPH_ID, true, false), new ActionInfo(STATPLOT_KEYS, STATPLOT_SCREEN, STATPLOT_ID, false, false), new ActionInfo(LISTED_KEYS, LISTED_SCREEN, LISTED_ID, false, false), new ActionInfo(WINDOWSET_KEYS, WINDOWSET_SCREEN, WINDOWSET_ID, false, true)};

		for (int idx = 0; idx < m_actionslist.length; idx++)
		{
			m_actions.put(m_actionslist[idx].m_id, m_actionslist[idx]);
		}

		// The placeholder matches the emulator's screen size; TYPE_BYTE_BINARY gives a one-bit
		// image that is then filled white.
		Dimension sizeScreen = m_emu.getScreenDimension();

		BufferedImage scrBlank = new BufferedImage(sizeScreen.width, sizeScreen.height, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D grph = scrBlank.createGraphics();

		grph.setColor(Color.white);
		grph.fill(new Rectangle2D.Double(0, 0, scrBlank.getWidth(), scrBlank.getHeight()));

		for (int idx = 0; idx < DEFAULT_ACTIONS.length; idx++)
		{
			// All three screens start with the same blank image object until each receives a real
			// screenshot.
			m_screenshots[idx] = new View3Screen(DEFAULT_ACTIONS[idx], scrBlank, this, ApplicationMainForm.m_mainFrame);
		}

		// createPane resolves captions through the screens' ids, so it must run after the screens
		// exist.
		createPane();
		setVisible(true);

		// Only the drawing context is released; the blank image handed to the screens stays valid.
		grph.dispose();
	}

	/**
	 * An index outside the label array is logged and ignored instead of thrown to the caller.
	 */
	public void setViewName (String viewName, int index)
	{
		try
		{
			lb[index].setText(viewName);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
                  LOG.error("Array Index Out of Bounds", e);
		}
	}

	/**
	 * Returns the action id shown at the index, or null with a logged error when the index is out
	 * of range.
	 */
	public String getViewIdentity (int index) {
		try
		{
			return m_screenshots[index].getScreenID ();
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
                  LOG.error("Array Index Out of Bounds", e);
			return null;
		}
	}

	/**
	 * An unknown actionID leaves the screen's id and caption unchanged, yet bRefresh still
	 * refreshes the screen under the id it already has.
	 */
	public void setViewIdentity(String actionID, int index, boolean bRefresh)
	{
		try
		{
			ActionInfo action=(ActionInfo) m_actions.get(actionID);

			if (null != action)
			{
				m_screenshots[index].setScreenID(actionID);
				setViewName(action.m_displayname, index);
			}

			if (bRefresh)
			{
				refreshSingleScreen(m_screenshots[index]);
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
                  LOG.error("Array Index Out of Bounds", e);
		}
	}

	/**
	 * Matches the slot by object identity, not by id, then re-captions and refreshes that slot
	 * using the screen's current action.
	 */
	public void selectScreen(View3Screen scr)
	{
		String actionID=scr.getScreenID();
		ActionInfo action=(ActionInfo) m_actions.get(actionID);
		try
		{
			for (int idx = 0; idx < DEFAULT_ACTIONS.length; idx++)
			{
				if(m_screenshots[idx]==scr)
				{
					setViewName(action.m_displayname, idx);
					refreshSingleScreen(scr);
				}
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
                    LOG.error("Array Index Out of Bounds", e);
		}
	}
	/**
	 * Emulator work runs on a new thread so the caller is not blocked; the screen is blanked first
	 * so a stale image is not shown while the new one is produced.
	 */
	protected void refreshSingleScreen(View3Screen scr)
	{
           final View3Screen theScr = scr;
           // set screen to blank while waiting for new image

           new Thread()
           {
              @Override
              public void run()
              {
                 super.run();
                 try
                 {
                    clearScreenShot(theScr);

                    // If preparation reports failure the screen simply stays blank.
                    if (!prepForView3())
                    {
                       return;
                    }

                    doActionUpdateScreen(theScr);
                 }
                 catch (Exception e)
                 {
                    LOG.error(" Error when Refreshing  - " + getId(), e);
                 }
              }
           }.start();
	}

	/**
	 * While a full refresh pass is running this returns true without preparing again, leaving that
	 * pass's preparation in place. Locks are taken in the order syncObj then s_CloneView3SyncObj,
	 * the same order RefreshMultiScreens uses.
	 */
	public boolean prepForView3()
	{
           synchronized (syncObj)
           {
              if (m_bDoingActions)
              {
                 return true;
              }
              synchronized (s_CloneView3SyncObj)
              {
                 LOG.info("PrepForNonPersistentActions()");
                 boolean rc = m_emu.PrepForNonPersistentActions();
                 LOG.info("-> PrepForNonPersistentActions returned ["+rc+"]");
                 return rc;
              }
           }
	}


	/**
	 * Holds the last screenshot fetched; written only inside the s_CloneView3SyncObj lock.
	 */
	private BufferedImage scr0;
	/**
	 * Runs the screen's action and reads back its image as one step under the shared emulator
	 * lock, so no other view's action can run between the two calls and change which screen is
	 * read. Both callers catch whatever this throws.
	 */
	protected void doActionUpdateScreen(View3Screen scr)
	{
           synchronized (s_CloneView3SyncObj)
           {
              String actionID = scr.getScreenID();
              ActionInfo action = (ActionInfo) m_actions.get(actionID);
              m_emu.DoNonPersistentAction(action.m_hAction, action.m_bTurnCursorOff);
              scr0 = m_emu.GetNonPersistentActionScreen(action.m_hAction);
              scr.setScreenShot(scr0);
           }
	}

	/**
	 * Updates every screen in order. A call arriving during a pass only sets m_bStartOver and
	 * returns; the running pass then breaks out, re-runs PrepForNonPersistentActions and starts
	 * again from the first screen. Example with three screens: a restart requested after screen 1
	 * stops the pass before screen 2, re-prepares, then redoes screens 0, 1 and 2. The method
	 * returns only after a pass completes with no restart pending.
	 */
	protected void RefreshMultiScreens()
	{
          // if a refresh is already running, ask it to start over instead
          synchronized ( syncObj )
          {
             if ( m_bDoingActions )
             {
                m_bStartOver = true;
                return;
             }
             m_bDoingActions = true;
          }

          LOG.debug("RefreshMultiScreens");

          boolean again = true;

          while (again)
          {
             int idx = 0;
             for ( ; idx < m_screenshots.length; )
             {
                synchronized ( syncObj )
                {
                   // Checked before each screen, so a restart takes effect between actions, never
                   // in the middle of one.
                   if ( m_bStartOver ) break;
                }

                // A failure on one screen is swallowed so the remaining screens still update.
                try
                {
                   doActionUpdateScreen( m_screenshots[idx] );
                }
                catch ( Exception e )
                { }

                idx++;
             }

             // drop out of the loop if we got through it without start over being set
             synchronized ( syncObj )
             {
                // Clearing m_bDoingActions under the same lock as this final check means a later
                // caller starts its own pass instead of setting a flag no pass will read.
                if ( !m_bStartOver )
                {
                   again = false;
                   m_bDoingActions = false;
                }
                else
                {
                   m_bStartOver = false;

                   synchronized (s_CloneView3SyncObj)
                   {
                      System.out.println("   REDO PrepForNonPersistenActions");
                      boolean rc = m_emu.PrepForNonPersistentActions();
                      System.out.println("   -> REDO PrepForNonPersistenActions returned ["+rc+"]");
                   }
                }
             }
          }
          LOG.info("-> RefreshMultiScreens returned");
	}


	/**
	 * Stacks each screen above its caption and a blank spacer label, all centered in one vertical
	 * column on an opaque white background.
	 */
	protected void createPane()
	{
          setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
          setOpaque(true);  //content panes must be opaque
          setBackground(Color.white);

          // This three-slot array replaces the one created at field initialization, one label per
          // default screen.
          lb = new JLabel [3];

          for( int idxAction = 0 ; idxAction < m_screenshots.length ; idxAction ++)
          {
             try
             {
                String actionID = m_screenshots[idxAction].getScreenID();
                ActionInfo actioninfo = (ActionInfo) m_actions.get(actionID);
                lb[idxAction] = new JLabel(actioninfo.m_displayname);
                JLabel  lbSpacer = new JLabel(" ");
                View3Screen  scrnshot =    m_screenshots[idxAction];

                lb[idxAction].setAlignmentX(Component.CENTER_ALIGNMENT);
                lbSpacer.setAlignmentX(Component.CENTER_ALIGNMENT);
                scrnshot.setAlignmentX(Component.CENTER_ALIGNMENT);
                add( scrnshot );
                add( lb[idxAction]);
                add( lbSpacer);
             }
             catch(ArrayIndexOutOfBoundsException e)
             {
               LOG.error("Array Index Out of Bounds", e);
             }
          }
	}

	protected void clearScreenShot(View3Screen scr)
	{
          Dimension sizeScreen = m_emu.getScreenDimension();
          BufferedImage scrBlank = new BufferedImage(sizeScreen.width, sizeScreen.height, BufferedImage.TYPE_BYTE_BINARY);
          Graphics2D grph = scrBlank.createGraphics();
          grph.setColor(Color.white);
          grph.fill(new Rectangle2D.Double(0, 0, scrBlank.getWidth(), scrBlank.getHeight()));
          scr.setScreenShot(scrBlank);
	}

	/**
	 * Only the "Update Tri-mode View" command does work: it prepares the emulator and, if that
	 * succeeds, runs a full refresh on the calling thread.
	 */
	public void actionPerformed(ActionEvent e)
	{
          String cmd = e.getActionCommand();
          if ("Update Tri-mode View".equals(cmd))
          {
             if( prepForView3() )
             {
             	RefreshMultiScreens();
             }
          }
	}//actionPerformed().

	/**
	 * Static, so setCurrentMinimum on any instance changes the minimum every instance reports.
	 */
	public static TIDimension m_minSize = new TIDimension(TRI_MODE_PANE_WIDTH,TRI_MODE_PANE_HEIGHT);

        public TIDimension getCurrentMinimum()
        {
           return m_minSize;
        }//getCurrentMinimum().

        public void setCurrentMinimum( TIDimension newMinVal ){
           m_minSize=newMinVal;
           // Also passes the value to Swing's minimum size, where it is accepted as a Dimension.
           this.setMinimumSize(this.m_minSize);
        }

        public TIDimension calcCurrentMinimumFromParent( TIDimension parentMinSize ){
           return new TIDimension (TRI_MODE_PANE_WIDTH,TRI_MODE_PANE_HEIGHT);
        }


        public TIDimension calcCurrentMinimum(){
           return new TIDimension (TRI_MODE_PANE_WIDTH,TRI_MODE_PANE_HEIGHT);
        }

        /**
         * A size is valid only when it passes tallerThanInc against its projection onto the
         * current minimum and has equal width to it; any exception is logged and counts as
         * invalid.
         */
        public boolean isValidSize(TIDimension pnewSize){
           boolean returnVal=false;
           try{
              TIDimension projSize = projectionSize( pnewSize );
              if( pnewSize.tallerThanInc(projSize) && pnewSize.equalWidth(projSize) ){
                 returnVal=true;
              }
           }catch(Exception ex){
              LOG.error("Issue when validating size for emupane.", ex);
           }
           return returnVal;
        }

        /**
         * Forces the width to the minimum's width whenever they differ, and takes the minimum's
         * height only when tallerThan holds for the minimum. Example with the default 280 by 420
         * minimum: a 300-wide size comes back 280 wide. Any exception, such as a null argument,
         * leaves the result null and is reported as NullPointerException.
         */
        public TIDimension projectionEnsureMin(TIDimension pcurrentSize, TIDimension pminimumSize) throws NullPointerException {
           TIDimension returnSize= null;
           TIDimension currentSize=pcurrentSize;
           TIDimension minimumSize=pminimumSize;

           try{
              double newHeight=currentSize.getHeight();
              double newWidth=currentSize.getWidth();

              if(!minimumSize.equalWidth(currentSize)){
                 newWidth=minimumSize.getWidth();
              }
              if(minimumSize.tallerThan(currentSize)){
                 newHeight=minimumSize.getHeight();
              }
              // The int casts drop any fractional part.
              returnSize= new TIDimension( (int)newWidth, (int)newHeight );
                  
           }catch(Exception e){
              LOG.warning("Issue while projecting minimum size for Emu.", e);
           }
           if(null==returnSize){
              throw new NullPointerException("Can't obtain new minimun size.");
           }
           return returnSize;
        }

        public TIDimension projectionSize(TIDimension pnewSize) throws NullPointerException {
           return projectionEnsureMin(pnewSize, getCurrentMinimum());
        }

        /**
         * The pane reports no size difference from its parent, and getChildSizeFromParent copies
         * the parent's size unchanged.
         */
        public int getParentHeightDifference(){
           return 0;
        }

        public int getParentWidthDifference(){
           return 0;
        }


        public TIDimension getChildSizeFromParent(TIDimension parentSize) throws NullPointerException{
           return new TIDimension(parentSize);
        }

        public TIDimension getParentSizeFromChild(TIDimension childSize) throws NullPointerException{
           return null;
        }


        public int getSizeStatus(){
           return 0;
        }

        public void setSizeStatus(int newStatus){
           // DO NOTHING.
        }

        /**
        * Sets the size directly, without any projection.
        */
        public void executeSetSize(TIDimension pnewSize){
           setSize(pnewSize);
        }

}//MultiScreenView.
