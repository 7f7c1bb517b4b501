/*
 * Runs an EmulationCore on its worker thread, started fresh for each test from an empty
 * 65536-entry program image and stopped after it. The tests check that key presses change the
 * screen, that an Intel hex load puts data at its segment address, and that a saved state restores
 * the same screen after a reset. screen and pressAndWait read the LCD the same way for all three.
 */
package com.ti.eps.ngiexamcalc.emucore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.DataBufferByte;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class EmulationCoreTest {

    private EmulationCore core;

    /** The screen as TIEmulator3034 and the other T4x emulators take it. */
    private byte[] screen() {
        core.ResetLCD();
        // The bytes are copied, so later screen changes do not touch a snapshot taken earlier.
        return ((DataBufferByte) core.GetCalcScreenBeforeRendering().getRaster().getDataBuffer()).getData().clone();
    }

    private byte[] pressAndWait(int key, byte[] before) throws InterruptedException {
        core.PressKey(key);
        // Polls up to 200 times, 10 ms apart, so about two seconds. On timeout it returns the
        // unchanged screen, and the caller's assertion then fails.
        for (int i = 0; i < 200 && Arrays.equals(before, screen()); i++)
            Thread.sleep(10);
        return screen();
    }

    @BeforeEach
    public void start() {
        core = new EmulationCore();
        assertTrue(core.LoadCalc(new int[65536])); // the firmware the native fetch leaves: none
        // The worker must be running for key presses to reach the screen; end clears f_emu_alive
        // to stop it.
        core.getWorkerThread().Start();
    }

    @AfterEach
    public void end() {
        core.getWorkerThread().f_emu_alive = false;
    }

    @Test
    public void keyPressShowsOnScreen() throws InterruptedException {
        byte[] off = screen();
        // ON is pressed without waiting for a change; only the next key's effect is awaited.
        core.PressKey(0); // ON
        byte[] one = pressAndWait(0x22, off);
        assertFalse(Arrays.equals(off, one));
        assertFalse(Arrays.equals(one, pressAndWait(0x32, one)));
    }

    @Test
    public void hexRecordsLoadAtTheirSegmentAddress() throws Exception {
        String hex = ":020000020010EC\n:0200000034127A\n:00000001FF\n"; // segment 0x10, then 0x1234 at its offset 0
        assertTrue(core.LoadCalc(new java.io.ByteArrayInputStream(hex.getBytes("US-ASCII"))));
        // Segment 0x10 shifted left four bits is byte address 0x100, which is ObjCode index 0x80,
        // so each ObjCode entry covers two bytes.
        assertEquals(0x1234, EmulationCore.m_t49_func.ObjCode[0x80]);
        // Index 0 is not written by the record and stays 0.
        assertEquals(0, EmulationCore.m_t49_func.ObjCode[0]);
    }

    @Test
    public void savedStateLoadsBack(@TempDir Path dir) throws InterruptedException {
        byte[] shown = pressAndWait(0x22, screen());
        // The worker is stopped so the state cannot change while it is being written.
        core.getWorkerThread().Stop();
        String file = new File(dir.toFile(), "calc.state").getPath();
        assertTrue(core.SaveCalcState(file));
        // The state file has a fixed size, checked exactly.
        assertEquals(7198, new File(file).length());

        core.Reset();
        // Reset must change the screen, so the load below is seen to restore it.
        assertFalse(Arrays.equals(shown, screen()));
        assertTrue(core.LoadCalcFromStateFile(file));
        assertArrayEquals(shown, screen());
    }
}
