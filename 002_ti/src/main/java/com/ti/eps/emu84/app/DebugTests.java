/*
 * Builds a Debug menu of ACAction items that call into the app's EmuPane or emulator: pause and
 * continue, canned key sequences, dumping Ans or the directory, fetching a file, a clock-speed
 * dialog and a USB stream connection. The KeyEvent arrays script press and release steps that the
 * first keyTest overload plays back in order. The second overload taps each key with a half-second
 * gap. ClockSpeedDlg polls the emulator on a background Timer and shows a rolling average until it
 * is disposed.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.link.TIUsbStream;
import com.ti.util.StringConverter;
import com.ti.util.TIOptionPane;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * Brief: Debug menu items and key tests for the emulator.
 * These are used for debugging purposes.
 */
class DebugTests
{
    /**
     * Replays a scripted sequence with no pauses, pressing or releasing each entry's key in array
     * order, so a key can stay held while later keys are pressed, as SIN and RIGHTPAREN are in
     * keysHelloTest.
     */
    public static void keyTest(IApplicationMain app, KeyEvent[] keys)
    {
        EmuPane emu = app.getEmuPane();
        for(int idx = 0; idx < keys.length; idx++)
        {
            if (keys[idx].bPush)
                emu.pushKeyDown(keys[idx].key);
            else 
                emu.releaseKey(keys[idx].key);
        }
    }

    /**
     * Taps each key by pushing and releasing it at once, then sleeps 500 ms before the next; ten
     * keys therefore block the calling thread for about five seconds.
     */
    public static void keyTest(IApplicationMain app, TIEmulatorKey[] keys)
    {
        EmuPane emu = app.getEmuPane();

        for(int idx = 0; idx < keys.length; idx++)
        {
            emu.pushKeyDown(keys[idx]);
            emu.releaseKey(keys[idx]);
            try
            {
                // An interrupt during the pause is swallowed, so the loop goes on to the next key
                // and the thread's interrupt flag stays cleared.
                Thread.sleep(500);
            }
            catch (InterruptedException exp)
            {
            }
        }
    }

    /**
     * One step of a key script: the key, plus whether the step presses it (true) or releases it
     * (false).
     */
    static class KeyEvent
    {
        public TIEmulator84Key key;
        public boolean bPush;
        
        public KeyEvent(TIEmulator84Key key, boolean bPush)
        {
            this.key = key;
            this.bPush = bPush;
        }
    };
    
    /**
     * A CARET tap, then SIN and RIGHTPAREN pressed together and released, then a RIGHTPAREN tap
     * and a SEVEN tap; each press has a matching release, so no key is left down.
     */
    protected final static KeyEvent[] keysHelloTest = {
        new KeyEvent(TIEmulator84Key.CARET  ,true),
        new KeyEvent(TIEmulator84Key.CARET  ,false),
        new KeyEvent(TIEmulator84Key.SIN    ,true),
        new KeyEvent(TIEmulator84Key.RIGHTPAREN   ,true),
        new KeyEvent(TIEmulator84Key.SIN    ,false),
        new KeyEvent(TIEmulator84Key.RIGHTPAREN   ,false),
        new KeyEvent(TIEmulator84Key.RIGHTPAREN   ,true),
        new KeyEvent(TIEmulator84Key.RIGHTPAREN   ,false),
        new KeyEvent(TIEmulator84Key.SEVEN  ,true),
        new KeyEvent(TIEmulator84Key.SEVEN  ,false),
    };

    protected final static KeyEvent[] keysAppsArrowTest = {
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,true),
        new KeyEvent(TIEmulator84Key.DOWNARROW  ,false),
    };
    
    /*
     * Clock Speed Dialog
     */
    public static class ClockSpeedDlg extends JDialog
    {
        protected TIEmulator m_emu;
        protected JLabel m_labelSpeed;
        protected Timer m_updateTimer = new Timer();
        /**
         * Running sum and count behind the displayed average; only the timer task changes them.
         */
        protected float m_speedSum = 0.0f;
        protected int m_numSamples = 0;
        /**
         * Cap on samples in one averaging run; at the 500 ms period this is about one minute of
         * readings before the average restarts.
         */
        protected final int m_maxSamples = 120;
        protected final DecimalFormat m_fmt = new DecimalFormat("#0.00");
        protected final String m_blank = "--"; 
        
        public ClockSpeedDlg(TIEmulator emu)
        {
            m_emu = emu;
            Container pane = getContentPane();
            m_labelSpeed = new JLabel(m_blank);
            m_labelSpeed.setFont(new Font("Arial", 0, 18));
            pane.add(m_labelSpeed);
            setTitle("Emulated Clock Speed");
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            setSize(600, 250);
            pack();
            // First run comes after 2000 ms, then every 500 ms, on the Timer's own background
            // thread rather than the Swing event thread.
            m_updateTimer.schedule(new TimerTask(){
                public void run()
                {
                    float speed = m_emu.getEmulatedClockSpeed();
                    // Zero readings are skipped entirely, so they neither enter the average nor
                    // change the label, which stays "--" until a nonzero reading arrives.
                    if (speed != 0.0f)
                    {
                        m_speedSum += speed;
                        m_numSamples++;
                        // On the 121st sample the run starts over from the current reading alone:
                        // the sum becomes that speed and the count becomes 1.
                        if (m_numSamples > m_maxSamples) // restart average
                        {
                            m_speedSum = speed;
                            m_numSamples = 1;
                        }
                        // Example: readings 6.0 and 6.2 give a sum of 12.2 over 2 samples, shown
                        // as 6.10Mhz.
                        speed = m_speedSum / (float)m_numSamples;
                        m_labelSpeed.setText(m_fmt.format(speed) + "Mhz (throttle thresh= " + m_emu.getSpeedThrottleInterval() + ")");
                        ClockSpeedDlg.this.pack();
                    }
                }
            }, 2000, 500);
        }

        public void dispose()
        {
            // Stops the polling task, since the Timer keeps firing until cancelled;
            // DISPOSE_ON_CLOSE sends the window's close button here.
            m_updateTimer.cancel();
            super.dispose();
        }
    }
    
    /*
     * Builds the "Debug" menu and adds it to the given menu bar.
     */
    public static void createDebugMenu(final IApplicationMain app, JMenuBar menuBar)
    {
        // Items appear in the order they are added below; each ACAction is built with the app name
        // and main frame and does its work in action().
        JMenu menu = new JMenu("Debug");
        menuBar.add(menu);

        // Pause
        ACAction action = new ACAction("Pause", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            public void action(ActionEvent e )
            {
                app.getEmuPane().getEmulator().Pause();
            }
        };
        menu.add(action); // push to main menu of "Debug"

        // Continue
        action = new ACAction("Continue", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            public void action(ActionEvent e )
            {
                app.getEmuPane().getEmulator().Continue();
            }
        };
        menu.add(action); // push to main menu of "Debug"
        
        //=========================================================
        // Emulator Key Tests
        //=========================================================
        action = new ACAction("HelloTest", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            public void action(ActionEvent e )
            {
                keyTest(app, keysHelloTest);
            }
        };
        menu.add(action); // push to main menu of "Debug"

        action = new ACAction("AppsArrowTest", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            public void action(ActionEvent e )
            {
                keyTest(app, keysAppsArrowTest);
            }
        };
        menu.add(action); // push to main menu of "Debug"

        action = new ACAction("GetAnsTest", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            public void action(ActionEvent e )
            {
                
                // getTIEmuInterface is static on EmuPane, so this reads the shared emulator
                // whichever pane the app returns.
                Object obj = app.getEmuPane().getTIEmuInterface().getAns();
                String strObj = StringConverter.toString(obj);
                System.out.println("object= " + strObj );
                // The converted Ans value is echoed to standard output and shown in an information
                // box with no parent frame.
                TIOptionPane.showMessageDialog(null, strObj, "getAns", JOptionPane.INFORMATION_MESSAGE);
            }
        };
        menu.add(action); // push to main menu of "Debug"
                
        action = new ACAction("GetDirTest", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            
            public void action(ActionEvent e )
            {
              
                String[] dir = (app.getEmuPane().getTIEmuInterface().getDirectory());
                String strObj = StringConverter.toString(dir);
                System.out.println("object= " + strObj );
                
            }
        };
        menu.add(action); // push to main menu of "Debug"
        
        
        action = new ACAction("GetFileTest", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            
            public void action(ActionEvent e )
            {
               
                // Fetches the variable L_1_ of type Real[] and writes it to the fixed file path
                // given; nothing here asks for a name or location.
                app.getEmuPane().getTIEmuInterface().getFile("L_1_", "Real[]", "C:\\temp\\L_1_.8xl");
           
            }
        };
        menu.add(action); // push to main menu of "Debug"
        
   
        action = new ACAction("ShowClockSpeedDlg", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            public void action(ActionEvent e )
            {
                TIEmulator emu = app.getEmuPane().getEmulator();
                // Each click creates a new dialog with its own Timer, so several dialogs can poll
                // at once; closing one cancels only its own timer.
                ClockSpeedDlg dlg = new ClockSpeedDlg(emu);
                dlg.show();
            }
        };
        menu.add(action); // push to main menu of "Debug"
        
        
        action = new ACAction("ConnectToStream", ResourceManagement.getAPP_NAME(),app.getMainFrame())
        {    
            
            public void action(ActionEvent e )
            {
                // Uses the first enumerated stream; an empty array makes streams[0] throw
                // ArrayIndexOutOfBoundsException.
                TIUsbStream[] streams = TIUsbStream.enumerateStreams();
                app.getEmuPane().getEmulator().ConnectToStream(streams[0]);
                TIUsbStream.dispose(streams);
            }
        };
        menu.add(action); // push to main menu of "Debug"
        
        
    

    }
}
