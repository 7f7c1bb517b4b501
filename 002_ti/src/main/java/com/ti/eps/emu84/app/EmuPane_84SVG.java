/*
 * Hosts the calculator face drawn from an SVG document, with a live LCD component layered over it,
 * and routes keyboard, button and scripted key presses to one emulator shared through EmuPane. The
 * constructor sizes the pane and calls initEmulator, which creates the emulator and both screen
 * components and restores saved or bundled state. It then builds the SVG canvas, whose load, build
 * and render listeners register the buttons, rebuild the keystroke maps and place the LCD over the
 * canvas's screen section. Keystrokes arrive in actionPerformed and are resolved to buttons by
 * getButtonFromKeyEvent; pushKeyDown and releaseKey then make the emulator calls under the EmuPane
 * class lock. Two static timers poll the emulator screen and repaint only when pixel bytes change,
 * while a background thread drains a static queue of button highlight updates.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator3034;
import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XPro;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator73;
import com.ti.eps.emu.TIEmulator84;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu.TIEmulatorCollege;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.scripts.ISizeProjection;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.app.svg.ACSVGButton;
import com.ti.eps.emu84.app.svg.EmuSVGCanvas;
import com.ti.eps.emu84.app.svg.EmuSVGSection;
import com.ti.eps.emu84.app.svg.RectProportions;
import com.ti.eps.emu84.app.svg.UpdateACSVGButtonEvent;
import com.ti.eps.emu84.util.TIDimension;
import com.ti.eps.emu84.util.TIKeyStroke;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.util.BufferedImageUtil;
import com.ti.util.CleanStartThread;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.batik.bridge.UpdateManagerAdapter;
import org.apache.batik.bridge.UpdateManagerEvent;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.svg.SVGDocument;

/**
 * 
 * This subclass of EmuPane manages the SVG version of the calculator
 * and operates from the emulator interface and .svg components
 * 
 */
public class EmuPane_84SVG extends EmuPane implements ITestAgency, ActionListener, FocusListener, ISizeProjection {

    private static final long serialVersionUID = 1L;
      private static final Logger LOG = Logger.getInstance(EmuPane_84SVG.class);
      
      // Queue to process the update ACS buttons
      private static ArrayBlockingQueue<UpdateACSVGButtonEvent> updateACSVGButtonQueue = new ArrayBlockingQueue<UpdateACSVGButtonEvent>(200, true);

      /**
       * Base pane size in pixels; s_BaseEmuSize and m_minSize start from it, calcCurrentMinimum
       * returns it, and the constructor uses it as the pane's minimum size.
       */
      public static final int EMULATOR_PANE_WIDTH = 280;
      public static final int EMULATOR_PANE_HEIGHT = 420;
      /**
       * Default LCD geometry inside the face; initEmulator uses the X and Y values for the small
       * screen's first bounds, which updateDisplayPosition later replaces with the rectangle of
       * the SVG screen section.
       */
      public static final int SVG_CALCSCREEN_WIDTH = 193;
      public static final int SVG_CALCSCREEN_HEIGHT = 130;
      public static final int SVG_CALCSCREEN_X = 45;
      public static final int SVG_CALCSCREEN_Y = 63;

      /**
       * Name of the bundled default-state resource. setDefaultStateName sets it just before
       * LoadDefaultEmulatorState reads it from the class path under resources/, and it keeps its
       * previous value when no version branch matches.
       */
      protected static String nameOfImgResource = "";
      // the calculator screen that appears on top of the emulator pane
      // (s_calcscreen)

      protected static CalcScreen s_calcScreen;
      
      //Rect of margins from parent and screen
      protected RectProportions m_careCalcScreen = null;
      
      /**
       * Large screen view. It shares the blank start image with s_calcScreen and is refreshed by
       * its own timer, but only while it is showing and not resizing.
       */
      protected static CalcScreen s_bigcalcScreen;
      
      /**
       * Set through bigCalcScreenResizing; while it is true, both the large-screen timer and
       * bigCalcResize leave the large screen untouched.
       */
      protected static boolean s_bigcalcScreenResizing = false;

      /**
       * Last frame fetched by the large-screen timer task.
       */
      protected static BufferedImage bigscreen;

      // size of calc screen
      protected static Dimension s_sizeScreen = null;

      // the original, unscaled size of the emupane before calc screen
      protected static Dimension s_BaseEmuSize = new Dimension(EMULATOR_PANE_WIDTH, EMULATOR_PANE_HEIGHT);

      // timers that take the image of the calcscreen on the emulator and
      // display the image over the emulator pane
      protected static Timer s_timerScreenUpdate;
      /**
       * Both timers are static and created at most once by StartScreenPaintTimer, so every pane
       * instance shares the same two polling threads.
       */
      protected static Timer s_timerBigScreenUpdate;

      // the modifier key that is currently in effect
      protected TIEmulatorKey m_currentKeyModifier = null;

      // calculator buttons of the SVG image

      protected ACSVGButton[] calc_btn_arr = null;

      // utilities for rendering calculator screen over emulator pane

      protected Point m_ptScreen = new Point(47, 65);

      // reference to the "parent" window, which can be the mainframe or the
      // popoutwindow
      protected IApplicationMain applicationMain = null;

      // double used for zoom feature, so default zoom is 200%
      protected double zoom = 2.0;

      // Current position of displaying Screen 
      protected int screenPositionX = 47;
      protected int screenPositionY = 65;

      // Current Color Model
      protected String m_faceColor = "";
      protected static String[] m_faceColors = null;

      // Thread to change color model of the emulator pane
      protected Thread m_colorProcess = null;

      // Set of keys that are currently being held down
      protected HashMap m_keysHeldDown = new HashMap();

      /**
       * Maps each emulator key to its SVG button. It starts empty and is replaced by the canvas's
       * map in setKeyMapFromSVG, so getButton(TIEmulatorKey) and the key lookup return null until
       * the SVG keys have been registered.
       */
      protected HashMap emulatorKeyToCalcButton = new HashMap();

      // Modifier Keys that can disable others
      protected static TIEmulatorKey[] modifierKeys = {null, TIEmulator30Key.SECOND, TIEmulator34Key.SECOND, TIEmulator30XProKey.SECOND, TIEmulator84Key.SECOND};

      // last key pushed down, until it is released
      private TIEmulatorKey lastKeyPressed;

      /**
       * Only set to true, by invokeResizeContentPane; nothing in this class reads it.
       */
      private boolean m_ResizeContentPane = false;

      // Map between modifier key and set of disabled keys when that modifier is
      // active
      protected static java.util.HashMap modifierToDisableKeysSet = null;

      /**
       * Makes the render-completed listener do the structure check and focus request on the first
       * render only; later renders only resize.
       */
      protected boolean firstRender = true;

      public String getFaceColor() {
            return m_faceColor;
      }

      /**
       * Reloads the SVG face in the given color through doSetFaceColor; unlike setFaceSize, an
       * unchanged value is not skipped.
       */
      public void setFaceColor(String faceColor) {
            doSetFaceColor(faceColor);
      }

      /**
       * Used when the key model changes: doSetFaceModel also flags the next completed GVT build to
       * register the buttons again.
       */
      public void setFaceModel(String faceColor) {
            doSetFaceModel(faceColor);
      }

      protected String m_faceSizeName = "";

      public String getFaceSize() {
            return m_faceSizeName;
      }

      /**
       * Returns early when compareTo finds the name equal to the current one; a null argument
       * throws NullPointerException from compareTo.
       */
      public void setFaceSize(String faceSizeName) {
            if (m_faceSizeName.compareTo(faceSizeName) == 0) {
                  return;
            }
            doSetFaceSize(faceSizeName);

      }

      /**
       * Only records the name in this pane.
       */
      protected void doSetFaceSize(String faceSizeName) {
            m_faceSizeName = faceSizeName;
      }
      
      /**
       * The single static queue shared by all instances, with capacity 200 and fair ordering.
       * Producers put UpdateACSVGButtonEvent entries, and the thread started by
       * handleSVGButtonUpdates takes them.
       */
      public static ArrayBlockingQueue<UpdateACSVGButtonEvent> getUpdateACSVGButtonQueue() {
            return updateACSVGButtonQueue;
      }

      /**
       * This pane has no image buttons, so both image-button lookups return null; SVG buttons are
       * reached through getButton.
       */
      public ACImageButton getACImageButton(int ind) {
            return null;
      }

      public ACImageButton getACImageButton(TIEmulatorKey k) {
            return null;
      }

      /**
       * Indexes calc_btn_arr, which after setKeyMapFromSVG is the canvas's array. An index outside
       * it throws ArrayIndexOutOfBoundsException, and a slot that was never filled returns null.
       */
      public ACSVGButton getButton(int ind) {
            return calc_btn_arr[ind];
      }

      public ACSVGButton getButton(TIEmulatorKey k) {
            return (ACSVGButton) emulatorKeyToCalcButton.get(k);
      }

      /**
       * Delegates with attemptLoadUsersCurrentState set to true, so the user's saved state is
       * tried before the bundled default.
       */
      public EmuPane_84SVG(IApplicationMain appMainForm, String faceSizeName, String faceColor, String[] colors) throws FileNotFoundException {
            this(appMainForm, faceSizeName, faceColor, colors, true);
      }

      /**
       * Builds the pane in a fixed order: screen caches and button array by model, fixed sizing,
       * then the emulator and both LCD components, then the SVG canvas with its listeners and the
       * keystroke maps, and finally the small LCD layered over the canvas.
       */
      public EmuPane_84SVG(IApplicationMain appMainForm, String faceSizeName, String faceColor, String[] colors, boolean attemptLoadUsersCurrentState) throws FileNotFoundException {
            
          
               // Initialize last screen cache
               if (Version.isCollege()) {
                    // The screen caches must be at least as long as the emulator's LCD byte data,
                    // because compareAndCacheImage indexes the cache by the new frame's length.
                    // Models not listed here keep the 1920-byte default.
                    lastScreenBufData = new byte[TIEmulatorCollege.m_lcdbytes_len];
                    lastBigScreenBufData = new byte[TIEmulatorCollege.m_lcdbytes_len];
              }
               else if (Version.isMV30X34()) {
                    lastScreenBufData = new byte[TIEmulator3034.m_lcdbytes_len];
                    lastBigScreenBufData = new byte[TIEmulator3034.m_lcdbytes_len];
              }
               else if (Version.isMV30XPro()) {
                    lastScreenBufData = new byte[TIEmulator30XPro.m_lcdbytes_len];
                    lastBigScreenBufData = new byte[TIEmulator30XPro.m_lcdbytes_len];
               }
               
               // Sizes the button array from the model's key list; setKeyMapFromSVG later replaces
               // it with the canvas's array. For 30X/34 with neither view active, the array stays
               // null.
               if (Version.isMV30X34()) {
            if (SkinsConfig.isView30X()) {
               calc_btn_arr = new ACSVGButton[TIEmulator30Key.keys.length];
           } else if (SkinsConfig.isView34X()) {
               calc_btn_arr = new ACSVGButton[TIEmulator34Key.keys.length];
           }
               }
               else if (Version.isMV30XPro()) {
                    calc_btn_arr = new ACSVGButton[TIEmulator30XProKey.keys.length];
               }
               else {
                    calc_btn_arr = new ACSVGButton[TIEmulator84Key.keys.length];
               }
            // A null layout means absolute positioning, so the canvas and the LCD are placed only
            // through setBounds and setSize.
            try {
                  setLayout(null);
            } catch (Exception e) {
                  LOG.warning("Calculator has not Layout.", e);
            }

            setAlignmentX(Component.LEFT_ALIGNMENT);
            setAlignmentY(Component.TOP_ALIGNMENT);

            // The minimum stays at the fixed base size even when s_BaseEmuSize has been changed
            // through setEmuBaseSize.
            Dimension minEmuSize = new Dimension(EMULATOR_PANE_WIDTH, EMULATOR_PANE_HEIGHT);

            applicationMain = appMainForm;
            m_faceSizeName = faceSizeName;

            setBackground(Color.WHITE);

            // Preferred, maximum and current size all start at the shared base size, which
            // calculateSVGZoomFactor later uses as the divisor for the zoom factors.
            setPreferredSize(s_BaseEmuSize);
            setMaximumSize(s_BaseEmuSize);
            setSize(s_BaseEmuSize);
            setMinimumSize(minEmuSize);

            // Failures are logged and not rethrown, so construction continues. A second instance
            // returns early from initEmulator and reuses the existing emulator and screens.
            try {
                  initEmulator(attemptLoadUsersCurrentState);
            } catch (Exception ex) {
                  LOG.error("Issue when initializing emulator", ex);
            }

            // Initialize SVG Canvas Viewer and load SVG Doc
            svgCanvas = new EmuSVGCanvas(m_faceSizeName, faceColor, applicationMain, this);
            // Listeners are attached before svgCanvas.init(), so any load, build and render events
            // that follow reach them.
            createSVGComponents();
            svgCanvas.init();

            //Make Canvas equal to parent
            svgCanvas.setPreferredSize(getPreferredSize());
            // The canvas copies the pane's size limits; refreshSVG later sets its exact bounds
            // from the face ratio.
            svgCanvas.setMaximumSize(getMaximumSize());
            svgCanvas.setMinimumSize(getMinimumSize());

            add(svgCanvas, JLayeredPane.DEFAULT_LAYER);
            svgCanvas.setFocusable(true);

            // Builds keyboardStrokeToEmulatorKey and the disabled-key sets before any key event is
            // looked up or any key is checked for being disabled.
            keyboardmaps();

            // The LCD goes on the palette layer, which JLayeredPane paints above the default layer
            // that holds the canvas, so the live screen appears over the drawn face.
            add(s_calcScreen, JLayeredPane.PALETTE_LAYER);
            setPosition(s_calcScreen, 0);
            s_calcScreen.setFocusable(true);
            // Stays hidden until updateDisplayPosition finds the SVG screen section and moves the
            // LCD onto it.
            s_calcScreen.setVisible(false);
            // Subscribes actionPerformed to the key mediator, which is how keyboard events reach
            // the SVG buttons.
            addKeyPressListenerToImageButtons();
            setFocusable(true);
            // Clicking anywhere on the pane takes keyboard focus, so later keystrokes are
            // delivered to this pane.
            this.addMouseListener(new MouseAdapter() {
                  public void mousePressed(MouseEvent e) {
                        super.mousePressed(e);
                        requestFocus();
                  }
            });

      }

      /**
       * Synchronized and guarded by the existing-emulator check, so only one emulator is created;
       * the emulator and both screen components are static and shared by all instances. Any
       * exception, including a failed default-state load, is logged and swallowed here.
       */
      public synchronized void initEmulator(boolean attemptLoadUsersCurrentState) throws FileNotFoundException {
            // create calcScreen

            try {
                  
                  if (null != getTIEmuInterface()) {
                        // We can not create 2 emulator instances...
                        return;
                  }

                  // Picks the emulator class from the product version; any version not matched
                  // falls back to TIEmulator84.
                  if (Version.isCollege()) {
                        setTIEmulator(new TIEmulatorCollege());
                  }
                  else if (Version.isMV30X34()) {
                        setTIEmulator(new TIEmulator3034());
                  }
                  else if (Version.isMV30XPro()) {
                        setTIEmulator(new TIEmulator30XPro());
                  }
                  else if (Version.is73()) {
                        setTIEmulator(new TIEmulator73());
                  }
                  else {
                       setTIEmulator(new TIEmulator84());
                  }

                  // Every screen size below derives from the dimension the emulator reports.
                  s_sizeScreen = getTIEmuInterface().getScreenDimension();

                  // by default we set the screen to all white
                  BufferedImage scrBlank = new BufferedImage(s_sizeScreen.width, s_sizeScreen.height, BufferedImage.TYPE_BYTE_BINARY);
                  // A one-bit image filled white is the start frame for both screens until the
                  // timers fetch a real frame.
                  Graphics2D grph = scrBlank.createGraphics();
                  grph.setColor(Color.white);
                  grph.fill(new Rectangle2D.Double(0, 0, scrBlank.getWidth(), scrBlank.getHeight()));
                  grph.dispose();

                  // The small screen's size is fixed to the LCD size, and its position starts at
                  // the SVG_CALCSCREEN_X/Y offset.
                  s_calcScreen = new CalcScreen(scrBlank);
                  s_calcScreen.setScreenType(CalcScreen.screenTypesArray.SMALL);
                  s_calcScreen.setBorderWidth(0);
                  s_calcScreen.setSize(s_sizeScreen);
                  s_calcScreen.setPreferredSize(s_sizeScreen);
                  s_calcScreen.setMaximumSize(s_sizeScreen);
                  s_calcScreen.setMinimumSize(s_sizeScreen);
                  s_calcScreen.setBounds(SVG_CALCSCREEN_X, SVG_CALCSCREEN_Y, (int) s_sizeScreen.getWidth(), (int) s_sizeScreen.getHeight());
                  
                  // Records the proportions between the screen's minimum size and the component;
                  // updateDisplayPosition resets them whenever the face is resized.
                  m_careCalcScreen = new RectProportions(s_calcScreen.getMinimumSize(), s_calcScreen);

                  // The large screen only gets its type and a 3-pixel border here; its size is not
                  // set in this method.
                  s_bigcalcScreen = new CalcScreen(scrBlank);
                  s_bigcalcScreen.setScreenType(CalcScreen.screenTypesArray.LARGE);
                  s_bigcalcScreen.setBorderWidth(3);

                  // The saved state lives in the user data path as current. plus the TISV_STATE
                  // extension. A missing file falls through to the bundled default inside
                  // LoadEmulatorState.
                  if (attemptLoadUsersCurrentState) {
                        // attempt to load the last saved state of the emulator
                        File file = new File(UserPropertyManagement.getUserDataPath(), "current." + TIFileFilter.TISV_STATE);
                        LOG.debug("initEmulator - State file : " + file.toString());
                        LoadEmulatorState(file); // this will load default state
                              // upon exception
                  }
                  else {
                        // the user has forced a reload of the state - load the
                        // default state
                        LOG.debug("initEmulator - Load null state file");
                        LoadEmulatorState(null);
                  }

            } catch (Exception ex) {
                  LOG.error("Issue during emu initialization. ", ex);
            }
      }

      /**
       * Registers this pane as a listener of the shared key mediator;
       * removeKeyPressListenerFromImageButtons undoes it.
       */
      @Override
      public void addKeyPressListenerToImageButtons() {
            keyPressMediatorSource.addActionListener(this);
      }

      @Override
      public void removeKeyPressListenerFromImageButtons() {
            keyPressMediatorSource.removeActionListener(this);
      }

      // Action Listener for KeyMediator
      private ACSVGButton m_currentButtonDown = null;
      /**
       * Makes handleSVGButtonUpdates start its queue thread only once for this instance. The flag
       * is per instance, while the queue it drains is static.
       */
      private boolean isSVGButtonThreadCreated = false;

      /**
       * Handles KeyEvents delivered by the key mediator and ignores all other sources. On a press
       * it raises any button still down before pressing the new one; on a release it raises the
       * button only if it is the one recorded as down. Afterwards only ENTER and SPACE are
       * consumed, and every other event returns unconsumed.
       */
      public void actionPerformed(ActionEvent actionEvent) {
            Object actionSource = actionEvent.getSource();
            try {
                  LOG.debug("actionSource is " + actionSource.getClass().getName());
                  if (actionSource instanceof KeyEvent) {
                        LOG.debug("actionSource is KeyEvent");
                        KeyEvent e = (KeyEvent) actionSource;
                        if (BufferedImageUtil.isMac() && e.getModifiers() == 4) {
                              // Throw away command key events
                              return;
                        }
                        // Events whose modifier value is exactly 8 return early, so no button is
                        // pressed or released for them.
                        if (e.getModifiers() == 8) {
                              LOG.debug("actionSource is KeyEvent");
                              return;
                        }
                        ACSVGButton button = null;
                        try {
                              LOG.debug("KeyEvent passed = KeyChar" + e.getKeyChar() + " KeyCode "
                                          + e.getKeyCode() + " KeyID " + e.getID() + " KeyLoc " + e.getKeyLocation()
                                          + " Modifiers " + e.getModifiers() + " ModifEx " + e.getModifiersEx()
                                          + " String " + KeyEvent.getKeyText(e.getKeyCode()));
                              // Returns null for an auto-repeated press of a key that is already
                              // held, so repeats do not press the button again.
                              button = getButtonFromKeyEvent(e);

                              if (null != button) {
                                    LOG.debug("button is " + button.keyId);
                                    LOG.debug("button key is " + button.key.getKeyCode());
                              }
                              if (button != null) {

                                    // Deal with the button being pressed
                                    if (actionEvent.getID() == KeyEvent.KEY_PRESSED) {
                                          // If another button is still down,
                                          // raise it before pressing this one
                                          if (m_currentButtonDown != null) {
                                                m_currentButtonDown.up();
                                          }
                                          button.down();

                                          // Remembered so that the matching release, or focusLost,
                                          // acts on this same button.
                                          m_currentButtonDown = button;
                                    } else if (actionEvent.getID() == KeyEvent.KEY_RELEASED) {
                                          // A release of a different key leaves everything as it
                                          // is; for example pressing A, then B, then releasing A
                                          // raises nothing, and B stays down until B is released.
                                          if (m_currentButtonDown == button) {
                                                button.up();

                                                m_currentButtonDown = null;
                                          }
                                    }
                              }
                        } catch (Exception ex) {
                              LOG.debug("Exception ", ex);
                        }
                        // ENTER and SPACE are marked consumed, so later listeners that check
                        // isConsumed ignore them.
                        if ((e.getKeyCode() != KeyEvent.VK_ENTER) && (e.getKeyCode() != KeyEvent.VK_SPACE)) {
                              LOG.debug("Neither ENTER nor CLEAR");
                              return;
                        }
                        else {
                              e.consume();
                        }
                  }
            } catch (Exception ex) {
                  LOG.error("Issue processing key ", ex);
                  LOG.debug("key was - " + actionSource.getClass().getName());
            }
      }

      // Helper function to build a keystroke from a KeyEvent, and use it to
      // press the right button
      protected ACSVGButton getButtonFromKeyEvent(KeyEvent e) {
            // Resolves a KeyEvent to an SVG button through keyboardStrokeToEmulatorKey and then
            // emulatorKeyToCalcButton in up to three tries. It tries the typed character first,
            // then the key code with summed modifiers, and, for unmodified arrows, Delete,
            // Backspace and Enter, the same key code with Ctrl (128). Any exception yields null.
            try {
                  ACSVGButton button = null;
                  // Mutates e in place: numpad codes become main-keyboard codes and its modifiers
                  // become the summed value, and every later step reads the changed event.
                  transNumericPadToNormalKey(e);

                  // Modifiers are the sum of the extended and old-style masks, so Shift alone
                  // gives 64 + 1 = 65.
                  int modifiers = e.getModifiersEx() + e.getModifiers();
                  char keychar = e.getKeyChar();
                  KeyEvent cachedEvent = null;
                  LOG.debug("keychar inside getButtonFromKeyEvent = " + Integer.toString(keychar));

                  // m_keysHeldDown is keyed by key code. The first press stores its event, further
                  // presses while the key is held return null, and the release removes the entry.
                  if (e.getID() == KeyEvent.KEY_PRESSED) {
                        if (m_keysHeldDown.get(new Integer(e.getKeyCode())) == null) {
                              m_keysHeldDown.put(new Integer(e.getKeyCode()), e);
                        } else {
                              return null;
                        }
                  } else if (e.getID() == KeyEvent.KEY_RELEASED) {
                        // On release, the cached press supplies the modifiers and key char, so the
                        // release resolves to the same button as the press even when a modifier
                        // was let go first.
                        cachedEvent = (KeyEvent) (m_keysHeldDown.remove(new Integer(e.getKeyCode())));
                        // if there was a key entry, then first use it to
                        // determine if we have seen this keystroke
                        if (cachedEvent != null) {
                              // use the modifiers and key char of the cached
                              // KEY_PRESSED event
                              modifiers = cachedEvent.getModifiersEx() + cachedEvent.getModifiers();
                              keychar = cachedEvent.getKeyChar();
                        } // otherwise, expect that this will work.
                  }
                  // For the College model only, four Ctrl+Alt digit combinations are given fixed
                  // replacement characters before the character lookup.
                  if (Version.isCollege()) {
                        // Ctrl+Alt combinations for characters without their own key
                        if (((modifiers == (KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK + KeyEvent.CTRL_MASK + KeyEvent.ALT_MASK)) && (e.getKeyCode() == KeyEvent.VK_0))) {
                              keychar = 64;
                        } else if (((modifiers == (KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK + KeyEvent.CTRL_MASK + KeyEvent.ALT_MASK)) && (e.getKeyCode() == KeyEvent.VK_2))) {
                              keychar = 126;
                        } else if (((modifiers == (KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK + KeyEvent.CTRL_MASK + KeyEvent.ALT_MASK)) && (e.getKeyCode() == KeyEvent.VK_9))) {
                              keychar = 94;
                        } else if (((modifiers == (KeyEvent.CTRL_DOWN_MASK + KeyEvent.ALT_DOWN_MASK + KeyEvent.CTRL_MASK + KeyEvent.ALT_MASK)) && (e.getKeyCode() == KeyEvent.VK_7))) {
                              keychar = 96;
                        }
                  }
                  
             
                  // Key-code stroke with the summed modifiers, used by the second lookup.
                  KeyStroke keystroke = KeyStroke.getKeyStroke(e.getKeyCode(), modifiers);
                  LOG.debug("keystroke successfully created = " + Integer.toString(keystroke.getKeyCode()) +" "+Integer.toString(keystroke.getModifiers()));
                  // Character stroke for the first lookup; the modifiers are not part of it.
                  TIKeyStroke tiStroke = new TIKeyStroke(KeyStroke.getKeyStroke(keychar));
                  LOG.debug("tiStroke successfully created = " + tiStroke.toString());

                  
                  // Log the emulator keys that have a calculator button
                  ShowAndLog_emulatorKeyToCalcButton();
                                    
                  LOG.debug("KeyStroke " + tiStroke.getKeyStroke());
                  LOG.debug("return from keyboardStrokeToEmulatorKey " + keyboardStrokeToEmulatorKey.get(tiStroke.getKeyStroke()));
                  // Two-step lookup from stroke to emulator key and from emulator key to button; a
                  // missing entry at either step gives null.
                  button = (ACSVGButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey
                              .get(tiStroke));
                  LOG.debug("button successfully modified = " + button);

                  if (null == button) {
                        LOG.debug("button is null");
                        tiStroke = new TIKeyStroke(keystroke);
                        button = (ACSVGButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey
                                    .get(tiStroke));
                        LOG.debug("button successfully modified = " + button);
                  }

                  // Example: a plain Left arrow with no entry of its own is retried as Ctrl+Left.
                  // The raw KeyStroke is used as the map key here, not a TIKeyStroke.
                  if (null == button && isPlainVersionOfSpecialKey(e)) {
                        LOG.debug("keystrokeWCtrl is " + KeyStroke.getKeyStroke(e.getKeyCode(),  128).toString());
                        KeyStroke keystrokeWithCtrl = KeyStroke.getKeyStroke(e.getKeyCode(),  128);
                        button = (ACSVGButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey
                                                .get(keystrokeWithCtrl));
                  }
                  return button;
            }catch(Exception ex) {
                  LOG.debug("Exception in getButtonFromKeyEvent "+ ex.getLocalizedMessage());
                  return null;
            }
            
      }

      // Helper function to see whether is plain version of special keys
      public static boolean isPlainVersionOfSpecialKey(KeyEvent e) {
            // True only for the seven listed navigation and editing keys with a summed modifier
            // value of 0; Shift+Left, for example, returns false.
            int keycode = e.getKeyCode();
            int modifiers = e.getModifiersEx() + e.getModifiers();
            boolean plainSpecialKey = ((keycode == KeyEvent.VK_LEFT) || (keycode == KeyEvent.VK_RIGHT) || (keycode == KeyEvent.VK_UP) || (keycode == KeyEvent.VK_DOWN)
                        || (keycode == KeyEvent.VK_DELETE) || (keycode == KeyEvent.VK_BACK_SPACE) || (keycode == KeyEvent.VK_ENTER)) && modifiers == 0;
            return plainSpecialKey;
      }


      /**
       * load the bundled default state of the emulator
       * 
       * @exception FileNotFoundException
       *                if there is a failure
       */
      public void LoadDefaultEmulatorState() throws FileNotFoundException {

            // Copies the bundled resource into a temp file in the app temp folder, deleted on JVM
            // exit, because RestoreState takes a File. Any failure, such as a missing resource
            // giving a null URL, is logged and rethrown as FileNotFoundException with the
            // localized message.
            try {
                  setDefaultStateName();
                  // The static name must be set by setDefaultStateName first; it is read
                  // immediately afterwards.
                  java.net.URL urlRes = EmuPane_84SVG.class.getClassLoader().getResource("resources/" + EmuPane_84SVG.nameOfImgResource);
                  String ext = TIFileFilter.TISV_STATE;
                  java.net.URLConnection conn = urlRes.openConnection();
                  LOG.info("Classloader relative state file path is " + urlRes);
                  java.io.File emuStateFile = java.io.File.createTempFile("TISV", ext, UserPropertyManagement
                              .getTempFolder());
                  emuStateFile.deleteOnExit();
                  FileCopy.copy(conn.getInputStream(), emuStateFile);
                  getTIEmuInterface().RestoreState(emuStateFile);
            } catch (Exception exp) {
                  LOG.error("RestoreState caught", exp);
                  TIAppResources resources = new TIAppResources(ResourceManagement.getAPP_NAME(), Locale.getDefault());
                   throw new FileNotFoundException(resources.getString("Error.LoadDefaultStateFile"));
           
                 
            }
      }

      /**
       * The 84, 83 French and 73 share one state file, and 30X/34 choose one by the current view
       * name. When nothing matches, the previous name is kept.
       */
      private void setDefaultStateName() {
            if (Version.is84() | Version.is83French() | Version.is73()) {
                  EmuPane_84SVG.nameOfImgResource = "TI84PSE-default." + TIFileFilter.TISV_STATE;
            }
            else if (Version.isCollege()) {
                  EmuPane_84SVG.nameOfImgResource = "TICollegePlus-default." + TIFileFilter.TISV_STATE;
            }
            else if (Version.isMV30X34()) {
                 if (SkinsConfig.getCurrentView().equals("TI_30X_MV")) {
                          EmuPane_84SVG.nameOfImgResource = "TI30XMV-default." + TIFileFilter.TISV_STATE;
                    }
                  else if (SkinsConfig.getCurrentView().equals("TI_34_MV")) {
                        EmuPane_84SVG.nameOfImgResource = "TI34MV-default." + TIFileFilter.TISV_STATE;
                  }
             }
            else if (Version.isMV30XPro()) {
                 EmuPane_84SVG.nameOfImgResource = "TI30XProMV-default." + TIFileFilter.TISV_STATE;
                 LOG.debug("setDefaultStateName -  file name - " + EmuPane_84SVG.nameOfImgResource);
           }
      }

      /**
       * load the state with the input file object
       * 
       * @param emuStateFile
       *            the emulator state file to read, or null if the default
       *            state should be loaded
       * @exception FileNotFoundException
       *                if the default state cannot be loaded
       */
      public void LoadEmulatorState(File emuStateFile) throws FileNotFoundException {
            // see if the file exists
            // the file will not exist if the user doesn't have a config yet or
            // if the user forces a reboot
            try {
                  // A null or missing file goes straight to the default state. A failed restore of
                  // an existing file falls back to the default and queues an error dialog on the
                  // event thread.
                  if (emuStateFile != null && emuStateFile.exists()) {
                        getTIEmuInterface().RestoreState(emuStateFile);
                  } else {
                        LoadDefaultEmulatorState();
                  }
            } catch (Exception exp) {
                  LOG.error("RestoreState caught", exp);
                  final TIAppResources resources = new TIAppResources(ResourceManagement.getAPP_NAME(), Locale.getDefault());

                  // If this default load also fails, its FileNotFoundException leaves the method
                  // before the dialog is queued, and the button thread and timers below are not
                  // started.
                  LoadDefaultEmulatorState();

                  // show the error message asynchronously, with event dispatch
                  // thread
                  SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                              TIOptionPane.showMessageDialog(applicationMain.getMainFrame(), resources.getString("Error.LoadStateFile"), resources
                                          .getString("AppName"), JOptionPane.ERROR_MESSAGE);
                        }
                  });
            }

            // Unless the restored state is in 2nd mode, the emulator is resumed and ON is pressed
            // and released, on the event thread.
            if (!getTIEmuInterface().in2ndMode()) {
                 SwingUtilities.invokeLater(new Runnable() {

                  public void run() {
                        EmuPane.getTIEmuInterface().Continue();
                        if (Version.isMV30X34()) {
                              EmuPane.getTIEmuInterface().PushKeyDown(TIEmulator3034.getONKey());
                              EmuPane.getTIEmuInterface().ReleaseKey(TIEmulator3034.getONKey(), true);
                       } else if (Version.isMV30XPro()) {
                              EmuPane.getTIEmuInterface().PushKeyDown(TIEmulator30XPro.getONKey());
                              EmuPane.getTIEmuInterface().ReleaseKey(TIEmulator30XPro.getONKey(), true);
                        } else {
                              EmuPane.getTIEmuInterface().PushKeyDown(TIEmulator30XPro.getONKey());
                              EmuPane.getTIEmuInterface().ReleaseKey(TIEmulator30XPro.getONKey(), true);
                        }
                  }
           });
            }

          

            // Started only after the state is in place: the queue thread once per instance, and
            // the timers once per class.
            handleSVGButtonUpdates();
            StartScreenPaintTimer();

      }

      /**
       * Starts a consumer that blocks on take, applies each activate or deactivate request, then
       * sleeps 150 ms, so highlight changes are at least 150 ms apart. Every exception,
       * interruption included, is swallowed and the loop runs on.
       */
      private void handleSVGButtonUpdates() {
            // Create a thread to process the events in the updateACSVGButtonQueue
            if (isSVGButtonThreadCreated)
                  return;  // Only create 1 instance of the thread

            isSVGButtonThreadCreated = true;

            new Thread() {
                  public void run() {

                        while (true) {
                              try {
                                    UpdateACSVGButtonEvent evt = 
                                          updateACSVGButtonQueue.take();
                                    if (evt.IsToActivate())
                                          evt.getACSVGButton().updateActivateButton();
                                    else
                                          evt.getACSVGButton().updateDeActivateButton();
                                    Thread.sleep(150);  // Delay between button updates
                              }
                              catch (Exception e) {
                                    // DO NOTHING
                              }
                        }
                  }
            }.start();
      }

      /**
       * The last frame bytes seen by each timer, which compareAndCacheImage updates in place. The
       * constructor replaces both arrays for models whose LCD byte length differs.
       */
      protected static byte[] lastScreenBufData = new byte[1920];
 
      protected static byte[] lastBigScreenBufData = new byte[1920];


      /**
       * Each timer starts after 2000 ms and then polls at the interval constants inherited from
       * EmuPane. The small-screen task skips while the screen is busy, the emulator is not running
       * or the screen is not showing; the large-screen task skips while hidden or resizing. A
       * frame is pushed only when compareAndCacheImage reports changed bytes.
       */
      protected static void StartScreenPaintTimer() {
            
            if (s_timerScreenUpdate == null) 
            {
                  s_timerScreenUpdate = new Timer();
                  s_timerScreenUpdate.schedule(new TimerTask() {

                        public void run() {

                              // Zero, so the sleep after painting returns at once.
                              long delayTime = 0;
                              
                              if (!(s_calcScreen.isBusy() ||
                                          (getTIEmuInterface().IsCalcRunning() == false) ||
                                          (s_calcScreen.isShowing() == false))) {
                                    screen = getTIEmuInterface().GetScreen();
                                    // Raw pixel bytes of the frame, compared byte by byte with the
                                    // small-screen cache.
                                    byte[] newScreenBufData = ((java.awt.image.DataBufferByte) screen.getRaster().getDataBuffer()).getData();
 
                                    if (compareAndCacheImage(newScreenBufData, lastScreenBufData)) {
                                          try {
                                                s_calcScreen.setScreenShotSVG (screen);
                                                Thread.sleep(delayTime);
                                          }
                                          catch (InterruptedException e) {
                                                e.printStackTrace();
                                          }
                                    }
                              }
                        }
                  }, 2000, SCREEN_PAINT_INTERVAL);
            }
            
           if (s_timerBigScreenUpdate == null) {
                  s_timerBigScreenUpdate = new Timer();
                  s_timerBigScreenUpdate.schedule(new TimerTask() {

                        public void run() {
                              try {

                                    if (!s_bigcalcScreen.isShowing()|| s_bigcalcScreenResizing) {
                                          return;
                                    }

                                    // Exceptions in this task are caught and logged, so a failed
                                    // refresh does not end this timer's later runs.
                                    bigscreen = getTIEmuInterface().GetScreen();
                                    byte[] newScreenBufData = ((java.awt.image.DataBufferByte) bigscreen.getRaster().getDataBuffer()).getData();

                                    if (compareAndCacheImage(newScreenBufData, lastBigScreenBufData)) {
                                          s_bigcalcScreen.setScreenShotSVG(bigscreen, s_bigcalcScreen.getContentSize());
                                    }
                              } 
                              catch (Exception e) {
                                    LOG.error("Refreshing Large Screen.", e);
                              }
                        }
                  }, 2000, BIGSCREEN_PAINT_INTERVAL); 
            }
           
    }
    /**
     * Last frame fetched by the small-screen timer task.
     */
    private static BufferedImage screen;

     /**
      * Copies every differing byte into the cache and reports whether any differed; for example,
      * new {1,2,3} against cache {1,0,3} sets cache[1] to 2 and returns true. The cache must be at
      * least as long as the new data.
      */
     protected static boolean compareAndCacheImage(byte[] newScreenData, byte[] cachedScreenData) {

          boolean different = false;
          for (int i = 0; i < newScreenData.length; i++) {
               if (cachedScreenData[i] != newScreenData[i]) {
                        different = true;
                        cachedScreenData[i] = newScreenData[i];
               }
          }
          return different;
     }

      /**
       * Resizes the pane, recomputes the zoom relative to the base size, resizes the canvas to the
       * face ratio, and then records size status 1.
       */
      public void resetSize(Dimension newSize) {
            // Set New Size - Invoke Parent
            setSize(newSize);
            calculateSVGZoomFactor();
            refreshSVG();
            setStaticSizeStatus(1); 
      }

      public void resetSize() {

      }

      public void invokeResizeContentPane() {
            
            m_ResizeContentPane = true; 
      }
      
      
      /**
       * validate() lays out the shared canvas first, so the returned size includes pending layout
       * changes.
       */
      public static Dimension getSvgCanvasSize() {
            svgCanvas.validate(); 
            return svgCanvas.getSize();
      }

      /**
       * Called around large-screen resizes; while the value is true, the timer and bigCalcResize
       * do not paint the large screen.
       */
      public synchronized void bigCalcScreenResizing(boolean value) {

            s_bigcalcScreenResizing = value;
          
      }

      /**
       * Repaints the large screen right away at its content size, without the change cache.
       * lastBigScreenBufData is not updated, so the next timer run may paint the same frame again.
       */
      public void bigCalcResize() {

                if (!s_bigcalcScreen.isShowing() || s_bigcalcScreenResizing) {
                      return;
                }

                BufferedImage screen = getTIEmuInterface().GetScreen();
                s_bigcalcScreen.setScreenShotSVG(screen, s_bigcalcScreen.getContentSize());
      }

      /**
       * Multiplies both LCD dimensions; for example, a 100 x 50 screen at factor 3 gives 300 x
       * 150.
       */
      public Dimension screenSizeAtZoomFactor(int zoomFactor) {
            return new Dimension(s_sizeScreen.width * zoomFactor, s_sizeScreen.height * zoomFactor);
      }
      
      /**
       * Each ratio is a whole-number quotient taken before widening to double; for example, width
       * 500 over 120 gives 4.0, not 4.17. The results go to the large screen only when it exists.
       */
      protected static void biggestAllowableBigZoom(Dimension maxSize) { 
            
            
            double zoomPerWidth = (double)(maxSize.width/s_sizeScreen.width);
            double zoomPerHeight = (double)(maxSize.height/s_sizeScreen.height);
            
            if (s_bigcalcScreen != null) {
                  s_bigcalcScreen.setZoomFactor(zoomPerWidth, zoomPerHeight);
            }
     }


      /**
       * Both accessors return the single emulator shared through EmuPane.
       */
      public TIEmulator getEmulator() {
            return getTIEmuInterface();
      }

      public static TIEmulator getTIEmulator() {
            return getTIEmuInterface();
      }

     
      
      // can be called several times in a row stacking key pushes
      public void pushKeyDown(final TIEmulatorKey key) {

            // Runs the press on a CleanStartThread under the EmuPane class lock, which releaseKey
            // and pressKeyForDuration share, so emulator key calls do not interleave. The key is
            // stored in lastKeyPressed even when it is disabled; a disabled key only beeps and is
            // not sent.
            new CleanStartThread() {
                  public void run() {

                        super.run();

                        synchronized (EmuPane.class) {

                              super.run();
                              lastKeyPressed = key;
                              if (isKeyDisabled(key)) {
                                     Toolkit.getDefaultToolkit().beep();
                              } else {
                                    LOG.debug("Calling PushKeyDown(" + lastKeyPressed + ")");
                                    EmuPane.getTIEmuInterface().PushKeyDown(lastKeyPressed);
                                    LOG.debug("Returned: PushKeyDown(" + lastKeyPressed + ")");
                              // check the license status
                                    applicationMain.getLicenseStatus();
                              }
                        }
                  }
            }.start(true);
      }

      // can only be called once in a matched pair with pushKeyDown
      // can be called with the same key as pushKeyDown
      public void releaseKey(TIEmulatorKey key) {
            // Releases lastKeyPressed, not the argument, which is only logged. With nothing
            // pressed, or with the pressed key disabled, it returns and lastKeyPressed keeps its
            // value. Otherwise it fires EMUKEY_CLICK_WITH_DURATION with the duration as command
            // text, refreshes disabled keys only if the modifier mode changed, and runs
            // updateTriMode after leaving the lock.
            final TIEmulatorKey theKey = key;
            new CleanStartThread() {
                  public void run() {

                        super.run();
                        boolean bTriggerTriMode = false;

                         synchronized (EmuPane.class) {

                              super.run();
                              // this simply isn't supposed to happen
                              // (userevents guarantees it, but someone could
                        // call directly.)
                              if (lastKeyPressed == null) {
                                    return;
                              }

                              // if the current key has been disabled, we don't
                              // actually release it
                              // the user won't be able to use it until it's
                        // re-enabled
                              if (isKeyDisabled(lastKeyPressed)) {
                                    return;
                              }

                              LOG.debug("Calling ReleaseKey(" + theKey + ", false)");

                              // The second argument tells the emulator whether any disabled-key
                              // set is non-empty; the returned duration is forwarded to listeners.
                              int duration = getTIEmuInterface().ReleaseKey(lastKeyPressed, keysHaveBeenDisabled());

                              LOG.debug("Returned: " + lastKeyPressed + " duration was " + duration);

                              emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(lastKeyPressed, EMUKEY_CLICK_WITH_DURATION, Integer
                                          .toString(duration)));

                              updateDisabledKeys(false);
                              
                              // trigger tri-mode actions when the user presses and releases tri-buttons
                              bTriggerTriMode = getTIEmuInterface().shouldLastKeyTriggerNonPersistentAction();
                              // Cleared inside the lock, so a releaseKey with no press before it
                              // returns early.
                              lastKeyPressed = null;
                        }

                        if (bTriggerTriMode){
                              updateTriMode();
                        }

                  }
            }.start(true);
      }

      /**
       * Moves the shared auxButton highlight to this key's button, then, on a new thread under the
       * EmuPane class lock, taps the key when duration is 0 or holds it for that duration. It
       * fires the same completion event as releaseKey; no disabled-key check is made here.
       */
      public void pressKeyForDuration(final TIEmulatorKey key, final int duration) {
            if (ApplicationMainForm.auxButton != null) {
                  ApplicationMainForm.auxButton.deActivateButton();
            }
            
            ACSVGButton button = getButton(key);
            
            if (button != null) {
                  ApplicationMainForm.auxButton = button;
                  button.activateButton();
            }
            
            new Thread() {
                  public void run() {
                        super.run();
                        boolean bTriggerTriMode = false;
                        synchronized (EmuPane.class) {
                              if (duration == 0) {
                                    getTIEmuInterface().PressKey(key, true);
                              } else {

                                       getTIEmuInterface().HoldKey(key, duration);
                              }
                              LOG.debug("Released Key (via PressKey or HoldKey) " + key);
                              emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(key, EMUKEY_CLICK_WITH_DURATION, Integer
                                          .toString(duration)));
                              // trigger tri-mode actions when the user presses and releases tri-buttons
                              bTriggerTriMode = getTIEmuInterface().shouldLastKeyTriggerNonPersistentAction();
                        }
                        if (bTriggerTriMode){
                              updateTriMode();
                        }
                  }
            }.start();
      }

      /**
       * Fires updateTriModeViewSource with this pane as the source and logs the elapsed
       * milliseconds; listener exceptions are logged, not thrown.
       */
      public void updateTriMode() {   
            Date mark = new Date();
            try {              
                  updateTriModeViewSource.fireActionPerformed(new ActionEvent(this, 0, "Update Tri-mode View"));
                  
                  Date now = new Date();
                  LOG.debug("trimode took " + (now.getTime() - mark.getTime()) + " ms");
            } catch (Exception e) {
                  LOG.error("Update Tri Mode had an issue." + mark.toString(), e);
            }

      }

      public CalcScreen getCalcScreen() {
            return s_calcScreen;
      }
      /**
       * Fetches a fresh frame straight from the emulator, bypassing both caches.
       */
      public BufferedImage GetScreen() {
            return getTIEmuInterface().GetScreen();
      }

      public CalcScreen getBigCalcScreen() {
            return s_bigcalcScreen;
      }

      /**
       * Empties every disabled set in place, keeping the map's keys, then forces a UI refresh.
       * keyboardmaps must have built the map first.
       */
      public void enableAllKeys() {
            // iterate over the disabled key sets and clear them
            Iterator it = modifierToDisableKeysSet.keySet().iterator();
            while (it.hasNext()) {
                  HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(it.next());
                  disableKeysSet.clear();
            }
            // to set the disabling in the UI
            updateDisabledKeys(true);
      }

      /**
       * Each virtual key is added to the set of its modifier, so it is blocked only while that
       * modifier mode is active; a key whose modifier is null is blocked in the unmodified mode. A
       * modifier that is not in modifierKeys has no set and throws NullPointerException.
       */
      public void disableKeys(TIEmulator84VirtualKey[] keys) {
            // clear current disabled set
            enableAllKeys();

            // put all the specified keys into the disabled sets (most of which
            // will be empty)
            for (int i = 0; i < keys.length; i++) {
                  // get the disabled set check for the modifier key that modifes
                  // keys[i]
                  HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(keys[i].getModifierKey());
                  disableKeysSet.add(keys[i].getPhysicalKey());
            }

            // when any key is disabled, also disable 0 under the 2nd modifier
            if (keys.length > 0) {
                  // disable 0
                  HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(TIEmulator84Key.SECOND);
                  disableKeysSet.add(TIEmulator84Key.ZERO);
            }

            // set the UI
            updateDisabledKeys(true);
      }

      // updates the enabled/disabled status of keys according to current key
      // disabling status
      public void updateDisabledKeys(boolean force) {
            // Skips the button loop when not forced and the mode modifier is unchanged. Otherwise
            // each non-null button is enabled or disabled by whether its emulator key is in the
            // set for the current modifier.
            TIEmulatorKey modifierKey = getModifierPerMode();
            if (force == false && modifierKey == m_currentKeyModifier)
                  return;

            m_currentKeyModifier = modifierKey; // remember the last one
            HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(modifierKey);
            for (int i = 0; i < calc_btn_arr.length; i++) {
                  if (null != calc_btn_arr[i]) {

                      TIEmulatorKey physicalKey = calc_btn_arr[i].getEmulatorKey(); 
                      if (disableKeysSet.contains(physicalKey) == true)
                         {
                            calc_btn_arr[i].Enable(false);
                         }
                      else
                         {
                         calc_btn_arr[i].Enable(true);
                         }
                  }
            }
      }

      // returns true if the given key is disabled
      protected boolean isKeyDisabled(TIEmulatorKey key) {
            // Looks up the set for the current mode's modifier; any failure, such as the map not
            // being built yet, is logged and the key is treated as enabled.
            boolean returnVal = false;

            try {
                  // get the modifier for the current mode
                  TIEmulatorKey modifierKey = getModifierPerMode();

                  // calculate return value
                  HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(modifierKey);
                  returnVal = disableKeysSet.contains(key);

            } catch (Exception ex) {
                  LOG.error("Issue while looking disable key status.", ex);
            }

            return returnVal;
      }

      /**
       * True as soon as the set of any modifier in modifierKeys, including the null one, holds a
       * key.
       */
      protected boolean keysHaveBeenDisabled() {
            // iterated over the disabled key sets to see if any is not empty
            for (int i = 0; i < modifierKeys.length; i++) {
                  if (((HashSet) modifierToDisableKeysSet.get(modifierKeys[i])).isEmpty() == false) {
                        return true;
                  }
            }
            return false;
      }

      /**
       * Returns the SECOND key of the 30X, 34 or 30X Pro family when the emulator is in 2nd mode
       * and that family matches. When none of the three checks matches, even in 2nd mode, the
       * result is null, which selects the unmodified set.
       */
      protected TIEmulatorKey getModifierPerMode() {
            TIEmulatorKey returnKey = null;
            if (getTIEmuInterface().in2ndMode()&& SkinsConfig.isView30X()) {
                  returnKey = TIEmulator30Key.SECOND;
            }
            else if (getTIEmuInterface().in2ndMode()&& SkinsConfig.isView34X()) {
                 returnKey = TIEmulator34Key.SECOND;
           }
            else if (getTIEmuInterface().in2ndMode()&& Version.isMV30XPro()) {
                 returnKey = TIEmulator30XProKey.SECOND;
           }
            return returnKey;
      }

      /**
       * Translates numeric pad keys into the equivalent keys of the main
       * keyboard. The modifiers of the event are set to the sum of its
       * extended and plain modifiers.
       * 
       * @param e - Key Event to translate
       */
      public static void transNumericPadToNormalKey (KeyEvent e) {
            // NUMPAD0 to NUMPAD9 move down by 48 onto VK_0 to VK_9; for example, NUMPAD5 (101)
            // becomes VK_5 (53). Multiply and add become 8 and = with modifier sum 65 (Shift),
            // while subtract, divide and decimal drop all modifiers. Other keys keep their code
            // but still get the summed modifiers written back.
            int keycode = e.getKeyCode();
            int modifiers = e.getModifiersEx() + e.getModifiers();
          
            if ( (keycode >= KeyEvent.VK_NUMPAD0) && (keycode <= KeyEvent.VK_NUMPAD9 )) {
                  keycode = keycode - 48 ;
            } else if (keycode == KeyEvent.VK_MULTIPLY) {
                  keycode = KeyEvent.VK_8 ;
                  modifiers = 65;
            }else if (keycode == KeyEvent.VK_ADD ) {
                  keycode = KeyEvent.VK_EQUALS ;
                  modifiers = 65;
            }else if (keycode == KeyEvent.VK_SUBTRACT ) {
                  keycode = KeyEvent.VK_MINUS;
                  modifiers = 0;
            } else if (keycode == KeyEvent.VK_DIVIDE ) {
                  keycode = KeyEvent.VK_SLASH;
                  modifiers = 0;
            } else if (keycode == KeyEvent.VK_DECIMAL) {
                  keycode = KeyEvent.VK_PERIOD ;
                  modifiers = 0;
            }

            e.setKeyCode(keycode);
            e.setModifiers(modifiers);
      }

      /**
       * One canvas shared by all instances; each constructor replaces it.
       */
      protected static EmuSVGCanvas svgCanvas = null;

      /**
       * Flips between 1 and -1 on every refreshSVG call.
       */
      int svgChangeFactor = 1;
      /**
       * Current pane size divided by s_BaseEmuSize, set by calculateSVGZoomFactor.
       */
      double svgZoomFactorW = 1;
      double svgZoomFactorH = 1;
      /**
       * Set by doSetFaceModel and cleared by the next completed GVT build after it has registered
       * the keys again.
       */
      private boolean faceModelChanged = false;

      /*
       * Class Functions
       */
      public void createSVGComponents() {
            // Does nothing when svgCanvas is null. Otherwise it attaches listeners that hide the
            // LCD while a document loads or builds and register keys after loading. They also turn
            // off canvas interaction after building, and after rendering they resize the
            // application and place the LCD over the screen section.
            if (null != svgCanvas) {
                  // If document loading completes, try to update UI
                  svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
                        private final Logger LOG = Logger.getInstance(SVGDocumentLoaderAdapter.class);

                        public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
                              try {
                                    // HideDisplay() to avoid IllegalComponentStateException on redraw
                                    HideDisplay();
                              } catch (Exception ex) {
                                    LOG.error("Issue starting to load SVG doc. ", ex);
                              }
                        }

                        // After each document load, the SVG buttons are found and the key maps are
                        // rebuilt from the new document.
                        public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
                              try {
                              revalidateSVGCanvas();
                              } catch (Exception ex) {
                                    LOG.error("Issue completing loading for SVG doc. ", ex);
                              }
                        }
                  });

                  svgCanvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
                        private final Logger LOG = Logger.getInstance(SVGDocumentLoaderAdapter.class);

                        public void gvtBuildStarted(GVTTreeBuilderEvent e) {
                              try {
                                    // HideDisplay() to avoid IllegalComponentStateException on redraw
                                    HideDisplay();
                              } catch (Exception ex) {
                                    LOG.error("Issue starting to build SVG doc. ", ex);
                              }
                        }

                        public void gvtBuildCompleted(GVTTreeBuilderEvent e) {
                              try {
                                    // After a face model change, the buttons are registered again
                                    // once the tree exists, and then the flag is reset.
                                    if (EmuPane_84SVG.this.faceModelChanged) {
                                          revalidateSVGCanvas();
                                          EmuPane_84SVG.this.faceModelChanged = false;
                                    }
                                    // Canvas interactors and panning are turned off, and the view
                                    // recenters on resize. The hand cursor set here stays until
                                    // rendering completes.
                                    svgCanvas.setDisableInteractions(true);
                                    svgCanvas.setEnablePanInteractor(false);
                                    svgCanvas.setRecenterOnResize(true);
                                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                              } catch (Exception ex) {
                                    LOG.error("Issue completing to build SVG doc. ", ex);
                              }
                        }
                  });

                  svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
                        private final Logger LOG = Logger.getInstance(SVGDocumentLoaderAdapter.class);

                        public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
                        }

                        public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                              try {
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    // The first completed render checks the content pane structure
                                    // and gives the pane focus; every render resizes the
                                    // application.
                                    if (firstRender) {
                                          firstRender = false;
                                          getContenPane().checkStructure();
                                          applicationMain.resetSize();
                                          applicationMain.getEmuPane().requestFocus();
                                    }
                                    else {
                                          applicationMain.resetSize();
                                    }
                                    // update display and field positions
                                    updateDisplayPosition();
                              } catch (Exception ex) {
                                    LOG.error("Issue completing to render SVG doc. ", ex);
                              }
                        }
                  });

                  svgCanvas.addUpdateManagerListener(new UpdateManagerAdapter() {

                        public void updateStarted(UpdateManagerEvent e) {
                        }

                        // Each completed or failed dynamic update moves the LCD back over the
                        // current screen section.
                        public void updateCompleted(UpdateManagerEvent e) {
                              updateDisplayPosition();
                        }

                        public void updateFailed(UpdateManagerEvent e) {
                              // Update Display and Field Positions
                              updateDisplayPosition();
                        }
                  });

                  svgCanvas.addFocusListener(new FocusListener() {
                        public void focusGained(FocusEvent e) {
                        }

                        public void focusLost(FocusEvent e) {
                        }
                  });
            }

      }

      /**
       * The order matters. The canvas maps are reset, keys are found in the document, the canvas
       * is marked healthy and rebuilds its maps, and only then are this pane's button array and
       * key map taken from it. A registration failure is logged with the current color, and the
       * later steps still run.
       */
      private void revalidateSVGCanvas() {
            SVGDocument doc = svgCanvas.getSVGDocument();
            LOG.debug("revalidating SVG Canvas");
            
            svgCanvas.parentKeyboardMaps();
            try {
                  svgCanvas.findAndRegisterKeys(doc);
            } catch (Exception error) {
                  LOG.error("Issue when registering keys for color " + SkinsConfig.getCurrentColor(), error);
            }
            svgCanvas.markHealthy();
            svgCanvas.keyboardmaps();
           
            setKeyMapFromSVG();
      }

     /**
      * Builds keyboardStrokeToEmulatorKey once; for 30X/34 it is rebuilt whenever the current view
      * differs by reference from the one it was built for. College and 84 entries go through
      * lookupStroke, 30X, 34 and 30X Pro strokes are all wrapped as TIKeyStroke, and the 84 map
      * also takes the smart pad keys as given. The disabled-key map gets one empty set per
      * modifier key, on the first call only.
      */
     public void keyboardmaps ()
     {
           try {
                 // build the map once, and again for the 30X/34 versions when the skin changes
                 if (!Version.isMV30X34() && (keyboardStrokeToEmulatorKey == null)
                             || Version.isMV30X34() && (keyboardStrokeToEmulatorKey == null || (keySkinForKeyStroke != SkinsConfig.getCurrentView())))
                  {
                        keySkinForKeyStroke = SkinsConfig.getCurrentView();
                        keyboardStrokeToEmulatorKey = new HashMap();
                        LOG.debug("EmuPane_84SVG - keyboardmaps ----- In first if ");
                        
                        if (Version.isCollege()) {
                              for (int i = 0; i < KeystrokeMappingCollege.normalKeyMapping.length; i++) {
                                    keyboardStrokeToEmulatorKey.put(
                                                lookupStroke(KeystrokeMappingCollege.normalKeyMapping[i].stroke),
                                                KeystrokeMappingCollege.normalKeyMapping[i].key);
                              }
                        } else if (Version.isMV30X34() && SkinsConfig.isView30X()) {
                              for (int i = 0; i < KeystrokeMapping30X.normalKeyMapping.length; i++) {
                                    keyboardStrokeToEmulatorKey.put(new TIKeyStroke(KeystrokeMapping30X.normalKeyMapping[i].stroke),
                                                KeystrokeMapping30X.normalKeyMapping[i].key);
                              }
                        } else if (Version.isMV30X34() && SkinsConfig.isView34X()) {
                              for (int i = 0; i < KeystrokeMapping34.normalKeyMapping.length; i++) {
                                    keyboardStrokeToEmulatorKey.put(new TIKeyStroke(KeystrokeMapping34.normalKeyMapping[i].stroke),
                                                KeystrokeMapping34.normalKeyMapping[i].key);
                              }
                        } else if (Version.isMV30XPro()) {
                              LOG.debug("EmuPane_84SVG - keyboardmaps ----- In isMV30XPro - entering ");
                              for (int i = 0; i < KeystrokeMapping30XPro.normalKeyMapping.length; i++) {
                                    keyboardStrokeToEmulatorKey.put(new TIKeyStroke(KeystrokeMapping30XPro.normalKeyMapping[i].stroke),
                                                KeystrokeMapping30XPro.normalKeyMapping[i].key);
                              }
                              LOG.debug("EmuPane_84SVG - keyboardmaps ----- In isMV30XPro - going out ");
                        } else {
                              for (int i = 0; i < KeystrokeMapping.normalKeyMapping.length; i++) {
                                    keyboardStrokeToEmulatorKey.put(
                                                lookupStroke(KeystrokeMapping.normalKeyMapping[i].stroke),
                                                KeystrokeMapping.normalKeyMapping[i].key);
                              }

                              for (int i = 0; i < KeystrokeMapping.smartPadAppKeys.length; i++) {
                                    keyboardStrokeToEmulatorKey.put(
                                                KeystrokeMapping.smartPadAppKeys[i].stroke,
                                                KeystrokeMapping.smartPadAppKeys[i].key);
                              }
                        }
                  }
               
               LOG.debug("EmuPane_84SVG - keyboardmaps ----- mdifierToDisableKeysSet - entering ");
               if (modifierToDisableKeysSet == null) {
                     modifierToDisableKeysSet = new HashMap();
                     for (int i = 0; i < modifierKeys.length; i++) {
                           modifierToDisableKeysSet.put(modifierKeys[i], new HashSet());
                     }
               }
             } catch (Exception error) {
                   LOG.error("There were an issue when mapping keys. ", error);
           }
     }


      /** A stroke of the TI-84 or College map as the key handler looks it up: characters as typed TIKeyStrokes. */
      private static Object lookupStroke(Object stroke) {
            return stroke instanceof Character ? new TIKeyStroke(KeyStroke.getKeyStroke((Character) stroke, 0)) : stroke;
      }

      /**
       * Polls isKeyMapped once a second for up to KEYMAPPED_TRYACCESS tries, blocking the calling
       * thread. If the canvas never reports mapped, the old array and map stay and false is
       * returned.
       */
      public boolean setKeyMapFromSVG() {
            boolean result = false;

            try {
                  LOG.debug("setkeymapfromSVG - entering");
                  // Check for max attempts if keys has not been obtained
                  for (int i = 0; i < EmuSVGCanvas.KEYMAPPED_TRYACCESS && !svgCanvas.isKeyMapped(); i++) {
                        try {
                              Thread.sleep(1000);
                        } catch (Exception e) {
                              // DO NOTING - WAIT FOR THE CALL
                        }
                  }
                  
                  if (svgCanvas.isKeyMapped()) {
                        calc_btn_arr = svgCanvas.getButtonArray();
                        emulatorKeyToCalcButton = svgCanvas.getButtonHashMap();
                        result = true;
                  }
            } catch (Exception e) {
                  LOG.warning("Issues when setting key maps.");
            }

            return result;

      }

      /**
       * For example, a 560 x 840 pane over the 280 x 420 base gives 2.0 for both factors.
       */
      public void calculateSVGZoomFactor() {
            try {
                  // Ratio between current size and base size
                  svgZoomFactorH = getSize().getHeight() / s_BaseEmuSize.getHeight();
                  svgZoomFactorW = getSize().getWidth() / s_BaseEmuSize.getWidth();
            } catch (Exception e) {
                  LOG.error("Error when calculating Zoom Factors for Emupane.", e);
            }
      }

      /**
       * The canvas height is the pane height minus 5 plus svgChangeFactor, and its width is that
       * height times getSVGFactor. The factor flips sign on each call, so a 425-high pane gives
       * 421 and then 419, and the canvas size changes even when the pane's size does not.
       */
      public void refreshSVG() {
            try {
                  // Resize Canvas
                  TIDimension emuSize = new TIDimension(getSize());
                  emuSize.height = ((int) (emuSize.getHeight() - 5.0)) + svgChangeFactor;
                  emuSize.width = (int) (emuSize.height * getSVGFactor());
                  svgCanvas.setBounds(0, 0, emuSize.width, emuSize.height);
                  svgCanvas.setSize(emuSize);
                  svgCanvas.setPreferredSize(emuSize);
                  svgCanvas.setMaximumSize(emuSize);

                  svgChangeFactor = 0 - svgChangeFactor;
            } catch (Exception e) {
                  LOG.warning("Maybe an issue exists when resizing calculator image.");
            }

      }

      /**
       * Changes the shared base that calculateSVGZoomFactor divides by and that later constructors
       * use as their size.
       */
      public void setEmuBaseSize(Dimension newSize) {
            s_BaseEmuSize = newSize;
      }

      public double getSVGZoomHeight() {
            return svgZoomFactorH;
      }

      public double getSVGZoomWidth() {
            return svgZoomFactorW;
      }

      /**
       * Width-to-height ratio of the face for the current model or view; callers compute width as
       * height times this value. For example, 420 high at the default ratio gives 185 wide after
       * truncation.
       */
      public double getSVGFactor() {

            if (Version.isCollege()) {
                  return 0.47549668874172185;
            } else
            if (Version.isMV30XPro()) {
                  return 0.47549668874172185;
            } else
            if (SkinsConfig.getCurrentView().equals("TI_Nspire_84_Plus")) {
                  return 151.0 / 296.0;
            } else
            if (SkinsConfig.getCurrentView().equals("TI_83_Plus_fr")) {
                  return 0.45045045045045046;
            } else
            if (SkinsConfig.getCurrentView().equals("TI_30X_MV")) {
                 return 0.47549668874172185;
           } else
           if (SkinsConfig.getCurrentView().equals("TI_34_MV")) {
                 return 0.47549668874172185;
           } 
            else {
                  return 0.44256756756756754;
            }
      }

     

      /**
       * Not used by this pane.
       * 
       * @param maxSize
       *           the base emulator dimension
       */
    	public void sizeBigCalcScreen(Dimension maxSize) {
      }

      /*
       * Changes color of SVG image
       */
      protected void doSetFaceColor(String color) {
            // Points the canvas at the new color's document and initializes it again; errors are
            // logged, not thrown.
            try {
                  svgCanvas.setNewURL(color);
                  svgCanvas.init();
            } catch (Exception e) {
                  LOG.error("Error changing color.", e);
            }

      }


      /*
       * Change URL with new Key Model
       */
      protected void doSetFaceModel(String color) {
            // faceModelChanged is set first, so the next completed build registers the keys again.
            // After the canvas is reinitialized, the document at the canvas URI is parsed
            // synchronously with Batik's SAX factory and set on the canvas.
            try {
                  faceModelChanged = true;
                  svgCanvas.setNewURL(color);
                  svgCanvas.init();
                   String parser = XMLResourceDescriptor.getXMLParserClassName();
                  SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                  // Load the document
                  SVGDocument doc = (SVGDocument) f.createDocument(svgCanvas.getUriStr());
                    
                  // Display the document
                  svgCanvas.setDocument(doc);
            } catch (Exception e) {
                  LOG.error("Error changing color.", e);
            }
      }

      public ContentPane getContenPane() {
            // get contendpane
            if (null != applicationMain) {
                  // applicationMain must be an ApplicationMainForm, or the cast throws
                  // ClassCastException. Returns null when no application is set.
                  ApplicationMainForm app = (ApplicationMainForm) applicationMain;
                  return (ContentPane) app.getMainFixFrame().getContentPane();
            }

            return null;
      }

      /**
       * Places the small LCD over the SEC_CALCSCREEN section of the current document. The
       * proportions are reset to the section's screen size, the zoom is applied and the screen is
       * shown. Its bounds change only when they differ from the section rectangle; without that
       * section, an error is logged and the LCD is left as it was.
       */
      public void updateDisplayPosition() {
            try {
                  // Get Bounds for "SEC_CALCSCREEN" section from svg document
               EmuSVGSection section = svgCanvas.getSection("SEC_CALCSCREEN");
                  if (null != section) {
                    // Set margins from borders
                       m_careCalcScreen.resetSize(section.getScreenDimension(svgCanvas));
                       s_calcScreen.setZoomfactors(m_careCalcScreen.getSVGZoomHeight(), m_careCalcScreen.getSVGZoomHeight(), section.getScreenDimension(svgCanvas));
                       s_calcScreen.setVisible(true);
                       if (!s_calcScreen.getBounds().equals(section.getScreenRect(svgCanvas))) {
                           s_calcScreen.setBounds(section.getScreenRect(svgCanvas)); 
                       }
                  } else {
                        LOG.error("Image file has no rectangle for Calc Screen position. System couldn't screen.");
                  }
            } catch (Exception error) {
                  LOG.error("There were issues when Updating display position.", error);
            }
      }

      
      public void HideDisplay() {
            try {
                  s_calcScreen.setVisible(false);
            } catch (Exception error) {
                  LOG.error("There were issues when hidding display position.", error);
            }
      }
      
      /**
       * Delegates to the ContentPane singleton; any error is logged.
       */
      public void resetDividerPos() {
            try {
                  ContentPane.getInstance().resetDividerPosition();
            } catch (Exception error) {
                  LOG.error("There were issues when Updating display position.", error);
            }

      }
      

      /**
       * Returns quietly at the first missing link from the canvas to Batik's update thread. From
       * any other thread it queues a reload of the current URI on that update thread; when it is
       * already on that thread, nothing is reloaded.
       */
      public void refreshEmupane() {

            if (svgCanvas == null) {
                  return;
            }

            if (svgCanvas.getUpdateManager() == null) {
                  return;
            }

            if (svgCanvas.getUpdateManager().getUpdateRunnableQueue() == null) {
                  return;
            }

            if (svgCanvas.getUpdateManager().getUpdateRunnableQueue().getThread() == null) {
                  return;
            }

            if (svgCanvas.getUpdateManager().getUpdateRunnableQueue().getThread() != Thread.currentThread()) {
                  svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(new Runnable() {
                        public void run() {
                              svgCanvas.setURI(svgCanvas.getURI());
                              LOG.debug("setURI() from deiconified window");
                        }
                  });
            }

      }
      
      
      public void focusGained(FocusEvent e) {
      }

      /**
       * Calls lostFocus on the recorded button but leaves m_currentButtonDown set, so the next key
       * press still raises it first.
       */
      public void focusLost(FocusEvent e) {
           try {
        // release the button that is down, as focus may be lost before
        // the key is raised
              if (m_currentButtonDown != null) {
                    m_currentButtonDown.lostFocus();
              }
            } catch (Exception ex) {
            LOG.error("Issue when focus has been lost.", ex);
      }
      }

      /**
       * Raises the height to the minimum when the minimum is taller, then derives the width from
       * the height, ignoring the current width. For example, 300 x 200 against a 280 x 420 minimum
       * gives 185 x 420 at the default ratio. Any failure, such as a null argument, surfaces as
       * NullPointerException.
       */
      public TIDimension projectionEnsureMin(TIDimension pcurrentSize, TIDimension pminimumSize) throws NullPointerException {
            TIDimension returnSize = null;
            TIDimension currentSize = pcurrentSize;
            TIDimension minimumSize = pminimumSize;

            try {

                  double newHeight = currentSize.getHeight();
                  double newWidth = currentSize.getWidth();

                  if (minimumSize.tallerThan(currentSize)) {
                        newHeight = minimumSize.getHeight();
                  }

                  newWidth = (int) (newHeight * getSVGFactor());

                  returnSize = new TIDimension((int) newWidth, (int) newHeight);

            } catch (Exception e) {
                  LOG.warning("Issue while projecting minimum size for Emu.", e);
            }

            if (null == returnSize) {
                  throw new NullPointerException("Can't obtain new minimun size.");
            }
            return returnSize;
      }

      /**
       * Projects against the shared m_minSize; any failure becomes a NullPointerException.
       */
      public TIDimension projectionSize(TIDimension pnewSize) throws NullPointerException {
            TIDimension returnSize = null;
            TIDimension newSize = pnewSize;
            try {
                  returnSize = projectionEnsureMin(newSize, getCurrentMinimum());
            } catch (Exception e) {
                  LOG.warning("Issue while projecting minimum size for Emu.", e);
            }

            if (null == returnSize) {
                  throw new NullPointerException("Can't obtain new minimun size.");
            }
            return returnSize;
      }

      public TIDimension getCurrentMinimum() {
            return m_minSize;
      }

      /**
       * Stores the static minimum shared by all instances and applies it to this component.
       */
      public void setCurrentMinimum(TIDimension newMinVal) {
            m_minSize = newMinVal;
            setMinimumSize(m_minSize);
      }

      public TIDimension calcCurrentMinimumFromParent(TIDimension parentMinSize) {
            TIDimension returnVal;

            returnVal = getChildSizeFromParent(parentMinSize);

            return returnVal;
      }

      /**
       * Always the fixed base size, whatever setCurrentMinimum has stored.
       */
      public TIDimension calcCurrentMinimum() {
            return new TIDimension(EMULATOR_PANE_WIDTH, EMULATOR_PANE_HEIGHT);
      }

      /**
       * True only when the size already matches its projection, with the height at least the
       * minimum and the width exactly the truncated height times getSVGFactor. For example, 185 x
       * 420 is valid at the default ratio and 200 x 420 is not.
       */
      public boolean isValidSize(TIDimension pnewSize) {
            boolean returnVal = false;

            try {
                  if (pnewSize.equals(projectionSize(pnewSize))) {
                        returnVal = true;
                  }
            } catch (Exception ex) {
                  LOG.error("Issue when validating size for emupane.", ex);
            }

            return returnVal;
      }

      /**
       * Subtracted from the parent's height in getChildSizeFromParent; nothing is subtracted from
       * the width.
       */
      public int getParentHeightDifference() {
            return 39;
      }

      public int getParentWidthDifference() {
            return 0;
      }

      /**
       * For example, a 500 x 600 parent gives height 561 and width 248 at the default ratio; the
       * parent's width does not affect the result.
       */
      public TIDimension getChildSizeFromParent(TIDimension parentSize) throws NullPointerException {
            TIDimension childSize = null;
            TIDimension diffSize = new TIDimension(getParentWidthDifference(), getParentHeightDifference());

            try {
                  childSize = parentSize.substract(diffSize);
                  childSize.width = (int) (childSize.height * getSVGFactor());

            } catch (Exception ex) {
                  LOG.error("Issue when calculating child size.", ex);
            }

            if (null == childSize) {
                throw new NullPointerException("Can't obtain new size for child.");
            }

            return childSize;

      }

      /**
       * Always returns null in this pane.
       */
      public TIDimension getParentSizeFromChild(TIDimension childSize) throws NullPointerException {

            return null;

      }

      /**
       * The status is class-wide and shared by all instances.
       */
      public int getSizeStatus() {
            return getStaticSizeStatus();
      }

      public void setSizeStatus(int newStatus) {
            setStaticSizeStatus(newStatus);

      }

      public void executeSetSize(TIDimension pnewSize) {
            setSize(pnewSize);
      }

      /**
       * Holds the size status that getStaticSizeStatus reads; it starts at 1.
       */
      public static Integer resizingSynch = new Integer(1);
      public static Object resizingObj = new Object();
      
      /**
       * Shared minimum used by projectionSize; it starts at the base pane size.
       */
      public static TIDimension m_minSize = new TIDimension(EMULATOR_PANE_WIDTH, EMULATOR_PANE_HEIGHT);

      
      /**
       * Only 1 and 2 are accepted, and any other value leaves the status unchanged; resetSize
       * stores 1.
       */
      public static void setStaticSizeStatus(int newStatus) {
            synchronized (resizingSynch) {
                  if (1 == newStatus || 2 == newStatus) {
                        resizingSynch = newStatus;
                  }
            }
      }

      public static int getStaticSizeStatus() {
            int returnVal = 0;
            
            synchronized (resizingSynch) {
                  returnVal = resizingSynch.intValue();
            }    
            
            return returnVal;
      }

      
      /**
       * Debug dump of the stroke map's keys. keyboardmaps must have run first, and any error is
       * logged.
       */
      public void ShowAndLogkeyboardStrokeToEmulatorKey() {
         try {
             int countButtons = keyboardStrokeToEmulatorKey.size();
             Object [] arrayButtons = keyboardStrokeToEmulatorKey.keySet().toArray();
             LOG.debug("---------------------keyboardStrokeToEmulatorKey Init ------------------------");
             for(int i = 0; i < countButtons; i++) {
             LOG.debug("- " + arrayButtons[i]);
             }
             LOG.debug("---------------------keyboardStrokeToEmulatorKey End ------------------------");
            } catch (Exception e) {
            LOG.error(" Error when ShowAndLogkeyboardStrokeToEmulatorKey.", e);
          }
      }
      
      
         /**
          * Called on every key lookup in getButtonFromKeyEvent, so each key event logs the whole
          * button map at debug level.
          */
         public void ShowAndLog_emulatorKeyToCalcButton() {
            try {
                 	int countButtons = emulatorKeyToCalcButton.size();
                 	Object [] arrayButtons = emulatorKeyToCalcButton.keySet().toArray();
                 	LOG.debug("---------------------emulatorKeyToCalcButton Init " + countButtons +"------------------------");
                 	for(int i = 0; i < countButtons; i++) {
                      LOG.debug(" - " + arrayButtons[i]);
                 	} 
                 	LOG.debug("---------------------emulatorKeyToCalcButton End ------------------------");
                } catch (Exception e) {
        	         LOG.error("Error when emulatorKeyToCalcButton.", e);
                    
               }
 
         }
         

}
