package com.ti.eps.emu;

import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;
import com.ti.eps.ngiexamcalc.emucore.EmulationCore;
import com.ti.util.TIFileFilter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

/**
 * Every instance shares the single static EmulationCore.
 */
public class TIEmulatorCollege implements TIEmulator, IMultiScreenEmulator {

	public long   m_pEmu;
	static final int m_width = 192;
	static final int m_height = 80;
	/**
	 * One bit per pixel: 192 * 80 / 8 = 1920 bytes.
	 */
	public static final int m_lcdbytes_len = (m_width * m_height) / 8;

	//native method interface...
    private native void CommunicatingWithC(int[] objCode);


    /**
     * Never assigned in this class, so getLicenseStatus always returns true.
     */
    private boolean isLicenseValid = true;
    
    /**
     * Static, so every instance drives the same core. It is created by the first constructor call
     * and never reset here.
     */
    private static EmulationCore m_emucore = null;

    private BufferedImage               m_screen;
    private byte[]                              m_screenbytes;

    /**
     * Create a TIEmulatorCollege instance.
     *
     */
    public TIEmulatorCollege()
    {
        m_pEmu = 0;

        //create calculator instance
        CreateEmulator();
        //create an image which will back/reflect the calcs screen
        m_screen = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        m_screenbytes = new byte[m_lcdbytes_len];
    }

    /**
     * Returns the shared core, which is non-null once any instance has been constructed.
     */
    public EmulationCore getEmuCore(){

    	return m_emucore;
    }
    /**
     * @see IMultiScreenEmulator#getScreenDimension
     */
    public Dimension getScreenDimension() { return new Dimension(m_width, m_height); }




    
    
    
    /*
     * Load the JNI library.
     */
    protected static final String [] JNILIBS = { "TICollegeEmulator" };



	/**
	 * Static constructor.
	 */
    static {
        // Runs once at class initialization. A load failure is only printed and surfaces later
        // when CommunicatingWithC is called.
        loadLibraries(JNILIBS);
    }

    /**
     * Load the specified DLLs using JNI.
     * 
     */
    protected static void loadLibraries(String [] libnames)
    {
        for (int idx = 0; idx < libnames.length; ++idx) {
	        loadLibrary(libnames[idx]);
	    }
    }

    /**
     * Load the specified DLL using JNI.
     * 
     */
    protected static void loadLibrary(String libname)
    {
        // First let the JVM search the java.library.path directories;
        // if that fails, try to load it directly from the current directory.
        try { 
            //use the default vector of library folder 
            System.out.println("loading JNI " + libname + " from java.library.path: " + System.getProperty("java.library.path"));
            // Searches java.library.path using the platform's naming convention.
            System.loadLibrary(libname); 
        } catch (UnsatisfiedLinkError err1) { 
            // now try to load it directly...
            try {
                System.err.println(err1);
                // mapLibraryName adds the platform prefix and suffix, e.g. "TICollegeEmulator.dll"
                // on Windows.
                File file = new File(".", System.mapLibraryName(libname));
                System.out.println("loading JNI " + libname + " from " + file.getAbsolutePath());
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError err2) {
                // A second failure is only printed; class initialization still completes.
                System.err.println(err2);
            }
        }
    }


    /**
     * Create a calculator instance.
     */
    private void CreateEmulator()
    {
    	// Only the first instance creates and loads the core; later instances reuse it as is.
    	if(m_emucore == null)
    	{
    		m_emucore = new EmulationCore();
    		
    		// The worker thread starts only if loading succeeds. If it fails, the core is still
    		// stored, so later instances skip loading and the thread is never started.
    		if( LoadCalc() )
    			m_emucore.getWorkerThread().Start(); 
    	}
    }
    
    private boolean LoadCalc()    
    {
    	int i  = 0;
    	
    	// 0x10000 = 65536 entries for the native side to fill.
    	int[] obj_code_array = new int[0x10000];
    	
    	// new int[] is already zero-filled, so the loop leaves the contents unchanged.
    	for( i = 0 ; i < 0x10000 ; i++ )
    		obj_code_array[i] = 0;		

    	//  Let the native side fill the object code array.
    	CommunicatingWithC(obj_code_array);

    	// This result decides whether CreateEmulator starts the worker thread.
    	return m_emucore.LoadCalc(obj_code_array);
    }
    

    /**
     * Release the calculator key (already pushed down via PushKeyDown).
     *
     * @param keyCode   key that was previously pushed down
     * @param bWaitForKeyAccepted wait for the calculator to accept the key before or not
     *
     * @return always 0
     */
    private int ReleaseKey(int keyCode, boolean bWaitForKeyAccepted)
    {
    	return 0;
    }

 

    /**
     * Wait for the cursor (if there is one) to go away.
     */
    private void WaitForCursorOff() {
    	// TODO Implement me for emulator
    }


    /**
     * @see TIEmulator#PressKey(TIEmulatorKey,boolean)
     */
    public void PressKey(TIEmulatorKey keyName, boolean bWait) {
        // Keys of any other TIEmulatorKey type, such as TIEmulator84Key, are ignored without
        // error.
        if(keyName instanceof TIEmulatorCollegeKey){
        	m_emucore.PressKey(((TIEmulatorCollegeKey) keyName).getKeyHardwareCode());
        }
    }

    /**
     * @see TIEmulator#HoldKey(TIEmulatorKey,int)
     */
    public void HoldKey(TIEmulatorKey keyName, int ticks) { 

        // ticks is not used; this sends the same single press as PressKey.
        if(keyName instanceof TIEmulatorCollegeKey){
        	m_emucore.PressKey(((TIEmulatorCollegeKey) keyName).getKeyHardwareCode());
        }
    }

 
    /**
     * @see TIEmulator#PushKeyDown
     */
    public void PushKeyDown(TIEmulatorKey keyName) {
        if(keyName instanceof TIEmulatorCollegeKey){
        	// Sends a press to the core, the same call PressKey and HoldKey make.
        	m_emucore.PressKey(((TIEmulatorCollegeKey) keyName).getKeyHardwareCode());
        }        
    }
    
    /**
     * @see TIEmulator#ReleaseKey(TIEmulatorKey,boolean)
     */
    public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted) {

        if(keyName instanceof TIEmulatorCollegeKey){
        	return ReleaseKey(((TIEmulatorCollegeKey) keyName).getKeyHardwareCode(), bWaitForKeyAccepted);
        }
        return 0;
    }

    /**
     * Check for License Status
     */     
    public boolean getLicenseStatus(){
    	return this.isLicenseValid;
    }    
    
    /**
     * @see TIEmulator#RestoreState(File)
     */
    public void RestoreState(File stateFile) throws IOException {

    	// The worker thread is stopped for the copy and load. The finally block restarts it even
    	// if the copy or load throws.
    	m_emucore.getWorkerThread().Stop();
        try {
            // 1- Copy the state file to a temp file with an absolute path.
            File tempFile = File.createTempFile("TISV", "." + TIFileFilter.TISV_STATE, UserPropertyManagement.getTempFolder());
            tempFile.deleteOnExit();
            FileCopy.copy(stateFile, tempFile);

            // 2- Restore the state file to the calculator.
            m_emucore.LoadCalcFromStateFile(tempFile.getAbsolutePath());
        } finally {
            m_emucore.getWorkerThread().Continue();
        }
    }

    /**
     * @see TIEmulator#SaveCalculatorState(File)
     */
    public void SaveCalculatorState(File stateFile) throws IOException {


    	// Stops the worker thread for the save and copy; the Continue call at the end restarts it.
    	m_emucore.getWorkerThread().Stop();
        // 1- Save the state to a temp file with an absolute path.
        File tempFile = File.createTempFile("TISV", ResourceManagement.getFileExtension("EmuStateType.Extension"), UserPropertyManagement.getTempFolder());
        tempFile.deleteOnExit();
        // Calls the private String overload, which delegates to the core's SaveCalcState.
        SaveCalculatorState(tempFile.getAbsolutePath());

        // 2- Transfer data to target location
        FileCopy.copy(tempFile, stateFile);
        
        m_emucore.getWorkerThread().Continue();
    }


    /**
     * Save the calculator state to the specified file name.
     *
     * @param strStateFilepath     absolute destination file path
     */
    private void SaveCalculatorState(String strStateFilepath) { 
    	m_emucore.SaveCalcState(strStateFilepath);
    }


    /**
     * Pause the emulator.
     */
    public void Pause() {
    	// TODO Implement me for emulator

    }

    /**
     * Continue the emulator.
     */
    public void Continue() {
    	// TODO Implement me for emulator

    }

    /**
     * Attempt to bring the emulator to the MAIN home screen by sending various key presses.
     */
    public void GoHome() {
    	
        // If 2nd is already active, one MODE press completes the 2nd, MODE sequence; otherwise
        // SECOND is sent first.
        if (true == in2ndMode()){
        	
            PressKey(TIEmulatorCollegeKey.MODE, false);
        }else{
        	 
            PressKey(TIEmulatorCollegeKey.SECOND, false);
            try {
				// A 150 ms gap separates SECOND and MODE. An interrupt only cuts the gap short
				// (and clears the thread's interrupt flag), and MODE is still sent.
				Thread.sleep(150);
			} catch (InterruptedException exp) {
				//Do Nothing. Just continue
			}
            PressKey(TIEmulatorCollegeKey.MODE, false);
        }
    }



	/**
	 * @see TIEmulator#IsCalcOn()
	 */
	public boolean IsCalcOn() {
		// Always true, so callers never see the calculator as off.
		return true;
	}

	/**
	 * @see TIEmulator#IsCalcRunning()
	 */
	public boolean IsCalcRunning() {
		// Always true, so GetScreenNoCursor always calls WaitForCursorOff first.
		return true;
	}

    
	/**
	 * @see TIEmulator#SendFile(String)
	 */
	public void SendFile(String inPath){
    	// TODO Implement me for emulator.

	}
    
	/**
	 * @see TIEmulator#GetFileTransferProgress(boolean)
	 */
	public int GetFileTransferProgress(boolean doWeneedCurrentSendFileProgressPercentage){
    	// TODO Implement me for emulator.
		return 0;
	}
    
	/**
	 * @see TIEmulator#getFile(String,String,String)
	 */
	public void getFile(String varname, String datatype , String path){
    	// TODO Implement me for emulator.

	}
	
	/**
	 * @see TIEmulator#doesFileExist(String)
	 */
	public boolean doesFileExist(String filePath){
    	// TODO Implement me for emulator.
		return false;
	}
	
	/**
	 * @see TIEmulator#getDirectory
	 */
	public String[] getDirectory(){
    	// TODO Implement me for emulator.
		return null;
	}
    
	/**
	 * @see TIEmulator#ConnectToStream(TIStream)
	 */
	public void ConnectToStream(TIStream stream){
    	// TODO Implement me for emulator.
	}
    
	/**
	 * @see TIEmulator#shouldLastKeyTriggerNonPersistentAction
	 */
	public boolean shouldLastKeyTriggerNonPersistentAction(){ 
		// TODO Implement me for emulator.
		return false;
	}
    
	/**
	 * @see TIEmulator#in2ndMode()
	 */
	public boolean in2ndMode(){
		
		// The only mode query here that asks the core; the alpha queries return false.
		return m_emucore.is2ndMode();
	}
	
	/**
	 * @see TIEmulator#inAlphaMode()
	 */
	public boolean inAlphaMode(){
		
		// TODO Implement me for emulator.
		return false;
	}
	/**
	 * @see TIEmulator#inAlphaLockMode()
	 */
	public boolean inAlphaLockMode(){

		// TODO Implement me for emulator.
		return false;
	}
	
	/**
	 * @see TIEmulator#getAns()
	 */
	public Object getAns(){
    	// TODO Implement me for emulator.
		return null;
	}
	
	/**
	 * @see TIEmulator#getEmulatedClockSpeed()
	 */
	public float getEmulatedClockSpeed(){
    	// TODO Implement me for emulator.
		return 0;
	}
	
	/**
	 * @see TIEmulator#getSpeedThrottleInterval()
	 */
	public int getSpeedThrottleInterval(){ 
    	// TODO Implement me for emulator.
		return 0; 
	};
	
	/**
	 * @see TIEmulator#GetActionHandle(String[],int) the values for resultScreenEnum must correspond to the enums in CalculatorScreenType in TIEmulator.h
	 */
	public long GetActionHandle(String[] keys, int resultScreenEnum){
    	// TODO Implement me for emulator.
		return 0;
	}
	
	/**
	 * @see TIEmulator#PrepForNonPersistentActions
	 */
	public boolean PrepForNonPersistentActions(){
		// TODO Implement me for emulator.
		return false;
	}
	
	/**
	 * @see TIEmulator#DoNonPersistentActions(long[],boolean)
	 */
	public void DoNonPersistentActions(long[] actions, boolean bTurnCursor){
		// TODO Implement me for emulator.
	};
	
	/**
	 * @see TIEmulator#DoNonPersistentAction(long,boolean)
	 */
	public void DoNonPersistentAction(long action, boolean shouldTurnCursorOffBeforeGettingScreen){
		// TODO Implement me for emulator.
	};

	/**
	 * Get the index of the screen type currently displayed.
	 */
	protected int getCurrentScreenTypeIndex(){
	 
		// TODO Implement me for emulator.
		return 0;
	}

	/**
	 * @see TIEmulator#isGraphDirty()
	 */
	public boolean isGraphDirty(){
	 
		// TODO Implement me for emulator.
		return false;
	}

	/**
	 * @see IMultiScreenEmulator#GetActionHandle(String[],TIEmulatorScreenType)
	 */
	public long GetActionHandle(String[] keys, TIEmulatorScreenType resultScreen) {
		return 0;
	}
	
	/**
	 * @see IMultiScreenEmulator#getCurrentScreenType()
	 */
	public TIEmulatorScreenType getCurrentScreenType() {
		// getCurrentScreenTypeIndex returns 0 here, so this always maps index 0.
		int enumIdx = getCurrentScreenTypeIndex();
		return TIEmulatorScreenType.getByEnumIndex(enumIdx);
	}
	
	/**
	 * @see IMultiScreenEmulator#GetScreen()
	 */
	public BufferedImage  GetScreen() {

    	// The LCD is reset before the image is fetched.
    	m_emucore.ResetLCD();    	
    	// Replaces m_screen with the core's image, so the image allocated in the constructor is
    	// dropped on the first call.
    	m_screen = m_emucore.GetCalcScreenBeforeRendering();
    	
		return m_screen;
	}

    /**
     * @see IMultiScreenEmulator#GetScreenNoCursor()
     */
    public BufferedImage GetScreenNoCursor()
    {
        if (IsCalcRunning()){
            WaitForCursorOff();
        }
        return GetScreen();
    }
    
    /**
     * @see IMultiScreenEmulator#GetNonPersistentActionScreen(long)
     */
    public BufferedImage GetNonPersistentActionScreen(long action)
    {        
        // A fresh 192x80 image per call, never shared with GetScreen.
        BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
 		DataBufferByte  databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();

        GetNonPersistentActionScreen(action, databuf.getData());
        return screenNonPersistent;
    }
    
    /**
     * Get the calculator screen data for a non-persistent action given the action to execute.
     *
     * @param action   action handle.  
     * @param screenData    calculator screen data (will be modified).
     */
    private void GetNonPersistentActionScreen(long action, byte[] screenData){
    	// TODO Implement me for emulator.
    }
    
	public void ContinueAfterError(){ 
		// TODO Implement me for Emulator.
	};

 
}
