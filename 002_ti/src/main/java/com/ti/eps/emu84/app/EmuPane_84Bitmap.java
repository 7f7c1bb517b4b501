package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.action.EmulatorKeyPressAction;
import com.ti.eps.emu84.app.action.EmulatorKeyReleaseAction;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.util.CleanStartThread;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIOptionPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class EmuPane_84Bitmap extends EmuPane
    implements ITestAgency, ActionListener
{
    private static final long serialVersionUID = 1L;

    /** The logger instance. */
    private static final Logger LOG = Logger.getInstance(EmuPane.class);

    /** Name of the default startup state resource */
    protected static String nameOf84SEImgResource = "TI84PSE-default.84state";

    /** The calculator screen. */
    protected static CalcScreen s_calcScreen;
    protected static CalcScreen s_bigcalcScreen;
    protected static boolean s_bigcalcScreenResizing = false;
    protected static Dimension s_sizeScreen = null;
    protected static Timer s_timerScreenUpdate;
    protected static Timer s_timerBigScreenUpdate;

    /**
     * The null entry stands for "no modifier" and matches the null returned by getModifierPerMode.
     * HashMap accepts it as a key.
     */
    protected static TIEmulatorKey[] modifierKeys = {null, TIEmulator84Key.SECOND, TIEmulator84Key.ALPHA};
    /**
     * Built once and holds a set for every entry in modifierKeys, so lookups with those keys never
     * return null.
     */
    protected static HashMap modifierToDisableKeysSet = null;
    protected TIEmulatorKey m_currentKeyModifier = null;

    /** One button for each key graphic */
    protected ACImageButton[] calc_btn_arr = new ACImageButton[TIEmulator84Key.keys.length];
    
    /** The face JLabel */
    protected JLabel m_calcImage;

    /** Location of the calc screen */
    protected Point m_ptScreen = new Point(47,65);

    /** Link back to the top level frame */
    protected IApplicationMain applicationMain = null;

    /** Zoom factor of the calc screen within the face. */
    protected double zoom = 2;

    /** X ordinate of the screen within the face. */
    protected int screenPositionX = 47;

    /** Y ordinate of the screen within the face. */
    protected int screenPositionY = 65;

    /** Name of the color resource set. */
    protected String m_faceColor = "";

    /** List of keys currently held down */
    protected HashMap m_keysHeldDown = new HashMap();

    /** Map from emulator key to calculator button */
    protected HashMap emulatorKeyToCalcButton = new HashMap();

    public String getFaceColor()
    {
        return m_faceColor;
    }

    public void setFaceColor(String faceColor)
    {
        // faceColor must not be null. The same name returns without rebuilding the face.
        if (m_faceColor.compareTo(faceColor) == 0)
        return;

        doSetFaceColor(faceColor);
    }

    protected void doSetFaceColor(String faceColor)
    {
        m_faceColor = faceColor;

        if (m_calcImage != null)
        remove(m_calcImage);

        TIAppResources resources =
        new TIAppResources(m_faceSizeName, Locale.getDefault());

        m_calcImage = new JLabel(Utils.getResourceIcon(
          		  m_faceColor + "EmulatorBaseIcon", resources));
    
        m_calcImage.setBounds( getInsets().left, getInsets().right,
                m_calcImage.getPreferredSize().width,
                m_calcImage.getPreferredSize().height);
        m_calcImage.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));

        add(m_calcImage, JLayeredPane.DEFAULT_LAYER);
    }

    /** Name of the calculator face graphic. */
    protected String m_faceSizeName = "";

    public String getFaceSize()
    {
        return m_faceSizeName;
    }

    public void setFaceSize(String faceSizeName)
    {
        if (m_faceSizeName.compareTo(faceSizeName) == 0)
            return;
        doSetFaceSize(faceSizeName);
    }

    protected void doSetFaceSize(String faceSizeName)
    {
        m_faceSizeName = faceSizeName;

        TIAppResources resources =
            new TIAppResources(faceSizeName, Locale.getDefault());

        // m_faceSizeName must be set first, because doSetFaceColor loads its icon from that
        // resource set. The new image's size is read just below.
        doSetFaceColor(m_faceColor);

        Dimension size = new Dimension(
            m_calcImage.getPreferredSize().width,
            m_calcImage.getPreferredSize().height);

        setPreferredSize(size);
        setMaximumSize(size);
        setMinimumSize(size);

        // If a key is missing, the current value is kept. A malformed value throws
        // NumberFormatException.
        zoom = Double.parseDouble(
            resources.getString("EmulatorScreen.Zoom", String.valueOf(zoom)));

        screenPositionX = Integer.parseInt(resources.getString(
            "EmulatorScreen.X-Position", String.valueOf(screenPositionX)));

        screenPositionY = Integer.parseInt(resources.getString(
            "EmulatorScreen.Y-Position", String.valueOf(screenPositionY)));

        /* add ACImageButtons to emulator: clients of these buttons won't have to worry
         * about instantiating EmulatorKeyReleaseAction & EmulatorKeyPressAction */
        for (int i=0; i<calc_btn_arr.length; i++)
        {
            // Buttons depend on the face size, so the old ones are removed and rebuilt, and the
            // key-to-button map is overwritten key by key.
            if (calc_btn_arr[i] != null) remove(calc_btn_arr[i]);
            calc_btn_arr[i] = addImageButton(TIEmulator84Key.keys[i]);
            emulatorKeyToCalcButton.put(calc_btn_arr[i].getKey(),calc_btn_arr[i]);
        }

        // Built once. The smart-pad entries are added last, so they replace normal mappings for
        // the same stroke.
        if (keyboardStrokeToEmulatorKey == null)
        {
            keyboardStrokeToEmulatorKey = new HashMap();
            for (int i=0; i<KeystrokeMapping.normalKeyMapping.length; i++)
            {
            	keyboardStrokeToEmulatorKey.put(
            	    KeystrokeMapping.normalKeyMapping[i].stroke,
            	    KeystrokeMapping.normalKeyMapping[i].key);
            }
            for (int i=0; i<KeystrokeMapping.smartPadAppKeys.length; i++)
            {
            	keyboardStrokeToEmulatorKey.put(
            	    KeystrokeMapping.smartPadAppKeys[i].stroke,
            	    KeystrokeMapping.smartPadAppKeys[i].key);
            }
        }

        if (modifierToDisableKeysSet == null)
        {
            modifierToDisableKeysSet = new HashMap();
            for (int i=0; i<modifierKeys.length; i++)
            {
                modifierToDisableKeysSet.put(modifierKeys[i],new HashSet());
            }
        }

    }

	/**
	 * Index follows the order of TIEmulator84Key.keys.
	 */
	public ACImageButton getACImageButton(int ind) {
		return calc_btn_arr[ind];
	}

	public ACImageButton getACImageButton(TIEmulatorKey k) {
		return (ACImageButton) emulatorKeyToCalcButton.get(k);
	}

    /**
     * Constructor for the EmuPane class.
     *
     * @param    appMainForm       the application main form
     * @param    faceSizeName      name of the calculator face graphic
     * @param    faceColor         name of the color resource set
     *
     * @exception    FileNotFoundException    propagated from attempt to
     *                                        read default initial state file
     */
    public EmuPane_84Bitmap(IApplicationMain appMainForm, String faceSizeName, String faceColor)
        throws FileNotFoundException
    {
    	this(appMainForm, faceSizeName, faceColor, true);
    }

    public EmuPane_84Bitmap(IApplicationMain appMainForm, String faceSizeName, String faceColor, boolean attemptLoadUsersCurrentState)
        throws FileNotFoundException
    {
        // Must run before doSetFaceSize and before s_calcScreen is used below, since it creates
        // the static screens.
        initEmulator(attemptLoadUsersCurrentState);
        applicationMain = appMainForm;

        setBackground(Color.WHITE);

        m_faceColor = faceColor;

        doSetFaceSize(faceSizeName);

        m_calcImage.setFocusable(true);
        s_calcScreen.setFocusable(true);
        setFocusable(true);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e)
            {
                super.mousePressed(e);
                // Clicking the pane takes focus so that keyboard events reach it.
                requestFocus();
            }
        });
    }
    
    public void initEmulator(boolean attemptLoadUsersCurrentState)
        throws FileNotFoundException
    {
        // Only the first pane creates the emulator and the shared static screens. Later instances
        // return at once, and their attemptLoadUsersCurrentState flag has no effect.
        synchronized (this.getClass())
        {
            if (getTIEmuInterface() != null)
            return;

            setTIEmulator(new TIEmulator84());

            s_sizeScreen = getTIEmuInterface().getScreenDimension();
            // A white one-bit image that both screens start from until the first frame is painted.
            BufferedImage scrBlank = new BufferedImage( s_sizeScreen.width, s_sizeScreen.height, BufferedImage.TYPE_BYTE_BINARY);
            Graphics2D grph = scrBlank.createGraphics();
            grph.setColor(Color.white);
            grph.fill(new Rectangle2D.Double( 0, 0, 
            	  							  scrBlank.getWidth(), scrBlank.getHeight() ) );
            grph.dispose();

        	s_calcScreen = new CalcScreen(scrBlank);
            s_calcScreen.setScreenType(CalcScreen.screenTypesArray.SMALL);
            s_calcScreen.setBorderWidth(0);

            s_bigcalcScreen = new CalcScreen(scrBlank);
            s_bigcalcScreen.setBorderWidth(3);

            if (attemptLoadUsersCurrentState)
            {
                // Attempt to load the user's last state
                File file = new File(UserPropertyManagement.getUserDataPath(), "current.84state");
                // A missing file falls back to the default state inside LoadEmulatorState.
                LoadEmulatorState (file);
            }
            else
            {
                // Load the default startup state
            	LoadEmulatorState(null);
            }
        }
    }

    protected ACImageButton addImageButton(TIEmulator84Key buttonKey)
    {
        ACImageButton imageButton = new ACImageButton(
        		new EmulatorKeyReleaseAction(buttonKey,
        		                             m_faceSizeName,
        		                             applicationMain));
        imageButton.setPressAction(
            new EmulatorKeyPressAction(buttonKey,
                                       m_faceSizeName,
                                       applicationMain));
       // Buttons sit in PALETTE_LAYER above the face image in DEFAULT_LAYER, so clicks reach them.
       add(imageButton, JLayeredPane.PALETTE_LAYER);

       return imageButton;
    }

    public void addKeyPressListenerToImageButtons() {
        keyPressMediatorSource.addActionListener(this);
    }

    public void removeKeyPressListenerFromImageButtons() {
        keyPressMediatorSource.removeActionListener(this);
    }

    private ACImageButton m_currentButtonDown = null;

	/** Implement the listener interface here
	 * to take advantage of the layer of
	 * messages and their robust Url Handling.
	 * We'll pick up these messages from
	 * ACImageButton objects.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		Object actionSource = actionEvent.getSource();

		// The key event arrives as the source of the action event, and the action event's ID
		// carries press or release.
		if (actionSource instanceof KeyEvent)
		{
			KeyEvent e = (KeyEvent) actionSource;
			e.getSource();

			ACImageButton button = getButtonFromKeyEvent(e);

			if (button != null)
			{
				if (actionEvent.getID() == KeyEvent.KEY_PRESSED)
				{
					// Only one button is drawn down at a time. A new press lifts the previous one,
					// and a release lifts only the button it pressed.
					if (m_currentButtonDown != null)
					{
						m_currentButtonDown.up();
					}
					button.down();
					m_currentButtonDown = button;
				} else if (actionEvent.getID() == KeyEvent.KEY_RELEASED)
				{
					if (m_currentButtonDown == button)
					{
						button.up();
						m_currentButtonDown = null;
					}
				}
			}

			// Consume Enter and Space so they are not processed further
			if (e.getKeyCode() == KeyEvent.VK_ENTER ||
			    e.getKeyCode() == KeyEvent.VK_SPACE)
				e.consume();
		}
	}

	protected ACImageButton getButtonFromKeyEvent(KeyEvent e)
	{
		ACImageButton button = null;
    	// Must run before the key code and modifiers are read, because it rewrites the event in
    	// place.
    	transNumericPadToNormalKey(e);

		// Extended and old modifier masks use separate bits, so this sum has both bits set, e.g.
		// Shift gives SHIFT_DOWN_MASK plus SHIFT_MASK.
		int modifiers = (e.getModifiersEx()+e.getModifiers());
		char keychar = e.getKeyChar();

		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			// Holding a key makes the platform repeat KEY_PRESSED. Only the first press is passed
			// on, so a held key presses the calculator button once. The press event is cached by
			// key code for the matching release.
			if (m_keysHeldDown.get(new Integer(e.getKeyCode())) != null)
			{
				return null;
			}
			m_keysHeldDown.put(new Integer(e.getKeyCode()),e);
		} else if (e.getID() == KeyEvent.KEY_RELEASED)
		{
			KeyEvent cachedEvent = (KeyEvent) m_keysHeldDown.remove(new Integer(e.getKeyCode()));
			if (cachedEvent != null)
			{
				// On release, use the modifiers and character from the cached press, so releasing
				// Shift before the key still resolves to the same button that went down.
				modifiers = (cachedEvent.getModifiersEx()+cachedEvent.getModifiers());
				keychar = cachedEvent.getKeyChar();
			}
		}

		// First try to determine key stroke using the typed character
		KeyStroke keystroke = KeyStroke.getKeyStroke(e.getKeyCode(), modifiers); // used only in case key char has no one-to-one mapping
		// Lookup order is the typed character, then the key code plus modifiers, then the same key
		// code with Ctrl for plain arrows, Delete, Backspace and Enter. The first button found
		// wins.
		button = (ACImageButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey.get(new Character(keychar)));
		
		// If the button has not been found using keyboard character (i.e. no one-to-one char to ACImageButton mapping)
		if (null == button)
			button = (ACImageButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey.get(keystroke));
					
		/** A hack for special keys sending a ctrl-key-code to see if a ctrl is associated with the plain keys which
		* are the same as the special ones.  For example, non-iso-ctrl is defined on VK_UP, VK_DOWN, etc.
		*/
		if (null == button && isPlainVersionOfSpecialKey(e))
		{
		    KeyStroke keystrokeWithCtrl = KeyStroke.getKeyStroke(e.getKeyCode(), InputEvent.CTRL_DOWN_MASK);
			button = (ACImageButton)
			         emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey.get(keystrokeWithCtrl));
		}
	
		return button;
	}

	/** Check to see if this event is the plain k-up, k-down, etc. keys which may have
	* alternate ctrl-ones as well.  This is a problem with the smartPad not catching
	* the same keystrokes that com.ti.util does since the same keys may show up
	* differently depending on where the focus is (smartPad table scrolling using
	* keyboard changes these keys to the non-ctrl keys causing havoc); but if we don't
	* use the ctrl-ones in smartPad then they will be getting absorbed by the operating
	* system resulting in scrolling.
	*/
	public static boolean isPlainVersionOfSpecialKey(KeyEvent e)
	{
	    int keycode = e.getKeyCode();
		int modifiers = (e.getModifiersEx()+e.getModifiers());

		boolean plainSpecialKey = ((keycode == KeyEvent.VK_LEFT) ||
								   (keycode == KeyEvent.VK_UP) ||
								   (keycode == KeyEvent.VK_RIGHT) ||
								   (keycode == KeyEvent.VK_DOWN) ||
								   (keycode == KeyEvent.VK_DELETE) ||
								   (keycode == KeyEvent.VK_BACK_SPACE) ||
								   (keycode == KeyEvent.VK_ENTER))
								   &&
		                          (modifiers == 0);
	    return plainSpecialKey;
	}

    public void LoadDefaultEmulatorState() throws FileNotFoundException
    {
		try
		{
			// A missing resource gives a null URL. The resulting exception is caught below and
			// turned into a FileNotFoundException.
			URL urlRes =	EmuPane.class.getClassLoader().getResource("resources/" + nameOf84SEImgResource);
			URLConnection conn = urlRes.openConnection();
            System.out.println("Classloader relative state file path is "+urlRes);

            // RestoreState takes a File, so the resource is copied to a temp file that is deleted
            // when the JVM exits.
            File emuStateFile = File.createTempFile("TISV",".84state",UserPropertyManagement.getTempFolder());
			emuStateFile.deleteOnExit();
			FileCopy.copy(conn.getInputStream(),emuStateFile);

            getTIEmuInterface().RestoreState(emuStateFile);
         }
         catch( Exception exp )
         {
            LOG.error("RestoreState caught", exp);

            TIAppResources resources =
                new TIAppResources(ResourceManagement.getAPP_NAME(),
                                   Locale.getDefault());

            throw new FileNotFoundException(resources.getString(
                "Error.LoadDefaultStateFile", "###"));
         }
    }
    
    /** Loads the given emulator state file.
     * If the file is null or does not exist, the default initial state is loaded.
     * If loading fails, the exception is logged, the default initial state is
     * loaded and an error message is shown.
     * @throws FileNotFoundException
     */
    public void LoadEmulatorState(File emuStateFile)
        throws FileNotFoundException
    {
        try
        {
        	if (emuStateFile != null && emuStateFile.exists())
			{
	       	    getTIEmuInterface().RestoreState(emuStateFile);
			}
			else
			{
				// If a saved state file does not exist, then restore the default state
				LoadDefaultEmulatorState();
			}
		}
        catch (Exception exp)
        {
		    LOG.error("RestoreState caught", exp);

		    TIAppResources resources = new TIAppResources(
		        ResourceManagement.getAPP_NAME(), Locale.getDefault());

			// If the default state also fails, its FileNotFoundException leaves this method. The
			// error dialog, the ON sequence and the screen timers are then not scheduled.
			LoadDefaultEmulatorState();

            SwingUtilities.invokeLater(new Runnable()
            {
                /**
                 *  Display an error message to the user
                 *  on behalf of the latest exception...
                 */
                public void run()
                {
                    TIOptionPane.showMessageDialog(
                        applicationMain.getMainFrame(),
                        resources.getString("Error.LoadStateFile", "###"),
                        resources.getString("AppName", "###"),
                        JOptionPane.ERROR_MESSAGE);
                }
            });
        }

        // Need to initialize the calculator screen here
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Resume the emulator, then press and release ON so the restored state draws its
                // screen. This runs on the event thread after the load above.
                getTIEmuInterface().Continue();
                getTIEmuInterface().PushKeyDown(TIEmulator84Key.ON);
                getTIEmuInterface().ReleaseKey(TIEmulator84Key.ON, true);
            }
        });
        StartScreenPaintTimer();
    }


    /**
     * Each screen keeps its own cache so that both timers see a change. compareAndCacheImage
     * indexes the cache by the length of the new buffer, so GetScreen's buffer must not be longer
     * than m_lcdbytes_len.
     */
    protected static byte[] lastScreenBufData = new byte[TIEmulator84.m_lcdbytes_len];
    protected static byte[] lastBigScreenBufData = new byte[TIEmulator84.m_lcdbytes_len];

    protected static void StartScreenPaintTimer()
    {
        // Each timer is created only once, so repeated state loads do not add timers. The timers
        // run on java.util.Timer threads, not the event thread, and start after 2000 ms.
        if (s_timerScreenUpdate == null)
        {
            s_timerScreenUpdate = new Timer();
            s_timerScreenUpdate.schedule( new TimerTask()
            {
                public void run()
                {
                    // No extra pause after each screen update; the timer
                    // period paces the updates.
                    long delayTime = 0;
                    // Skip a frame while the small screen is busy or hidden, or while the emulator
                    // is stopped. The cache is then left unchanged, so the next frame is compared
                    // with the last one painted.
                    if (!s_calcScreen.isBusy() &&
                         EmuPane.getTIEmuInterface().IsCalcRunning() &&
                         s_calcScreen.isShowing())
                    {
                    	BufferedImage screen = EmuPane.getTIEmuInterface().GetScreen();
                    	byte[] newScreenBufData = ((DataBufferByte)screen.getRaster().getDataBuffer()).getData();

                        boolean bScreenChanged = compareAndCacheImage(newScreenBufData, lastScreenBufData);
                        if (bScreenChanged)
                        {
                            try
                            {
                            	s_calcScreen.setScreenShot(screen);

            					Thread.sleep(delayTime);
            				} catch (InterruptedException e)
            				{
            					e.printStackTrace();
            				}
                        }
                    }
                }
            }, 2000, SCREEN_PAINT_INTERVAL );                         // screen update every .035 seconds
        }

        if (s_timerBigScreenUpdate == null)
        {
            s_timerBigScreenUpdate = new Timer();
            s_timerBigScreenUpdate.schedule( new TimerTask()
            {
                public void run()
                {
                    // Frames are skipped while the big screen is being resized.
                    if (s_bigcalcScreen.isShowing() &&
                    	!s_bigcalcScreenResizing)
                    {
                    	BufferedImage screen = EmuPane.getTIEmuInterface().GetScreen();
                    	byte[] newScreenBufData = ((DataBufferByte)screen.getRaster().getDataBuffer()).getData();

                        boolean bScreenChanged = compareAndCacheImage(newScreenBufData, lastBigScreenBufData);
                        if (bScreenChanged)
                        {
                        	s_bigcalcScreen.setScreenShot(screen);
                        }
                    }
                }
            }, 2000, BIGSCREEN_PAINT_INTERVAL );                        // big screen updates every 1/3 second

            
        }

    }

    /** Compare new image with previously cached image, updating it if they are different
     *
     * @param newScreenData
     * @param cachedScreenData
     * @return true if the screen data has changed;  false otherwise (image comparison is the same)
     */
    protected static boolean compareAndCacheImage(byte[] newScreenData, byte[] cachedScreenData)
    {
        boolean different = false;
        // The loop keeps going after the first difference so the whole cache is brought up to
        // date.
        for (int i=0; i<newScreenData.length; i++)
        {
            if (cachedScreenData[i] != newScreenData[i])
            {
                different = true;
                cachedScreenData[i] = newScreenData[i];
            }
        }

        return different;
    }

    public void resetSize()
    {
        if (s_calcScreen == null)
            return;

        Container calcScreenParent = s_calcScreen.getParent();
        if (calcScreenParent != null)
            calcScreenParent.remove(s_calcScreen);

        add(s_calcScreen, JLayeredPane.PALETTE_LAYER);
        s_calcScreen.setZoomfactor(zoom);
        s_calcScreen.setBounds( getInsets().left + screenPositionX,
                         getInsets().right + screenPositionY,
                                s_calcScreen.getPreferredSize().width,
                                s_calcScreen.getPreferredSize().height);

        // The big screen goes back to zoom 2 until sizeBigCalcScreen is called.
        s_bigcalcScreen.setZoomfactor(2.0);
    }

    public void sizeBigCalcScreen(Dimension maxSize)
    {
        int zoomFactor = biggestAllowableBigZoom(maxSize);
        if (s_bigcalcScreen.getZoomfactor() != zoomFactor)
        {
        	s_bigcalcScreen.setZoomfactor(zoomFactor);
        }
    }

    public void bigCalcScreenResizing(boolean value)
    {
    	s_bigcalcScreenResizing = value;
    }

    public Dimension screenSizeAtZoomFactor(int zoomFactor)
    {
    	// Valid only after initEmulator has set s_sizeScreen.
    	return new Dimension( s_sizeScreen.width * zoomFactor, s_sizeScreen.height * zoomFactor);
    }

    protected int biggestAllowableBigZoom(Dimension maxSize)
    {
        int marginWidth = 10;
        int marginHeight = 10;
        // Integer division floors the zoom. For example, a 100x50 screen in a 410x310 area gives 4
        // across and 6 down, so the zoom is 4. The zoom is never below 2, even when the area is
        // too small.
        int zoomPerWidth = (maxSize.width - marginWidth)/s_sizeScreen.width;
        int zoomPerHeight = (maxSize.height - marginHeight)/s_sizeScreen.height;
        // we'd like a square
        int smallerZoom = zoomPerWidth < zoomPerHeight ? zoomPerWidth : zoomPerHeight;
        return smallerZoom > 2 ? smallerZoom : 2;
    }

    public void refreshEmupane()
    {

    }

    public TIEmulator getEmulator()
    {
        return getTIEmulator();
    }
    
    public static TIEmulator getTIEmulator()
    {
        return EmuPane.getTIEmulator();
    }
    
    /** Executes as a separate thread so it won't lock up the UI.
     */
    public void pushKeyDown(final TIEmulatorKey key)
    {
        new CleanStartThread()
        {
            public void run()
            {
                super.run();

                // Serialises emulator calls from the press and release threads. A disabled key is
                // never sent and only beeps.
                synchronized (EmuPane.class)
                {
                    if (isKeyDisabled(key))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }

                    LOG.info("Calling PushKeyDown(" + key + ")");

                    getTIEmuInterface().PushKeyDown(key);

                    LOG.info("Returned: PushKeyDown(" + key + ")");

                    applicationMain.getLicenseStatus();
                }
            }
        }.start(true);
    }

    public void releaseKey(TIEmulatorKey key)
    {
    	final TIEmulatorKey theKey = key;

        new CleanStartThread()
        {
            public void run()
            {
                super.run();

                boolean bTriggerTriMode = false;
                
                synchronized (EmuPane.class)
                {
                    // A disabled key is released silently, because its press has already beeped.
                    if (isKeyDisabled(theKey))
                    {
                        return;
                    }

                    LOG.info("Calling ReleaseKey(" + theKey
                                + ", false)");

                    final int duration = getTIEmuInterface().ReleaseKey(theKey,keysHaveBeenDisabled());

                    LOG.info("Returned: " + theKey + " duration was " + duration);


                    emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(theKey,
                        EMUKEY_CLICK_WITH_DURATION, Integer.toString(duration)));

                    // A key can switch 2nd/alpha mode, so the enabled buttons are refreshed after
                    // every release.
                    updateDisabledKeys(false);
                    bTriggerTriMode = getTIEmuInterface().shouldLastKeyTriggerNonPersistentAction();
                }

                // Listeners are notified outside the emulator lock.
                if (bTriggerTriMode)
                {
                    updateTriMode();
                }
            }
        }.start(true);
    }

    public void pressKeyForDuration(TIEmulatorKey key, final int duration)
    {
        // The key must have a button, or this throws NullPointerException.
        ACImageButton button = getACImageButton(key);
        button.setPressed(true);  // Draw key as being pressed

        final TIEmulatorKey theKey = key;
        final ACImageButton theButton = button;

        (new Thread()
         {
            public void run()
            {
                super.run();

                boolean bTriggerTriMode = false;

                synchronized (EmuPane.class)
                {
                    // A duration of zero taps the key, and any other value holds it. Either way
                    // the duration is reported to listeners as text.
                    if (duration == 0)
                    {
                        getTIEmuInterface().PressKey(theKey, true);
                    }
                    else
                    {
                        getTIEmuInterface().HoldKey(theKey, duration);
                    }
                    LOG.info("Released Key (via PressKey or HoldKey) "
                                      + theKey);

                    theButton.setPressed(false);


                    emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(theKey,
                        EMUKEY_CLICK_WITH_DURATION, Integer.toString(duration)));
                    bTriggerTriMode = getTIEmuInterface().shouldLastKeyTriggerNonPersistentAction();
                }

                if (bTriggerTriMode)
                {
                    updateTriMode();
                }
            }
        }).start();
    }

    // Called outside the emulator lock once a key press
    // should trigger a non-persistent action.
    public void updateTriMode()
    {
        Date mark = new Date();
        updateTriModeViewSource.fireActionPerformed(new ActionEvent(
			this, 0, "Update Tri-mode View"));
        				
        Date now = new Date();
        LOG.info("trimode took " + (now.getTime() - mark.getTime()) + " ms");

    }

    public BufferedImage GetScreen()
    {
        return getTIEmuInterface().GetScreen();
    }

    public CalcScreen getCalcScreen()
    {
        return s_calcScreen;
    }

    public CalcScreen getBigCalcScreen()
    {
        return s_bigcalcScreen;
    }

    public void enableAllKeys()
    {
        // The sets are cleared rather than replaced, so every modifier keeps an entry.
        Iterator it = modifierToDisableKeysSet.keySet().iterator();
        while (it.hasNext())
        {
            HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(it.next());
            disableKeysSet.clear();
        }

        updateDisabledKeys(true);
    }

    public void disableKeys(TIEmulator84VirtualKey[] keys)
    {
        // clear the per-modifier disabled key sets
        enableAllKeys();

        for (int i=0; i<keys.length; i++)
        {
        	// Every virtual key's modifier must be null, SECOND or ALPHA, or there is no set to
        	// add to.
        	HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(keys[i].getModifierKey());
        	disableKeysSet.add(keys[i].getPhysicalKey());
        }
        
        // Always disable 2nd+0 when any keys are disabled
        if (keys.length > 0)
        {
        	HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(TIEmulator84Key.SECOND);
        	disableKeysSet.add(TIEmulator84Key.ZERO);
        }
        
        updateDisabledKeys(true);
    }

    public void updateDisabledKeys(boolean force)
    {
        TIEmulatorKey modifierKey = getModifierPerMode();
        // The buttons are re-enabled only when the 2nd/alpha mode has changed, unless force is
        // set.
        if (!force && (modifierKey == m_currentKeyModifier))
        	return;

        m_currentKeyModifier = modifierKey;
        HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(modifierKey);
        for (int i=0; i<calc_btn_arr.length; i++)
        {
            // Every button is built with an EmulatorKeyReleaseAction in addImageButton, which this
            // cast depends on.
            TIEmulatorKey physicalKey = ((EmulatorKeyReleaseAction) calc_btn_arr[i].getAction()).getEmulatorKey();
            if (disableKeysSet.contains(physicalKey))
            {
                calc_btn_arr[i].setEnabled(false);
            }
            else
            {	
                calc_btn_arr[i].setEnabled(true);
            }
        }
    }
    
    protected boolean isKeyDisabled(TIEmulatorKey key)
    {
        TIEmulatorKey modifierKey = getModifierPerMode();
        HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(modifierKey);
        return disableKeysSet.contains(key);
    }

    // True if any key has been disabled under any modifier; passed on
    // to the emulator's ReleaseKey(emukey, bool).
    protected boolean keysHaveBeenDisabled()
    {
    	for (int i = 0; i < modifierKeys.length; i++)
        {
            if (!((HashSet) modifierToDisableKeysSet.get(modifierKeys[i])).isEmpty())
            {
                return true;
            }
        }
    	
    	return false;
    }

    protected TIEmulatorKey getModifierPerMode()
    {
        // 2nd is checked first, so it wins if both modes report true.
        if (getTIEmuInterface().in2ndMode())
        	return TIEmulator84Key.SECOND;
        
        if (getTIEmuInterface().inAlphaMode())
        	return TIEmulator84Key.ALPHA;
        
        return null;
    }


    /** Maps numeric keypad keys to their main keyboard equivalents.
     *  Modifies the given event.
     */
    public static void transNumericPadToNormalKey(KeyEvent e) {
        int keycode = e.getKeyCode();
        int modifiers = (e.getModifiersEx()+e.getModifiers());

        // Numpad digits map to the main-row digits, e.g. VK_NUMPAD7 (103) minus 48 gives 55, which
        // is VK_7.
        if (keycode >= KeyEvent.VK_NUMPAD0 &&
        	keycode <= KeyEvent.VK_NUMPAD9) {
              //map to '0' to '9'
              keycode -= 48;
        } else if (keycode == KeyEvent.VK_MULTIPLY) {
            //map to '*' (shift + '8')
            keycode = 56;//'8'
            // Numpad '*' and '+' are shifted keys on the main row, so Shift is forced in both mask
            // styles to match the lookup in getButtonFromKeyEvent.
            modifiers = InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK;
        } else if (keycode == KeyEvent.VK_ADD) {
            //map to '+' (shift + '=')
            keycode = 61;//'='
            modifiers = InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK;
        } else if (keycode == KeyEvent.VK_SUBTRACT) {
            //map to '-', no modifier needed
            keycode = 45;//'-'
            modifiers = 0;
        } else if (keycode == KeyEvent.VK_DIVIDE) {
            //map to '/', no modifier needed
            keycode = 47;//'/'
            modifiers = 0;
        } else if (keycode == KeyEvent.VK_DECIMAL) {
            //map to '.', no modifier needed
            keycode = 46;//'.'
            modifiers = 0;
        }
        
        //set the mapped code
        e.setKeyCode(keycode);
        e.setModifiers(modifiers);
    }

	public void setFaceModel(String faceColor) {
	}

}
