/*
 * Builds a TestAgencyTester on the event thread and drives its control panel. Buttons found by
 * their text change the face of the emulator component, and disable-key XML files written under
 * target switch face buttons off. Enable All Keys turns them back on, and a file with line breaks
 * and no XML declaration is read as well. An unclosed root element makes disableKeys throw
 * SAXException.
 */
package com.ti.eps.emu84.testAgency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.EmuPane_84Bitmap;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

public class TestAgencyTesterTest {

    @Test
    public void controlPanelDrivesTheEmulatorComponent() throws Exception {
        // A one-element array lets the lambda hand the frame built on the event thread back to the
        // test.
        TestAgencyTester[] tester = new TestAgencyTester[1];
        SwingUtilities.invokeAndWait(() -> tester[0] = new TestAgencyTester());
        // The control panel is the first component of the frame's content pane.
        TestAgencyControlPanel panel = (TestAgencyControlPanel) tester[0].getContentPane().getComponent(0);
        EmuPane_84Bitmap pane = (EmuPane_84Bitmap) panel.m_emuComp.getEmuPane();

        SwingUtilities.invokeAndWait(() -> { button(panel, "Small").doClick(); button(panel, "Pink").doClick(); });
        // Small and Pink choose the face size and colour that are read back from the pane.
        assertEquals("TI84PlusEmulator_800", pane.getFaceSize());
        assertEquals("Pink", pane.getFaceColor());
        assertEquals(240 + 4, pane.getPreferredSize().width); // face and its 2-pixel side borders

        File xml = new File("target/disable-keys.xml");
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><emulatorDisableKeys version=\"1.0\">"
            + "<key value=\"One\"/><key value=\"Two\"/></emulatorDisableKeys>");
        // disableKeys runs off the event thread and reads the XML file at that path.
        panel.m_emuComp.disableKeys(xml.getPath());
        assertFalse(pane.getACImageButton(TIEmulator84Key.ONE).isEnabled());
        assertFalse(pane.getACImageButton(TIEmulator84Key.TWO).isEnabled());
        // Keys that are not listed, such as THREE, stay enabled.
        assertTrue(pane.getACImageButton(TIEmulator84Key.THREE).isEnabled());
        SwingUtilities.invokeAndWait(() -> button(panel, "Enable All Keys").doClick());
        assertTrue(pane.getACImageButton(TIEmulator84Key.ONE).isEnabled());
        Files.writeString(xml.toPath(), "<emulatorDisableKeys version=\"1.0\">\n  <key value=\"One\"/>\n</emulatorDisableKeys>\n");
        panel.m_emuComp.disableKeys(xml.getPath()); // a file laid out on lines
        assertFalse(pane.getACImageButton(TIEmulator84Key.ONE).isEnabled());

        // The root element is never closed, so parsing fails.
        Files.writeString(xml.toPath(), "<emulatorDisableKeys><key value=\"One\"/>");
        assertThrows(SAXException.class, () -> panel.m_emuComp.disableKeys(xml.getPath()));
        tester[0].dispose();
    }

    /**
     * A depth-first search through nested containers that returns the first button in component
     * order whose text matches exactly, or null.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
