/*
 * Builds a vertical stack of bordered Swing rows that drive an EmulatorComponent. The rows let a
 * user hide, show or replace the emulator, change its face size and color, enable all keys or
 * disable keys from an XML file, reset or load its state, read Ans, snapshot the screen and watch
 * a key history. Every listener reads m_emuComp when it is clicked, so once "New" replaces the
 * component, all later actions go to the new one. setTester must be called before a size button is
 * clicked, because that listener uses m_tester directly.
 */
package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.util.StringConverter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.xml.sax.SAXException;

public class TestAgencyControlPanel extends JPanel {

    /**
     * The component that every button acts on; the "New" button reassigns it.
     */
    protected EmulatorComponent m_emuComp = null;
    /**
     * The window hosting the emulator; it stays null until setTester is called.
     */
    protected TestAgencyTester m_tester = null;

    /**
     * These strings are both the button labels and the action commands the shared listeners
     * compare against, so changing a label changes which branch runs.
     */
    protected static String HIDE_CMD = "Hide";
    protected static String SHOW_CMD = "Show";
    protected static String NEW_CMD = "New";
    protected static String SMALL_CMD = "Small";
    protected static String MEDIUM_CMD = "Medium";
    protected static String LARGE_CMD = "Large";
    protected static String ENABLE_ALL_CMD = "Enable All Keys";
    protected static String LOAD_CONFIG_CMD = "Load Key Configuration";
    protected static String GET_ANS_CMD = "Get ANS";
    protected static String GET_SCREEN_CMD = "Get Screen";
    protected static String RESET_STATE_CMD = "Reset Emulator State";
    protected static String LOAD_STATE_CMD = "Load Emulator State";

    /**
     * Created by initKeyHistory during construction and appended to by appendToKeyHistory.
     */
    protected JTextPane m_keyHistoryPanel = null;

    /**
     * The order of the init calls sets the top-to-bottom order of the rows. initScreenControls
     * calls getScreen, so the component must be able to render its screen by the time this panel
     * is built.
     */
    public TestAgencyControlPanel(EmulatorComponent emuComp) {
        m_emuComp = emuComp;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        initHideShowButtons();
        initSizeButtons();
        initColorButtons();
        initEnableDisableKeysControls();
        initStateControls();
        initAnsControls();
        initScreenControls();
        initKeyHistory();
    }

    /**
     * Moving the caret to the end makes replaceSelection insert rather than overwrite, so each key
     * is appended as "[name] "; for example, two presses show "[A] [B] ".
     */
    public void appendToKeyHistory(TIEmulatorKey key) {
        m_keyHistoryPanel.setCaretPosition(m_keyHistoryPanel.getDocument().getLength());
        m_keyHistoryPanel.replaceSelection("[" + key.toString() + "] ");
    }

    public void setTester(TestAgencyTester t) {
        m_tester = t;
    }

    protected void initHideShowButtons() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());
        // The group makes Hide and Show mutually exclusive; New is a plain button outside the
        // group.
        ButtonGroup btnGroup = new ButtonGroup();

        JRadioButton hide = new JRadioButton(HIDE_CMD);
        panel.add(hide);
        btnGroup.add(hide);
        JRadioButton show = new JRadioButton(SHOW_CMD);
        panel.add(show);
        btnGroup.add(show);
        JButton new_emu = new JButton(NEW_CMD);
        panel.add(new_emu);

        add(panel);

        // One listener serves all three buttons and branches on the action command.
        final ActionListener hideShowActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals(HIDE_CMD)) {
                    m_emuComp.setVisible(false);
                }
                else if (e.getActionCommand().equals(SHOW_CMD)) {
                    m_emuComp.setVisible(true);
                }
                else if (e.getActionCommand().equals(NEW_CMD)) {
                	// New opens a fresh emulator in its own frame; it is not placed in the tester
                	// window here.
                	JFrame f = new JFrame();
            		EmulatorComponent newEmuComp = new EmulatorComponent(f);
            		f.getContentPane().add(newEmuComp);
            		f.pack();
            		f.setVisible(true);
                    // Resizing after pack overrides the packed size with a fixed 450 by 788.
                    f.resize(new Dimension(450, 788));

                    // The old component is removed from the tester, and validate relays it out;
                    // without a tester this step is skipped.
                    if (m_tester != null) {
                        m_tester.remove(m_emuComp);
                        m_tester.validate();
                    }
                    // Reassigning here sends every later action from any row to the new emulator.
                    m_emuComp = newEmuComp;
                }
            }
        };

        hide.addActionListener(hideShowActionListener);
        show.addActionListener(hideShowActionListener);
        new_emu.addActionListener(hideShowActionListener);
        // setSelected fires no ActionEvent, so this only marks the initial visible state and does
        // not call the listener.
        show.setSelected(true);
    }

    protected void initSizeButtons() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());
        ButtonGroup sizeBtnGroup = new ButtonGroup();

        JRadioButton small = new JRadioButton(SMALL_CMD);
        panel.add(small);
        sizeBtnGroup.add(small);
        JRadioButton medium = new JRadioButton(MEDIUM_CMD);
        panel.add(medium);
        sizeBtnGroup.add(medium);
        JRadioButton large = new JRadioButton(LARGE_CMD);
        panel.add(large);
        sizeBtnGroup.add(large);

        add(panel);

        // The three sizes map to three face names. After the face changes, the component is
        // re-added at EAST of the tester's content pane. Because Swing moves a component out of
        // any previous parent, this also pulls a "New" emulator from its own frame into the
        // tester.
        final ActionListener sizeActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals(SMALL_CMD)) {
                    m_emuComp.setFaceSize("TI84PlusEmulator_800");
                }
                else if (e.getActionCommand().equals(MEDIUM_CMD)) {
                    m_emuComp.setFaceSize("TI84PlusEmulator_1024");
                }
                else if (e.getActionCommand().equals(LARGE_CMD)) {
                    m_emuComp.setFaceSize("TI84PlusEmulator_1280");
                }
                m_tester.getContentPane().add(m_emuComp, BorderLayout.EAST);
                m_tester.validate();
            }
        };

        small.addActionListener(sizeActionListener);
        medium.addActionListener(sizeActionListener);
        large.addActionListener(sizeActionListener);
        // Medium is marked as the starting size without firing the listener.
        medium.setSelected(true);
    }

    protected void initColorButtons() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());
        ButtonGroup colorBtnGroup = new ButtonGroup();

        JRadioButton silver = new JRadioButton("Silver");
        panel.add(silver);
        colorBtnGroup.add(silver);
        JRadioButton blue = new JRadioButton("Blue");
        panel.add(blue);
        colorBtnGroup.add(blue);
        JRadioButton orange = new JRadioButton("Orange");
        panel.add(orange);
        colorBtnGroup.add(orange);
        JRadioButton pink = new JRadioButton("Pink");
        panel.add(pink);
        colorBtnGroup.add(pink);

        add(panel);

        // The radio label itself ("Silver", "Blue" and so on) is passed as the face color name.
        final ActionListener colorActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_emuComp.setFaceColor(e.getActionCommand());
            }
        };

        silver.addActionListener(colorActionListener);
        blue.addActionListener(colorActionListener);
        orange.addActionListener(colorActionListener);
        pink.addActionListener(colorActionListener);
        // Silver is marked as the starting color without firing the listener.
        silver.setSelected(true);
    }

    protected void initEnableDisableKeysControls() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());

        JButton enableAll = new JButton(ENABLE_ALL_CMD);
        JButton loadDisableKeysXML = new JButton(LOAD_CONFIG_CMD);

        panel.add(enableAll);
        panel.add(loadDisableKeysXML);

        add(panel);

        enableAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_emuComp.enableAllKeys();
            }
        });

        // Opens a file chooser and passes the chosen absolute path to disableKeys. Cancelling does
        // nothing, and parse or read failures are shown in a dialog as the exception class plus
        // its message.
        loadDisableKeysXML.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(TestAgencyControlPanel.this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        m_emuComp.disableKeys(chooser.getSelectedFile().getAbsolutePath());
                    }
                    catch (SAXException e1) {
                        JOptionPane.showMessageDialog(TestAgencyControlPanel.this, e1.getClass().toString() + "\n" + e1.getMessage());
                    }
                    catch (IOException e1) {
                        JOptionPane.showMessageDialog(TestAgencyControlPanel.this, e1.getClass().toString() + "\n" + e1.getMessage());
                    }
                }
            }
        });
    }

    protected void initStateControls() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());

        JButton resetState = new JButton(RESET_STATE_CMD);
        JButton loadState = new JButton(LOAD_STATE_CMD);

        panel.add(resetState);
        panel.add(loadState);

        add(panel);

        resetState.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_emuComp.ResetEmulator();
            }
        });

        // Any exception from loadState is caught and shown in a dialog instead of propagating to
        // the event thread.
        loadState.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(TestAgencyControlPanel.this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        m_emuComp.loadState(chooser.getSelectedFile());
                    }
                    catch (Exception e1) {
                        JOptionPane.showMessageDialog(TestAgencyControlPanel.this, e1.getClass().toString() + "\n" + e1.getMessage());
                    }
                }
            }
        });
    }

    protected void initAnsControls() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());

        JButton getAns = new JButton(GET_ANS_CMD);
        panel.add(getAns);

        // A 25-column field that shows Ans after the button is clicked; it is empty until then.
        final JTextField theAns = new JTextField();
        theAns.setColumns(25);
        panel.add(theAns);

        add(panel);

        getAns.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getAns returns an untyped Object, and StringConverter.toString turns it into
                // text for the field.
                Object ans = m_emuComp.getAns();                
                theAns.setText(StringConverter.toString(ans));
            }
        });
    }

    protected void initScreenControls() {
        JPanel panel = new JPanel();
        ((FlowLayout)panel.getLayout()).setAlignment(FlowLayout.LEFT);
        panel.setBorder(BorderFactory.createEtchedBorder());

        JButton getScreen = new JButton(GET_SCREEN_CMD);
        panel.add(getScreen);

        final JLabel theScreen = new JLabel();
        panel.add(theScreen);

        // Takes a screen snapshot when the panel is built; it is not live and is refreshed only by
        // Get Screen.
        theScreen.setIcon(new ImageIcon(m_emuComp.getScreen()));

        add(panel);

        getScreen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                theScreen.setIcon(new ImageIcon(m_emuComp.getScreen()));
            }
        });
    }

    protected void initKeyHistory() {
        JPanel panel = new JPanel();
        // BorderLayout gives the scrolling history pane all the space below the label.
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());

        JLabel label = new JLabel("Key History", JLabel.CENTER);
        panel.add(label, BorderLayout.NORTH);

        m_keyHistoryPanel = new JTextPane();
        JScrollPane scrollPane = new JScrollPane(m_keyHistoryPanel);
        panel.add(scrollPane, BorderLayout.CENTER);

        add(panel);
    }
}
