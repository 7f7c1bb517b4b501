package com.ti.eps.emu84.app.svg;

import com.ti.eps.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ContentPane;
import com.ti.eps.emu84.app.EmuPane;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIDimension;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Fixed size Frame. It avoids resizing the window too much.
 */

public class FixFrame extends JFrame implements WindowListener {

	private static final long serialVersionUID = 1L;

	private static final int EXTRA_WIDTH = 6;
	
	private static Dimension   emuPaneSize             = null ;
	private static Dimension   lastEmuPaneSize         = null ;

	public static String FRAME_WIDTH="Window.Width";
	public static String FRAME_HEIGHT="Window.Height";
	public static int HEIGHT_DIFF=55;
	public static int HEIGHT_DIFF_MAC10_5=22;
	public static int HEIGHT_DIFF_MAC10_4=22;
	public static int WIDTH_DIFF=8;
	public static int WIDTH_DIFF_MAC10_5=1;
	
	public static Integer resizingSynch = new Integer(1);
	/**
	 * We use synch blocks instead of methods when we try to retrieve because using methods we could get different
	 *  states in same method.
	 */
	public static Object resizingObj = new Object();
	
    public static final double RES_FACTOR_MINIMUN_HEIGHT = 0.60;
    public static final double RES_FACTOR_MINIMUN_WIDTH  = 0.40;
    public static final double RES_FACTOR_SMALL  = 0.70;
    public static final double RES_FACTOR_MEDIUM = 0.80;
    public static final double RES_FACTOR_LARGE  = 0.90;

	private static FixFrame m_Instance = null;
	private boolean threadStarted = false;
	private ThreadScreen threadResolution;
	
	// Component that contains all the emupane info
	protected EmuPane m_Emupane = null;

	
	class ThreadScreen extends Thread{
		public int  xres=0;
		public int  yres=0;
		
		public ThreadScreen(){
			super();
		}
		
		public void run(){
			while (true){
				if ((Toolkit.getDefaultToolkit().getScreenSize().width != this.xres) || 
					(Toolkit.getDefaultToolkit().getScreenSize().height != this.yres)){
						//resolution changed !
						this.xres = Toolkit.getDefaultToolkit().getScreenSize().width;
						this.yres = Toolkit.getDefaultToolkit().getScreenSize().height;
						
						if (null != ApplicationMainForm.getInstance()){
							// the window is rebuilt on the event thread, as all Swing work
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									String faceSize = "TI84PlusEmulator_1024";
									ContentPane.getInstance().setCurrentMinimum(ContentPane.getInstance().calcCurrentMinimum());
									ApplicationMainForm.getInstance().setEmuPane(faceSize);
									ApplicationMainForm.getInstance().resetSizeFace();
								}
							});
						}
				}
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Screen height thresholds for small, medium and large resolutions.
	 */
	public static final int SMALL_HEIGHT  = 600;
	public static final int MEDIUM_HEIGHT = 750;
	public static final int LARGE_HEIGHT  = 950;
	
	
	/**
	 * Constructor for FixFrame class. 
	 */
	public FixFrame(String title) {
		super(title);
    	m_Instance = this;
    	
		if (!threadStarted){
			this.threadResolution = new ThreadScreen();
			this.threadResolution.setDaemon(true);
			this.threadResolution.start();
			this.threadStarted=true;
		}

	    this.addComponentListener(new ComponentAdapter() {
	    	
	      public void componentResized(ComponentEvent e){
	    	synchronized (FixFrame.resizingObj) {  	
	    	
		    	try{
			    	//To process minimum and maximum sizes.
			        FixFrame frame = (FixFrame)e.getSource();
			        ContentPane contentPane = com.ti.eps.emu84.app.ContentPane.getInstance();
					TIDimension toSetSize = new TIDimension(frame.getSize());
		    		//Obtain the child size.
		    		TIDimension wildSize = contentPane.getChildSizeFromParent(
		    				new TIDimension(toSetSize));
		    		//Depending on wild size obtain the best available object
					TIDimension reviewedSize = contentPane.projectionSize(wildSize);

		    		//Based on possible size (size allowed) of content pane is that the size of the frame is proposed.
					TIDimension lastFrameSize = contentPane.getParentSizeFromChild(reviewedSize);
					
					//After calculating new values we first obtain possible resolution and after that
					// we decide to change anything or not.
					if (toSetSize.equalHeight(lastFrameSize) && 
						toSetSize.equalWidth(lastFrameSize)){
						//First do the normal processing for screen, set status to 2 for having emupane painted
						// even its proportions are not the same.
						contentPane.setSizeStatus(2);

						if(PlatformManagement.isMac10_5() || PlatformManagement.isMac10_6())
							SwingUtilities.invokeLater(new ResetSizeRunnable(contentPane, reviewedSize));

					}
					else{
						//Process when needs to resize contentPane.
				    	contentPane.setSizeStatus(1);
				    	
						//If some big difference of size occurs between the frame and content pane
						// we can resize directly but controlling at first that the selected option
						// of size still offers a 'valid' size of contentPane
						SwingUtilities.invokeLater(new ResetSizeRunnable(frame, lastFrameSize));
				    	contentPane.setSizeStatus(1);
						CloseAndMaxTabbedPane.resetLargeDividers();
				        CloseAndMaxTabbedPane.resetScriptDividers();
					}
				}
				catch (Exception ex){
					System.out.println("Issue while resizing");
				}
	    	}
	      }
	    });
	}

    public static FixFrame getInstance()
    {
    	return m_Instance;
    }
	  
	public void windowActivated(WindowEvent e) {
	}
	
	public void windowClosed(WindowEvent e) {
	}
	
	public void windowClosing(WindowEvent e) {
	}
	
	public void windowDeactivated(WindowEvent e) {
	}
	
	public void windowDeiconified(WindowEvent e) {
	}
	
	public void windowIconified(WindowEvent e) {
	}
	
	public void windowOpened(WindowEvent e) {
     	this.repaint();
		this.validate();
	}

	/**
	 * It can set status to 1 or 2, else doesn't set.
	 * @param newStatus
	 */
	public static void setSizeStatus(int newStatus){
		synchronized(FixFrame.resizingSynch){
			if (
				1 == newStatus ||
				2 == newStatus)
				FixFrame.resizingSynch = newStatus;
		}
	}

	/**
	 * Retrieves the processed size status.
	 */
	public static int getSizeStatus(){
		int returnVal = 0;  //IN calculation
		synchronized(FixFrame.resizingSynch){
			returnVal = FixFrame.resizingSynch.intValue();
		}
		return returnVal;
	}
	
	//Obtain the resolution based minimum size available for emupane
	public static TIDimension getMinSizeVSResolution() throws java.lang.NullPointerException{
		TIDimension returnVal = null;
		try {
			TIDimension screenSize = new TIDimension(Toolkit.getDefaultToolkit().getScreenSize());

			screenSize.height = (int) ((screenSize.height) * RES_FACTOR_MINIMUN_HEIGHT);
			screenSize.width  = (int) ((screenSize.width)  * RES_FACTOR_MINIMUN_WIDTH);
			if (null != ContentPane.getInstance())
				screenSize.width += ContentPane.getInstance().getExtraWidth();
			screenSize.fixNegative();
			returnVal = screenSize; 
		}
		catch (Exception ex){
			// Ignored; a missing result is reported below.
		}
		if (null == returnVal)
			throw new NullPointerException("Can't obtain new size for child.");
		return returnVal;

	}
	
	//Obtain the resolution based size available for emupane
	public static TIDimension getSizeVSResolution(String sizeOption){
		TIDimension returnVal = null;
		try {
			TIDimension screenSize = new TIDimension(Toolkit.getDefaultToolkit().getScreenSize());
			
			// Small, Medium and Large.
			if ((sizeOption.equals(ApplicationMainForm.SMALL))){
				screenSize.height = (int) ((screenSize.height) * RES_FACTOR_SMALL);
				//We don't take in account width so we ensure that it is a minimum pixel.
				screenSize.width  = 1;
			}
			else if ((sizeOption.equals("TI84PlusEmulator_1024")))
			{
				screenSize.height = (int) ((screenSize.height) * RES_FACTOR_MEDIUM);
				screenSize.width  = 1;
			}
			else if ((sizeOption.equals ("TI84PlusEmulator_1280")))
			{
				//Maximum value.
				screenSize.height = (int) ((screenSize.height) * RES_FACTOR_LARGE);
				screenSize.width  = 1; //We don't take in account width so we ensure that it is a minimum pixel.
			}
				
			screenSize.fixNegative();
			//giving the new information to the actual ContentPane
			ContentPane contentObj = ContentPane.getInstance();
			TIDimension finalSize = null;
			if (null != contentObj){    
				finalSize = contentObj.projectionSize(contentObj.getChildSizeFromParent(screenSize));						
				finalSize.width += contentObj.getExtraWidth();
				screenSize = contentObj.getParentSizeFromChild(finalSize);
			}

			returnVal = screenSize; 
		}
		catch (Exception ex){
			// Ignored; a missing result is reported below.
		}
		if (null == returnVal)
			throw new NullPointerException("Can't obtain new size for child.");
		return returnVal;
	}
	
}
