package com.ti.eps.emu84.app;

import static com.ti.eps.emu84.app.ProductWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.skins.SkinView;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.SkinsManagement;
import com.ti.util.TIFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the T4x products (TI-30XS/34 MultiView, TI-30X Pro MultiView, TI-College Plus), on the product's window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
abstract class T4xProductChecks {

    /** Two keys of the product's face. */
    abstract TIEmulatorKey[] keys();

    /**
     * Each concrete subclass opens its own window once, before its tests.
     */
    @BeforeAll
    static void openWindow(TestInfo test) throws Exception {
        open(test.getTestClass().get());
    }

    /** Clicks the key and waits until the LCD has changed, and the core has drawn the whole key. */
    byte[] press(TIEmulatorKey key) throws Exception {
        // Only the first change is waited for; the sleep below covers the rest of the drawing.
        byte[] before = lcd();
        click(key);
        waitFor(() -> !Arrays.equals(before, lcd()));
        Thread.sleep(100); // the LCD is read while the core may still be drawing
        return lcd();
    }

    @Test
    void keyClickedShowsOnTheLcdAndInTheHistory() throws Exception {
        int icons = history();
        press(keys()[0]);
        // Each key adds exactly one icon to the history.
        waitFor(() -> history() == icons + 1);
    }

    @Test
    void keyTypedOnThePcKeyboardShowsOnTheLcdAndInTheHistory() throws Exception {
        int icons = history();
        byte[] before = lcd();
        SwingUtilities.invokeAndWait(() -> {
            // Sent as a pressed and released pair, as the dispatcher hands them on.
            for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
                // as the main form's key dispatcher hands on a key typed on the face
                EmuPane.keyPressMediatorSource.fireActionPerformed(
                        new ActionEvent(new KeyEvent(mf.getEmuPane(), id, 0, 0, KeyEvent.VK_1, '1'), id, ""));
            }
        });
        waitFor(() -> !Arrays.equals(before, lcd()) && history() == icons + 1);
    }

    @Test
    void savedStateLoadsBackTheLcd(@TempDir Path dir) throws Exception {
        byte[] shown = press(keys()[0]);
        File file = new File(dir.toFile(), "calc." + TIFileFilter.TISV_STATE);
        ApplicationMainForm.saveEmulatorStateToFileAction.action(file);
        // The save completes elsewhere, so this waits until the file reaches the full length the
        // test expects.
        waitFor(() -> 7198 == file.length());
        press(keys()[1]);
        ApplicationMainForm.loadEmulatorStateFromFileAction.action(file, false);
        waitFor(() -> Arrays.equals(shown, lcd()));
        // a state that can't be read leaves the calculator running
        File gone = new File(dir.toFile(), "gone." + TIFileFilter.TISV_STATE);
        // Reading a missing state throws; the press after it shows the core still runs.
        assertThrows(IOException.class, () -> mf.getEmuPane().getEmulator().RestoreState(gone));
        press(keys()[1]);
    }

    @Test
    void eachColourOfEachViewShowsItsFace() throws Exception {
        for (SkinView view : SkinsConfig.getSkinGUI().getValidSkins()) {
            // A view is switched only when it isn't the current one, and its face is awaited
            // before any colour is chosen.
            if (!view.getSkinID().equals(SkinsConfig.getCurrentView())) {
                SwingUtilities.invokeAndWait(() -> SkinsManagement.changeAction(new ActionEvent(this, 0, view.getSkinID())));
                waitFor(() -> faceShown(null, SkinsConfig.getCurrentColor())); // the view's own face first
            }
            for (String colour : view.getColors()) {
                chooseColour(colour);
                assertNotNull(EmuFactory.createImageURLFromKey(keys()[0].toString()), colour);
            }
        }
    }

    @Test
    @Order(Integer.MAX_VALUE) // last: with a capture taken, a view switch first asks to save it
    void screenCaptureOpensInThumbnails() throws Exception {
        SwingUtilities.invokeAndWait(() -> mf.TakeScreenCapture());
        assertTrue(mf.singleScreen.isVisible());
        assertFalse(mf.singleScreen.getSingleViewMode());
    }
}
