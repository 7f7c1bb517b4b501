/*
 * Shows a modal dialog that lists the USB links found by TIUsbStream, fills in each link's device
 * type in the background, and lets the user pick one; the caller reads the pick through
 * getChosenStream after the dialog is hidden. populateListModel rebuilds the table: it stops and
 * joins the previous detection threads, frees the old streams, enumerates new ones and starts one
 * thread per stream to query its device type. The constructor runs it once on a helper thread.
 * Later runs come from the refresh thread, which takes requests queued by the Refresh button and
 * drops those arriving within 5000 ms after a run. dispose stops the refresh thread, the timer and
 * any detection, and frees the streams.
 */
package com.ti.eps.link;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.MarginBox;
import com.ti.util.TIAppResources;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class StreamSelectionDialog extends JDialog 
{    
    static final TIAppResources RES = ResourceManagement.getResources();
    static final String RESBASE = "StreamSelectionDialog";

    /**
     * Resource keys are built from RESBASE, e.g. StreamSelectionDialog.refresh.mnemonic; mnemonic
     * strings must be non-empty because their first character is read.
     */
    static final String RES_USBNAME         = RESBASE+ ".silverlink";
    static final String RES_USBFULLNAME     = RESBASE+ ".silverlink_fullname";
    static final String RES_EXPLANATION     = RESBASE+ ".explanation";
    static final String RES_SEARCHING       = RESBASE+ ".searching";
    static final String RES_TITLE           = RESBASE+ ".title";

    static final String RES_SELECT          = RESBASE+ ".select";
    static final String RES_SELECT_MN       = RESBASE+ ".select.mnemonic";
    static final String RES_REFRESH         = RESBASE + ".refresh";
    static final String RES_REFRESH_MN      = RESBASE + ".refresh.mnemonic";
    static final String RES_CANCEL          = RESBASE+ ".cancel";
    static final String RES_CANCEL_MN       = RESBASE+ ".cancel.mnemonic";

    static final String RES_COL             = RESBASE+ ".column";
    static final String RES_COL_PORT        = RES_COL+  ".port";
    static final String RES_COL_CABLE       = RES_COL+  ".cable";
    static final String RES_COL_DEVICE      = RES_COL+  ".device";

    /**
     * Read once when the class loads, giving the three columns the table model is built with; the
     * device type goes in column 2.
     */
    static final String[] COL_NAMES = new String[] { 
        RES.getString(RES_COL_PORT),
        RES.getString(RES_COL_CABLE),
        RES.getString(RES_COL_DEVICE), 
    };
        
    static final int MARGIN = 10;

    /**
     * Starts at 340 pixels and is raised by makeExplanationPanel to the explanation text width;
     * the constructor then sizes the dialog 10% wider.
     */
    int  minWidth = 340;
    
    // Table model whose cells can't be edited
    class NonEditableTableMode  extends DefaultTableModel
    {
    	public NonEditableTableMode(Object[] columnNames, int rowCount)
        {
            super(columnNames,rowCount);
        }
    	
    	 /**
    	  * This only stops edits from the table UI; setValueAt on the model still changes cells,
    	  * which is how detection threads fill the device column.
    	  */
    	 public boolean isCellEditable(int row, int column)
         {  //all cells false
            return false;
         }
    	
    }
    
    private DefaultTableModel m_modelStreams = 
        new NonEditableTableMode(COL_NAMES,0);

    private JTable            m_tableStreams;

    private JProgressBar      m_prgbar;
    /**
     * Detection threads started by the latest populateListModel, joined and cleared by
     * abortDetectingThreads.
     */
    private Vector            m_detectingThreads;

    /**
     * Parallel to the table rows: row i shows m_streams[i]. Null until the first enumeration.
     */
    private TIUsbStream[]     m_streams;
    private TIUsbStream       m_chosenStream;
    
    /**
     * Null unless Select was pressed with a row selected.
     */
    public TIUsbStream getChosenStream()
    {
        return m_chosenStream;
    }
    
    
    // A queue is used for requesting event for refreshing the stream display
    private ArrayBlockingQueue<RefreshConnectedStreamEvent>
                        refreshConnectedStreamQueue = new ArrayBlockingQueue<RefreshConnectedStreamEvent>(200);
    
    // A flag which indicate it is safe to refresh. This is to avoid overloading
    // the CPU when the user keeps clicking on the refresh button
    static boolean f_safeToRefreshStream = true;
    
    /**
     * A java.util.Timer runs on its own non-daemon thread until it is cancelled in dispose; the
     * tasks scheduled here only set the refresh flag back to true.
     */
    private Timer s_refreshConnectStreamTimer = new Timer();

    /**
     * Created and started in makeButtonPanel, which the constructor calls, so it is set before
     * dispose can run.
     */
    private Thread m_refreshThread;
        
    public StreamSelectionDialog(Frame parent) 
    {
        super(parent);

        m_tableStreams = new JTable(m_modelStreams);
        m_detectingThreads = new Vector();
        m_prgbar = new JProgressBar();
        
        final String TITLE      = RES.getString(RES_TITLE);
        
        // The table model, progress bar and thread list are created above, before this thread can
        // use them; the first scan runs here so the constructor doesn't wait for enumeration.
        new Thread () {
            public void run() {
                populateListModel();
            }
        }.start();

        // Content Panel
        Container pane = getContentPane();
        BoxLayout layout = new BoxLayout(pane,BoxLayout.Y_AXIS);
        pane.setLayout(layout);
        pane.add(makeDataPane());            
        pane.add(makeProgressPanel());
        pane.add(makeExplanationPanel());
        pane.add(makeButtonPanel());
        
        // Size, in this order
        pack();
        // Example: with the default 340 pixels the dialog is 374 wide; an explanation 400 pixels
        // wide makes it 440. The height is fixed at 250.
        setSize((int)(minWidth * 1.1), 250);
        
        // Title Bar
        setTitle(TITLE);

        setLocationRelativeTo(parent);

        // Close Behaviour
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // Being modal, showing the dialog blocks the caller until close hides it.
        setModal(true);
    }
    
    public void dispose()
    {
        // Interrupting makes the refresh thread's blocking take throw, which ends its loop. The
        // static flag is reset so a later dialog can refresh at once even if the 5000 ms delay
        // hadn't passed.
        m_refreshThread.interrupt();
        s_refreshConnectStreamTimer.cancel();
        f_safeToRefreshStream = true;
        // Detection is stopped and joined before the streams are freed, so no detection thread is
        // still reading a freed stream.
        abortDetectingThreads();
        TIUsbStream.dispose(m_streams);
        super.dispose();
    }
    
    JComponent makeDataPane() 
    {
        m_tableStreams.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_tableStreams.setShowGrid(false);
        m_tableStreams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_tableStreams.setColumnSelectionAllowed(false);
        m_tableStreams.setRowSelectionAllowed(true);
        m_tableStreams.getTableHeader().setReorderingAllowed(false);

        JScrollPane scrlpane = new JScrollPane(m_tableStreams);
        scrlpane.getViewport().setBackground(m_tableStreams.getBackground());
        
        Box box = MarginBox.createMarginBox(scrlpane,MARGIN);

        return box;
    }
    
    private void close()
    {
    	// Hides rather than disposes; the streams, refresh thread and timer stay alive until
    	// dispose.
    	show(false);
    }
    
    private JComponent makeProgressPanel()
    {
        final String SEARCHING = RES.getString(RES_SEARCHING);
        
        Box panel = Box.createHorizontalBox();
        
        panel.add(new JLabel(SEARCHING));
        panel.add(Box.createHorizontalGlue());
        panel.add(m_prgbar);
        
        panel = MarginBox.createHMarginBox(panel,MARGIN);
        
        return panel;
    }

    private JComponent makeExplanationPanel()
    {
        final String EXPLANATION = RES.getString(RES_EXPLANATION);
        
        Box panel = Box.createHorizontalBox();
        
        JLabel lbl = new JLabel(EXPLANATION,JLabel.LEFT);

        lbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
        panel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        
        panel.add(lbl);
        
        int width = SwingUtilities.computeStringWidth(lbl.getFontMetrics(
        		                                       lbl.getFont()), 
        		                                       lbl.getText());
        // Can only widen the dialog; the width is measured in the label's own font.
        if (width > minWidth)
        {
            minWidth = width;
        }
        
        panel = MarginBox.createMarginBox(panel,MARGIN);
        
        return panel;
    }    
        
    private JComponent makeButtonPanel()
    {
        Box panel;
        JButton btn;
        JButton refresh_btn;
        
        final String SELECT    = RES.getString( RES_SELECT   );
        final String SELECT_MN = RES.getString( RES_SELECT_MN);
        final String REFRESH = RES.getString(RES_REFRESH);
        final String REFRESH_MN = RES.getString(RES_REFRESH_MN);
        final String CANCEL  = RES.getString( RES_CANCEL   );
        final String CANCEL_MN = RES.getString(RES_CANCEL_MN);
        
        panel = Box.createHorizontalBox();
        
        refresh_btn = new JButton(REFRESH);
        refresh_btn.setMnemonic(REFRESH_MN.charAt(0));
        refresh_btn.addActionListener(new ActionListener() 
                 {
                     public void actionPerformed(ActionEvent e)
                     {
                    	 // Queue a refresh request for the refresh thread
                    	 
                    	 synchronized(StreamSelectionDialog.class)
                    	 {
                    		 
                    	 RefreshConnectedStreamEvent evt =
                    		           new RefreshConnectedStreamEvent();
                    		 try
                    		 {
                    		   refreshConnectedStreamQueue.put(evt);
                    		 }
                    		 catch(InterruptedException ie)
                    		 {
                    			 // Ignore the exception
                    		 }
                    	 }
                     }
                 });
        panel.add(refresh_btn);
        panel.add(Box.createHorizontalGlue());
        
        btn = new JButton(SELECT);
        btn.setMnemonic(SELECT_MN.charAt(0));
        btn.addActionListener(new ActionListener() 
                 {
                     public void actionPerformed(ActionEvent e)
                     {
                         int idxSel;
                         
                         idxSel = m_tableStreams.getSelectedRow();
                         if (idxSel < 0)
                         {
                             return;
                         }
                         
                         // The table has no sorter and rows are added in stream order, so the view
                         // row is the index into m_streams.
                         m_chosenStream = m_streams[idxSel];
                         close();
                     }
                 });
        panel.add(btn);
        
        btn = new JButton(CANCEL);
        btn.setMnemonic(CANCEL_MN.charAt(0));
        btn.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                 close();
               }
            });
        panel.add(btn);

        // Thread that processes the refresh events
        m_refreshThread = new Thread () {
            public void run() {
            	// The outer loop restarts after any exception other than an interrupt, so one
            	// failed refresh doesn't stop later ones.
            	while(true)
            	{
            	  try
            	  {
            		while(true)
            		{
            		  RefreshConnectedStreamEvent evt = 
            				    refreshConnectedStreamQueue.take();
            		  
            		  // Requests taken while the flag is false are dropped, not delayed. Example:
            		  // if a refresh returns at time 0, clicks in the next 5 s are consumed and
            		  // ignored, and the first click after that runs a new refresh.
            		  if(f_safeToRefreshStream)
            		  {
            		    populateListModel();
            		    f_safeToRefreshStream = false;
            		    // Set a timer to set the flag which indicates it is safe to 
            		    // refresh after the number of milliseconds
                   	    s_refreshConnectStreamTimer.schedule(new TimerTask(){
            		    public void run() {
            		       f_safeToRefreshStream = true;
            		    }
            		  }, 5000);
                 
            		 }
            	   }
            	 }
            	 catch(InterruptedException ie)
            	 {
            		 // Stop when the dialog is disposed
            		 return;
            	 }
            	 catch(Exception e)
            	 {
            		 // Ignore the exception
            	 }
            		  
            	}
            }
                };
        m_refreshThread.start();
             
        panel = MarginBox.createMarginBox(panel,MARGIN);
        
        return panel;
    }
    
    
    
    /**
     * Synchronized on the dialog like the methods below, so an addition can't interleave with an
     * abort that is iterating the list.
     */
    synchronized void addDetectingThread(Thread thd)
    {
        m_detectingThreads.add(thd);
    }
    
    /**
     * Holds the dialog lock while joining; detection threads lock only their stream, so they can
     * finish without it. Returns at once before the first enumeration.
     */
    synchronized void abortDetectingThreads()
    {
        if (null == m_streams)
        {
            return;
        }
        int idx;
        for (idx = 0; idx < m_streams.length; idx++)
        {
            // Every stream is asked to stop its query first, so the joins below don't wait for a
            // full query. The abort call isn't synchronized, so it reaches a stream whose monitor
            // a detection thread holds.
            m_streams[idx].abortGettingConnectedDeviceType();
        }
        
        Iterator it = m_detectingThreads.iterator();
        while (it.hasNext())
        {
            Thread thd = (Thread) it.next();
            try
            {
                thd.join();
            } catch (Exception e) {}
        }
        
        m_detectingThreads.clear();
    }
    
    /**
     * Synchronized on the dialog, so the first scan and a refresh can't rebuild the table at the
     * same time. It returns once the detection threads are started, not when they finish.
     */
    synchronized void populateListModel()
    {
        final String USBNAME     = RES.getString(RES_USBNAME      );
        final String USB_FULLNAME= RES.getString(RES_USBFULLNAME  );
        
        int idxColDeviceType = 2;
        
        m_prgbar.setIndeterminate(true);

        abortDetectingThreads();
        TIUsbStream.dispose(m_streams);
        
        // Remove all rows
        //
        m_modelStreams.setRowCount(0);
        
        m_streams = TIUsbStream.enumerateStreams();
        
        m_prgbar.setValue(0);
        m_prgbar.setMinimum(0);
        // Each detection thread adds one, so three streams give a bar from 0 to 3; with no streams
        // the maximum is 0 and no thread starts.
        m_prgbar.setMaximum(m_streams.length);
        m_prgbar.setIndeterminate(false);

        
        int idx;
        for (idx = 0; idx < m_streams.length; idx++)
        {
            // Numbered from 1, so the first row shows the resource name followed by 1; the device
            // column starts blank.
            String strUsbShortName = USBNAME + " " + Integer.toString(idx+1);

            m_modelStreams.addRow(new String[] { 
                strUsbShortName,
                USB_FULLNAME, 
                ""
            });
        }

        for (idx = 0; idx < m_streams.length; idx++)
        {                                      
            final int idxStream = idx;

            Thread thd = new Thread () {
                public void run()
                {
                    // Takes the same monitor as the synchronized getConnectedDeviceType and
                    // dispose, so the stream can't be freed during the query.
                    synchronized(m_streams[idxStream])
                    {
                        System.out.println("getConnectedDeviceType "+idxStream);

                        final String devicetype = 
                        m_streams[idxStream].getConnectedDeviceType();
                        
                        // A null or empty result leaves the cell blank, but the progress bar still
                        // advances.
                        if (null != devicetype && 0 != devicetype.length())
                        {
                            m_modelStreams.setValueAt( 
                                devicetype, idxStream, idxColDeviceType);
                        }
                        
                        m_prgbar.setValue(m_prgbar.getValue()+1);

                        System.out.println("done with getConnectedDeviceType "+idxStream);
                    }
                }
            };
            addDetectingThread(thd);
            thd.start();
        }
    }
}
