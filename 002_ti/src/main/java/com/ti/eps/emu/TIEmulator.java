package com.ti.eps.emu;

import com.ti.eps.link.TIStream;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * The main calculator emulator interface.  This is used to control the emulated
 * TI calculator, including loading and saving states, sending and receiving files,
 * and pressing keys.  
 *
 */
public interface TIEmulator
{  
   /**
    * Presses and releases the emulator key.
    * @param keyname  Name of the key to press.
    * @param bWaitForKeyAccepted  Whether or not this method blocks until the key is accepted.
    */
    public void PressKey(TIEmulatorKey keyname, boolean bWaitForKeyAccepted);
    
    /**
     * Press and holds the emulator key for the amount of time specified.
     * 
     * @param keyname Name of the key to hold.
     * @param ticksWaitBeforeRelease Number of timer ticks to hold the key for.
     */
    public void HoldKey(TIEmulatorKey keyname, int ticksWaitBeforeRelease);

    /**
     * Pushes the key down without releasing it.
     *
     * To be used when the key press and release are at a different point in time. 
     * 
     * @param keyname The key code that is to be pushed.
     */
    public void PushKeyDown(TIEmulatorKey keyname);

  
    /**
     * Releases a key held down with PushKeyDown. The meaning of the returned int depends on the
     * implementation; TIEmulator3034 always returns 0. bWaitForKeyAccepted asks the call to block
     * until the key release is accepted, matching the flag of the same name on PressKey.
     */
    public int ReleaseKey(TIEmulatorKey keyname, boolean bWaitForKeyAccepted);

    /**
     * Loads the binary memory-image stored in this file to simulate and put the calculator emulator in this state.
     * @param stateFile A state containing the content of the emulated TI Memory
     * @throws IOException whenever anything goes wrong trying to read in the file.
     */
   public void RestoreState(File stateFile) throws IOException;
 

   /**
    * Saves the binary memory image of the current calculator emulator state into the 
    * file specified.
    * @param stateFile A file where to save the state of the emulated TI Memory
    * @throws IOException whenever anything goes wrong trying to write the file.
    */
   public void SaveCalculatorState(File stateFile) throws IOException;

   /**
    * Pause the emulator core. 
    */
   public void Pause();
   
   /**
    * Continues the emulator core. 
    */
   public void Continue();
   
   /**
    * Continues after error in the emulator core. 
    */
   public void ContinueAfterError();
     
    /**
     * Sends the specified file to the emulated TI calculator. 
     * @param fullPathWithFilename  A path to a file to be sent to the calculator emulator
     */    
    public void SendFile(String fullPathWithFilename);
    
    /**
     * Returns the file transfer progress and also indicates completion of file transfer. 
     * Values returned: -1 transfer is completed or there was an error
     * Values returned: 0 is no file transfer currently running.
     * Values returned: 1-100 indicates a percentage of data transferred.
     * @param bSending - send or Receive
     * @return
     */
    public int GetFileTransferProgress(boolean bSending);
    
   /**
   * Gets a calculator variable from the emulator.
   * @param varname  The name of the calculator variable to get
   * @param datatype the structure of this variable
   * @param path the destination path
   */
    public void getFile(String varname, String datatype, String path);


    /**
     * Returns true if the file exists on the emulated calculator
     * @param filePath a relative path within the calculator file system
     * @return  whether the file exists at the specified place.
     */
    public boolean doesFileExist(String filePath);
    
    /**
     * Returns a list of files stored on the emulated calculator
     * @return list of all paths stored on the calculator
     */
    public String[] getDirectory();
        
    /**
     * Gets a bitmap of the current calculator screen 
     * @return  an image of the current emulator screen.
     */
    public BufferedImage GetScreen();

     /**
      * Gets a bitmap of the current calculator screen without the cursor
      * @return  an image of the current emulator screen.
      */
    public BufferedImage GetScreenNoCursor();

    /**
     * Returns the current emulator screen type, for example APPS, ALPHA, etc.
     * @return the screen type
     */
    public TIEmulatorScreenType getCurrentScreenType();

    /**
     * Returns true if the graphing functionality has changed graph data since
     * the last time this method was called.
     * @return the "dirty bit"
     */
    public boolean isGraphDirty();

    /**
     * Returns the value associated to the last ANS operation performed.
     * @return the value
     */
    Object getAns();

    /**
     * Returns the frequency of the emulated clock 
     * @return  a frequency in MHz, &gte; 0.
     */
    public float getEmulatedClockSpeed();

    /**
     * Returns the emulator throttle speed interval
     * 
     * @return  an interval in milliSeconds, &gte; 0.
     */
    public int getSpeedThrottleInterval();

    /**
    * Available for use by features such as Keyboards and Custom Keys
    * When a persistent action is not required.
    * 
     * @param keylist     The key (strings) to press and hold.
     * @param resultScreen The expected result screen.
     * @return a long handle to the non-persistent action
     */
    public long GetActionHandle(String[] keylist, TIEmulatorScreenType resultScreen);

    /**
     * Returns the emulator to its home screen.
     */
    public void GoHome();
    
    /**
     * Whether the current emulator is in 2nd mode
     * @return a boolean
     */
    public boolean in2ndMode();

    /**
     * Whether the current emulator is in alpha mode
     * @return a boolean
     */
    public boolean inAlphaMode();

    /**
    * Whether the current emulator is in alpha lock mode
    * @return a boolean
    */
   public boolean inAlphaLockMode();

    /**
     * @return width and height
     */
    public Dimension getScreenDimension();

    
    /**
     * Whether the currently selected emulator is being simulated by a computer that hosts
     * a license to support such calculator.
     * 
     * @return
     */
    public boolean getLicenseStatus();
    
    /**
     * Whether the emulator is running.  
     * 
     * @return
     */
    public boolean IsCalcRunning();

    /**
     * Whether the emulator is on.  
     * 
     * @return
     */
    public boolean IsCalcOn();

    /**
     * Tells the calculator emulator to get connected to a stream object.
     * @param stream
     */
    public void ConnectToStream(TIStream stream);
}
