package com.ti.eps.emu;

import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

/**
 * The <code>TIEmulator84</code> class is an interface to the TI-84 emulator.
 */
public class TIEmulator84 implements TIEmulator, IMultiScreenEmulator {

	/**
	 * Set to 0 in the constructor before CreateEmulator runs; nothing else in this class reads or
	 * writes it.
	 */
	public long   m_pEmu;
	static final int m_width = 96;
	static final int m_height = 64;
	/**
	 * One bit per pixel: 96 * 64 / 8 = 768 bytes for a full screen.
	 */
	public static final int m_lcdbytes_len = (m_width * m_height) / 8;



    /**
     * GetScreen refills and returns this same image on every call, so a caller holding an earlier
     * result sees it change on the next call.
     */
    private BufferedImage               m_screen;
    private byte[]                              m_screenbytes;


    /**
     * Create a TIEmulator84 instance.
     *
     */
    public TIEmulator84()
    {
        // Cleared before the native instance is created.
        m_pEmu = 0;

        //create calculator instance
        CreateEmulator();
        //create an image which will back/reflect the calcs screen
        m_screen = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        m_screenbytes = new byte[m_lcdbytes_len];
    }

    /**
     * @see TIEmulator#finalize()
     */
    public void finalize()
    {
        // Runs only when the garbage collector finalizes this object, so the native instance is
        // released at an unpredictable time, or not at all if the JVM exits first.
        DestroyEmulator();
    }

    /**
     * @see TIEmulator#getScreenDimension()
     */
    public Dimension getScreenDimension() { return new Dimension(m_width, m_height); }


    
    
    
    /*
     * Load the JNI library.
     */
    protected static final String [] JNILIBS = { "TIEmulator" };



	/**
	 * Static constructor.
	 */
    static {
        // Runs once, when the class is initialized and before any native method can be called. A
        // load failure is only printed, so it shows up later as an UnsatisfiedLinkError on the
        // first native call, such as CreateEmulator in the constructor.
        loadLibraries(JNILIBS);
    }

    /**
     * Load the specified DLLs using JNI.
     * 
     */
    protected static void loadLibraries(String [] libnames)
    {
        // Libraries load in array order, and a failure does not stop the next one from being
        // tried.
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
            // Searches java.library.path using the platform's naming, so the name is passed
            // without prefix or extension.
            System.loadLibrary(libname); 
        } catch (UnsatisfiedLinkError err1) { 
            // now try to load it directly...
            try {
                System.err.println(err1);
                // mapLibraryName adds the platform prefix and suffix, e.g. "TIEmulator" becomes
                // "TIEmulator.dll" on Windows and "libTIEmulator.so" on Linux.
                File file = new File(".", System.mapLibraryName(libname));
                System.out.println("loading JNI " + libname + " from " + file.getAbsolutePath());
                // System.load needs an absolute path, hence getAbsolutePath rather than the
                // relative "." path.
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError err2) {
                // A second failure is also only printed; class initialization still completes.
                System.err.println(err2);
            }
        }
    }


    /**
     * Create a calculator instance.
     */
    private native void CreateEmulator();

    /**
     * Destroy the calculator instance.
     */
    private native void DestroyEmulator();

    /**
     * Get the calculator screen data.
     *
     * @param screenData    calculator screen data (will be modified).
     */
    private native void GetScreenData(byte[] screenData);

    /**
     * 'Press' a calculator key.
     *
     * @param keyName   available values: "0", "1", ... "9", "Negative", "Decimal", ..., "Caret", "Enter", "Del", ..., "Apps", "Mode", ..., "X2", ... "Y=", ..., "Graph", "Trace", ... 
     * @param bWait     if true, then do not return from the method until the calculator has processed the key
     */
    private native void PressKey(String keyName, boolean bWait);

    /**
     * 'Hold' a calculator key (push, wait, release).
     *
     * @param keyName   available values: "0", "1", ... "9", "Negative", "Decimal", ..., "Caret", "Enter", "Del", ..., "Apps", "Mode", ..., "X2", ... "Y=", ..., "Graph", "Trace", ... 
     * @param ticks     number of ticks to wait before releasing key
     */
    private native void HoldKey(String keyName, int ticks);

    
    /**
     * 'Push' a key down &amp; hold it down.
     *
     * @param keyName   available values: "0", "1", ... "9", "Negative", "Decimal", ..., "Caret", "Enter", "Del", ..., "Apps", "Mode", ..., "X2", ... "Y=", ..., "Graph", "Trace", ...
     * @return the license status
     */
    private native boolean PushKeyDown(String keyName);

    /**
     * 'Release' a key. (Must have already been pushed down).
     *
     * @param keyName   available values: "0", "1", ... "9", "Negative", "Decimal", ..., "Caret", "Enter", "Del", ..., "Apps", "Mode", ..., "X2", ... "Y=", ..., "Graph", "Trace", ...
     * @param bWaitForKeyAccepted       if true, do not return until the calculator accepts the key release.  Otherwise, return immediately.
     */
    private native int ReleaseKey(String keyName, boolean bWaitForKeyAccepted);
    
    /**
     * Get the calculator screen data for a non-persistent action given the action to execute.
     *
     * @param action   action handle.  
     * @param screenData    calculator screen data (will be modified).
     */
    private native void GetNonPersistentActionScreen(long action, byte[] screenData);    
     
    


    /**
     * Wait for the cursor (if there is one) to go away.
     */
    private native void WaitForCursorOff();


    /**
     * @see TIEmulator#PressKey(TIEmulatorKey,boolean)
     */
    public void PressKey(TIEmulatorKey keyName, boolean bWait) { PressKey(keyName.toString(), bWait); }

    /**
     * @see TIEmulator#HoldKey(TIEmulatorKey,int)
     */
    public void HoldKey(TIEmulatorKey keyName, int ticks) { HoldKey(keyName.toString(), ticks); }

    /**
     * Starts true and changes only in PushKeyDown, so it reflects the result of the most recent
     * PushKeyDown call.
     */
    private boolean isLicenseValid = true;      
    
    /**
     * Check for License Status
     */     
    public boolean getLicenseStatus(){
    	return this.isLicenseValid;
    }
    
    /**
     * @see TIEmulator#PushKeyDown
     */
    public void PushKeyDown(TIEmulatorKey keyName) {
    	// Overwritten on every push, so one later valid result clears an earlier false.
    	isLicenseValid = PushKeyDown(keyName.toString());    	
    }

    
    /**
     * @see TIEmulator#ReleaseKey(TIEmulatorKey,boolean)
     */
    public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted) { return ReleaseKey(keyName.toString(), bWaitForKeyAccepted); }



    /**
     * @see TIEmulator#RestoreState(File)
     */
    public void RestoreState(File stateFile) throws IOException {


        // 1- Copy the state file to a temp file with an absolute path.
        File tempFile = File.createTempFile("TISV", ".84state", UserPropertyManagement.getTempFolder());
        // Removed only on normal JVM exit, so repeated restores leave temp files in the temp
        // folder until then.
        tempFile.deleteOnExit();
        // The native side never sees the caller's file, only this copy's absolute path.
        FileCopy.copy(stateFile, tempFile);

        // 2- Restore the state file to the calculator.
        RestoreState(tempFile.getAbsolutePath());
    }

    /**
     * @see TIEmulator#SaveCalculatorState(File)
     */
    public void SaveCalculatorState(File stateFile) throws IOException {


        // 1- Save the state to a temp file with an absolute path.
        File tempFile = File.createTempFile("TISV", ".84state", UserPropertyManagement.getTempFolder());
        tempFile.deleteOnExit();
        // The native save writes only to the temp file. The target is touched only after the save
        // returns, and an IOException from the copy propagates to the caller.
        SaveCalculatorState(tempFile.getAbsolutePath());

        // 2- Transfer data to target location
        FileCopy.copy(tempFile, stateFile);
    }

    /**
     * Restore the calculator state from the specified file name.
     *
     * @param stateFilePath     absolute source file path
     */
    private native void RestoreState(String stateFilePath);


    /**
     * Save the calculator state to the specified file name.
     *
     * @param stateFilePath     absolute destination file path
     */
    private native void SaveCalculatorState(String stateFilePath);


    /**
     * Pause the emulator.
     */
    public native void Pause();

    /**
     * Continue the emulator.
     */
    public native void Continue();

    /**
     * Attempt to bring the emulator to the MAIN home screen by sending various key presses.
     */
    public native void GoHome();


 
    /**
     * Send an entire file to the calculator as if it were sent from a PC (via USB). 
     * @param inPath    path of the file we are sending... 
     */
    public native void SendFile(String inPath);
    
    /**
     * Get the progress of the file transfer send or receive operation at the time this function is called.  
     * @param doWeneedCurrentSendFileProgressPercentage    send or recieve... 
     * @return % complete for the file transfer that is currently running.  
     */
    public native int GetFileTransferProgress(boolean doWeneedCurrentSendFileProgressPercentage);

    /**
     * Get the data associated with a calculator variable given the variable name, type and
     * output file path.  
     * @param varName   variable name to get
     * @param typeName   variable type
     * @param outPath    path of the file we are receiving... 
     */
    public native void getFile(String varName, String typeName, String outPath);
    
    /**
     * The doesFileExist function will take a filePath and the method will return a boolean
     * which tells the caller if the file exists.  
     * 
     * @param filePath path of the file to look for.
     * @return boolean which is true if the file exists. 
     */
    public native boolean doesFileExist(String filePath);
    
    /**
     * The getDirectory function will return the calculator variables.
     * @return String array of variable names. 
     */
    public native String[] getDirectory();
    
    /**
     * Connect calculator to TIStream
     */
    public native void ConnectToStream(TIStream stream);
    
    /**
     * Does the last key press that was simulated by the calculator trigger a screen refresh?
     */
    public native boolean shouldLastKeyTriggerNonPersistentAction();

	/**
	 * @see TIEmulator#IsCalcOn()
	 */
	public native boolean IsCalcOn();

	/**
	 * @see TIEmulator#IsCalcRunning()
	 */
	public native boolean IsCalcRunning();


	/**
	 * @see TIEmulator#in2ndMode()
	 */
	public native boolean in2ndMode();

	/**
	 * @see TIEmulator#inAlphaMode()
	 */
	public native boolean inAlphaMode();

	/**
	 * @see TIEmulator#inAlphaLockMode()
	 */
	public native boolean inAlphaLockMode();

	/**
	 * Get the value stored in the Ans variable.
	 *
	 * @return NULL if unavailable
	 */
	public native Object getAns();

	/**
	 * Get the emulated clock speed in megahertz.
	 *
	 * @return Emulated clock speed in MHz.
	 */
	public native float getEmulatedClockSpeed();
	
	/**
	 * @see TIEmulator#getSpeedThrottleInterval()
	 */
	public native int getSpeedThrottleInterval(); 
	
	/**
	 * @see TIEmulator#GetActionHandle(String[],int) the values for resultScreenEnum must correspond to the enums in CalculatorScreenType in TIEmulator.h
	 */
	public native long GetActionHandle(String[] keys, int resultScreenEnum);
	
	/**
	 * @see TIEmulator#PrepForNonPersistentActions()
	 */
	public native boolean PrepForNonPersistentActions();
	
	/**
	 * @see TIEmulator#DoNonPersistentActions(long[],boolean)
	 */
	public native void DoNonPersistentActions(long[] actions, boolean bTurnCursor);
	
	/**
	 * @see TIEmulator#DoNonPersistentAction(long,boolean)
	 */
	public native void DoNonPersistentAction(long action, boolean shouldTurnCursorOffBeforeGettingScreen);
	
	/**
	 * Get the type of the screen which the calculator is presently rendering.
	 * 
	 * @return type of screen which calculator is displaying when this function is called (represented as an index into the list of possible screens)
	 */
	protected native int getCurrentScreenTypeIndex();
	
	/**
	 * Check if the graph has changed since the last time the method was called...
	 * 
	 * @return true if the graph changed
	 */
	public native boolean isGraphDirty();
	
	/**
	 * @see IMultiScreenEmulator#GetActionHandle(String[],TIEmulatorScreenType)
	 */
	public long GetActionHandle(String[] keys, TIEmulatorScreenType resultScreen) {
		// The native overload takes the screen type as its integer enum index.
		return GetActionHandle(keys, resultScreen.getEnumIndex());
	}
	
	/**
	 * @see IMultiScreenEmulator#getCurrentScreenType()
	 */
	public TIEmulatorScreenType getCurrentScreenType() {
		int enumIdx = getCurrentScreenTypeIndex();
		// The native side reports an integer index, which is mapped back to the Java screen type.
		return TIEmulatorScreenType.getByEnumIndex(enumIdx);
	}
	
	/**
	 * @see TIEmulator#GetScreen()
	 */
	public BufferedImage  GetScreen() {

		// With TYPE_BYTE_BINARY at 96 pixels wide, each row packs into 12 bytes, and 12 * 64 = 768
		// = m_lcdbytes_len. getData returns the image's live backing array, not a copy.
		DataBufferByte  databuf = (DataBufferByte) m_screen.getRaster().getDataBuffer();

		// The native call writes straight into the image's pixels, so no copy step is needed
		// before returning m_screen.
		GetScreenData(databuf.getData());
		return m_screen;
	}

    /**
     * @see TIEmulator#GetScreenNoCursor()
     */
    public BufferedImage GetScreenNoCursor()
    {
        // The wait is skipped when the calculator is not running, so the screen is returned at
        // once in that case.
        if (IsCalcRunning()){
            WaitForCursorOff();
        }
        return GetScreen();
    }
    
    /**
     * @see TIEmulator#GetNonPersistentActionScreen(long)
     */
    public BufferedImage GetNonPersistentActionScreen(long action)
    {        
        // A fresh image on every call, unlike GetScreen, so the result is not overwritten by later
        // calls.
        BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
 		DataBufferByte  databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();

        GetNonPersistentActionScreen(action, databuf.getData());
        return screenNonPersistent;
    }
    
    public void ContinueAfterError(){
    	// TODO Implement me for emulator.
    }

}
