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
 * Wraps a native emulator through JNI. Key presses reach the native side by the key's toString()
 * name, not its keycode.
 */
public class TIEmulator73 
	implements TIEmulator, IMultiScreenEmulator
{
	/**
	 * Zero until CreateEmulator runs.
	 */
	public long m_pEmu;        // pointer to the native emulator

    static final int m_width = 96;
    static final int m_height = 64;

    /**
     * TYPE_BYTE_BINARY packs 8 pixels per byte: each row is 96/8 = 12 bytes, times 64 rows = 768
     * bytes.
     */
    public static final int m_lcdbytes_len = 768;    // == 96*64/8 -- assumes 1-bit-per pixel


    private boolean isLicenseValid = true;
    
    private BufferedImage m_screen;
    
    private byte[] m_screenbytes;

/***************************************************/
    public TIEmulator73 () 
    {
		// Runs once per instance and pairs with DestroyEmulator in finalize.
		m_pEmu = 0L;
    	CreateEmulator ();
    	
        // The raster's backing array is what GetScreenData fills, so it must match the LCD size
        // and the 1-bit format.
        m_screen = new BufferedImage (m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        m_screenbytes = new byte[m_lcdbytes_len];
    }

    @Override
    public void finalize ()
    {
        // Runs only if and when the garbage collector collects this object, so native emulator
        // resources may be held long after last use.
        DestroyEmulator ();
    }
    
	public Dimension getScreenDimension() 
	{
		return new Dimension(m_width,m_height);
	}

/***************************************************/    
 /*NATIVES*/
/***************************************************/
	/* load the library with the native methods */
	protected static final String[] JNILIBS = { "TIEmulator", };
	static {
        // Runs at class initialization, before any native method can be called. A load failure is
        // only printed; the first native call then throws UnsatisfiedLinkError.
        loadLibraries(JNILIBS);
	}

	protected static void loadLibraries(String[] libnames) 
	{
        for (int idx = 0; idx < libnames.length; ++idx)
            loadLibrary(libnames[idx]);
    }
    protected static void loadLibrary(String libname) 
    {
       try {
           System.out.println("loading JNI " + libname + " from java.library.path: " +
                   System.getProperty("java.library.path"));
           System.loadLibrary(libname);
       }
       catch (UnsatisfiedLinkError err1) {
           try {
               System.err.println(err1);
               // Fallback: looks in the working directory for the platform file name, e.g.
               // "TIEmulator.dll" on Windows.
               File file = new File(".", System.mapLibraryName(libname));
               System.out.println("loading JNI " + libname + " from " + file.getAbsolutePath());
               System.load(file.getAbsolutePath());
           }
           catch (UnsatisfiedLinkError err2) {
               System.err.println(err2);
           }
       }
    }

	private native void CreateEmulator ();
	private native void DestroyEmulator ();
	private native void GetScreenData (byte[] data);
	private native void PressKey (String keyName, boolean wait);
	private native void HoldKey (String keyName, int ticksWaitBeforeRelease);
	private native boolean PushKeyDown (String keyName);

	
	private native int ReleaseKey (String keyName, boolean waitForKeyAccepted);
	private native void GetNonPersistentActionScreen (long action, byte[] data);
	
	private native void WaitForCursorOff ();
	
    /** Press the specified key.
    */
    public void PressKey (TIEmulatorKey keyName, boolean bWait) {
    	// The key's toString() name is what the native side receives.
    	PressKey (keyName.toString (), bWait);
    }
    
    /** Simulates holding a key down for the given number of ticks
    *  before releasing it.
    */
    public void HoldKey (TIEmulatorKey keyName, int ticksWaitBeforeRelease) {
    	HoldKey (keyName.toString (), ticksWaitBeforeRelease);
    }
    
    /** Push and hold a key down.  The key will not be released until
    * ReleaseKey is called on it.  Also updates the license status.
    */
    public void PushKeyDown (TIEmulatorKey keyName) {
    	// Only this method updates the license status, which starts as true.
    	isLicenseValid = PushKeyDown (keyName.toString ());
    }


    /**
     * Release the given key if currently down.
     * @param keyName key to release
     * @param bWaitForKeyAccepted if true will wait for emulator to process
     * and return a result.
     *
     * @return result code from the emulator
     */
    public int ReleaseKey (TIEmulatorKey keyName, boolean bWaitForKeyAccepted)
    {
    	return ReleaseKey (keyName.toString (), bWaitForKeyAccepted);
    }

    public void RestoreState (File stateFile) throws IOException
    {
    	//copy the state file into a temp file
		File tempFile = File.createTempFile("TISV", ".84state",
									UserPropertyManagement.getTempFolder());
		// The native side reads a temporary copy, not the caller's file. The copy stays until the
		// JVM exits.
		tempFile.deleteOnExit();
		FileCopy.copy(stateFile, tempFile);
		
		//pass in the path of the tempfile
		RestoreState (tempFile.getAbsolutePath ());
    }
    
    public void SaveCalculatorState (File stateFile) throws IOException
    {
		File tempFile = File.createTempFile("TISV", ".84state",
									UserPropertyManagement.getTempFolder());
		
		// The native side writes to the temp file first, and only then is the result copied to
		// stateFile. Temp files accumulate until the JVM exits.
		tempFile.deleteOnExit();
		
		//the calculator will write data to the tempfile
		SaveCalculatorState (tempFile.getAbsolutePath ());
		
    	//after that, the temp file is copied to the original destination
		FileCopy.copy(tempFile, stateFile);    	
    }
    

    private native void RestoreState (String stateFileName);

    private native void SaveCalculatorState (String stateFileName);

    
    public native void Pause ();
    public native void Continue ();
    
    public native void GoHome ();
    
    public native void SendFile (String fileName);
    
    /**
     * Get the progress of the current transfer to the calculator.
     * @param bSending true for a transfer to the calculator, false for one from it
     *
     * @return transfer progress or status code from the emulator
     */
    public native int GetFileTransferProgress (boolean bSending);

    public native void getFile(String varName, String typeName, String outPath);
    
    public native boolean doesFileExist(String fileName);
    public native String[] getDirectory();
    
    public native void ConnectToStream (TIStream stream);
    
    public native boolean shouldLastKeyTriggerNonPersistentAction ();

    public native boolean IsCalcOn ();
    public native boolean IsCalcRunning ();
    public native boolean in2ndMode ();
    public native boolean inAlphaMode ();
    public native boolean inAlphaLockMode ();
    
    public native Object getAns ();
    
    public native float getEmulatedClockSpeed();

    /**
     * Get the interval at which the speed throttle will be checked while the calculator is running.
     *
     * @return interval at which the speed throttle will be updated.
     */
    public native int getSpeedThrottleInterval ();
    
	public native long GetActionHandle (java.lang.String[] keys, int nonPersistentScreenIndex);
	
	public native boolean PrepForNonPersistentActions ();
	public native void DoNonPersistentActions (long[] actions, boolean bTurnCursor);
    public native void DoNonPersistentAction (long action, boolean bTurnCursor);
    
    protected native int getCurrentScreenTypeIndex (); 

    public native boolean isGraphDirty ();
    
/***************************************************/
/*                   JAVA                          */
/***************************************************/
    
    

    /**
     * Returns a handle to the action.
     *
     * @param keys names of the keys to press.
     * @param resultScreen screen calculator will be on after the keys have been pressed.
     */
    public long GetActionHandle (java.lang.String[] keys, TIEmulatorScreenType resultScreen)
    {
		// The screen type travels to the native side as its enum index.
		return GetActionHandle (keys, resultScreen.getEnumIndex ());
    }
    
    public TIEmulatorScreenType getCurrentScreenType ()
    {
		int enumIdx = getCurrentScreenTypeIndex ();
		return TIEmulatorScreenType.getByEnumIndex (enumIdx);
    }
    
    /** Copies the current LCD contents from the native emulator into
    * this.m_screen.
    *
    * @return the updated screen image
    */
    public BufferedImage GetScreen ()
    {
   		// The native side writes straight into the image's backing array. The same BufferedImage
   		// is returned every call, so earlier references see later updates.
   		DataBufferByte databuf = (DataBufferByte) m_screen.getRaster().getDataBuffer();
        GetScreenData (databuf.getData());
        
        return m_screen;
    }
    
    public BufferedImage GetScreenNoCursor ()
    {
    	// Waits for the cursor only while running; otherwise the screen is read at once.
    	if (IsCalcRunning ())
    		WaitForCursorOff ();
    	
    	return GetScreen ();
    }

    public BufferedImage GetNonPersistentActionScreen (long action) {
    	// A fresh image each call, unlike GetScreen, so results do not overwrite one another.
    	BufferedImage screenNonPersistent = new BufferedImage (m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
    	GetNonPersistentActionScreen (action, ((DataBufferByte) screenNonPersistent.getRaster ().getDataBuffer ()).getData ());
    	
    	return screenNonPersistent;
    }

    /**
     * Get whether the emulator is licensed.
     *
     * @return isLicenseValid
     */
    public boolean getLicenseStatus()
    {
    	return isLicenseValid ;
    }
    
    public void ContinueAfterError()
    {
    }
}
