/*
 * Shows a modal dialog that lists the emulated device's files and copies the selected ones into a
 * folder on the computer. The constructor builds a status label, a DeviceFileView table and a
 * button panel, then queues a device scan and blocks in setVisible until the dialog is hidden; the
 * scan's syncDone callback enables the buttons. The save listener asks for a target folder, then
 * runs getFiles on a worker thread while a second thread polls the emulator's transfer progress
 * into a ProgressDialog. Hiding that dialog ends the polling, and getFiles hides it when it
 * finishes, fails or returns early.
 */
package com.ti.eps.emu84.deviceExplorer;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIFileChooser;
import com.ti.util.MarginBox;
import com.ti.util.ProgressDialog;
import com.ti.util.TIAppResources;
import com.ti.util.TIOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Device Explorer implementation class.
 */
public class DeviceExplorer extends JDialog implements DeviceSyncListener {
    private static final long serialVersionUID = 1L;
	private static final TIAppResources resources = ResourceManagement.getResources();
    /**
     * Folder chosen on the last approved save in this dialog; it is copied into the shared static
     * start path only when that path is an empty string.
     */
    private File m_lastBrowsedDir = null;
    
    private DeviceFileView m_deviceFileView = null;
    /**
     * Emulator used both for the listing and for each transfer; null when built with the
     * one-argument constructor, in which case the table model skips its scan and the table stays
     * empty.
     */
    private TIEmulator m_emu = null;
    private Frame m_frame = null;
    
    private JButton m_saveBtn = null;
    private JButton m_cancelBtn = null;
    private JLabel m_statusText = null;
    
    /**
     * Start folder for the save chooser, shared by every DeviceExplorer instance because it is
     * static.
     */
    protected static String m_stringLastBrowsedDir;

    /**
     * Creates a new DeviceExplorer Dialog.
     * @param frame - Frame.
     */
    public DeviceExplorer(Frame frame) {
        this(frame, null);
    }

    /**
     * Creates a new DeviceExplorer Dialog and schedules everything up.
     * @param frame
     * @param emu @see TIEmulator
     */
    public DeviceExplorer(Frame frame, TIEmulator emu) {
        // The true argument makes the dialog modal, so the setVisible(true) at the end of this
        // constructor does not return until the dialog is hidden.
        super(frame, resources.getString("DeviceExplorer.title"), true); 
        m_frame = frame;
        m_emu = emu;
        
        m_statusText = new JLabel(resources.getString("DeviceExplorer.updatingDeviceContents"));
        // Font.decode reads the header string as family SansSerif, plain style, size 12.
        m_statusText.setFont(Font.decode(headerFontString));
        Box box = MarginBox.createMarginBox(m_statusText, 5);        
        getContentPane().add(box, BorderLayout.PAGE_START);
        
        m_deviceFileView = new DeviceFileView(m_emu);
        getContentPane().add(m_deviceFileView, BorderLayout.CENTER);               
        
        JPanel buttonPanel = createButtonPanel();
        getContentPane().add(buttonPanel, BorderLayout.PAGE_END);        
        
        pack();        

        // Both buttons stay disabled until syncDone arrives, so Save cannot run before the listing
        // has been filled in.
        m_deviceFileView.addDeviceSyncListener(this);
        m_saveBtn.setEnabled(false);
        m_cancelBtn.setEnabled(false);
        setLocationRelativeTo(m_frame);

        // scan the device for files on another thread
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Queued before setVisible, this runnable runs on the event thread once the modal dialog's
        // event loop starts; syncWithDevice then does the slow listing on its own thread and posts
        // syncDone back to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                m_deviceFileView.syncWithDevice();        }
        });

        
        setVisible(true);
    }
    
    /**
     * Called when device scan is finished.
     */
    public void syncDone()
    {
        // Runs on the event thread; it is also reached after a failed scan, because the view fires
        // it after its error dialog, so the buttons come back either way.
        m_saveBtn.setEnabled(true);
        m_cancelBtn.setEnabled(true);
        m_statusText.setText(resources.getString("DeviceExplorer.deviceContents"));
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /** 
     * Create and return panel with buttons.
     * @return JPanel Panel with cancel and save buttons.
     */
    protected JPanel createButtonPanel() {
        m_saveBtn = new JButton(resources.getString("DeviceExplorer.saveSelectedItems"));        
        m_saveBtn.addActionListener(new SaveActionListener());
        
        m_cancelBtn =  new JButton(resources.getString("Prompt.Close"));
        m_cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog, which lets the blocked constructor return.
                setVisible(false);
            }
        }); 

        JPanel hostPanel = new JPanel();
        hostPanel.add(m_saveBtn);
        hostPanel.add(m_cancelBtn);

        return hostPanel;
    }

    /**
     * Action listener for the save button.
     */
    protected class SaveActionListener implements ActionListener 
    {
        /**
         * Save button was clicked.
         * @param e ActionEvent that caused invocation.
         */
        public void actionPerformed(ActionEvent e) 
        {
            // Reads the table selection as DeviceFileInfo rows; with nothing selected the method
            // returns before any chooser appears.
            final DeviceFileInfo[] devFiles = m_deviceFileView.getSelectedFiles();
            if (devFiles.length==0) return;    
            // The last folder is copied into the static start path only when that path is non-null
            // and equal to the empty string; otherwise the chooser opens at the existing static
            // value.
            if((null != m_lastBrowsedDir) && 
               (null != m_stringLastBrowsedDir) &&
               (m_stringLastBrowsedDir.equals("")))
            {
                m_stringLastBrowsedDir = m_lastBrowsedDir.getAbsolutePath();
            }

            TIFileChooser chooser = new TIFileChooser(m_stringLastBrowsedDir, 
                    TIFileChooser.SAVE_DIALOG, 
                    PlatformManagement.isMac(),
                    (JFrame)m_frame);
            
            chooser.setDialogTitle(resources.getString("DeviceExplorer.selectDir"));
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAccessory();
            // The result is a JFileChooser option constant; anything but APPROVE_OPTION, such as
            // cancel, leaves without saving.
            int result = chooser.showDirDialog(m_frame);            
            
            if (result == JFileChooser.APPROVE_OPTION) 
            {       
                m_lastBrowsedDir = chooser.getSelectedFile();
                final String dirPath = chooser.getSelectedFile().getAbsolutePath();   
                // A folder that does not exist yet is created together with its parents; the
                // exists check that follows catches a failed mkdirs and routes it to the error
                // message.
                if (!chooser.getSelectedFile().exists())
                {
                    chooser.getSelectedFile().mkdirs();
                }
                
                if (chooser.getSelectedFile().exists())
                {
                    final ProgressDialog progress = new ProgressDialog(m_frame, true, 0, 100);
                    progress.setCancelable(true);
                    // getFiles runs off the event thread so the progress dialog can repaint and
                    // take a cancel while files are copied.
                    final Thread worker = new Thread() {
                        @Override
						public void run() {
                            super.run();
                            getFiles(dirPath, devFiles, progress);
                        }
                    };
                    // The worker starts only once the dialog is shown, so the polling loop in
                    // getFiles sees isVisible as true from the start; the listener removes itself
                    // first so a later re-show cannot call start on the same thread twice, which
                    // Thread forbids.
                    progress.addComponentListener(new ComponentAdapter() {
                        @Override
                        public void componentShown(ComponentEvent ev) {
                            progress.removeComponentListener(this);
                            worker.start();
                        }
                    });
                    // show is called only after the listener is attached, so the componentShown
                    // event that starts the worker cannot be missed.
                    progress.show();
                }
                else
                {
                    String msg = MessageFormat.format(resources.getString("DeviceExplorer.dirNotExistMessage"), 
                    		new String[] {dirPath});
                    TIOptionPane.showMessageDialog(DeviceExplorer.this, msg, 
                    		resources.getString("DeviceExplorer.dirNotExistTitle"), 
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
        /**
         * Copies each selected device file into dirPath under the name from getComputerFileName,
         * e.g. a Program named ABC becomes ABC.8xp; runs on the worker thread and stops before the
         * next file once the progress dialog is canceled.
         */
        protected void getFiles(String dirPath, DeviceFileInfo[] devFiles, final ProgressDialog 
                progressDialog) 
        {
            // start thread to fetch progress
            new Thread(){
                public void run()
                {
                    super.run();
                    int progress;
                    progressDialog.setProgress(0);
                    progressDialog.setIndeterminate(false);
                    progress = m_emu.GetFileTransferProgress(false);
                    // Polls every 150 ms for as long as the dialog stays visible; the finally
                    // block at the end of getFiles hides it, which ends this thread.
                    while (progressDialog.isVisible())
                    {
                        progress = m_emu.GetFileTransferProgress(false);
                        progressDialog.setProgress(progress);
                        if (progress > 5) progressDialog.setIndeterminate(false);
                        System.out.println("getfile progress= " + progress);
                        try {
                            Thread.sleep(150);
                        } catch (Exception exp)
                        {
                        }
                    }
                    System.out.println("progressdialog-thread ending");
                }
            }.start();
            
            // Set by the Yes to All answer so that later name clashes overwrite without asking
            // again.
            boolean yesToAll = false;
            try {
                for ( int i =0; i<devFiles.length && !progressDialog.hasBeenCanceled(); i++ ) 
                {                    
                    progressDialog.setTitle(resources.getString("DeviceExplorer.saving") + " " + devFiles[i].getName());
                    File currentFile = new File( dirPath, devFiles[i].getComputerFileName());
                    if (currentFile.exists() && !yesToAll)
                    {
                        int choice;
                        // warn and ask if user wants to overwrite existing file.
                        String msg = MessageFormat.format(resources.getString("DeviceExplorer.fileExistsMessage"), 
                        		new String[] {currentFile.getAbsolutePath()});
                        Object[] options = {resources.getString("Prompt.Yes"), 
                                            resources.getString("Prompt.YesToAll"), 
                                            resources.getString("Prompt.No"), 
                                            resources.getString("Prompt.Cancel")};
                        
                        // Asked over the progress dialog; No (index 2) skips only this file via
                        // continue, while Cancel (3) or closing the window returns, and the
                        // finally block still hides the progress dialog in that case.
                        choice = TIOptionPane.showOptionDialog(progressDialog, 
                                                               msg, 
                                                               resources.getString("DeviceExplorer.fileExistsTitle"), 
                                                               JOptionPane.YES_NO_CANCEL_OPTION, 
                                                               JOptionPane.ERROR_MESSAGE,
                                                               null, 
                                                               options, 
                                                               "Yes");
                        // choice is the index into options, or CLOSED_OPTION
                        if (choice == 0)
                        {
                             // continue to getFile below
                        } else if (choice == 1)
                        {
                            yesToAll = true;
                            // continue to getFile below
                        } else if (choice == 2)
                        {
                            // skip to next file in loop
                            continue;
                        } else if (choice == 3 ||
                                   choice == JOptionPane.CLOSED_OPTION)
                        {
                            // return, ending operation.
                            return;
                        } 
                    }
                    // Reached for files that do not exist yet and for Yes or Yes to All answers;
                    // passes the device name and type plus the absolute target path.
                    m_emu.getFile( (devFiles[i]).getName(), 
                                   (devFiles[i]).getType(), 
                                   (currentFile).getAbsolutePath() );
                } 
                
            } catch (RuntimeException e)
            {
                // A RuntimeException's message is used as a resource key suffix: a message X shows
                // the localized text of key Error.X.
                String errmsg = ResourceManagement.getResources().getString("Error." + e.getMessage());
                TIOptionPane.showMessageDialog(progressDialog, errmsg);
                return;
            } catch (Exception e) {
                // Any other exception is shown as its toString text.
                TIOptionPane.showMessageDialog(progressDialog,
                        e.toString());
                return;
            } finally
            {
                // this makes sure it closes if an exception is thrown above.
                progressDialog.setVisible(false);
            }
        }
    }
    
    /**
     * testing harness.
     * @param argv command-line arguments
     */
    public static void main(String[] argv)
    {
        // Test harness: builds a frame on the event thread whose button opens a DeviceExplorer
        // over a running emulator.
        SwingUtilities.invokeLater(new Runnable() 
        {
			public void run() 
			{
                JFrame frame = new JFrame ("DeviceFileView Test");
                
                //create emulator and load it w/ appropriate ROM.
                final TIEmulator84 emu = new TIEmulator84();
                // Restores a saved emulator state from a classpath resource; an IOException is
                // only printed, and the harness carries on.
                URL urlRes = DeviceExplorer.class.getClassLoader().getResource("resources/TI84PSE-default.84state");
                File emuStateFile = new File(urlRes.getFile());
                try 
                {
                    emu.RestoreState(emuStateFile);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                
                // allow emulator to do emulator-y things.
                emu.Continue();
                
                // turn it on.
                emu.PushKeyDown(TIEmulator84Key.ON);
                // Presses and releases ON so the emulated calculator is switched on before the
                // explorer reads its files.
                emu.ReleaseKey(TIEmulator84Key.ON, true);
                
                frame.getContentPane().setLayout(new BorderLayout());            
                JButton btn = new JButton("Launch Device Explorer");
                btn.addActionListener(new ActionListener() 
                {
					public void actionPerformed(ActionEvent event) 
					{
                        // Blocks until the modal explorer is hidden, because its constructor ends
                        // in setVisible(true).
                        new DeviceExplorer(frame, emu);
					}
                });
                frame.getContentPane().add(btn, BorderLayout.CENTER);
                frame.pack();
                frame.setVisible(true);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
        });
    }
    private static final String headerFontString="SansSerif-NORMAL-12";
}
