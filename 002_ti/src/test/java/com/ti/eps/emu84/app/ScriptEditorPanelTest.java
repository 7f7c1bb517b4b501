/*
 * Exercises the script-editor tab without the full main window. newScript makes an
 * ApplicationMainForm without running any of its constructors and sets by hand only the actions,
 * menu items, clipboard handler and tabbed pane that the script window uses. record sends face-key
 * events to the editor between updateGUIState(1) and updateGUIState(0), and icons reads the
 * document back as name*repeat strings, so each test compares whole scripts. The tests check that
 * repeated arrow keys collapse into one icon with a count, and that undo, editing keys, clipboard,
 * saving, opening and play all keep those counts right. Many of the fields set are static on
 * ApplicationMainForm, so each newScript replaces the ones the previous call set.
 */
package com.ti.eps.emu84.app;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.action.*;
import com.ti.eps.emu84.testAgency.EmulatorComponent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

import sun.reflect.ReflectionFactory;

/** The script tab as the main form builds it behind the licence check, driven through its ScriptEditorPanel. */
class ScriptEditorPanelTest {

    /**
     * Short names for the two keys the tests record.
     */
    static final TIEmulator84Key UP = TIEmulator84Key.UPARROW, TWO = TIEmulator84Key.TWO;

    /** File > New script on a main form whose constructor (and its licence check) is not run. */
    static ScriptEditorWnd newScript() throws Exception {
        // The serialization constructor runs only Object's constructor, so the form's field
        // initialisers do not run either. Every field the script window needs is therefore set
        // below.
        ApplicationMainForm mf = (ApplicationMainForm) ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(ApplicationMainForm.class, Object.class.getDeclaredConstructor())
                .newInstance();
        // These actions are static on the form, so they replace any left by an earlier test.
        ApplicationMainForm.saveAction = new SaveAction(null, mf, null);
        ApplicationMainForm.saveAsAction = new SaveAsAction(null, mf, null, ApplicationMainForm.saveAction);
        ApplicationMainForm.cutAction = new CutAction(null, mf, null);
        ApplicationMainForm.copyAction = new CopyAction(null, mf, null);
        ApplicationMainForm.copyAsFontAction = new CopyAsFontAction(null, mf, null);
        ApplicationMainForm.setUndoAction(new UnDoAction(null, mf, null));
        ApplicationMainForm.setRedoAction(new ReDoAction(null, mf, null));
        mf.it_cut = new ACMenuItem(ApplicationMainForm.cutAction, true);
        mf.it_paste = new ACMenuItem(new PasteAction(null, mf, null), true);
        mf.picHandler = new PictureTransferHandler();
        mf.picHandler.setSystemClipboard(mf.getToolkit().getSystemClipboard());
        mf.tabTitleChangedSource = new TIActionSource();
        mf.tabbedPane = new CloseAndMaxTabbedPane(false);
        mf.tabbedPane.addTab("Keypress history", new JPanel()); // the script tab comes third
        mf.tabbedPane.addTab("Large screen", new JPanel());
        ScriptEditorWnd wnd = mf.createScriptWindow();
        // createScriptWindow must also select the new tab.
        assertSame(wnd, mf.tabbedPane.getSelectedComponent());
        return wnd;
    }

    interface Step { void run() throws Exception; }

    /** Runs on the event thread, then lets the changes the panel posted run too. */
    static void edt(Step step) throws Exception {
        // Checked exceptions are wrapped because Runnable cannot throw them.
        SwingUtilities.invokeAndWait(() -> {
            try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // Anything posted during this second round would still be waiting.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The script as "name*repeat" per icon. */
    static List<String> icons(ScriptEditorPanel p) {
        List<String> list = new ArrayList<>();
        StyledDocument doc = p.getStyledDocument();
        // Each character of the document is one icon. A character without a TIScriptIcon makes the
        // cast fail.
        for (int i = 0; i < doc.getLength(); i++) {
            TIScriptIcon icon = (TIScriptIcon) StyleConstants.getIcon(doc.getCharacterElement(i).getAttributes());
            list.add(icon.getScriptElement().getName() + "*" + icon.getRepeatCount());
        }
        return list;
    }

    /** Presses the keys on the face while the script records. */
    static void record(ScriptEditorWnd wnd, TIEmulator84Key... keys) throws Exception {
        edt(() -> {
            // State 1 is set before the keys and state 0 in a separate edt call, so the work the
            // keys post runs before the state changes back.
            wnd.updateGUIState(1);
            for (TIEmulator84Key key : keys) {
                // The same face-click event the main window sends, with command "0".
                wnd.getScriptEditor().actionPerformed(new ActionEvent(key, EmuPane.EMUKEY_CLICK_WITH_DURATION, "0"));
            }
        });
        edt(() -> wnd.updateGUIState(0));
    }

    /** A key typed into the script; no keyboard key is mapped to the face here. */
    static void key(ScriptEditorPanel p, int code) {
        // A raw HashMap is put in place only when none is set, so a map set earlier is kept.
        if (null == EmuPane.keyboardStrokeToEmulatorKey) EmuPane.keyboardStrokeToEmulatorKey = new java.util.HashMap();
        // A key-pressed event with no character, as a navigation or editing key sends.
        p.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /** Edit > Undo */
    static void undo() {
        // The same undo action the Edit menu uses, found through the form's static getter.
        ApplicationMainForm.getUndoAction().actionPerformed(new ActionEvent(ApplicationMainForm.class, 0, "Undo"));
    }

    @Test
    void recordCollapsesRepeatedArrowKeysOnly() throws Exception {
        ScriptEditorWnd wnd = newScript();
        record(wnd, UP, UP, UP, TWO, TWO, UP);
        // Three UPs collapse into UpArrow*3. The two TWOs stay separate icons because only arrow
        // keys collapse. The last UP follows a TWO, so it starts a new icon.
        assertEquals(List.of("UpArrow*3", "2*1", "2*1", "UpArrow*1"), icons(wnd.getScriptEditor()));
    }

    @Test
    void recordedKeyOrInsertedPointIsKeptToBeSaved() throws Exception {
        ScriptEditorWnd keys = newScript(), points = newScript();
        record(keys, TWO);
        // A recorded key and an inserted delay point each mark a script as needing to be saved.
        edt(points::insertDelayPoint);
        assertTrue(keys.getScriptEditor().isDirty());
        assertTrue(points.getScriptEditor().isDirty());
    }

    @Test
    void undoRedoStepOverACollapseOrDecrement() throws Exception {
        ScriptEditorWnd wnd = newScript();
        ScriptEditorPanel p = wnd.getScriptEditor();
        record(wnd, UP, UP, UP);
        // Undo takes back one collapsed press, so *3 becomes *2; redo brings it back to *3.
        edt(() -> undo());
        assertEquals(List.of("UpArrow*2"), icons(p));
        edt(() -> ApplicationMainForm.getRedoAction().actionPerformed(new ActionEvent(this, 0, "Redo")));
        assertEquals(List.of("UpArrow*3"), icons(p));
        // Backspace after the icon and Delete before it each lower the count by one instead of
        // removing the icon: *3 becomes *2, then *1.
        edt(() -> { p.setCaretPosition(1); key(p, KeyEvent.VK_BACK_SPACE); });
        assertEquals(List.of("UpArrow*2"), icons(p));
        edt(() -> { p.setCaretPosition(0); key(p, KeyEvent.VK_DELETE); });
        assertEquals(List.of("UpArrow*1"), icons(p));
        // The two undos reverse the two decrements, back to *3.
        edt(() -> { undo(); undo(); });
        assertEquals(List.of("UpArrow*3"), icons(p));
    }

    @Test
    void cutCopyPasteMoveIconsAndRejoinRepeats() throws Exception {
        ScriptEditorWnd wnd = newScript();
        ScriptEditorPanel p = wnd.getScriptEditor();
        record(wnd, UP, UP, TWO, UP);
        // Range 1 to 2 is the TWO icon. Cutting it leaves UpArrow*2 next to UpArrow*1, and the two
        // join into *3.
        edt(() -> { p.select(1, 2); p.cut(); });
        assertEquals(List.of("UpArrow*3"), icons(p));
        // Pasting at position 1, after the joined icon, appends the cut 2*1.
        edt(() -> { p.setCaretPosition(1); p.paste(); });
        assertEquals(List.of("UpArrow*3", "2*1"), icons(p));
        edt(() -> undo());
        assertEquals(List.of("UpArrow*3"), icons(p));
        // The first undo removes the paste and the second reverses the cut, bringing back the
        // split counts 2 and 1.
        edt(() -> undo());
        assertEquals(List.of("UpArrow*2", "2*1", "UpArrow*1"), icons(p));
        // Copying UpArrow*2 and pasting it at 3, right after UpArrow*1, joins them into *3.
        edt(() -> { p.select(0, 1); p.copy(); p.setCaretPosition(3); p.paste(); });
        assertEquals(List.of("UpArrow*2", "2*1", "UpArrow*3"), icons(p));
        // copied icons also go as one picture of them side by side
        edt(() -> { p.select(1, 3); p.copy(); });
        java.awt.Image copied = (java.awt.Image) p.getToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.imageFlavor);
        StyledDocument doc = p.getStyledDocument();
        assertEquals(StyleConstants.getIcon(doc.getCharacterElement(1).getAttributes()).getIconWidth()
                + StyleConstants.getIcon(doc.getCharacterElement(2).getAttributes()).getIconWidth(), copied.getWidth(null));
    }

    @Test
    void saveAsWritesEachRepeatAndOpenCollapsesThemAgain() throws Exception {
        ScriptEditorWnd wnd = newScript();
        record(wnd, UP, UP, UP, TWO);
        File file = new File("target/i7-script.84s");
        assertTrue(wnd.getScriptEditor().exportToXML(file.getPath(), false));
        String xml = Files.readString(file.toPath());
        // Splitting on the quoted name, with limit -1 so trailing empty parts are kept, gives one
        // more part than there are matches. Three UP presses must appear as three separate
        // entries.
        assertEquals(3, xml.split("\"UpArrow\"", -1).length - 1, xml);
        ScriptEditorWnd opened = newScript();
        // A second new window opens the file and must collapse the entries back into UpArrow*3.
        edt(() -> opened.openFile(file));
        assertEquals(List.of("UpArrow*3", "2*1"), icons(opened.getScriptEditor()));
    }

    @Test
    void insertedPointsAndStepPlayTheScript() throws Exception {
        ScriptEditorWnd wnd = newScript();
        ScriptEditorPanel p = wnd.getScriptEditor();
        record(wnd, UP, UP);
        edt(() -> {
            wnd.insertDelayPoint();
            wnd.insertPausePoint();
            wnd.insertGoToHome();
            EmulatorTextPoint text = new EmulatorTextPoint();
            text.setText("hello");
            // A text point has no window command, so it is inserted directly as an icon.
            p.insertIcon(EmuFactory.createTIScriptIcon(text), true);
        });
        assertEquals(List.of("UpArrow*2", "Delay_Point*1", "Pause_Point*1", "Home*1", "Text_Point*1"), icons(p));
        // play repeats a collapsed key, then goes on to the next icon
        assertSame(p.GetNextKeyToPlay(), p.GetNextKeyToPlay());
        assertEquals("Delay_Point", p.GetNextKeyToPlay().getScriptElement().getName());
        // Index 4 is the Text_Point; stepping plays it, which writes its text to the change log.
        p.setNextKeyIndex(4);
        edt(wnd::stepScript);
        assertTrue(wnd.changeLog.getText().contains("hello"));
        // Slider value 1 must select the slow menu item and set a 10 interval.
        edt(() -> wnd.setPlaySpeedSliderValue(1));
        assertTrue(wnd.it_slow.isSelected());
        assertEquals(10, wnd.playKeyInterval);
    }

    static byte[] screen(EmuPane pane) {
        // Cloned so later screen updates cannot change the snapshot. The cast needs a byte-backed
        // raster.
        return ((java.awt.image.DataBufferByte) pane.GetScreen().getRaster().getDataBuffer()).getData().clone();
    }

    @Test
    void playPressesTheKeysOnTheEmulatorAndStopEndsIt() throws Exception {
        ScriptEditorWnd wnd = newScript();
        // A real emulator component, in a frame that is never shown, gives playback something to
        // press keys on.
        EmuPane pane = new EmulatorComponent(new JFrame()).getEmuPane();
        wnd.mainform.m_Emupane = pane;
        // A source is needed for when playing stops, and the bare form has none.
        wnd.mainform.playingStoppedSource = new TIActionSource();
        record(wnd, TWO, UP, UP);
        byte[] before = screen(pane);
        // Play and Stop run in one event-thread task, so stop runs before the event thread can
        // handle anything the start posted.
        edt(() -> { wnd.updateGUIState(2); wnd.StartPlayingScriptTimer(); wnd.stop(); }); // Play, less its menu updates
        // One second for any key press to show on the screen.
        Thread.sleep(1000);
        assertArrayEquals(before, screen(pane)); // Stop: no key pressed
        edt(() -> { wnd.updateGUIState(2); wnd.StartPlayingScriptTimer(); });
        // Polls up to ten seconds for the window to return to state 0 when the script ends.
        for (int i = 0; i < 100 && wnd.getCurrent_state() != 0; i++) Thread.sleep(100);
        assertEquals(0, wnd.getCurrent_state()); // played to its end
        assertFalse(Arrays.equals(before, screen(pane)));
    }
}
