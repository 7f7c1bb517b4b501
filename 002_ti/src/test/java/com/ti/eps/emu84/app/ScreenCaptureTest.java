/*
 * Tests the screen-capture window: saving in several image formats, filters and refused
 * extensions, save after save as, exporting all captures, clipboard copies, and navigation, zoom,
 * border and delete commands. capture builds each capture from a synthetic LCD image the way the
 * main form would and adds it to one ScreenShotWindow kept in the static wnd, which every test
 * shares; the first capture also creates and shows the window. Before each test, empty deletes
 * whatever captures the previous test left. File choosers and message dialogs block the calls that
 * open them, so approveChooser and closeDialog start background threads that poll for them and
 * answer on the event thread.
 */
package com.ti.eps.emu84.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ti.eps.emu84.app.action.AboutAction;
import com.ti.eps.emu84.app.action.HelpAction;

/** The screen capture window's jobs, on captures taken as ApplicationMainForm.TakeScreenCapture takes them. */
class ScreenCaptureTest {

	/**
	 * Null until the first capture; getInstance then returns the window every later test uses.
	 */
	static ScreenShotWindow wnd;

	/**
	 * JUnit injects a fresh temporary directory for each test, so file counts start at zero.
	 */
	@TempDir
	File dir;

	/** An LCD image with n dark bars. */
	static BufferedImage lcd(int n) {
		// A 96 by 64 white RGB image.
		BufferedImage bi = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 96, 64);
		g.setColor(Color.BLACK);
		// Bar i covers x from 4 + 10i to 9 + 10i and y from 8 to 47; n = 3 gives bars at x 4, 14
		// and 24. Different n values give different pixels, so captures can be told apart. Up to
		// nine bars fit inside the 96-pixel width.
		for (int i = 0; i < n; i++)
			g.fillRect(4 + 10 * i, 8, 6, 40);
		g.dispose();
		return bi;
	}

	/** What TakeScreenCapture does with the emulator's screen. */
	static ScreenShot capture(BufferedImage scr) {
		// Read before getInstance assigns wnd, so it is true only on the very first capture.
		boolean first = wnd == null;
		wnd = ScreenShotWindow.getInstance(scr);
		ScreenShot screen = new ScreenShot(scr);
		screen.addListeners();
		((TIScreenShotListModel) wnd.getscreenShotsList().getModel()).addElement(screen);
		if (first) {
			// as ApplicationMainForm.InitActions has made them
			ApplicationMainForm.HelpAction = new HelpAction(null);
			ApplicationMainForm.AboutAction = new AboutAction(null);
			wnd.setScreenshot(screen);
			wnd.createAndShowSingleScreenCaptureWindow();
		}
		// The count goes up by one and the index is set to the new count, so the newest capture's
		// 1-based index equals the count. With three captures, the third has index 3.
		wnd.setnumberOfScreenShotsInHistory(wnd.getnumberOfScreenShotsInHistory() + 1);
		wnd.setindexToScreenShotHistory(wnd.getnumberOfScreenShotsInHistory());
		wnd.updateIndexLabel();
		// The pane is cleared so it shows only this capture, in single view.
		wnd.getscreenShotPane().removeAll();
		wnd.getscreenShotPane().add(screen);
		wnd.setSingleViewMode(true);
		screen.setSingleScreenCapture(wnd);
		screen.selected();
		// The default name becomes the given name, the file path and the shown text, so a later
		// Save has a path even before any Save As.
		screen.setDefaultName(ResourceManagement.getResources().getString("DefaultScreenShot.Name"));
		screen.setGivenName(screen.getDefaultName());
		screen.setFilePath(screen.getDefaultName());
		screen.setText(screen.getGivenName());
		return screen;
	}

	/** Approves the window's next file chooser with the given file. */
	static void approveChooser(File f) {
		new Thread(() -> {
			// Polls every 50 ms until the chooser exists and is showing. There is no timeout, so
			// the thread waits for as long as no chooser appears.
			while (wnd.fc == null || !wnd.fc.isShowing())
				sleep();
			// Selection and approval run on the event thread; approving closes the chooser and
			// lets the blocked saveAs call continue.
			SwingUtilities.invokeLater(() -> {
				wnd.fc.setSelectedFile(f);
				wnd.fc.approveSelection();
			});
		}).start();
	}

	/** Closes the next message dialog; returns its text through the array. */
	static void closeDialog(String[] text) {
		new Thread(() -> {
			JDialog d = null;
			while (d == null) {
				sleep();
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane)
						d = (JDialog) w;
			}
			// The message is read before hiding the dialog and handed back through the array.
			text[0] = String.valueOf(((javax.swing.JOptionPane) d.getContentPane().getComponent(0)).getMessage());
			// An effectively final copy is needed for the lambda below.
			JDialog shown = d;
			// Hiding the dialog ends its modal wait, so the call that showed it returns.
			SwingUtilities.invokeLater(() -> shown.setVisible(false));
		}).start();
	}

	static void sleep() {
		try {
			// An interrupt is swallowed and the poll goes on.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
	}

	static int[] pixels(BufferedImage bi) {
		// The whole image as packed ARGB ints, row by row, so two images compare as one array.
		return bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth());
	}

	@BeforeEach
	void empty() {
		// Nothing to clear before the first capture exists.
		if (wnd != null && wnd.getnumberOfScreenShotsInHistory() > 0) {
			wnd.selectAll();
			wnd.delete();
		}
	}

	@Test
	void saveAsWritesEachImageTypeOfTheCapture() throws Exception {
		ScreenShot shot = capture(lcd(3));
		// Each format goes through its own chooser approval and Save As.
		for (String ext : new String[] { "gif", "jpg", "png", "tif" }) {
			File f = new File(dir, "shot." + ext);
			approveChooser(f);
			wnd.saveAs();
			BufferedImage back = ImageIO.read(f);
			assertEquals(shot.getScreenShot().getWidth(), back.getWidth(), ext);
			assertEquals(shot.getScreenShot().getHeight(), back.getHeight(), ext);
			// JPEG is lossy, so for jpg only the size is compared, not the pixels.
			if (!ext.equals("jpg"))
				assertArrayEquals(pixels(shot.getScreenShot()), pixels(back), ext);
		}
	}

	@Test
	void nameWithoutExtensionTakesTheFiltersAndAWrongOneIsRefused() throws Exception {
		ScreenShot shot = capture(lcd(1));
		approveChooser(new File(dir, "plain"));
		wnd.saveAs();
		// The saved file gets the extension of the chooser's current filter; fc is read after
		// saveAs, so it is that same chooser.
		assertTrue(new File(dir, "plain." + ((ImageFilter) wnd.fc.getFileFilter()).getFileType()).isFile());

		String[] msg = new String[1];
		// The closer is started first because saveImage blocks on the message it shows.
		closeDialog(msg);
		// A bmp name is refused: the call returns false, the message names the file, and nothing
		// is written.
		assertFalse(wnd.saveImage(new File(dir, "shot.bmp"), shot, false));
		assertTrue(msg[0].contains("shot.bmp"), msg[0]);
		assertFalse(new File(dir, "shot.bmp").exists());
	}

	@Test
	void saveWritesWhereSaveAsDidAlsoInAFolderWithADot() throws Exception {
		capture(lcd(2));
		File folder = new File(dir, "my.captures");
		// The folder name contains a dot, so the extension must come from the file name and not
		// from the folder.
		approveChooser(new File(folder, "shot.png"));
		wnd.saveAs();
		// The file is removed so that Save has to write it again.
		new File(folder, "shot.png").delete();
		wnd.save();
		// Save must recreate exactly one file in that folder; the message lists the temporary
		// directory.
		assertEquals(1, folder.list().length, Arrays.toString(dir.list()));
	}

	@Test
	void saveAllExportsEveryCaptureToTheFolder() throws Exception {
		capture(lcd(1));
		capture(lcd(2));
		capture(lcd(3));
		// The chooser is given the directory itself as the export target.
		approveChooser(dir);
		// One file per capture: three captures give three files.
		assertTrue(wnd.exportAllScreens(false));
		assertEquals(3, dir.list().length, Arrays.toString(dir.list()));
	}

	@Test
	void copyPutsTheCaptureOnTheClipboard() throws Exception {
		ScreenShot shot = capture(lcd(2));
		shot.CopyToClipboard();
		BufferedImage copied = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard()
				.getData(DataFlavor.imageFlavor);
		// The clipboard image is compared with renderScreen of the capture's m_screen, not with
		// the raw LCD image.
		assertArrayEquals(pixels(shot.renderScreen(shot.m_screen, null)), pixels(copied));

		// several captures go as html whose images are written to the temp folder
		capture(lcd(3));
		// History view at zoom 1.0, so both captures are on the pane and can be selected together.
		wnd.ShowScreenCaptureHistory(1.0);
		wnd.selectAll();
		// With several captures selected, the copy goes to the clipboard as HTML.
		shot.CopyToClipboard();
		InputStream html = (InputStream) Toolkit.getDefaultToolkit().getSystemClipboard()
				.getData(new DataFlavor("text/html; class=java.io.InputStream"));
		// Only the first src attribute in the HTML is checked.
		Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(new String(html.readAllBytes(), "UTF-8"));
		assertTrue(src.find());
		// Each image the HTML refers to must be a real file directly inside java.io.tmpdir.
		assertEquals(new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile(), new File(src.group(1)).getParentFile());
		assertTrue(new File(src.group(1)).isFile());
	}

	@Test
	void editAndViewCommandsActOnTheCaptures() {
		ScreenShot a = capture(lcd(1));
		ScreenShot b = capture(lcd(2));
		ScreenShot c = capture(lcd(3));
		// c has index 3, so prev moves to 2 and shows b.
		wnd.prev();
		assertEquals(2, wnd.getindexToScreenShotHistory());
		assertTrue(Arrays.asList(wnd.getscreenShotPane().getComponents()).contains(b));
		wnd.next();
		// From 2, next goes to 3 and then wraps past the last capture back to 1.
		wnd.next();
		assertEquals(1, wnd.getindexToScreenShotHistory());

		// The zoom is read from a, the current capture, yet zoomIn is checked on c, so zooming
		// changes every capture, not just the one shown.
		double zoom = wnd.getScreenshot().getZoomfactor();
		wnd.zoomIn();
		assertEquals(zoom + 1, c.getZoomfactor());
		wnd.zoomOut();
		assertEquals(zoom, a.getZoomfactor());

		wnd.ShowScreenCaptureHistory(1.0);
		assertFalse(wnd.IsSingleView());
		assertEquals(3, wnd.getscreenShotPane().getComponentCount());
		wnd.selectAll();
		assertTrue(a.f_selected && b.f_selected && c.f_selected);
		// Borders apply to the selected captures: addBorder makes b's border black and noBorder
		// makes it white.
		wnd.addBorder();
		assertEquals(Color.black, b.getBorderColor());
		wnd.noBorder();
		assertEquals(Color.white, b.getBorderColor());
		wnd.showSingleScreenCapture();
		assertTrue(wnd.IsSingleView());
		assertEquals(1, wnd.getscreenShotPane().getComponentCount());

		// With three captures, delete leaves two in the list and keeps a capture selected.
		wnd.delete();
		assertEquals(2, wnd.getscreenShotsList().getModel().getSize());
		assertNotEquals(null, wnd.getSelectedScreenShot());

		// deleting them all also empties a list view of them
		wnd.getscreenShotsList().setSelectedIndex(1);
		wnd.selectAll();
		wnd.delete();
		assertTrue(wnd.getscreenShotsList().isSelectionEmpty());
	}
}
