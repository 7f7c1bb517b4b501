/*
 * Drives a TI-30X or TI-34 MultiView emulation core through the TIEmulator interface. When the
 * class loads, a static block loads the native library, and its two native entry points fill a
 * 65536-int object-code array that LoadCalc hands to the core. The constructor installs a new core
 * and starts its worker thread only if that load succeeds. The core lives in a static field
 * guarded by synchCore, so all instances share it, and state, key and screen calls go through
 * getEmuCore. Saving and restoring state stop the worker thread, go through a temp file, then let
 * the thread continue. Many of the interface methods return fixed values.
 */
package com.ti.eps.emu;

import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;
import com.ti.eps.ngiexamcalc.emucore.EmulationCore;
import com.ti.util.Logger;
import com.ti.util.TIFileFilter;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Emulator for the TI-30X and TI-34 MultiView calculators.
 * 
 * 
 */
public class TIEmulator3034 implements TIEmulator, IMultiScreenEmulator  
{
	public long m_pEmu = 0;
	
    /**
     * The screen is 192 by 80 pixels. At one bit per pixel, 15360 pixels need 15360 / 8 = 1920
     * bytes, which is the value of m_lcdbytes_len.
     */
    static final int m_width = 192;
    static final int m_height = 80;
    public static final int m_lcdbytes_len = 1920;     
    /**
     * getLicenseStatus reports this flag, which starts out true.
     */
    private boolean isLicenseValid = true;
	
    /**
     * setEmuCore(String) looks up cores here by view name. A view with no entry makes that call
     * throw IllegalArgumentException.
     */
    private static HashMap<String, EmulationCore> m_mapCore = new HashMap<String, EmulationCore>();
	private final static Logger LOG = Logger.getInstance (TIEmulator3034.class);
	/**
	 * This field is static, so one core serves every instance. synchCore guards both reads and
	 * writes, so a core swapped in on one thread is seen on another.
	 */
	private static EmulationCore m_emucore = null;
	private static Object synchCore = new Object();
    /**
     * GetScreen replaces this reference with the core's image on each call, so the image allocated
     * in the constructor is only a placeholder until then.
     */
    private BufferedImage m_screen;
    private byte[] m_screenbytes;
    private IApplicationMain m_mainapp;

    /**
     * These are implemented in the library loaded by the static block. Each receives the array
     * that LoadCalc passes to the core.
     */
    private native static int CommunicatingWithC30(int[] objcodearraydata);
    private native static int CommunicatingWithC34(int[] objcodearraydata);
    
    /**
     * Logs the call, then passes the array to the native 30X loader and returns its result
     * unchanged.
     */
    public static int CommunicationWithC_30(int[] objcodearraydata)
    {
        LOG.error("VELDO - TIEMULATOR3034 - COMUNICATINGWITHC30");
        return CommunicatingWithC30(objcodearraydata);
    }

    public static int CommunicationWithC_34(int[] objcodearraydata)
    {
        LOG.error("VELDO - TIEMULATOR3034 - COMUNICATINGWITHC34");
        return CommunicatingWithC34(objcodearraydata);
    }

    /** 
     * Default constructor 
     */
    public TIEmulator3034( )
    {
        super();
        // Runs before the image buffers are allocated, and it replaces the shared static core.
        // Building a second instance therefore swaps the core under any earlier instance.
        CreateEmulator();

        // TYPE_BYTE_BINARY stores one bit per pixel, which matches the 1920-byte LCD size.
        m_screen = new BufferedImage(m_width, m_height,
            BufferedImage.TYPE_BYTE_BINARY);

        m_screenbytes = new byte[m_lcdbytes_len];
    }//end defalt constructor
	
    public Dimension getScreenDimension()
    {
    	return new Dimension(m_width, m_height);
    }
    
    /**
     * Holds a bare library name. System.loadLibrary maps it to the platform's file name.
     */
    protected static final String JNILIBS[] = {"TI30X34MVEmulator"};
    
	/**
	 * Runs once at class initialization, before any native method can be called.
	 */
	static
    {
    	loadLibraries(JNILIBS);
    }

	protected static void loadLibraries(String[] libnames)
    {
        for (int idx = 0; idx < libnames.length; ++idx)
        {
            loadLibrary(libnames[idx]);
        }
    }

	/**
	 * Tries java.library.path first. If that throws UnsatisfiedLinkError, it tries the working
	 * directory using System.mapLibraryName, for example a lib prefix and .so suffix on Linux or a
	 * .dll suffix on Windows. If both attempts fail, the errors are only printed and the class
	 * still initializes, so a later native call throws UnsatisfiedLinkError.
	 */
	protected static void loadLibrary(String libname)
	{
		try 
		{
			System.out.println("loading JNI " + libname + " from java.library.path: " + System.getProperty("java.library.path"));
			System.loadLibrary( libname );
		}
		catch (UnsatisfiedLinkError err1) 
		{
			try 
			{
				System.err.println(err1);
				File file = new File(".", System.mapLibraryName( libname ) );
				System.out.println("loading JNI " + libname + " from " + file.getAbsolutePath());
				System.load(file.getAbsolutePath());
			}
			catch (UnsatisfiedLinkError err2) 
			{
				System.err.println(err2);
			}
		}
	}

    /**
     * Does anything only when Version.isMV30X34() holds. It installs a fresh core, loads the
     * current view into it, and starts the worker thread only when loading returns true. An
     * exception during loading leaves the thread unstarted.
     */
    private void CreateEmulator()
    {

        if (Version.isMV30X34())
        {

            setEmuCore(new EmulationCore());

            try
            {
                if (LoadCalc(SkinsConfig.getCurrentView()))
                    getEmuCore().getWorkerThread().Start();
            }
            catch (Exception ex)
            {

            }
        }
        else
        {
            System.out.println("Illegal Emulator code for current SV version.");
        }
    }
    
    /**
     * 
     * Loads the byte codes to emulate the specified calculator
     * 
     * @param currView
     *            Current Sv Template to load
     * @return True if succeeded, otherwise false
     */
    private boolean LoadCalc(String currView)
    {
    	// The view string picks which native loader fills the array: "TI_30X_MV" calls the 30X
    	// loader and "TI_34_MV" calls the 34 loader. With any other view the array stays all zeros
    	// and is still handed to the core.
    	boolean returnVal = false;
        int i = 0;
        int[] obj_code_array = new int[65536];
        try
        {
            if (Version.isMV30X34())
            {
                if (SkinsConfig.getCurrentView().equals("TI_30X_MV"))
                {
                    for (i = 0; i < 65536; i++)
                        obj_code_array[i] = 0;
                    CommunicationWithC_30(obj_code_array);
                    LOG.error("VELDO - TIEMULATOR3034 - LoadCalc - In 30X");
                }
                LOG.error("VELDO - TIEMULATOR3034 - LoadCalc - After 30X");
                if (SkinsConfig.getCurrentView().equals("TI_34_MV"))
                {
                    for (i = 0; i < 65536; i++)
                        obj_code_array[i] = 0;
                    CommunicationWithC_34(obj_code_array);
                    LOG.error("VELDO - TIEMULATOR3034 - LoadCalc - In 34X");
                }
                LOG.error("VELDO - TIEMULATOR3034 - LoadCalc - After 34X");

                // The result is whatever the core's LoadCalc returns. Any exception on the way
                // makes it false.
                returnVal = getEmuCore().LoadCalc(obj_code_array);
                LOG.error("VELDO - TIEMULATOR3034 - LoadCalc - After LoadCalc");
            }
            else
            {
                System.out.println("Current view doesn't match Core.");
            }
        }

        catch (Exception ex)
        {
            System.out.println("Issue while loading 34 calculator. " + ex);
            returnVal = false;
        }
        return returnVal;
    }

    /**
     * Returns 0 for every code, so the public ReleaseKey returns 0 whether or not the lookup
     * succeeds.
     */
    private int ReleaseKey(int keyCode, boolean bWaitForKeyAccepted)
    {
        return 0;
    }

	/**
	 * The body is empty, so GetScreenNoCursor returns the same image as GetScreen.
	 */
	private void WaitForCursorOff()
	{
		
	}

    /**
     * PressKey
     * 
     * press and release key
     * 
     * @param keyName
     * @param bWait
     */
    public void PressKey(TIEmulatorKey keyName, boolean bWait)
    {
        // Maps the key to its hardware code and sends a single press to the core. A failure, such
        // as a null key, is caught and printed rather than thrown.
        int hwdCode = 0;
        try
        {
            hwdCode = keyName.getKeyHardwareCode();
            getEmuCore().PressKey(hwdCode);
        }
        catch (Exception ex)
        {
            System.out.println("Issue while pressing key :  " + keyName);
        }
    }// Pressey

     /**
     * HoldKey
     * 
     * press and release and hold key
     * 
     * @param keyName
     * @param ticksWaitBeforeRelease
     */

     public void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease)
     {
         // Uses the same single core press as PressKey.
         int hwdCode = 0;
         try
         {   
             hwdCode = keyName.getKeyHardwareCode();
             getEmuCore().PressKey(hwdCode);
         }
         catch (Exception ex)
         {
             System.out.println("Issue while holding key :  " + keyName);
         }
     }// holdkey

    /**
     * Holds key down.
     * Presses the key on the emulation core.
     * 
     * @param keyName
     */
    public void PushKeyDown(TIEmulatorKey keyName)
    {
        int hwdCode = 0;
        try
        {
            hwdCode = keyName.getKeyHardwareCode();
            getEmuCore().PressKey(hwdCode);
        }
        catch (Exception ex)
        {
            System.out.println("Issue while pushing key :  " + keyName);
        }
    }// PushKeyDown

    /**
     * Releases key down. This function is valid only if pushkeydown was called
     * before.
     * 
     * @param keyName
     * @param bWaitForKeyAccepted
     */
    public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted)
    {
        // Stays 0 when the hardware-code lookup throws.
        int returnVal = 0;
        int hwdCode = 0;
        try
        {
            hwdCode = keyName.getKeyHardwareCode();
            returnVal = ReleaseKey(hwdCode, bWaitForKeyAccepted);
        }
        catch (Exception ex)
        {
            System.out.println("Issue while releasing key :  " + keyName);
        }
        return returnVal;
    }// ReleaseKey

    /**
     * RestoreState from a state file
     * @param stateFile
     * @throws IOException
     */
    public void RestoreState(File stateFile) throws IOException
    {
            
    	// The worker thread is stopped so the core is not running while its state is replaced. The
    	// finally block restarts it even if the copy or the load throws. The load reads a temp
    	// copy in the user temp folder, which is deleted when the JVM exits.
    	getEmuCore().getWorkerThread().Stop();			
		try {
			//the state is loaded from a temp copy of the file
			File tempFile = File.createTempFile("TISV", "."+TIFileFilter.TISV_STATE, UserPropertyManagement.getTempFolder() );			
			tempFile.deleteOnExit();//remove temp file when process terminates
			
			FileCopy.copy(stateFile, tempFile);
			
			getEmuCore().LoadCalcFromStateFile(tempFile.getAbsolutePath());
		} finally {
			getEmuCore().getWorkerThread().Continue();
		}
	}
    
    
    
    /**
     * SaveCalculatorState
     * 
     * Saves calculator emulator state to a temp file, then copies it
     * to the specified file.
     */
    public void SaveCalculatorState(File stateFile) throws IOException
    {

    	// Stops the worker thread, has the core write its state to a temp file, copies that file
    	// to the destination, then continues the thread.
    	getEmuCore().getWorkerThread().Stop();			
		// Takes the extension from ResourceManagement under the key "EmuStateType.Extension".
		File tempFile = File.createTempFile("TISV", ResourceManagement.getFileExtension("EmuStateType.Extension"), UserPropertyManagement.getTempFolder() );			
		tempFile.deleteOnExit();//remove temp file when process terminates
		
		SaveCalculatorState(tempFile.getAbsolutePath());
			
		FileCopy.copy(tempFile, stateFile );
				
        getEmuCore().getWorkerThread().Continue();
    }

    /**
     * Writes the state straight to the given path through the core.
     */
    private void SaveCalculatorState(String strStateFilepath)
    {
    	getEmuCore().SaveCalcState(strStateFilepath);

       return;
    }

    /**
     * Pause the emulator.
     */
    public void Pause()
    {

    }

    /**
     * Continue the emulator.
     */
    public void Continue()
    {

    }

    /**
     * Continue the emulator after dependent thread encounters error
     */
    public void ContinueAfterError()
	{
    	// Restarts the shared core's worker thread. Pause and Continue, by contrast, have empty
    	// bodies.
    	getEmuCore().getWorkerThread().Continue();
	}
    
    public void GoHome()
    {
    	// From 2nd mode a single MODE press is sent. Otherwise SECOND is pressed, then there is a
    	// 150 ms pause, then MODE. The key enum follows the skin view, 30X or 34X, and if neither
    	// view is active no key is pressed.
    	if (in2ndMode())
		{
			if (SkinsConfig.isView30X())
			{
				this.PressKey(TIEmulator30Key.MODE, false);
			}
			else if (SkinsConfig.isView34X())
			{
				this.PressKey(TIEmulator34Key.MODE, false);
			}
		}
		else
		{		
			if (SkinsConfig.isView30X())
			{
				this.PressKey(TIEmulator30Key.SECOND, false);
			}
			else if (SkinsConfig.isView34X())
			{
				this.PressKey(TIEmulator34Key.SECOND, false);
			}

			try
			{
				Thread.sleep(150);
			}
			catch (InterruptedException exp)
			{
				//could show up weird on display, but this sort of error is unlikely
			}
			if (SkinsConfig.isView30X())
			{
				this.PressKey(TIEmulator30Key.MODE, false);
			}
			else if (SkinsConfig.isView34X())
			{
				this.PressKey(TIEmulator34Key.MODE, false);
			}		
		}
    }

    /**
     * Whether the calculator is on.
     * Currently not tracking these variables
     * @return true is the emulator is on, otherwise false.
     */
    public boolean IsCalcOn()
    {
        // Fixed at true, so GetScreenNoCursor always calls WaitForCursorOff.
        return true;
    }

    /**
     * Whether the calculator is running.
     * Currently not tracking these variables
     * @return true is the emulator is running, otherwise false.
     */
    public boolean IsCalcRunning()
    {
        return true;
    }

    /**
     * @return  true if the calculator is in 2nd mode.
     */
    public boolean in2ndMode()
    {
        // Reads the flag from the shared core. GoHome branches on it.
        return getEmuCore().is2ndMode();
    }

    /**
     * Get screen from the emulator
     * @return Java buffered image with contents of the screen.
     */
    public BufferedImage GetScreen()
    {
        // Locks on the class object rather than the instance because the core is shared, so screen
        // grabs from all instances run one at a time. The LCD is reset before the image is
        // fetched.
        synchronized (TIEmulator3034.class)
        {
        	getEmuCore().ResetLCD();
        	m_screen = getEmuCore().GetCalcScreenBeforeRendering();
        }
        return m_screen;
    }


    /**
     * GetScreenNoCursor
     * 
     * Get screen from the emulator, waiting for the cursor to be off first
     * 
     * @return current screen without the cursor
     */
    public BufferedImage GetScreenNoCursor()
    {
        if (IsCalcRunning())
            WaitForCursorOff();
        return GetScreen();

    }
    /**
	* @return whether a valid license resides on computer to simulate a given compatible calculator.
	*/
	public boolean getLicenseStatus() 
	{
		return isLicenseValid;
	}
    /**
     * SendFile, getFile and ConnectToStream do nothing here. GetFileTransferProgress returns 0,
     * which the interface defines as no transfer running.
     */
    public void SendFile(String inPath)
    {
    }
    
    public int GetFileTransferProgress(boolean bSending)
    {
        return 0;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#getFile(java.lang.String, java.lang.String, java.lang.String)
     */
    public void getFile(String varname, String datatype, String path)
    {

    }
    
    /**
     * Reports false for every path, and getDirectory returns null, so callers must handle a null
     * listing.
     */
    public boolean doesFileExist(String filePath)
    {
        return false;
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#getDirectory()
     */
    public String[] getDirectory()
    {
        return null;
    }

    /**
     * ConnectToStream
     * 
     * This calculator is not capable of handling this feature.
     */
    public void ConnectToStream(TIStream stream)
    {
    }

	public boolean shouldLastKeyTriggerNonPersistentAction() 
	{
		return false;
	}
    public boolean inAlphaMode()
    {
    	return false;
    }
    public boolean inAlphaLockMode()
    {
    	return false;
    }
    /*
     *   
     *   Not supported by this emulator
     */
    public Object getAns()
	{
		return null;
	}
    
	public float getEmulatedClockSpeed()
	{
		return 0f;
	}
	public int getSpeedThrottleInterval()
	{
		return 0;
	}
	/**
	 * Returns 0 for any key list, as does the TIEmulatorScreenType overload.
	 */
	public long GetActionHandle(String[] keylist,
			int resultScreenEnum)
	{
		return 0;
	}
	private void GetNonPersistentActionScreen(long actionHandle, byte[] dest)
	{
		return;
	}

	public boolean PrepForNonPersistentActions() 
	{
		return false;
	}

	public void DoNonPersistentActions(long[] actions,
			boolean bTurnCursor) 
	{
		return;
	}
	public void DoNonPersistentAction(long action, boolean bTurnCursor)
		{
			return;
		}

	

	/**
	 * Fixed at 0, so getCurrentScreenType always returns the type at enum index 0.
	 */
	protected int getCurrentScreenTypeIndex() 
	{
		return 0;
	}
	
	public boolean isGraphDirty() 
	{
		return false;
	}

	public long GetActionHandle(String[] keylist, TIEmulatorScreenType resultScreen) 
	{
		return 0;
	}

	public TIEmulatorScreenType getCurrentScreenType() 
	{
        int enumIdx = getCurrentScreenTypeIndex();
        return TIEmulatorScreenType.getByEnumIndex(enumIdx);
	}
 
    /**
     * Allocates a blank 192 by 80 binary image and passes its backing bytes to the private helper.
     * That helper's body is empty, so the image comes back as freshly allocated.
     */
    public BufferedImage GetNonPersistentActionScreen(long actionHandle)
	{
		BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, 
                BufferedImage.TYPE_BYTE_BINARY);

		// The cast holds because TYPE_BYTE_BINARY images are backed by a DataBufferByte. Writing
		// into getData() changes the image's pixels directly.
		DataBufferByte databuf = (DataBufferByte)
		screenNonPersistent.getRaster().getDataBuffer();
		
		GetNonPersistentActionScreen(actionHandle, databuf.getData());
		
		return screenNonPersistent;
	}

    /**
     * Returns null until CreateEmulator or a setEmuCore overload has installed a core.
     */
    public static EmulationCore getEmuCore()
    {
    	EmulationCore returnCore = null;
    	synchronized (synchCore)
		{
    		returnCore = m_emucore;
		}
    	return returnCore;
    }
    /**
     * Swaps the shared core for the one registered under the view name. If no core is registered,
     * it throws IllegalArgumentException and leaves the current core in place.
     */
    public void setEmuCore(String currentView) throws IllegalArgumentException
    {
    	
    	synchronized (synchCore)
		{
    		EmulationCore foundCore = m_mapCore.get(currentView);
    		if (null == foundCore)
    		{
    			throw new IllegalArgumentException("There is not core for specified view. ");
    		}
			m_emucore = foundCore;
		}
    }
    /**
     * Rejects null with IllegalArgumentException. Otherwise it replaces the core for every
     * instance.
     */
    public void setEmuCore(EmulationCore newCore) throws IllegalArgumentException
    {
    	
    	synchronized (synchCore)
		{
    		if (null == newCore)
    		{
    			throw new IllegalArgumentException("There is not core for specified view. ");
    		}
			m_emucore = newCore;
		}
    }

	/**
	 * Stops the worker thread and reloads object code into the current core. The thread continues
	 * only if loading succeeds, so after a failed load it stays stopped and an error is logged.
	 */
	public void reLoadCalc()
	{
		
		try
		{
			getEmuCore().getWorkerThread().Stop();
			
			if (LoadCalc(SkinsConfig.getCurrentView()))
			{
				getEmuCore().getWorkerThread().Continue();
			}
			else
			{
				LOG.error("VELDO- TIEmulator3034 - reLoadCalc - Issue else loadCakc");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Issue while re-loading calculator. " + ex);
		}
	}

	/**
	 * Picks the ON key by version and view: the 30 key set for the 30X view and the 34 key set for
	 * the 34X view under the MultiView version. In every other case it returns the 84 ON key.
	 */
	public static TIEmulatorKey getONKey() 
	{

		TIEmulatorKey returnKey = null;
		if (Version.isMV30X34() && SkinsConfig.isView30X())
		{
			returnKey = TIEmulator30Key.ON;
		}
		else if (Version.isMV30X34() && SkinsConfig.isView34X())
		{
			returnKey = TIEmulator34Key.ON;
		}
		else
		{
			returnKey = TIEmulator84Key.ON;
		}
		if (null == returnKey)
		{
			throw new IllegalStateException("Current Core has not defined ON key.");
		}
		return returnKey;
		
	}

}
