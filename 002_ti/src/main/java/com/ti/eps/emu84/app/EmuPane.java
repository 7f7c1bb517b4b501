/*
 * Abstract Swing layered pane that lays down what an emulator view must provide: face color, size
 * and model, key buttons, key press and release, screen images, state loading and key enabling.
 * One emulator reference is held statically and shared by every subclass and caller. Both setters
 * write that same field, and getTIEmulator and getTIEmuInterface return it under two types.
 * transNumericPadToNormalKey rewrites numeric-keypad events in place so they match the
 * main-keyboard keys.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu.IMultiScreenEmulator;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu.TIEmulatorKey;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import javax.swing.JLayeredPane;

/******************************************************************************************
* 
* Brief: This is a reusable component for an emulator
* 
*******************************************************************************************/

public abstract class EmuPane extends JLayeredPane
{

    
    private static final long serialVersionUID = 1L;

    // constants
    public static final int DEFAULT_ZOOM = 2;

    public static final int EMUKEY_CLICK = 42;

    public static final int EMUKEY_CLICK_WITH_DURATION = 43;
    

    // every 35ms we check for a new screen.
    static final int TICKSTOAPDPREVENT = 40; // number of screen checks to
                                             // prevent apd for current user
                                             // interaction.

    static int s_ticksToAPDPrevent = TICKSTOAPDPREVENT;

    /**
     * At this interval, the 40 screen checks counted by TICKSTOAPDPREVENT span about 1400 ms.
     */
    static final int SCREEN_PAINT_INTERVAL = 35;
    
    static final int BIGSCREEN_PAINT_INTERVAL = 333; // Approximately 3 screens per second
    

    /**
     * Raw HashMap that starts as null; its entries come back as Object and have to be cast by
     * whoever reads them.
     */
    public static HashMap keyboardStrokeToEmulatorKey = null;

    public static String keySkinForKeyStroke = "";

    public static TIActionSource emulatorKeyPressDoneSource = new TIActionSource();

    public static TIActionSource keyPressMediatorSource = new TIActionSource();

    public static TIActionSource updateTriModeViewSource = new TIActionSource();

    /**
     * Shared by all EmuPane instances, and null until one of the setters below runs.
     */
    private static IMultiScreenEmulator s_emu = null;

    abstract public String getFaceColor();

    abstract public void setFaceColor(String faceColor);

    abstract public String getFaceSize();

    abstract public void setFaceSize(String faceSize);

    abstract public void setFaceModel(String faceModel);

    abstract public ACImageButton getACImageButton(int keyCode);

    abstract public ACImageButton getACImageButton(TIEmulatorKey eKey);

    abstract void initEmulator(boolean reset) throws FileNotFoundException;

    abstract public void addKeyPressListenerToImageButtons();

    public abstract void removeKeyPressListenerFromImageButtons();

    abstract public void actionPerformed(ActionEvent e);

    abstract public void LoadDefaultEmulatorState() throws FileNotFoundException;

    abstract public void LoadEmulatorState(File inputFile) throws FileNotFoundException;

    abstract public void resetSize();
    
    abstract public void sizeBigCalcScreen(Dimension emuPaneSize);    
    
    abstract public void bigCalcScreenResizing(boolean bResizing);
        
    abstract public Dimension screenSizeAtZoomFactor(int zoom);
        
    abstract public TIEmulator getEmulator();

    /**
     * Returning the IMultiScreenEmulator field as a TIEmulator compiles only because that
     * interface is a TIEmulator subtype.
     */
    public static TIEmulator getTIEmulator()
    {
        return s_emu;
    }

    public static IMultiScreenEmulator getTIEmuInterface()
    {
        return s_emu;
    }

    public static void setTIEmulator(TIEmulator emu)
    {
        // The cast throws ClassCastException when the emulator passed in does not implement
        // IMultiScreenEmulator; null passes through.
        s_emu = (IMultiScreenEmulator) emu;
    }

    public static void setTIEmuInterface(IMultiScreenEmulator emu)
    {
        s_emu = emu;
    }

    abstract public void pushKeyDown(TIEmulatorKey key);

    abstract public void releaseKey(TIEmulatorKey key);

    abstract public void pressKeyForDuration(TIEmulatorKey key, int duration);

    abstract public void updateTriMode();

    abstract public BufferedImage GetScreen();

    abstract public CalcScreen getCalcScreen();
    
    abstract public void refreshEmupane();
    
    abstract CalcScreen getBigCalcScreen();
                    
    abstract public void updateDisabledKeys(boolean force);
    
    abstract public void enableAllKeys();
    
    abstract public void disableKeys(TIEmulator84VirtualKey[] eDisabledKeys);
     
    /**
     * Modify the key event if it is from the num pad to a keystroke as if it came from the
     * equivilent numeric keys on the main keyboard
     * 
     * @param e
     */
    public static void transNumericPadToNormalKey(KeyEvent e)
    {
        int keycode = e.getKeyCode();

        // Extended and legacy modifier masks are added together, and this sum is written back
        // unchanged for any key not handled below.
        int modifiers = e.getModifiersEx() + e.getModifiers();

        if ((keycode >= KeyEvent.VK_NUMPAD0) && (keycode <= KeyEvent.VK_NUMPAD9))
        {
            // Keypad digits map by offset: VK_NUMPAD7 (0x67) becomes 0x67 - 0x60 + 0x30 = 0x37,
            // which is VK_7.
            keycode = keycode - KeyEvent.VK_NUMPAD0 + KeyEvent.VK_0;
        }
        else if (keycode == KeyEvent.VK_MULTIPLY)
        {
            keycode = KeyEvent.VK_8; // shift 8
            // Both the extended and the legacy shift masks are set, so either style of modifier
            // check sees shift held, matching shift+8 on a US layout.
            modifiers = KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK;
        }
        else if (keycode == KeyEvent.VK_ADD)
        {
            // Keypad plus becomes shift plus the equals key, which is how the main row types + on
            // a US layout.
            keycode = KeyEvent.VK_EQUALS; // shift =
            modifiers = KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK;
        }
        else if (keycode == KeyEvent.VK_SUBTRACT)
        {
            keycode = KeyEvent.VK_MINUS;
            // Minus, slash and period need no shift, so modifiers are cleared, which drops any
            // that were held.
            modifiers = 0;
        }
        else if (keycode == KeyEvent.VK_DIVIDE)
        {
            keycode = KeyEvent.VK_SLASH;
            modifiers = 0;
        }
        else if (keycode == KeyEvent.VK_DECIMAL)
        {
            keycode = KeyEvent.VK_PERIOD;
            modifiers = 0;
        }

        // The event object itself is changed, so every later listener sees the translated code and
        // modifiers.
        e.setKeyCode(keycode);
        e.setModifiers(modifiers);
    }
}
