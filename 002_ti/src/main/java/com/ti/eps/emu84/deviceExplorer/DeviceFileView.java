package com.ti.eps.emu84.deviceExplorer;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.CleanStartThread;
import com.ti.util.TIOptionPane;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Shows the files on the device in a table. Syncs with the device on demand,
 * and reports which files are selected.
 * @see DeviceExplorer
 */
@SuppressWarnings("serial")
public class DeviceFileView extends JPanel {    
	
    /** JTable used to show file names. */
    private JTable m_table = null;
    
    /** 
     * Space between components (and sides) horizontally.
     */
    private static final int HSPACING = 15;

    /** Space between components vertically. */
    private static final int VSPACING = 5;
    
    /**
     * Creates a new DeviceFileView.
     * @param emu TIEmulator object that can communicate with a device.
     */
    public DeviceFileView(TIEmulator emu){
        
        BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
        setLayout(layout);
        
        // getSelectedFiles and syncWithDevice rely on the table's model being this TableSorter,
        // and syncWithDevice casts to it.
        TableSorter model = new TableSorter(new DeviceTableModel(emu));
        m_table = new DeviceFileViewTable(model);
        m_table.setShowGrid(false);        
        model.setTableHeader(m_table.getTableHeader());
        JScrollPane scrollPane = new JScrollPane(m_table);

        add(Box.createHorizontalStrut(HSPACING));
        Box vbox = Box.createVerticalBox();
        add(vbox);
        vbox.add(Box.createVerticalStrut(VSPACING));
        vbox.add(scrollPane);
        vbox.add(Box.createVerticalStrut(VSPACING));
        add(Box.createHorizontalStrut(HSPACING));
    }
    
    /**
     * Returns the selected files shown in the table.
     * @return DeviceFileInfo[] Device file information.
     * @see DeviceFileInfo
     */
    public DeviceFileInfo [] getSelectedFiles()
    {
        int selectedRows[] = m_table.getSelectedRows();
        DeviceFileInfo dfiArray[] = new DeviceFileInfo[selectedRows.length];
        
        TableModel model = m_table.getModel();
        // One buffer is reused for every row. This works because fromStringArray reads all four
        // values before the next row overwrites them.
        String[] rowAsStrArray = new String[DeviceFileInfo.getNumElements()];
        for (int i=0 ; i<selectedRows.length; i++)
        {
            for( int col =0; col< DeviceFileInfo.getNumElements(); col++)
            {
                if (model.getValueAt(selectedRows[i], col) instanceof String)
                {
                    rowAsStrArray[col] = (String)model.getValueAt(selectedRows[i], col); 
                }
                else if (model.getValueAt(selectedRows[i], col) instanceof Integer)
                {
                    // The Size column arrives as an Integer and is turned back into text, which
                    // fromStringArray then parses again.
                    rowAsStrArray[col] = ((Integer)model.getValueAt(selectedRows[i], col)).toString(); 
                }
            }
            dfiArray[i] = DeviceFileInfo.fromStringArray(rowAsStrArray);
        }
        
        return dfiArray;
    }
    
    /**
     * Re-fetches the listing of the connected device.
     * Uses the same TIEmulator object that was sent to constructor.
     * Runs on a separate thread and notifies DeviceSyncListeners when done.
     */
    public void syncWithDevice()
    {
        // The directory is read off the event thread. It waits 500 ms first, and an interrupt is
        // only printed before reading continues.
        new CleanStartThread()
        {
            @Override
            public void run()
            {
                super.run();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) { e.printStackTrace(); }
                
                try {
                    DeviceTableModel devTabModel = (DeviceTableModel)
                    	((TableSorter)m_table.getModel()).getTableModel();
                    // The table-changed event from this call is fired on this background thread.
                    devTabModel.syncWithDevice();
                } catch (RuntimeException e)
                {
                    // A RuntimeException is produced from an Error string from 
                    // the emulator. Putting that string in the dialog instead of
                    // "Exception" string is preferred.
                    String errmsg = ResourceManagement.getResources().getString("Error." + e.getMessage());
                    // An emulator error is shown through its "Error." resource key instead of the
                    // raw exception text.
                    TIOptionPane.showMessageDialog(DeviceFileView.this.getParent(), errmsg);
                } catch (Exception e) 
                {
                    TIOptionPane.showMessageDialog(DeviceFileView.this.getParent(), e.toString());
                }
                // Listeners are notified on the event thread and on every path, failures included,
                // so DeviceExplorer always re-enables its buttons.
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run()
                    {
                        fireDeviceSyncDone();
                    }
                });                
            }
        }.start();        
    }

    /**
     * Adds a DeviceSyncListener.
     * @param listener to add
     */
    public void addDeviceSyncListener(DeviceSyncListener listener)
    {
        // Stored in the listener list that JComponent provides, keyed by the listener type.
        listenerList.add(DeviceSyncListener.class, listener);
    }
    
    /**
     * Removes a DeviceSyncListener.
     * @param listener to remove.
     */
    public void removeDeviceSyncListener(DeviceSyncListener listener)
    {
        listenerList.remove(DeviceSyncListener.class, listener);
    }

    /**
     * Fires "sync done" event.
     */
    protected void fireDeviceSyncDone()
    {
        // getListeners returns an array copy, so a listener removed during firing is still called
        // this time.
        DeviceSyncListener[] listeners = listenerList.getListeners(DeviceSyncListener.class);
        for (int i=0;i<listeners.length;i++)
        {
            listeners[i].syncDone();
        }
    }
}
