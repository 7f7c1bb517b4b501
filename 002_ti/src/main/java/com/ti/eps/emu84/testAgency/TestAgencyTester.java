/*
 * Shows a window that pairs an emulator component with a control panel that drives it, and records
 * each key the emulator finishes pressing in the panel's key history.
 */
package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Test harness: a frame holding an EmulatorComponent and the
 * TestAgencyControlPanel that drives it.
 */
@SuppressWarnings("serial")
public class TestAgencyTester extends JFrame {

    public TestAgencyTester() {
        super("Test Agency Tester");
        EmulatorComponent emuComp = new EmulatorComponent(this);
        final TestAgencyControlPanel panel = new TestAgencyControlPanel(emuComp);
        panel.setTester(this);
        // The key arrives as the event source, and appending it is deferred with invokeLater so
        // the panel changes on the event dispatch thread whichever thread fires the event.
        EmuPane.emulatorKeyPressDoneSource.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        panel.appendToKeyHistory((TIEmulatorKey) e.getSource());
                    }
                });
            }
        });
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(emuComp, BorderLayout.EAST);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Sizes the frame to its two components' preferred sizes before main shows it.
        pack();
    }

    public static void main(String[] args) {
        // The frame is built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new TestAgencyTester().setVisible(true);
            }
        });
    }
}
