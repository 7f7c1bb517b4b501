/*
 * Drives the fully built main window through its menus, background workers, open-file socket, tabs
 * and error reporting. One window is opened by ProductWindow.open before the first test and shared
 * by all of them, so each test must leave it usable for the next; afterwards the frame is disposed
 * and the static emulator interface is cleared. The static helpers do most of the work: edt runs a
 * step on the event dispatch thread and returns its value, waitFor polls a condition for up to
 * about ten seconds, answer finds the option pane the program shows and answers it, and find
 * collects components of a type from a tree.
 */
package com.ti.eps.emu84.app;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.svg.FixFrame;
import com.ti.eps.recentFiles.RecentFilesList;
import com.ti.util.OpenFileSocketListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


/** The main window as ApplicationMainForm builds it once its licence check has passed, and its jobs. */
class MainWindowTest {

    /**
     * Shared by every test; set once in buildBehindTheCheck and never replaced.
     */
    static ApplicationMainForm mf;
    /**
     * A path relative to the working directory; every file these tests write goes here.
     */
    static final File DIR = new File("target/mainwindow");

    /** The main window as the constructor builds it after new License(this). */
    @BeforeAll
    static void buildBehindTheCheck() throws Exception {
        // The directory must exist before any save. mkdirs returns false when it already exists,
        // and that result is ignored.
        DIR.mkdirs();
        mf = ProductWindow.open();
    }

    /** The emulator is held statically: later tests start without it, as a new start would. */
    @AfterAll
    static void closeTheWindow() throws Exception {
        // m_mainFrame is static, so the frame is reached through the class and disposed on the
        // event thread.
        edt(() -> { ApplicationMainForm.m_mainFrame.dispose(); return null; });
        EmuPane.setTIEmuInterface(null);
    }

    @Test
    void mainWindowShowsMenusToolbarFaceLcdAndBothTabs() throws Exception {
        FixFrame frame = ApplicationMainForm.m_mainFrame;
        // The menu bar must have exactly six top-level menus.
        assertEquals(6, frame.getJMenuBar().getMenuCount());
        assertTrue(find(frame.getContentPane(), javax.swing.JToolBar.class) != null);
        // The cast requires the SVG face pane; any other pane type fails here with a
        // ClassCastException.
        EmuPane_84SVG emu = (EmuPane_84SVG) mf.getEmuPane();
        // The URI is passed as the failure message, so a wrong face image shows where it came
        // from.
        assertTrue(EmuPane_84SVG.svgCanvas.getURI().contains("TI_84_Plus.jar!/resources/TI_84_Plus/CalcImages/"), EmuPane_84SVG.svgCanvas.getURI());
        // Widths stay 0 until layout has run, so a positive width shows that the face was actually
        // laid out.
        assertTrue(EmuPane_84SVG.svgCanvas.getWidth() > 0 && emu.getWidth() > 0, "the face has its size with View3 shown");
        assertTrue(EmuPane_84SVG.s_calcScreen.isShowing());
        CloseAndMaxTabbedPane tabs = mf.getTabbedPane();
        // Exactly two tabs: key-press history at index 0 and the large screen at index 1, checked
        // against the localized titles.
        assertEquals(2, tabs.getTabCount());
        assertEquals(ResourceManagement.getResources().getString("MainTabbedPane.Tab.KeyPressHistory.Name"), tabs.getTitleAt(0));
        assertEquals(ResourceManagement.getResources().getString("MainTabbedPane.Tab.LargeScreen.Name"), tabs.getTitleAt(1));
        // The large-screen tab must be the same object that CloseAndMaxTabbedPane holds
        // statically, not a copy.
        assertSame(tabs.getComponentAt(1), CloseAndMaxTabbedPane.getLargeSplit());
    }

    @Test
    void stateSavedAndLoadedBackThroughTheWorkers() throws Exception {
        // The first save is loaded back, and the second save must then match it byte for byte as
        // text.
        File saved = new File(DIR, "saved.84state"), again = new File(DIR, "again.84state");
        // Deleting first stops a file left by an earlier run from satisfying the length check
        // below.
        saved.delete();
        again.delete();
        edt(() -> { ApplicationMainForm.saveEmulatorStateToFileAction.action(saved); return null; });
        // Saving finishes in a worker, so the test waits both for the file to have content and for
        // the recent-files list to gain an entry.
        waitFor(() -> saved.length() > 0 && mf.getOpenFileList().size() > 0);
        // The key press changes the emulator state, so the final comparison only holds if the load
        // really restored the saved state.
        mf.getEmuPane().getEmulator().PressKey(TIEmulator84Key.FIVE, false);
        edt(() -> { ApplicationMainForm.loadEmulatorStateFromFileAction.action(saved, false); return null; });
        // The load is given a fixed second rather than a condition. If it took longer, the second
        // save could still capture the state with the key pressed.
        Thread.sleep(1000);
        edt(() -> { ApplicationMainForm.saveEmulatorStateToFileAction.action(again); return null; });
        waitFor(() -> again.length() > 0);
        // Files.readString decodes as UTF-8, so both state files must be valid UTF-8 text for this
        // comparison to run.
        assertEquals(Files.readString(saved.toPath()), Files.readString(again.toPath()));
    }

    @Test
    void recentFilesListSurvivesARestart() throws Exception {
        edt(() -> {
            mf.getOpenFileList().addItem(new File(DIR, "a.84state"));
            mf.getOpenFileList().addItem(new File(DIR, "b.84state"));
            return null;
        });
        // A new ApplicationState built from the same form reads the list back the way a restart
        // would.
        RecentFilesList restarted = new ApplicationState(mf).getOpenFileList();
        assertEquals(mf.getOpenFileList().size(), restarted.size());
        for (int i = 0; i < restarted.size(); i++) {
            assertEquals(((RecentFilesList.RecentFile) mf.getOpenFileList().get(i)).getLongName(),
                    ((RecentFilesList.RecentFile) restarted.get(i)).getLongName());
        }
        // The most recently added entry comes first: b was added after a, so b is at index 0.
        assertEquals(new File(DIR, "b.84state").getAbsolutePath(), ((RecentFilesList.RecentFile) restarted.get(0)).getLongName());
    }

    @Test
    void pathSentToTheOpenFileSocketOpensTheFile() throws Exception {
        File sent = new File(DIR, "sent.84state");
        sent.delete();
        // A real saved state is needed so the path sent through the socket names a file that can
        // be opened.
        edt(() -> { ApplicationMainForm.saveEmulatorStateToFileAction.action(sent); return null; });
        waitFor(() -> sent.length() > 0);
        // Adding another entry makes it the head of the list, so the later wait for sent to reach
        // index 0 can only pass once the socket request has opened it.
        edt(() -> { mf.getOpenFileList().addItem(new File(DIR, "other.84state")); return null; });
        // Set before the listener is created and started.
        System.setProperty("encodedFilenames", "true");
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed at once so the
        // listener can bind that port itself.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        OpenFileSocketListener ofsl = new OpenFileSocketListener(port); // as the start does on 6152
        ofsl.addListener(mf);
        ofsl.start();
        // Gives the listener thread time to start accepting; a connection made earlier could be
        // refused.
        Thread.sleep(500);
        try (Socket s = new Socket("localhost", port); OutputStream out = s.getOutputStream()) {
            // The path is written as one UTF-8 line ending in a newline.
            out.write((sent.getAbsolutePath() + "\n").getBytes("UTF-8"));
        }
        // Opening a file first asks whether to save the current state; answering No lets the open
        // go ahead.
        answer(JOptionPane.NO_OPTION); // do not save the current state first
        waitFor(() -> ((RecentFilesList.RecentFile) mf.getOpenFileList().get(0)).getLongName().equals(sent.getAbsolutePath()));
        // Stops the listener's loop so it does not keep running after the test.
        ofsl.setKeepListening(false);
    }

    @Test
    void closingAScriptTabAsksToSaveIt() throws Exception {
        CloseAndMaxTabbedPane tabs = mf.getTabbedPane();
        // A one-element array lets the event-thread lambda hand the title back out.
        String[] title = new String[1];
        JButton close = edt(() -> {
            ScriptEditorWnd wnd = mf.createScriptWindow();
            wnd.getScriptEditor().setDirty(true);
            // The new script tab is third, at index 2. Its title is read now because answering the
            // prompt closes the tab right away.
            title[0] = tabs.getTitleAt(2); // the answer closes the tab at once
            // The last button in the tab's header component is used as its close button.
            JButton[] buttons = find(tabs.getTabComponentAt(2), JButton.class);
            return buttons[buttons.length - 1];
        });
        // invokeLater is used because the click opens a modal prompt. invokeAndWait would keep
        // this thread blocked until the prompt closed, yet only this thread answers it.
        SwingUtilities.invokeLater(() -> close.dispatchEvent(
                new MouseEvent(close, MouseEvent.MOUSE_CLICKED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1)));
        // Answering No closes the tab without saving; the returned pane lets the test check the
        // prompt's wording.
        JOptionPane asked = answer(JOptionPane.NO_OPTION);
        // The prompt must name the tab being closed.
        assertTrue(asked.getMessage().toString().contains(title[0]));
        // Only the two built-in tabs remain once the script tab has closed.
        waitFor(() -> tabs.getTabCount() == 2);
    }

    @Test
    void historySelectedWithNoScriptOpenCanBeCopied() throws Exception {
        edt(() -> {
            // The source is the key, the id marks a click with duration, and the command is "0".
            // This is the event a face click delivers to the history panel.
            mf.getKeyPressHistoryPanel().actionPerformed(new ActionEvent(TIEmulator84Key.SEVEN, EmuPane.EMUKEY_CLICK_WITH_DURATION, "0")); // a key on the face
            // The history tab is selected so that Select All acts on it while no script is open.
            mf.getTabbedPane().setSelectedIndex(0);
            ApplicationMainForm.selectAllAction.action(null); // Edit > Select All
            return null;
        });
        assertTrue(ApplicationMainForm.copyAction.isEnabled());
        assertTrue(ApplicationMainForm.copyAsFontAction.isEnabled());
    }

    @Test
    void failingActionShowsItsErrorCodeAndLogsIt() throws Exception {
        // Collects every record the handler below receives.
        java.util.List<LogRecord> logged = new java.util.ArrayList<>();
        // The handler is attached to ACAction's logger and never removed, so it keeps collecting
        // for the rest of the JVM run.
        java.util.logging.Logger.getLogger(ACAction.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord r) { logged.add(r); }
            public void flush() { }
            public void close() { }
        });
        // An action whose body always throws, so the failure path of actionPerformed runs.
        ACAction failing = new ACAction("Failing", ResourceManagement.getAPP_NAME(), ApplicationMainForm.m_mainFrame) {
            public void action(ActionEvent e) {
                throw new IllegalStateException("broken");
            }
        };
        // Posted with invokeLater because the error dialog is modal and is closed from this thread
        // by answer.
        SwingUtilities.invokeLater(() -> failing.actionPerformed(new ActionEvent(this, 0, "")));
        JOptionPane shown = answer(JOptionPane.OK_OPTION);
        // The dialog text must include the ClassId string of the thrown exception class.
        assertTrue(shown.getMessage().toString().contains(com.ti.util.ClassId.getIdString(IllegalStateException.class)));
        // The failure must also be logged at SEVERE with the exception attached.
        assertTrue(logged.stream().anyMatch(r -> r.getLevel() == Level.SEVERE && r.getThrown() instanceof IllegalStateException));
    }

    // helpers

    static <T> T edt(Callable<T> step) throws Exception {
        // A one-element array carries the step's value out of the Runnable.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            // Checked exceptions are wrapped because Runnable cannot throw them. invokeAndWait
            // then reports them to the caller as an InvocationTargetException.
            try { result[0] = step.call(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // An unchecked cast: the caller's type T is trusted to match what the step returned.
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times with 100 ms between checks, so about ten seconds, and stops as
        // soon as the condition holds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        // An empty round trip through the event thread lets events already queued run before the
        // final check.
        edt(() -> null);
        // After a timeout the condition is still false and this assertion fails the test.
        assertTrue(condition.call());
    }

    /** Waits for the option pane the program shows and answers it. */
    static JOptionPane answer(int value) throws Exception {
        // A one-element array so the polling lambda can store the pane it finds.
        JOptionPane[] pane = new JOptionPane[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Any showing JDialog that contains a JOptionPane qualifies. If several do, the
                // last one in window order is kept.
                if (w instanceof JDialog && w.isShowing() && find(w, JOptionPane.class).length > 0) {
                    pane[0] = find(w, JOptionPane.class)[0];
                }
            }
            return pane[0] != null;
        });
        // Setting the value is what a button press does. A dialog made by JOptionPane closes when
        // its pane's value changes.
        edt(() -> { pane[0].setValue(value); return null; });
        return pane[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T[] find(Component c, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // The root component is included when it matches, so the result can contain c itself.
        if (type.isInstance(c)) found.add((T) c);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(java.util.Arrays.asList(find(child, type)));
            }
        }
        // The array is created with the runtime type so callers get a real T[]; it is empty when
        // nothing matches.
        return found.toArray((T[]) java.lang.reflect.Array.newInstance(type, 0));
    }
}
