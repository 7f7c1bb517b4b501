/*
 * Checks that a TIFileChooser offers only its one custom extension filter once the accept-all
 * filter is switched off. That filter accepts files of its own extension and folders, and refuses
 * the other emulator extension. On saving, a bare name gets the filter's extension, while a name
 * that already has another extension is kept as it is and then refused by acceptFile.
 */
package com.ti.eps.emu84.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ti.util.TIFileFilter;

/** The state and script choosers, set up as Save/LoadEmulatorStateFromFileAction and OpenAction set them up. */
class TIFileChooserTest {

	/**
	 * JUnit makes a fresh temporary folder for each test and deletes it afterwards, so files
	 * created in one test are not seen by the other.
	 */
	@TempDir
	File dir;

	/**
	 * The accept-all filter is switched off before the custom filter is set, so the custom one is
	 * expected to be the only choosable filter, as the first test counts.
	 */
	static TIFileChooser chooser(File dir, int type, String ext, String desc) {
		TIFileChooser fc = new TIFileChooser(dir.getPath(), type, false, null);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setCustomFilter(false, ext, desc, true);
		return fc;
	}

	@Test
	void stateAndScriptChoosersShowOnlyTheirFiles() throws Exception {
		File state = new File(dir, "a." + TIFileFilter.TISV_STATE);
		File script = new File(dir, "b." + TIFileFilter.TISV_SCRIPT);
		File sub = new File(dir, "sub");
		assertTrue(state.createNewFile() && script.createNewFile() && sub.mkdir());

		JFileChooser states = chooser(dir, TIFileChooser.OPEN_DIALOG, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC).getJFileChooser();
		assertEquals(1, states.getChoosableFileFilters().length);
		assertEquals(TIFileFilter.TISV_STATE_DESC, states.getFileFilter().getDescription());
		// A folder must pass the state filter too, so the user can still browse into subfolders.
		assertTrue(states.accept(state) && states.accept(sub));
		assertFalse(states.accept(script));

		JFileChooser scripts = chooser(dir, TIFileChooser.OPEN_DIALOG, TIFileFilter.TISV_SCRIPT, TIFileFilter.TISV_SCRIPT_DESC).getJFileChooser();
		assertTrue(scripts.accept(script));
		assertFalse(scripts.accept(state));
	}

	@Test
	void savedStateGetsTheFilterExtensionAndAWrongOneIsRefused() {
		TIFileChooser fc = chooser(dir, TIFileChooser.SAVE_DIALOG, TIFileFilter.TISV_STATE, TIFileFilter.TISV_STATE_DESC);
		// A name with no extension, "mine", becomes "mine." followed by the state extension.
		File fixed = fc.fixFileExtension(new File(dir, "mine"), TIFileFilter.TISV_STATE);
		assertEquals("mine." + TIFileFilter.TISV_STATE, fixed.getName());
		assertTrue(fc.acceptFile(fixed));

		// A name that already has an extension, even the wrong one, keeps it rather than getting a
		// second one: "mine.txt" stays "mine.txt", so acceptFile refuses it.
		File wrong = fc.fixFileExtension(new File(dir, "mine.txt"), TIFileFilter.TISV_STATE);
		assertEquals("mine.txt", wrong.getName());
		assertFalse(fc.acceptFile(wrong));
	}
}
