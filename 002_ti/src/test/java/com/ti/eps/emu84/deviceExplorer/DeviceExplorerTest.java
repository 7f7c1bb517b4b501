/*
 * Starts an emulator with TIEmulator84Test.started, builds a DeviceFileView on it and checks its
 * variable table. Syncing with the device must fill the table and notify it exactly once, on the
 * event thread. Clicking column headers sorts the rows. A selected variable saved through the
 * emulator must match the bytes for that variable in the default state resource.
 */
package com.ti.eps.emu84.deviceExplorer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.emu.TIEmulator84;
import com.ti.eps.emu.TIEmulator84Test;
import com.ti.eps.emu84.app.ResourceManagement;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

public class DeviceExplorerTest {

    @Test
    public void listsSortsAndSavesTheCalculatorsVariables() throws Exception {
        ResourceManagement.getResources();
        TIEmulator84 emu = TIEmulator84Test.started();

        DeviceFileView view = new DeviceFileView(emu);
        // The table is found by position: the view's second child is a Box, whose second child is
        // the scroll pane holding the table.
        javax.swing.JTable table = (javax.swing.JTable) ((javax.swing.JScrollPane)
            ((javax.swing.Box) view.getComponent(1)).getComponent(1)).getViewport().getView();
        TableSorter sorter = (TableSorter) table.getModel();
        // the table is told of the new rows on the event thread, where it reads them
        java.util.List<Boolean> onEventThread = new java.util.ArrayList<>();
        // Records, for each model event, whether it arrived on the event thread; exactly one event
        // is expected, and it must have.
        sorter.addTableModelListener(e -> onEventThread.add(javax.swing.SwingUtilities.isEventDispatchThread()));
        CountDownLatch synced = new CountDownLatch(1);
        view.addDeviceSyncListener(synced::countDown);
        view.syncWithDevice();
        // Fails if the sync has not reported back within ten seconds.
        assertEquals(true, synced.await(10, TimeUnit.SECONDS));
        assertEquals(java.util.List.of(true), onEventThread);

        // After the size click the rows are Str1, A, HELLO, L1. A second click on the name header
        // leaves the names in descending order.
        clickHeader(table, DeviceFileInfo.SIZE_FIELD_ID);
        assertEquals("Str1 A HELLO L1", names(sorter));
        clickHeader(table, DeviceFileInfo.NAME_FIELD_ID);
        clickHeader(table, DeviceFileInfo.NAME_FIELD_ID);
        assertEquals("Str1 L1 HELLO A", names(sorter));

        // Row 1 of the sorted table is L1; selection follows view rows.
        table.setRowSelectionInterval(1, 1);
        DeviceFileInfo[] files = view.getSelectedFiles();
        assertEquals("L1", files[0].getName());
        File out = new File("target/device-explorer");
        out.mkdirs();
        File saved = new File(out, files[0].getComputerFileName());
        emu.getFile(files[0].getName(), files[0].getType(), saved.getAbsolutePath());
        assertEquals("L1.8xl", saved.getName());
        String text = new String(getClass().getResourceAsStream("/resources/TI84PSE-default.84state").readAllBytes());
        // The hex text starts 16 characters after the heading begins, which is the heading's 15
        // characters plus one separator, and runs up to the next "var ". All whitespace is removed
        // before parsing.
        String hex = text.substring(text.indexOf("var L1 List 121") + 16).split("var ")[0].replaceAll("\\s", "");
        assertArrayEquals(java.util.HexFormat.of().parseHex(hex), Files.readAllBytes(saved.toPath()));
    }

    private static void clickHeader(javax.swing.JTable table, int column) {
        javax.swing.table.JTableHeader header = table.getTableHeader();
        // The header is never shown, so it is given a size and a column width for getHeaderRect to
        // return real bounds.
        header.setSize(400, 20);
        table.getColumnModel().getColumn(0).setWidth(100);
        java.awt.Rectangle r = header.getHeaderRect(column);
        // A single click in the middle of the column's header rectangle, dispatched straight to
        // the header.
        header.dispatchEvent(new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_CLICKED,
            0, 0, r.x + r.width / 2, 5, 1, false));
    }

    private static String names(TableModel model) {
        StringBuilder b = new StringBuilder();
        for (int row = 0; row < model.getRowCount(); row++)
            b.append(row > 0 ? " " : "").append(model.getValueAt(row, DeviceFileInfo.NAME_FIELD_ID));
        return b.toString();
    }
}
