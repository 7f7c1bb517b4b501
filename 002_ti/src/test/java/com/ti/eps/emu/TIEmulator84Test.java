package com.ti.eps.emu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.emu84.deviceExplorer.DeviceFileInfo;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TIEmulator84Test {

    private static byte[] bytes(BufferedImage screen) {
        return ((DataBufferByte) screen.getRaster().getDataBuffer()).getData().clone();
    }

    /** A calculator as the program starts it: the bundled default state, then ON; DeviceExplorerTest starts its calculator here too. */
    public static TIEmulator84 started() throws Exception {
        TIEmulator84 emu = new TIEmulator84();
        emu.RestoreState(new File(TIEmulator84Test.class.getClassLoader()
                .getResource("resources/TI84PSE-default.84state").toURI()));
        emu.Continue();
        emu.PushKeyDown(TIEmulator84Key.ON);
        emu.ReleaseKey(TIEmulator84Key.ON, true);
        return emu;
    }

    @Test
    public void keyPressesChangeTheScreen() throws Exception {
        TIEmulator84 emu = started();
        assertFalse(emu.getLicenseStatus()); // no licence is held: the per-key check stays in force
        byte[] blank = bytes(emu.GetScreen());
        emu.PressKey(TIEmulator84Key.SEVEN, true);
        byte[] seven = bytes(emu.GetScreen());
        assertFalse(Arrays.equals(blank, seven));
        emu.PressKey(TIEmulator84Key.EIGHT, true);
        assertFalse(Arrays.equals(seven, bytes(emu.GetScreen())));
        emu.PressKey(TIEmulator84Key.CLEAR, true);
        assertArrayEquals(blank, bytes(emu.GetScreen()));
    }

    @Test
    public void savedStateRestoresScreenAndVariables(@TempDir Path dir) throws Exception {
        TIEmulator84 emu = started();
        emu.PressKey(TIEmulator84Key.FOUR, true);
        emu.PressKey(TIEmulator84Key.SECOND, true);
        File state = new File(dir.toFile(), "saved.84state");
        emu.SaveCalculatorState(state);

        TIEmulator84 other = new TIEmulator84();
        other.RestoreState(state);
        assertArrayEquals(bytes(emu.GetScreen()), bytes(other.GetScreen()));
        assertArrayEquals(emu.getDirectory(), other.getDirectory());
        assertTrue(other.getDirectory().length > 0);
        assertTrue(other.in2ndMode());
    }

    @Test
    public void sentProgramComesBackTheSame(@TempDir Path dir) throws Exception {
        TIEmulator84 emu = started();
        byte[] program = "**TI83F*\u001a\n\u0000 program bytes".getBytes("ISO-8859-1");
        File sent = new File(dir.toFile(), "GAME.8xp");
        Files.write(sent.toPath(), program);
        assertFalse(emu.doesFileExist(sent.getPath()));
        emu.SendFile(sent.getPath());
        assertTrue(emu.doesFileExist(sent.getPath()));

        DeviceFileInfo game = null;
        for (String record : emu.getDirectory()) {
            DeviceFileInfo info = DeviceFileInfo.fromLMString(record);
            if (info.getName().equals("GAME"))
                game = info;
        }
        assertEquals("GAME.8xp", game.getComputerFileName());
        File back = new File(dir.toFile(), game.getComputerFileName() + ".back");
        emu.getFile(game.getName(), game.getType(), back.getPath());
        assertArrayEquals(program, Files.readAllBytes(back.toPath()));
    }
}
