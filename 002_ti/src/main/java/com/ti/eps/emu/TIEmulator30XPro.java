package com.ti.eps.emu;

import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;
import com.ti.eps.ngiexamcalc.emucore.EmulationCore;
import com.ti.util.TIFileFilter;
import com.ti.util.TIOptionPane;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * This class instantiates 30XPro's Emulator Core
 */
public class TIEmulator30XPro implements TIEmulator, IMultiScreenEmulator
{

    // ------------------------------------------------------------------------
    // Variables
    // ------------------------------------------------------------------------

    /** Pointer to the C++ TIEmulator object. */
    public long m_pEmu = 0;

    /** The screen width. */
    static final int m_width = 192;

    /** The screen height. */
    static final int m_height = 80;
    
    /** The number of LCD bytes. */
    static final public int m_lcdbytes_len = 1920;
    
    /** License status. */
    private boolean isLicenseValid = true;

    private static native int CommunicatingWithC30XPro(int[] objCodeArray);
    
    /**
     * Public wrapper for the native call. The library must already be loaded, which the static
     * block below attempts. LoadCalc treats a negative result as failure.
     */
    public static int CommunicationWithC_30XPro(int[] codeArray)
    {
    	return CommunicatingWithC30XPro(codeArray);
    }
    /** List for holding calculator cores. */
    private static HashMap<String, EmulationCore> m_mapCore = new HashMap<String, EmulationCore>();

    /** The calculator core emulation. */
    private static EmulationCore m_emucore = null;

    /** The object to synchronize. */
    private static Object synchCore = new Object();

    /**
     * buffered screen (in most recent rendered state, though may not have
     * received repaint/screenrefresh call after this update)
     */
    private BufferedImage m_screen;

    /** screen bytes (as given by emulator app) */
    private byte[] m_screenbytes;

    /**
     * Reference to main application
     */
    private IApplicationMain m_mainapp;

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#getScreenDimension()
     */
    public Dimension getScreenDimension()
    {
        // Returns a new Dimension on each call, so a caller that changes it does not alter the
        // fixed 192 x 80 size.
        return new Dimension(m_width, m_height);
    }

    /** Constructor. */
    public TIEmulator30XPro()
    {

        // Runs before the screen buffer exists. It may replace the static core that every instance
        // shares.
        CreateEmulator();
        m_screen = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        // 1920 bytes is the 192 x 80 screen at one bit per pixel: 15360 bits / 8.
        m_screenbytes = new byte[m_lcdbytes_len];

    }

    /** List of libraries to load for JNI */
    protected static final String[] JNILIBS = { "TI30XProMVEmulator" };

    /**
     * Runs once at class initialization, before any native method can be called. Load failures are
     * only printed, so a missing library shows up later as an UnsatisfiedLinkError at the first
     * native call.
     */
    static
    {
        loadLibraries(JNILIBS);
    }
    /**
     * Loads all of the libraries needed by the emulator.
     * 
     * @param libnames -
     *            array of names of libraries to load
     */
    protected static void loadLibraries(String[] libnames)
    {
        // load library DLLs
        for (int idx = 0; idx < libnames.length; idx++)
            loadLibrary(libnames[idx]);
    }

    /**
     * @param libname
     *            -- name of the library to load
     */
    protected static void loadLibrary(String libname)
    {
        // try to load in using short name
        // (will work if lib is on java.library.path)
        try
        {
            System.out.println("loading JNI " + libname + " from java.library.path: "
                + System.getProperty("java.library.path"));
            System.loadLibrary(libname);
        }
        catch (UnsatisfiedLinkError err1)
        {
            // failed -- try loading in by explicitly naming
            // mapped dll name; should be in current dir
            // (folder I was run from)
            try
            {
                System.err.println(err1);
                // The fallback looks in the working directory. mapLibraryName adds the platform's
                // prefix and suffix, for example a .dll name on Windows or a lib...so name on
                // Linux.
                File file = new File(".",
                    System.mapLibraryName(libname));
                // should be in local directory
                System.out.println("loading JNI " + libname + " from " + file.getAbsolutePath());
                System.load(file.getAbsolutePath());
            }
            catch (UnsatisfiedLinkError err2)
            {
                // Both attempts failed. The error is printed and class loading continues.
                System.err.println(err2);
            }

        }
    }
    /**
     * Creates a core only for the 30XPro MV version. The new core becomes current even if loading
     * fails, but its worker thread is started only when LoadCalc returns true.
     */
    private void CreateEmulator()
    {
        // Only the 30XPro MV version creates, loads and starts a core
        if (Version.isMV30XPro())
        {
            setEmuCore(new EmulationCore());
            try
            {
                if (LoadCalc(SkinsConfig.getCurrentView()))
                {
                    getEmuCore().getWorkerThread().Start();
                }
            }
            catch (Exception ex)
            {
                // A load exception leaves the core set but its worker thread not started.
                System.out.println("Issue loading ");
            }
        }
        else
        {
            System.out.println("Illegal Emulator code for current SV version.");
        }
    }
    private boolean LoadCalc(String currView)
    {
        boolean returnVal = false;
        int i=0;
		// Passed to the native call and then to the core's LoadCalc, with 65536 entries.
		int[] obj_code_array = new int[65536];


        try
        {
            if (Version.isMV30XPro())
            {
                // Only this view goes through the native call. For any other MV view the array
                // reaches the core's LoadCalc with every entry still zero.
                if (SkinsConfig.getCurrentView().equals("TI_30XProMV"))
                {
                    	for(i=0;i<65536;i++)
		                {
		                        obj_code_array[i]=0;
		                }
		                getEmuCore().m_disp_manager.setName("ti36");
                        System.err.println("Testing Comm ");
			int status=	CommunicationWithC_30XPro(obj_code_array);	
		
			// A negative status means the native side failed, so the user is told and the
			// application exits. If showing the message or exiting throws, the process ends with
			// exit code 1.
			if(status < 0)
			{
			
                        String localizedMsg = null; 
                        try
			{
					localizedMsg = ResourceManagement.getResources().getString(
					    "app.run.error.missingFiles",
					    "Some files may be corrupt. Please try reinstalling the Application.");
					TIOptionPane.showMessageDialog(null, localizedMsg, ResourceManagement
					    .getResources().getString("AppName", "###"), 0);
					m_mainapp.exitApp();
			}catch(Exception ex)
                        {
					System.err.println("Error in Comm ");
                                	System.exit(1);

                        }
			}
                }
                // Reached for every MV view, whether or not the native call above ran.
                returnVal = getEmuCore().LoadCalc(obj_code_array);
            }
            else
            {
                System.out.println("Current view doesn't match Core.");
            }
        }
        catch (Exception ex)
        {
            System.out.println("Issue while loading 30XPro calculator. " + ex);
            returnVal = false;
        }

        return returnVal;
    }

    // ------------------------------------------------------------------------
    // Methods (private)
    // ------------------------------------------------------------------------

    /**
     * Releases the key with the given hardware code; does nothing here.
     * 
     * @param keyCode
     * @param bWaitForKeyAccepted
     * @return always 0
     */
    private int ReleaseKey(int keyCode, boolean bWaitForKeyAccepted)
    {

        return 0;
    }

    /**
     * Wait for cursor off.
     */
    private void WaitForCursorOff()
    {
    }

    // ------------------------------------------------------------------------
    // Methods (public)
    // ------------------------------------------------------------------------

    // Commands -----------------------------------

    /**
     * Presses the key through the emulation core; the wait flag is ignored.
     * 
     * @param keyName
     * @param bWait
     */
    public void PressKey(TIEmulatorKey keyName, boolean bWait)
    {
        int hwdCode = 0;

        try
        {
            // A null key throws here and is caught below. Failures are printed and never passed to
            // the caller. bWait is not used.
            hwdCode = keyName.getKeyHardwareCode();
            getEmuCore().PressKey(hwdCode);
        }
        catch (Exception ex)
        {
            System.out.println("Issue while pressing key :  " + keyName);
        }
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#HoldKey(com.ti.eps.emu.TIEmulatorKey, int)
     */
    public void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease)
    {
        int hwdCode = 0;

        try
        {
            // ticksWaitBeforeRelease is not used. This sends a single press through the core, as
            // PressKey does.
            hwdCode = keyName.getKeyHardwareCode();
            getEmuCore().PressKey(hwdCode);
        }
        catch (Exception ex)
        {
            System.out.println("Issue while holding key :  " + keyName);
        }
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#PushKeyDown(com.ti.eps.emu.TIEmulatorKey)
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
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#ReleaseKey(com.ti.eps.emu.TIEmulatorKey, boolean)
     */
    public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted)
    {
        int returnVal = 0;
        int hwdCode = 0;
        try
        {
            hwdCode = keyName.getKeyHardwareCode();
            // Delegates to the private overload, which returns 0, so this always returns 0,
            // including when an exception is caught.
            returnVal = ReleaseKey(hwdCode, bWaitForKeyAccepted);
        }
        catch (Exception ex)
        {
            System.out.println("Issue while releasing key :  " + keyName);
        }
        return returnVal;
    }

    /**
     * Restore state.
     * 
     * @param stateFile
     *            state file
     * @throws IOException
     *             on error
     */
    public void RestoreState(File stateFile) throws IOException
    {

        // The worker thread is stopped so the core is not running while its state is replaced. The
        // finally block resumes it even when the copy or the load throws.
        getEmuCore().getWorkerThread().Stop();
        try
        {
            File tempFile = File.createTempFile("TISV", "." + TIFileFilter.TISV_STATE, UserPropertyManagement
                .getTempFolder());
            tempFile.deleteOnExit();
            // The core loads a temporary copy rather than the caller's file. The copy is deleted
            // when the JVM exits.
            FileCopy.copy(stateFile, tempFile);

            getEmuCore().LoadCalcFromStateFile(tempFile.getAbsolutePath());
        }
        finally
        {
            getEmuCore().getWorkerThread().Continue();
        }
    }

    /**
     * Save calculator state.
     * 
     * @param stateFile
     *            output file
     * @throws IOException
     *             on error
     */
    public void SaveCalculatorState(File stateFile) throws IOException
    {

        // The thread is stopped so the state does not change while the core writes it. The core
        // writes to a temp file first, and the destination is written only after that write
        // returns.
        getEmuCore().getWorkerThread().Stop();
        try
        {
            File tempFile = File.createTempFile("TISV", ResourceManagement.getFileExtension("EmuStateType.Extension"),
                UserPropertyManagement.getTempFolder());
            tempFile.deleteOnExit();
            SaveCalculatorState(tempFile.getAbsolutePath());
            FileCopy.copy(tempFile, stateFile);
        }
        finally
        {
            getEmuCore().getWorkerThread().Continue();
        }

    }

    /**
     * Saves the calculator state through the emulation core.
     * 
     * @param strStateFilepath
     *            Complete path of file.
     */
    private void SaveCalculatorState(String strStateFilepath)
    {
        getEmuCore().SaveCalcState(strStateFilepath);
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#Pause()
     */
    public void Pause()
    {
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#Continue()
     */
    public void Continue()
    {
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#ContinueAfterError()
     */
    public void ContinueAfterError()
    {
        // Unlike Continue, which does nothing here, this resumes the core's worker thread.
        getEmuCore().getWorkerThread().Continue();
    }

    // Status -------------------------------------

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#GoHome()
     */
    public void GoHome()
    {
        // Either way MODE is pressed with 2nd active. If 2nd is already on, MODE is pressed alone;
        // otherwise SECOND is pressed first.
        if (in2ndMode())
        {
            PressKey(TIEmulator30XProKey.MODE, false);
        }
        else
        {
            PressKey(TIEmulator30XProKey.SECOND, false);
            try
            {
                // Keeps the two presses 150 ms apart. An interrupt only shortens the pause, and
                // MODE is still sent.
                Thread.sleep(150);
            }
            catch (InterruptedException exp)
            {
                // Do nothing.
            }
            PressKey(TIEmulator30XProKey.MODE, false);
        }
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#IsCalcOn()
     */
    public boolean IsCalcOn()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#IsCalcRunning()
     */
    public boolean IsCalcRunning()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#in2ndMode()
     */
    public boolean in2ndMode()
    {
        return getEmuCore().is2ndMode();
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#GetScreen()
     */
    public BufferedImage GetScreen()
    {
        // Locks on the class, not the instance, because the core is static and shared by every
        // instance.
        synchronized(TIEmulator30XPro.class)
        {

            // Invalidate the LCD before taking the screen.
            getEmuCore().ResetLCD();    
        
        m_screen = getEmuCore().GetCalcScreenBeforeRendering();
        }
        return m_screen;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.emu.TIEmulator#GetScreenNoCursor()
     */
    public BufferedImage GetScreenNoCursor()
    {
        // IsCalcRunning always returns true here, so this always calls WaitForCursorOff, which
        // returns at once.
        if (IsCalcRunning())
            WaitForCursorOff();

        return GetScreen();
    }

    /**
     * Getter for license status.
     * 
     * @return license status
     */
    public boolean getLicenseStatus()
    {
        return isLicenseValid;
    }

    /**
     * Not used for the 30X Pro.
     * 
     * @param inPath
     *            path of the file
     */
    public void SendFile(String inPath)
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#GetFileTransferProgress(boolean)
     */
    public int GetFileTransferProgress(boolean bSending)
    {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#getFile(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public void getFile(String varname, String datatype, String path)
    {
        // we dont use this for 30X Pro
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#doesFileExist(java.lang.String)
     */
    public boolean doesFileExist(String filePath)
    {
        // we dont use this for 30X Pro
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#getDirectory()
     */
    public String[] getDirectory()
    {
        // we dont use this for 30X Pro
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.eps.emu.TIEmulator#ConnectToStream(com.ti.eps.link.TIStream)
     */
    public void ConnectToStream(TIStream stream)
    {
        return;
    }

    /** checks if the last key pressed, triggered an action with side-effects
     * beyond the screen being sent back; always false here.
     * @return true if last key pressed triggers side-effects
     */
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

    /**
     * Not supported for the 30X Pro.
     * 
     * @return always null
     */

    public Object getAns()
    {
        return null;
    }

    public float getEmulatedClockSpeed()
    {
        return 0;
    }

    public int getSpeedThrottleInterval()
    {
        return 0;
    }

    // Actions
    // ------------------------------------------------

    public long GetActionHandle(String[] keys, int resultScreenEnum)
    {
        return 0;
    }

    private void GetNonPersistentActionScreen(long action, byte[] imagebytes)
    {

    }

    public boolean PrepForNonPersistentActions()
    {
        return false;
    }

    public void DoNonPersistentActions(long[] actions, boolean bTurnCursor)
    {
        // not supported for the 30X Pro
    }

    public void DoNonPersistentAction(long action, boolean bTurnCursor)
    {
        // not supported for the 30X Pro
    }

    protected int getCurrentScreenTypeIndex()
    {
        return 0;
    }

    public boolean isGraphDirty()
    {
        return false;
    }

    public long GetActionHandle(String[] keys, TIEmulatorScreenType resultScreen)
    {
        return 0;
    }

    public TIEmulatorScreenType getCurrentScreenType()
    {
        int enumIdx = getCurrentScreenTypeIndex();
        return TIEmulatorScreenType.getByEnumIndex(enumIdx);
    }

    public BufferedImage GetNonPersistentActionScreen(long action)
    {
        BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
        // getData returns the raster's backing array, so whatever the filler writes goes straight
        // into the returned image. Each call gets a new image.
        DataBufferByte databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();
        GetNonPersistentActionScreen(action, databuf.getData());
        return screenNonPersistent;
    }

    /**
     * Provide the currently used Emulation Core.
     * 
     * @return the emuCore
     */
    public static EmulationCore getEmuCore()
    {
        EmulationCore returnCore = null;
        // Reads the static core under the same lock that setEmuCore writes it with, so the latest
        // core is seen. The core may be replaced as soon as the lock is released.
        synchronized (synchCore)
        {
            returnCore = TIEmulator30XPro.m_emucore;
        }
        return returnCore;
    }

    /**
     * Changes the current EmulationCore to the specified core (if found)
     *
     * @param currentView
     *            the currentView to set
     * @throws IllegalArgumentException
     */
    public void setEmuCore(String currentView) throws IllegalArgumentException
    {
        synchronized (synchCore)
        {
            // An unknown view throws and leaves the current core unchanged.
            EmulationCore foundCore = TIEmulator30XPro.m_mapCore.get(currentView);
            if (null == foundCore)
                throw new IllegalArgumentException("There is not core for specified view. ");

            TIEmulator30XPro.m_emucore = foundCore;
        }
    }

    /**
     * Changes the current EmulationCore to the specified core
     *
     * @param newCore
     *            the core to set
     * @throws IllegalArgumentException
     */
    public void setEmuCore(EmulationCore newCore) throws IllegalArgumentException
    {

        synchronized (synchCore)
        {
            // A null core is rejected and the current core stays in place.
            if (null == newCore)
                throw new IllegalArgumentException("There is not core for specified view. ");

            TIEmulator30XPro.m_emucore = newCore;

        }
    }
    
    
    
    /**
     * Stops the worker thread and reloads the calculator.
     */
    public void reLoadCalc()
    {
        // The worker thread is stopped first and resumed only after a successful load. After a
        // failed load or an exception it stays stopped.
        try
        {
            //stop worker thread
            getEmuCore().getWorkerThread().Stop();
            //Re-Load Calculator for core
            if (LoadCalc(SkinsConfig.getCurrentView()))
            {

                getEmuCore().getWorkerThread().Continue();
            }
        }
        catch (Exception ex)
        {
            System.out.println("Issue while re-loading calculator. " + ex);
        }
    }
    /**
     * Provides the ON key of the current core.
     *
     * @return the ON key
     */
    public static TIEmulatorKey getONKey()
    {

        TIEmulatorKey returnKey = null;
        // The MV 30XPro version uses its own ON key; every other version gets TIEmulator84Key.ON.
        if (Version.isMV30XPro())
        {
            returnKey = TIEmulator30XProKey.ON;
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
