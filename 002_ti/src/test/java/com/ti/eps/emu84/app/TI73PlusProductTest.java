/*
 * Opens the product window for TI73PlusProductTest and presses keys straight on its core, which
 * must be a TIEmulator73 loaded from TI84PSE-default.84state. The state test presses 8 and saves,
 * presses 9, then loads the file and waits until the LCD shows the saved picture again.
 */
package com.ti.eps.emu84.app;

import static com.ti.eps.emu84.app.ProductWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.emu.TIEmulator73;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.util.TIFileFilter;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs under TI73PlusEmulator (its own surefire execution). */
class TI73PlusProductTest {

    @BeforeAll
    static void openWindow() throws Exception {
        open(TI73PlusProductTest.class);
    }

    /** A key on the core (the face's keys ask for a licence), until the LCD changes. */
    static byte[] press(TIEmulator84Key key) throws Exception {
        byte[] before = lcd();
        // PressKey on the core bypasses the face buttons; waitFor then returns as soon as any LCD
        // byte differs.
        EmuPane.getTIEmulator().PressKey(key, true);
        waitFor(() -> !Arrays.equals(before, lcd()));
        return lcd();
    }

    @Test
    void keysPressOnItsOwnCore() throws Exception {
        assertTrue(EmuPane.getTIEmulator() instanceof TIEmulator73);
        assertEquals("TI84PSE-default.84state", EmuPane_84SVG.nameOfImgResource);
        press(TIEmulator84Key.SEVEN);
    }

    @Test
    void stateSavesAndLoads(@TempDir Path dir) throws Exception {
        byte[] shown = press(TIEmulator84Key.EIGHT);
        File file = new File(dir.toFile(), "calc." + TIFileFilter.TISV_STATE);
        ApplicationMainForm.saveEmulatorStateToFileAction.action(file);
        // Any non-empty file counts as written here.
        waitFor(() -> file.length() > 0);
        press(TIEmulator84Key.NINE);
        ApplicationMainForm.loadEmulatorStateFromFileAction.action(file, false);
        waitFor(() -> Arrays.equals(shown, lcd()));
    }
}
