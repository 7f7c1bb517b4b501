/*
 * Wraps one emulated T4x processor core with its display manager and worker thread, and moves the
 * emulator's memory in and out of files, URLs and streams. Object code arrives either as a word
 * array or as hex-record text, and each word is decoded through the shared
 * ProcessorCoreT4xFunctions object. After loading, the interrupt start addresses are taken from
 * code words 1 to 6. Saved state is a fixed-order binary block written by SaveCalcMemoryWithoutRom
 * and read back by LoadStateWithoutRom, and the "whole" variants put five 131072-byte code tables
 * ahead of that block. getAns and the screen getters read results back out of working RAM and the
 * LCD buffer.
 */
package com.ti.eps.ngiexamcalc.emucore;

import com.ti.eps.ngiexamcalc.calcs.ti30.TI30DisplayManager;
import com.ti.eps.ngiexamcalc.utils.GeneralUtility;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * The processor core, display manager and worker thread belong to each instance, while the
 * functions object in m_t49_func is static and so is shared by every instance in the process.
 */
public class EmulationCore {
  
  /** T4x processor core functions object */
  public static ProcessorCoreT4xFunctions m_t49_func = null;
  
  /** T4x processor core object */
  public ProcessorCoreT4x m_t49 = null;
  
  /** display manager */
  public TI30DisplayManager m_disp_manager = null;
  
  /** Emulation core work thread */
  public EmuThread worker;
    

  /**
   * Emulation core constructor.
   */
  public EmulationCore() {
    // Only the first instance allocates the shared functions object; later instances reuse it
    // together with whatever code tables it already holds.
    if (null == m_t49_func) {
      m_t49_func = new ProcessorCoreT4xFunctions();
    }
    // The core must exist before the display manager, which takes it as its constructor argument.
    // ConnectToT49 must run last because it needs both the core and the shared functions object.
    m_t49 = new ProcessorCoreT4x();
    m_disp_manager = new TI30DisplayManager(m_t49);
    ConnectToT49(m_t49);
  }  
  
  /**
   * Connect to processor core object.
   * 
   * @param t4x Processor core object
   */
  public void ConnectToT49(ProcessorCoreT4x t4x) {
    // Stores the core, binds the shared functions object to it, then builds the worker from both.
    // This order matters because the thread receives the pair only after they are bound to each
    // other.
    m_t49 = t4x;
    m_t49_func.SetT4xCore(t4x);
    worker = new EmuThread("RunEmu", m_t49, m_t49_func);
  }
  
  /**
   * Get work thread.
   * 
   * @return work thread
   */
  public EmuThread getWorkerThread() {
    // Returns the thread built by the most recent ConnectToT49 call; nothing in this class calls
    // start on it.
    return worker;
  }  
  
  /**
   * Whether 2nd mode is on.
   */
  public boolean is2ndMode() {
    // Reads the core flag directly; the same flag is among those restored by LoadStateWithoutRom.
    return m_t49.f_in2ndmode; 
  }
  
  /**
   * Press the given keypad.
   */
  public void PressKey(int kb) {
    // Forwards the key code unchanged to the core.
    m_t49.PressKey(kb);
  }
  
  /**
   * Load calc from state file pointed to by an URL instance.
   */
  public boolean LoadCalcFromStateFile(URL filepath) {
    // Opens the URL, buffers its stream and reads only the state block, not the code tables. A
    // missing resource or any I/O error while opening yields false, and a stream that ends too
    // early yields the false returned by LoadStateWithoutRom.
    InputStream fis = null;
    BufferedInputStream calc_state = null;
    boolean status = true;
    try {
      URLConnection conn = filepath.openConnection();
      fis = conn.getInputStream();
      calc_state = new BufferedInputStream(fis);
      status = LoadStateWithoutRom( calc_state );
      calc_state.close();
      return status;
    } catch (FileNotFoundException e) {
      return false;
    } catch (IOException e) {
      return false;
    }
  }
  
  /**
   * Load calc from state file pointed to by an input stream.
   */
  public boolean LoadCalcFromStateFile(InputStream filepath) {
    // Takes over the caller's stream: closing the buffered wrapper at the end also closes the
    // underlying stream, so the caller cannot read anything further from it.
    InputStream fis = filepath;
    BufferedInputStream calc_state = null;
    boolean status = true;
    try {
      calc_state = new BufferedInputStream( fis );
      status = LoadStateWithoutRom( calc_state );
      calc_state.close();
      return status;
    } catch (FileNotFoundException e) {
      return false;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Loads (whole) memory from saved calculator state file.
   */
  public boolean LoadWholeCalcFromStateFile(String filepath) {
    // Five tables of 131072 bytes each, every table holding 65536 16-bit words stored low byte
    // first. The layout must match what SaveWholeCalcState writes.
    byte[] tempObjCode = new byte[131072];
    byte[] tempObjField1 = new byte[131072];
    byte[] tempObjField2 = new byte[131072];
    byte[] tempObjField3 = new byte[131072];
    byte[] tempObjField4 = new byte[131072];
    boolean status = true;
    try {
      FileInputStream fis = new FileInputStream( filepath );
      BufferedInputStream calc_state = new BufferedInputStream( fis );
      // DataInputStream keeps no buffer of its own and reads straight through calc_state. After
      // the five tables, calc_state is therefore positioned exactly at the state block that
      // LoadStateWithoutRom reads below.
      DataInputStream rom_state = new DataInputStream( calc_state );
      rom_state.readFully( tempObjCode );
      rom_state.readFully( tempObjField1 );
      rom_state.readFully( tempObjField2 );
      rom_state.readFully( tempObjField3 );
      rom_state.readFully( tempObjField4 );
      // Rebuilds each word as the low byte plus the high byte times 256, so bytes 0x34 then 0x12
      // give 0x1234. The four field tables are restored directly here, so ParseBinCode is not
      // called the way it is in LoadCalc.
      for(int i=0; i<65536; i++) {
        //combine 2 bytes into 1 integer
        m_t49_func.ObjCode[i] = GeneralUtility.byteToInteger(tempObjCode[2*i]) + GeneralUtility.byteToInteger(tempObjCode[2*i+1])*256;
        m_t49_func.ObjField1[i] = GeneralUtility.byteToInteger(tempObjField1[2*i]) + GeneralUtility.byteToInteger(tempObjField1[2*i+1])*256;
        m_t49_func.ObjField2[i] = GeneralUtility.byteToInteger(tempObjField2[2*i]) + GeneralUtility.byteToInteger(tempObjField2[2*i+1])*256;
        m_t49_func.ObjField3[i] = GeneralUtility.byteToInteger(tempObjField3[2*i]) + GeneralUtility.byteToInteger(tempObjField3[2*i+1])*256;
        m_t49_func.ObjField4[i] = GeneralUtility.byteToInteger(tempObjField4[2*i]) + GeneralUtility.byteToInteger(tempObjField4[2*i+1])*256;
      }
      
      // Words 1 to 6 of the code hold the start addresses for the ON key, Timer1, Timer2, Keyin,
      // DMA and LCD handlers. Only the low 12 bits are kept, so a word of 0x8123 gives 0x123.
      m_t49.PCOnKey =  (m_t49_func.ObjCode[1] & 0xFFF);
      m_t49.PCTimer1 = (m_t49_func.ObjCode[2] & 0xFFF);
      m_t49.PCTimer2 = (m_t49_func.ObjCode[3] & 0xFFF);
      m_t49.PCKeyin =  (m_t49_func.ObjCode[4] & 0xFFF);
      m_t49.PCDMA =    (m_t49_func.ObjCode[5] & 0xFFF);
      m_t49.PCLCD =    (m_t49_func.ObjCode[6] & 0xFFF);
      
      // Passes on the same buffered stream, so the state block is read from where the tables
      // ended.
      status = LoadStateWithoutRom( calc_state );
      calc_state.close();
      fis.close();
      return status;
    } catch (FileNotFoundException e) {
      return false;
    } catch (IOException e1) {
      return false;
    }
  }
    
  /**
   * Loads (most but not all) memory from saved calculator state file.
   */
  public boolean LoadCalcFromStateFile(String filepath) {
    // Reads only the state block from a local file path; the code tables already held by the
    // shared functions object stay as they are. A missing file returns false.
    boolean status = true;
    try {
      FileInputStream fis = new FileInputStream( filepath );
      BufferedInputStream calc_state = new BufferedInputStream( fis );
      status = LoadStateWithoutRom( calc_state );
      calc_state.close();
      fis.close();
      return status;
    } catch (FileNotFoundException e) {
      return false;
    } catch (IOException e1) {
        return false;
    }
  }
  
  /**
   * Loads state into calculator, does not load ROM img.
   * Don't change the loading sequence!
   *
   * @param bis Handle to the buffered input stream
   */
  public boolean LoadStateWithoutRom(BufferedInputStream bis)
  {
    // Reads in a fixed order that must match the write order in SaveCalcMemoryWithoutRom: DRAM
    // 4096 bytes, WRAM 1024, LCD 1944, 64 registers, two key buffers, 14 flag bytes, PC 2 bytes,
    // then for each timer two flags and three 8-byte values, 7198 bytes in all.
    DataInputStream calc_state = new DataInputStream( bis );
    byte[] tempDRamArray = new byte[0x1000]; 
    byte[] tempWRamArray = new byte[0x400];
    byte[] tempm_pLCDBits = new byte[1944];
    byte[] tempRegister = new byte[64];
    byte[] tempKeyBuff = new byte[1];
    byte[] tempKeyBuff1 = new byte[1];
    byte[] tempCEErr = new byte[1];
    byte[] tempFHALT = new byte[1];
    byte[] temp_m_DisplayMode = new byte[1];
    byte[] temp_f_in2ndmode = new byte[1];
    byte[] tempFOnKey = new byte[1];
    byte[] tempFTimer1 = new byte[1];
    byte[] tempFTimer2 = new byte[1];
    byte[] tempFTimer1InterruptEnabled = new byte[1];
    byte[] tempFTimer2InterruptEnabled = new byte[1];
    byte[] tempFKeyin = new byte[1];
    byte[] tempFDMA = new byte[1];
    byte[] tempFLCD = new byte[1];
    byte[] temp_f_updatescr = new byte[1];
    byte[] temp_f_ChknSetTimerInt = new byte[1];
    byte[] tempPC = new byte[2];
    byte[] temp_f_timer0_goesoff = new byte[1];
    byte[] temp_f_timer0_onoff = new byte[1];
    byte[] temp_timer0_tick = new byte[8];
    byte[] temp_timer0_preset_scale = new byte[8];
    byte[] temp_timer0_current_scale = new byte[8];

    byte[] temp_f_timer1_goesoff = new byte[1];
    byte[] temp_f_timer1_onoff = new byte[1];
    byte[] temp_timer1_tick = new byte[8];
    byte[] temp_timer1_preset_scale = new byte[8];
    byte[] temp_timer1_current_scale = new byte[8];
    
    // Every read finishes before any field is assigned. A stream that ends early makes readFully
    // throw EOFException, an IOException, so the method returns false with the core and LCD buffer
    // left untouched.
    try {
      calc_state.readFully( tempDRamArray );
      calc_state.readFully( tempWRamArray );
      calc_state.readFully( tempm_pLCDBits );
      calc_state.readFully( tempRegister );
      calc_state.readFully( tempKeyBuff );
      calc_state.readFully( tempKeyBuff1 );
      calc_state.readFully( tempCEErr );
      calc_state.readFully( tempFHALT );
      calc_state.readFully( temp_m_DisplayMode );
      calc_state.readFully( temp_f_in2ndmode );
      calc_state.readFully( tempFOnKey );
      calc_state.readFully( tempFTimer1 );
      calc_state.readFully( tempFTimer2 );
      calc_state.readFully( tempFTimer1InterruptEnabled );
      calc_state.readFully( tempFTimer2InterruptEnabled );
      calc_state.readFully( tempFKeyin );
      calc_state.readFully( tempFDMA );
      calc_state.readFully( tempFLCD );
      calc_state.readFully( temp_f_updatescr );
      calc_state.readFully( temp_f_ChknSetTimerInt );
      calc_state.readFully( tempPC );
      calc_state.readFully( temp_f_timer0_goesoff );
      calc_state.readFully( temp_f_timer0_onoff );
      calc_state.readFully( temp_timer0_tick );
      calc_state.readFully( temp_timer0_preset_scale );
      calc_state.readFully( temp_timer0_current_scale );
      calc_state.readFully( temp_f_timer1_goesoff );
      calc_state.readFully( temp_f_timer1_onoff );
      calc_state.readFully( temp_timer1_tick );
      calc_state.readFully( temp_timer1_preset_scale );
      calc_state.readFully( temp_timer1_current_scale );
    } catch (IOException e) {
      return false;
    }

    //convert back to integer values of DRAM
    for(int i = 0; i < 16; i++) {
      for(int j =0; j < 16; j++) {
        for(int k = 0; k < 16; k++) {
          m_t49.DRamArray[i][j][k] = GeneralUtility.byteToInteger(tempDRamArray[i * 16 * 16 + j * 16 + k]);
        }
      }
    }
    //convert back int values of WRAM
    for(int i = 0; i < 4; i++) {
      for(int j = 0; j < 16; j++) {
        for(int k = 0; k < 16; k++) {
          m_t49.WRamArray[i][j][k] = GeneralUtility.byteToInteger(tempWRamArray[i * 16 * 16 + j * 16 + k]);
        }
      }
    }
    //convert back int values of LCD memory bytes
    for(int i = 0; i < 1944; i++) {
      // LCD bytes go into the display manager's buffer, not into the core.
      m_disp_manager.m_pLCDBits[i] = GeneralUtility.byteToInteger(tempm_pLCDBits[i]);
    }
    //convert back int values of 64 8-bit registers
    for(int i = 0; i < 64; i++) {
      m_t49.Register[i] = GeneralUtility.byteToInteger(tempRegister[i]);
    }
    //set value of 2 8-bit key buffers
    m_t49.KeyBuff = GeneralUtility.byteToInteger(tempKeyBuff[0]);
    // After the two key buffers, PC is rebuilt low byte first: bytes 0x34 then 0x12 give 0x12*256
    // + 0x34 = 0x1234.
    m_t49.KeyBuff1 = GeneralUtility.byteToInteger(tempKeyBuff1[0]);
    //set value of 16-bit pc
    m_t49.PC = GeneralUtility.byteToInteger( tempPC[1] ) * 256 + GeneralUtility.byteToInteger( tempPC[0] );
    //set values of flags
    if (tempCEErr[0] == 1)
      m_t49.CEErr = true;
    else
      m_t49.CEErr = false;
    // As with CEErr above, each flag becomes true only when its byte is exactly 1; any other byte
    // value loads as false, not only 0.
    if (tempFHALT[0] == 1)
      m_t49.FHALT = true;
    else
      m_t49.FHALT = false;
    if (temp_m_DisplayMode[0] == 1)
      m_t49.m_DisplayMode = true;
    else
      m_t49.m_DisplayMode = false;
    if (temp_f_in2ndmode[0] == 1)
      m_t49.f_in2ndmode = true;
    else
      m_t49.f_in2ndmode = false;
    if (tempFOnKey[0] == 1)
      m_t49.FOnKey = true;
    else
      m_t49.FOnKey = false;
    if (tempFTimer1[0] == 1)
      m_t49.FTimer1 = true;
    else
      m_t49.FTimer1 = false;
    if (tempFTimer2[0] == 1)
      m_t49.FTimer2 = true;
    else
      m_t49.FTimer2 = false;
    if (tempFTimer1InterruptEnabled[0] == 1)
      m_t49.FTimer1InterruptEnabled = true;
    else
      m_t49.FTimer1InterruptEnabled = false;
    if (tempFTimer2InterruptEnabled[0] == 1)
      m_t49.FTimer2InterruptEnabled = true;
    else
      m_t49.FTimer2InterruptEnabled = false;
    if (tempFKeyin[0] == 1)
      m_t49.FKeyin = true;
    else
      m_t49.FKeyin = false;
    if (tempFDMA[0] == 1)
      m_t49.FDMA = true;
    else
      m_t49.FDMA = false;
    if (tempFLCD[0] == 1)
      m_t49.FLCD = true;
    else
      m_t49.FLCD = false;
    if (temp_f_updatescr[0] == 1)
      m_t49.f_updatescr = true;
    else
      m_t49.f_updatescr = false;
    if (temp_f_ChknSetTimerInt[0] == 1)
      m_t49.f_ChknSetTimerInt = true;
    else
      m_t49.f_ChknSetTimerInt = false;
    //set values of timer1 object
    if (temp_f_timer0_goesoff[0] == 1)
      m_t49.m_pTimer[0].f_timer_goesoff = true;
    else
      m_t49.m_pTimer[0].f_timer_goesoff = false;
    if (temp_f_timer0_onoff[0] == 1)
      m_t49.m_pTimer[0].f_onoff = true;
    else
      m_t49.m_pTimer[0].f_onoff = false;
    // The 8-byte timer values are little-endian: byte n is shifted left by 8n bits and the results
    // are summed, so bytes 02 01 followed by six zero bytes give tick 0x0102.
    m_t49.m_pTimer[0].tick = GeneralUtility.byteToLong(temp_timer0_tick[0]) +
    (GeneralUtility.byteToLong(temp_timer0_tick[1]) << 8) +
    (GeneralUtility.byteToLong(temp_timer0_tick[2]) << 16) +
    (GeneralUtility.byteToLong(temp_timer0_tick[3]) << 24) +
    (GeneralUtility.byteToLong(temp_timer0_tick[4]) << 32) +
    (GeneralUtility.byteToLong(temp_timer0_tick[5]) << 40) +
    (GeneralUtility.byteToLong(temp_timer0_tick[6]) << 48) +
    (GeneralUtility.byteToLong(temp_timer0_tick[7]) << 56);
    m_t49.m_pTimer[0].m_preset_scale =  GeneralUtility.byteToLong(temp_timer0_preset_scale[0]) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[1]) << 8) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[2]) << 16) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[3]) << 24) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[4]) << 32) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[5]) << 40) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[6]) << 48) +
    (GeneralUtility.byteToLong(temp_timer0_preset_scale[7]) << 56);
    m_t49.m_pTimer[0].m_current_scale =  GeneralUtility.byteToLong(temp_timer0_current_scale[0]) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[1]) << 8) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[2]) << 16) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[3]) << 24) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[4]) << 32) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[5]) << 40) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[6]) << 48) +
    (GeneralUtility.byteToLong(temp_timer0_current_scale[7]) << 56);
    //set values of timer2 object
    if (temp_f_timer1_goesoff[0] == 1)
      m_t49.m_pTimer[1].f_timer_goesoff = true;
    else
      m_t49.m_pTimer[1].f_timer_goesoff = false;
    if (temp_f_timer1_onoff[0] == 1)
      m_t49.m_pTimer[1].f_onoff = true;
    else
      m_t49.m_pTimer[1].f_onoff = false;
    // The second timer uses the same layout as the first, and its bytes follow the first timer's
    // in the stream.
    m_t49.m_pTimer[1].tick = GeneralUtility.byteToLong(temp_timer1_tick[0]) +
    (GeneralUtility.byteToLong(temp_timer1_tick[1]) << 8) +
    (GeneralUtility.byteToLong(temp_timer1_tick[2]) << 16) +
    (GeneralUtility.byteToLong(temp_timer1_tick[3]) << 24) +
    (GeneralUtility.byteToLong(temp_timer1_tick[4]) << 32) +
    (GeneralUtility.byteToLong(temp_timer1_tick[5]) << 40) +
    (GeneralUtility.byteToLong(temp_timer1_tick[6]) << 48) +
    (GeneralUtility.byteToLong(temp_timer1_tick[7]) << 56);
    m_t49.m_pTimer[1].m_preset_scale =  GeneralUtility.byteToLong(temp_timer1_preset_scale[0]) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[1]) << 8) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[2]) << 16) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[3]) << 24) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[4]) << 32) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[5]) << 40) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[6]) << 48) +
    (GeneralUtility.byteToLong(temp_timer1_preset_scale[7]) << 56);
    m_t49.m_pTimer[1].m_current_scale =  GeneralUtility.byteToLong(temp_timer1_current_scale[0]) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[1]) << 8) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[2]) << 16) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[3]) << 24) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[4]) << 32) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[5]) << 40) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[6]) << 48) +
    (GeneralUtility.byteToLong(temp_timer1_current_scale[7]) << 56);
    // Returns true once every field has been assigned; any bytes after the 7198th are left unread
    // in the stream.
    return true;
  }

  /**
   * Resets calculator and related stuff.
   */
  public void Reset() {
    m_t49.Reset();
    ResetLCD();
  }
  
  /**
   * Get the processor core.
   * 
   * @return processor core object
   */
  public ProcessorCoreT4x GetProcessorCore() {
    return m_t49;
  }
    
  /**
   * Saves whole memory to calculator state file
   *
   * @param filepath
   */
  public boolean SaveWholeCalcState(String filepath) {
    byte[] tempObjCode = new byte[131072];
    byte[] tempObjField1 = new byte[131072];
    byte[] tempObjField2 = new byte[131072];
    byte[] tempObjField3 = new byte[131072];
    byte[] tempObjField4 = new byte[131072];
    
    // Splits each 16-bit table word into a low byte at 2i and a high byte at 2i+1, the layout
    // LoadWholeCalcFromStateFile reads back. For 0x1234 that is 0x34 then 0x12; the 0xFF00 mask
    // drops any bits above bit 15.
    for(int i=0; i<65536; i++) {
      tempObjCode[2*i]   = (byte)(m_t49_func.ObjCode[i] & 0xFF);
      tempObjCode[2*i+1] = (byte)((m_t49_func.ObjCode[i] & 0xFF00)/256);
      tempObjField1[2*i]   = (byte)(m_t49_func.ObjField1[i] & 0xFF);
      tempObjField1[2*i+1] = (byte)((m_t49_func.ObjField1[i] & 0xFF00)/256);
      tempObjField2[2*i]   = (byte)(m_t49_func.ObjField2[i] & 0xFF);
      tempObjField2[2*i+1] = (byte)((m_t49_func.ObjField2[i] & 0xFF00)/256);
      tempObjField3[2*i]   = (byte)(m_t49_func.ObjField3[i] & 0xFF);
      tempObjField3[2*i+1] = (byte)((m_t49_func.ObjField3[i] & 0xFF00)/256);
      tempObjField4[2*i]   = (byte)(m_t49_func.ObjField4[i] & 0xFF);
      tempObjField4[2*i+1] = (byte)((m_t49_func.ObjField4[i] & 0xFF00)/256);
    }
    
    boolean status = true;
    try {
      // Opening the stream creates the file or truncates an existing one. The tables are then
      // written in the order the loader reads them, followed by the state block.
      FileOutputStream calc_state = new FileOutputStream( filepath );     
      calc_state.flush();
      calc_state.write( tempObjCode );
      calc_state.write( tempObjField1 );
      calc_state.write( tempObjField2 );
      calc_state.write( tempObjField3 );
      calc_state.write( tempObjField4 );
      // Passes on the same open stream so the state block lands directly after the code tables; a
      // false from an I/O error there is returned as is.
      status = SaveCalcMemoryWithoutRom(calc_state);
      calc_state.close();
      return status;
    } catch (FileNotFoundException e1) {
      return false;
    } catch (IOException e1) {
      return false;
    }
  }
  
  /**
   * Saves everything except code of the calculator to state file
   *
   * @param filepath
   */
  public boolean SaveCalcState(String filepath) {
    boolean status = true;
    try {
      // Writes only the state block. A file saved here loads through LoadCalcFromStateFile, but
      // not through LoadWholeCalcFromStateFile, which expects 655360 bytes of tables first and so
      // returns false.
      FileOutputStream calc_state = new FileOutputStream( filepath );     
      calc_state.flush();
      status = SaveCalcMemoryWithoutRom(calc_state);
      calc_state.close();
      return status;
    } catch (FileNotFoundException e1) {
      return false;
    } catch (IOException e1) {
      return false;
    }
  }
    
  /** 
   * Saves everything except ROM img.
   * 
   * @param fos Handle to the file output stream
   */
  public boolean SaveCalcMemoryWithoutRom(FileOutputStream fos)
  {
    // Converts every field to bytes first and writes them only afterwards, in exactly the order
    // LoadStateWithoutRom reads them. Adding or moving a field needs the same change in both
    // methods, or every later field is misread.
    FileOutputStream calc_state = fos;
    byte[] tempDRamArray = new byte[0x1000]; 
    byte[] tempWRamArray = new byte[0x400];
    byte[] tempm_pLCDBits = new byte[1944];
    byte[] tempRegister = new byte[64];
    byte tempKeyBuff;
    byte tempKeyBuff1;
    byte tempCEErr = 0;
    byte tempFHALT = 0;
    byte temp_m_DisplayMode = 0;
    byte temp_f_in2ndmode = 0;
    byte tempFOnKey = 0;
    byte tempFTimer1 = 0;
    byte tempFTimer2 = 0;
    byte tempFTimer1InterruptEnabled = 0;
    byte tempFTimer2InterruptEnabled = 0;
    byte tempFKeyin = 0;
    byte tempFDMA = 0;
    byte tempFLCD = 0;
    byte temp_f_updatescr = 0;
    byte temp_f_ChknSetTimerInt = 0;
    byte[] tempPC = new byte[2];
    byte temp_f_timer0_goesoff = 0;
    byte temp_f_timer0_onoff = 0;
    byte[] temp_timer0_tick = new byte[8];
    byte[] temp_timer0_preset_scale = new byte[8];
    byte[] temp_timer0_current_scale = new byte[8];
    byte temp_f_timer1_goesoff = 0;
    byte temp_f_timer1_onoff = 0;
    byte[] temp_timer1_tick = new byte[8];
    byte[] temp_timer1_preset_scale = new byte[8];
    byte[] temp_timer1_current_scale = new byte[8];

    //convert DRAM from int to byte
    for(int i = 0; i < 16; i++) {
      for(int j =0; j < 16; j++) {
        for(int k = 0; k < 16; k++) {
          // Uses the same flattening as the loader, i*256 + j*16 + k; the byte cast keeps only the
          // low 8 bits of each value.
          tempDRamArray[i * 16 * 16 + j * 16 + k] = (byte)m_t49.DRamArray[i][j][k];
        }
      }
    }
    //convert WRAM from int to byte
    for(int i = 0; i < 4; i++) {
      for(int j = 0; j < 16; j++) {
        for(int k = 0; k < 16; k++) {
          tempWRamArray[i * 16 * 16 + j * 16 + k] = (byte)m_t49.WRamArray[i][j][k];
        }
      }
    }
    //convert LCD memory from int to byte
    for(int i = 0; i < 1944; i++)
    {
      tempm_pLCDBits[i] = (byte)m_disp_manager.m_pLCDBits[i];
    }
    //convert 64 8-bit registers from int to byte
    for(int i = 0; i < 64; i++)
    {
      tempRegister[i] = (byte)m_t49.Register[i];
    }
    //set values of flags
    tempKeyBuff = (byte)m_t49.KeyBuff;
    tempKeyBuff1 = (byte)m_t49.KeyBuff1;
    // Flags are written as 1 for true and 0 for false, which are the values the loader tests
    // against.
    if (m_t49.CEErr == true)
      tempCEErr = 1;
    if (m_t49.FHALT == true)
      tempFHALT = 1;
    if (m_t49.m_DisplayMode == true)
      temp_m_DisplayMode = 1;
    if (m_t49.f_in2ndmode == true)
      temp_f_in2ndmode = 1;
    if (m_t49.FOnKey == true)
      tempFOnKey = 1;
    if (m_t49.FTimer1 == true)
      tempFTimer1 = 1;
    if (m_t49.FTimer2 == true)
      tempFTimer2 = 1;
    if (m_t49.FTimer1InterruptEnabled == true)
      tempFTimer1InterruptEnabled = 1;
    if (m_t49.FTimer2InterruptEnabled == true)
      tempFTimer2InterruptEnabled = 1;
    if (m_t49.FKeyin == true)
      tempFKeyin = 1;
    if (m_t49.FDMA == true)
      tempFDMA = 1;
    if (m_t49.FLCD == true)
      tempFLCD = 1;
    if (m_t49.f_updatescr == true)
      temp_f_updatescr = 1;
    if (m_t49.f_ChknSetTimerInt == true)
      temp_f_ChknSetTimerInt = 1;
    // PC is written low byte first; only its low 16 bits are stored.
    tempPC[0] = (byte)m_t49.PC;
    tempPC[1] = (byte)(m_t49.PC >> 8);
    //set values of timer1 object
    if (m_t49.m_pTimer[0].f_timer_goesoff == true)
      temp_f_timer0_goesoff = 1;
    if (m_t49.m_pTimer[0].f_onoff == true)
      temp_f_timer0_onoff = 1;
    // Each long is written little-endian: byte n is the value shifted right by 8n bits and cast to
    // byte. A tick of 0x0102 becomes 02 01 followed by six zero bytes.
    temp_timer0_tick[0] = (byte)m_t49.m_pTimer[0].tick;
    temp_timer0_tick[1] = (byte)(m_t49.m_pTimer[0].tick >> 8);
    temp_timer0_tick[2] = (byte)(m_t49.m_pTimer[0].tick >> 16);
    temp_timer0_tick[3] = (byte)(m_t49.m_pTimer[0].tick >> 24);
    temp_timer0_tick[4] = (byte)(m_t49.m_pTimer[0].tick >> 32);
    temp_timer0_tick[5] = (byte)(m_t49.m_pTimer[0].tick >> 40);
    temp_timer0_tick[6] = (byte)(m_t49.m_pTimer[0].tick >> 48);
    temp_timer0_tick[7] = (byte)(m_t49.m_pTimer[0].tick >> 56);
    temp_timer0_preset_scale[0] = (byte)m_t49.m_pTimer[0].m_preset_scale;
    temp_timer0_preset_scale[1] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 8);
    temp_timer0_preset_scale[2] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 16);
    temp_timer0_preset_scale[3] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 24);
    temp_timer0_preset_scale[4] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 32);
    temp_timer0_preset_scale[5] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 40);
    temp_timer0_preset_scale[6] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 48);
    temp_timer0_preset_scale[7] = (byte)(m_t49.m_pTimer[0].m_preset_scale >> 56);
    temp_timer0_current_scale[0] = (byte)m_t49.m_pTimer[0].m_current_scale;
    temp_timer0_current_scale[1] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 8);
    temp_timer0_current_scale[2] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 16);
    temp_timer0_current_scale[3] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 24);
    temp_timer0_current_scale[4] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 32);
    temp_timer0_current_scale[5] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 40);
    temp_timer0_current_scale[6] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 48);
    temp_timer0_current_scale[7] = (byte)(m_t49.m_pTimer[0].m_current_scale >> 56);
    //set values of timer2 object
    if (m_t49.m_pTimer[1].f_timer_goesoff == true)
      temp_f_timer1_goesoff = 1;
    if (m_t49.m_pTimer[1].f_onoff == true)
      temp_f_timer1_onoff = 1;
    temp_timer1_tick[0] = (byte)m_t49.m_pTimer[1].tick;
    temp_timer1_tick[1] = (byte)(m_t49.m_pTimer[1].tick >> 8);
    temp_timer1_tick[2] = (byte)(m_t49.m_pTimer[1].tick >> 16);
    temp_timer1_tick[3] = (byte)(m_t49.m_pTimer[1].tick >> 24);
    temp_timer1_tick[4] = (byte)(m_t49.m_pTimer[1].tick >> 32);
    temp_timer1_tick[5] = (byte)(m_t49.m_pTimer[1].tick >> 40);
    temp_timer1_tick[6] = (byte)(m_t49.m_pTimer[1].tick >> 48);
    temp_timer1_tick[7] = (byte)(m_t49.m_pTimer[1].tick >> 56);
    temp_timer1_preset_scale[0] = (byte)m_t49.m_pTimer[1].m_preset_scale;
    temp_timer1_preset_scale[1] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 8);
    temp_timer1_preset_scale[2] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 16);
    temp_timer1_preset_scale[3] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 24);
    temp_timer1_preset_scale[4] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 32);
    temp_timer1_preset_scale[5] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 40);
    temp_timer1_preset_scale[6] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 48);
    temp_timer1_preset_scale[7] = (byte)(m_t49.m_pTimer[1].m_preset_scale >> 56);
    temp_timer1_current_scale[0] = (byte)m_t49.m_pTimer[1].m_current_scale;
    temp_timer1_current_scale[1] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 8);
    temp_timer1_current_scale[2] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 16);
    temp_timer1_current_scale[3] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 24);
    temp_timer1_current_scale[4] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 32);
    temp_timer1_current_scale[5] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 40);
    temp_timer1_current_scale[6] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 48);
    temp_timer1_current_scale[7] = (byte)(m_t49.m_pTimer[1].m_current_scale >> 56);

    //save every thing as bytes to binary state file
    try {
      calc_state.flush();
      calc_state.write(tempDRamArray);
      calc_state.write(tempWRamArray);
      calc_state.write(tempm_pLCDBits);
      calc_state.write(tempRegister);
      // write(int) sends only the low 8 bits of its argument, so each single-byte field takes
      // exactly one byte in the file.
      calc_state.write(tempKeyBuff);
      calc_state.write(tempKeyBuff1);
      calc_state.write(tempCEErr);
      calc_state.write(tempFHALT);
      calc_state.write(temp_m_DisplayMode);
      calc_state.write(temp_f_in2ndmode);
      calc_state.write(tempFOnKey);
      calc_state.write(tempFTimer1);
      calc_state.write(tempFTimer2);
      calc_state.write(tempFTimer1InterruptEnabled);
      calc_state.write(tempFTimer2InterruptEnabled);
      calc_state.write(tempFKeyin);
      calc_state.write(tempFDMA);
      calc_state.write(tempFLCD);
      calc_state.write(temp_f_updatescr);
      calc_state.write(temp_f_ChknSetTimerInt);
      calc_state.write(tempPC);
      calc_state.write(temp_f_timer0_goesoff);
      calc_state.write(temp_f_timer0_onoff);
      calc_state.write(temp_timer0_tick);
      calc_state.write(temp_timer0_preset_scale);
      calc_state.write(temp_timer0_current_scale);
      calc_state.write(temp_f_timer1_goesoff);
      calc_state.write(temp_f_timer1_onoff);
      calc_state.write(temp_timer1_tick);
      calc_state.write(temp_timer1_preset_scale);
      calc_state.write(temp_timer1_current_scale);
    } catch (FileNotFoundException e1) {
      return false;
    } catch (IOException e1) {
      return false;
    }
    
    return true;
  }

  /** 
   * Loads calculator object code into emulator memory. Sets the start 
   * addresses for the 'ON/AC' key, Timer1, Timer2, Keyin, DMA, and LCD.
   *
   * @param object_code_arr 16-bit object code array
   */
  public boolean LoadCalc(int[] object_code_arr) {
    // An empty array returns false and leaves the code, PC and start addresses untouched; a null
    // array throws NullPointerException when its length is read.
    int len = object_code_arr.length;
    if (0 == len) {
      return false;
    }   
    // The word at index count is stored at address count, so the array is taken to start at
    // address 0. The char cast keeps the low 16 bits before the value is turned into the binary
    // string that ParseBinCode decodes for that address.
    for (int count = 0; count < len; count++) {
      m_t49_func.ObjCode[count] = object_code_arr[count];
      String BinCode = "";
      BinCode = GeneralUtility.ConvertUnsignedShortToBinCode((char)object_code_arr[count]);
      m_t49_func.ParseBinCode(BinCode, count);           
    }
    
    // Execution restarts at address 0 after the code is loaded.
    m_t49.PC = 0x0000;

    // Same 12-bit start-address extraction from words 1 to 6 as in LoadWholeCalcFromStateFile.
    m_t49.PCOnKey =  (m_t49_func.ObjCode[1] & 0xFFF);
    m_t49.PCTimer1 = (m_t49_func.ObjCode[2] & 0xFFF);
    m_t49.PCTimer2 = (m_t49_func.ObjCode[3] & 0xFFF);
    m_t49.PCKeyin =  (m_t49_func.ObjCode[4] & 0xFFF);
    m_t49.PCDMA =    (m_t49_func.ObjCode[5] & 0xFFF);
    m_t49.PCLCD =    (m_t49_func.ObjCode[6] & 0xFFF);
    
    return true;
  }

  /** 
   * Loads the calculator object code into emulator memory. Sets the start 
   * addresses for the 'ON/AC' key, Timer1, Timer2, Keyin, DMA, and LCD.
   *
   * @param filepath The file path
   */ 
  public boolean LoadCalc(InputStream filepath)  throws FileNotFoundException{
    // Buffers for one record's text fields: two characters each for the byte count, the record
    // type and each data byte, and four characters each for the address and the segment value.
    char[] TmpString = new char[2];
    char[] TmpString1 = new char[2];
    char[] TmpAddr = new char[4];
    char[] TmpShiftAddr = new char[4];
    int NumByte;
    int TmpAddr1 = 0;
    int TmpShiftAddr1 = 0;
    int recordMark;
    int CodeLen = 0;
    int Addr;
    int Count;
    String BinCode;
    InputStreamReader in = null;
    
    in = new InputStreamReader(filepath);
    // Any value other than ':' makes the inner loop scan forward to the start of the next record.
    recordMark = ' ';
    try {
      //read hex records until the end-of-file record
      while (true) {
        // Characters before ':' are skipped. Reaching the end of input before an end-of-file
        // record returns false, and the records already loaded stay in place.
        while (recordMark != ':') {
          recordMark = in.read();
          if (recordMark == -1) {
            return false;
          }
        }
        in.read(TmpString);
        // Byte count from two hex digits: "04" gives 4, which is two 16-bit words.
        NumByte = GeneralUtility.ASCIIToHex(TmpString[0]) * 16 + GeneralUtility.ASCIIToHex(TmpString[1]);
        // The four-digit address counts bytes, while ObjCode is indexed by 16-bit word, hence the
        // division by 2: address "0010" becomes word 8.
        in.read(TmpAddr);
        //Need divide 2 later because 1 address stands for 8 bit.
        TmpAddr1 = (GeneralUtility.ASCIIToHex(TmpAddr[0]) * 0x1000 +
                    GeneralUtility.ASCIIToHex(TmpAddr[1]) * 256 +
                    GeneralUtility.ASCIIToHex(TmpAddr[2]) * 16 +
                    GeneralUtility.ASCIIToHex(TmpAddr[3]))/2;
        // Record type: 01 ends loading, and 02 at address zero sets the segment shift. Every other
        // type, including 02 at a non-zero address, is read as data.
        in.read(TmpString);
        if (TmpString[0] == '0' && TmpString[1] == '1') {
          //end of file
          in.close();
          break;
        } else if (TmpString[0] == '0' && TmpString[1] == '2' && TmpAddr1 == 0) {
          //segment address record: shift following addresses
          in.read(TmpShiftAddr);
          // The segment value is scaled by 16 to a byte address and then halved to a word address:
          // "1000" gives 0x1000*16/2 = 0x8000, which is added to every later data record's
          // address.
          TmpShiftAddr1 = (GeneralUtility.ASCIIToHex(TmpShiftAddr[0]) * 0x1000 +
                           GeneralUtility.ASCIIToHex(TmpShiftAddr[1]) * 256 +
                           GeneralUtility.ASCIIToHex(TmpShiftAddr[2]) * 16 +
                           GeneralUtility.ASCIIToHex(TmpShiftAddr[3]));
          TmpShiftAddr1 = (TmpShiftAddr1 * 16) / 2;
          //skip the checksum
          in.read(TmpString);
          // Resetting the mark sends the outer loop back to scanning for the next ':'.
          recordMark = ' ';
        } else {
          // A data record is written starting at the segment shift plus its own word address. The
          // shift stays in force across records until another 02 record replaces it.
          Addr = TmpShiftAddr1 + TmpAddr1;
          // Count steps by 2 because each pass consumes two bytes. The bytes appear low byte
          // first, so the text "3412" stores 0x1234 at Addr, and Addr then moves to the next word.
          for (Count = 0; Count < NumByte; Count += 2) {
            in.read(TmpString); //take the 2 lower nibbles
            in.read(TmpString1);  //take the 2 higher nibbles
            m_t49_func.ObjCode[Addr] = GeneralUtility.ASCIIToHex(TmpString1[0]) * 0x1000 + 
                                       GeneralUtility.ASCIIToHex(TmpString1[1]) * 256 + 
                                       GeneralUtility.ASCIIToHex(TmpString[0]) * 16 +
                                       GeneralUtility.ASCIIToHex(TmpString[1]);

            // The binary string is built high digit first from the same four hex digits and then
            // decoded by ParseBinCode for this address.
            BinCode = "";
            BinCode += GeneralUtility.Binary(TmpString1[0]);
            BinCode += GeneralUtility.Binary(TmpString1[1]);
            BinCode += GeneralUtility.Binary(TmpString[0]);
            BinCode += GeneralUtility.Binary(TmpString[1]);
            m_t49_func.ParseBinCode(BinCode, Addr);
            Addr++;
          }
          if (Addr > CodeLen)
            CodeLen = Addr;
          //skip the checksum
          in.read(TmpString);
          recordMark = ' ';
        }
      }
    } catch (IOException e) {
      return false;
    }
    
    // PC and the start addresses are set only after the end-of-file record; an early end of input
    // or an I/O error returns before reaching this point.
    m_t49.PC = 0x0000;
    
    m_t49.PCOnKey =  (m_t49_func.ObjCode[1] & 0xFFF);
    m_t49.PCTimer1 = (m_t49_func.ObjCode[2] & 0xFFF);
    m_t49.PCTimer2 = (m_t49_func.ObjCode[3] & 0xFFF);
    m_t49.PCKeyin =  (m_t49_func.ObjCode[4] & 0xFFF);
    m_t49.PCDMA =    (m_t49_func.ObjCode[5] & 0xFFF);
    m_t49.PCLCD =    (m_t49_func.ObjCode[6] & 0xFFF);
    return true;
  }
  
  /**
   * Loads the calculator object code into emulator memory. Sets the start
   * addresses for the 'ON/AC' key, Timer1, Timer2, Keyin, DMA, and LCD.
   *
   * @param filepath The file path
   */
  public boolean LoadCalc(URL filepath) throws FileNotFoundException {
    // Uses the same record parser as the InputStream overload but opens the URL itself. A missing
    // resource is rethrown as FileNotFoundException with a fixed message, while other errors while
    // opening return false.
    int NumByte;
    int TmpAddr1 = 0;
    int TmpShiftAddr1 = 0;
    int Addr;
    int Count;
    char[] TmpString = new char[2];
    char[] TmpString1 = new char[2];
    char[] TmpAddr = new char[4];
    char[] TmpShiftAddr = new char[4];
    int recordMark;
    int CodeLen = 0;
    String BinCode;
    InputStreamReader in = null;
    URLConnection conn = null;

    try {
      conn = filepath.openConnection();
      in = new InputStreamReader(conn.getInputStream());
      recordMark = ' ';
    } catch (FileNotFoundException e) {
      throw new FileNotFoundException("h1c file not found");
    } catch (IOException e) {
      return false;
    }
    try {
      //read hex records until the end-of-file record
      while (true) {
        while (recordMark != ':') {
          recordMark = in.read();
          if (recordMark == -1) {
            return false;
          }
        }
        in.read(TmpString);
        NumByte = GeneralUtility.ASCIIToHex(TmpString[0]) * 16 + GeneralUtility.ASCIIToHex(TmpString[1]);
        in.read(TmpAddr);
        //Need divide 2 later because 1 address stands for 8 bit.
        TmpAddr1 = (GeneralUtility.ASCIIToHex(TmpAddr[0]) * 0x1000 +
                    GeneralUtility.ASCIIToHex(TmpAddr[1]) * 256 +
                    GeneralUtility.ASCIIToHex(TmpAddr[2]) * 16 + 
                    GeneralUtility.ASCIIToHex(TmpAddr[3])) / 2;
        in.read(TmpString);
        // Record types are handled as in the InputStream overload: 01 stops, 02 at address zero
        // sets the segment shift, and anything else is data.
        if (TmpString[0] == '0' && TmpString[1] == '1') {
          //End of file is reached
          in.close();
          break;
        } else if (TmpString[0] == '0' && TmpString[1] == '2' && TmpAddr1 == 0) {
          //segment address record: shift following addresses
          in.read(TmpShiftAddr);
          TmpShiftAddr1 = (GeneralUtility.ASCIIToHex(TmpShiftAddr[0]) * 0x1000 +
                           GeneralUtility.ASCIIToHex(TmpShiftAddr[1]) * 256 +
                           GeneralUtility.ASCIIToHex(TmpShiftAddr[2]) * 16 + 
                           GeneralUtility.ASCIIToHex(TmpShiftAddr[3])); 
          TmpShiftAddr1 = (TmpShiftAddr1 * 16) / 2;
          //skip the checksum
          in.read(TmpString);
          recordMark = ' ';
        } else {
          Addr = TmpShiftAddr1 + TmpAddr1;
          for (Count = 0; Count < NumByte; Count += 2) {
            in.read(TmpString);
            in.read(TmpString1);
            m_t49_func.ObjCode[Addr] = GeneralUtility.ASCIIToHex(TmpString1[0]) * 0x1000 + 
                                       GeneralUtility.ASCIIToHex(TmpString1[1]) * 256 + 
                                       GeneralUtility.ASCIIToHex(TmpString[0]) * 16 +
                                       GeneralUtility.ASCIIToHex(TmpString[1]);
            BinCode = "";
            BinCode += GeneralUtility.Binary(TmpString1[0]);
            BinCode += GeneralUtility.Binary(TmpString1[1]);
            BinCode += GeneralUtility.Binary(TmpString[0]);
            BinCode += GeneralUtility.Binary(TmpString[1]);
            m_t49_func.ParseBinCode(BinCode, Addr);
            Addr++;
          }
          if (Addr > CodeLen)
            CodeLen = Addr;
          //skip the checksum
          in.read(TmpString);
          recordMark = ' ';
        }
      }
    } catch (IOException e) {
      return false;
    }
    
    m_t49.PC = 0x0000;
    
    m_t49.PCOnKey =  (m_t49_func.ObjCode[1] & 0xFFF);
    m_t49.PCTimer1 = (m_t49_func.ObjCode[2] & 0xFFF);
    m_t49.PCTimer2 = (m_t49_func.ObjCode[3] & 0xFFF);
    m_t49.PCKeyin =  (m_t49_func.ObjCode[4] & 0xFFF);
    m_t49.PCDMA =    (m_t49_func.ObjCode[5] & 0xFFF);
    m_t49.PCLCD =    (m_t49_func.ObjCode[6] & 0xFFF);
    
    return true;
  }

  /**
   * Clears all LCD pixels. Called by the Reset method.
   */
  public void ResetLCD()
  {
    // Sets the entries at indices 0 through 1895 (1877 + 19) of the display manager's LCD buffer
    // to 0.
    int value = 0;
    //clear all pixels.
    for(int index=0; index < 1877 + 19; index++)
    {
      m_disp_manager.m_pLCDBits[index] = value;
    }
  }

  /**
   * Get the calculator screen as bufferred image.
   * 
   * @return buffered image
   */
  public BufferedImage GetCalcScreenBeforeRendering() {
    return m_disp_manager.GetCalcScreenBeforeRendering();
  }

  /**
   * Get the calculator screen as bufferred image.
   * 
   * @return buffered image
   */
  public BufferedImage GetCalcScreenAfterRendering() {
    BufferedImage m_screen;
    m_screen = GetCalcScreenBeforeRendering();
    // The cast requires an image whose raster is backed by bytes; any other buffer type throws
    // ClassCastException.
    DataBufferByte databuf = (DataBufferByte)m_screen.getRaster().getDataBuffer();
    byte[] dataBytes = databuf.getData();
    int len = dataBytes.length;
    //reverse bit order of screen bytes on Mac 10.2
    boolean isMacTenTwo = GeneralUtility.isMacTenTwo();
    // When GeneralUtility.isMacTenTwo returns true, every byte of the image data is passed through
    // switchBitOrder. getData returns the raster's own array, so this changes the returned image
    // itself rather than a copy.
    if (isMacTenTwo) {     
      for (int i = 0; i < len; i++) {
        dataBytes[i] = GeneralUtility.switchBitOrder(dataBytes[i]);
      }
    }
    return m_screen;
  }
  
  /**
   * Get the answer, and return in String format.
   */
  public String getAns() {
    // Builds the answer from working RAM block 2: a mantissa sign, 13 digits, an exponent sign and
    // three exponent digits, for example "+1000000000000+002". No decimal point is inserted.
    String m_answer = "";
    int exp = 0;
    int l = 0;
    int j = 0;
    int k = 0;
    // Bit value 2 of WRamArray[2][0][5] selects the fixed string "error" instead of a number.
    if ((m_t49.WRamArray[2][0][5] & 2) != 0) {
      m_answer = "error";
      return m_answer;
    } else {      
      String tmp = "";
      // Digits are read from index 13 down to index 1, most significant first. An entry outside 0
      // to 9 matches no case and adds nothing, which makes the string shorter.
      for (int i = 13; i > 0; i--) {
        switch (m_t49.WRamArray[2][6][i]) {
          case 0:
            tmp += "0";
            break;
          case 1:
            tmp += "1";
            break;
          case 2:
            tmp += "2";
            break;
          case 3:
            tmp += "3";
            break;
          case 4:
            tmp += "4";
            break;
          case 5:
            tmp += "5";
            break;
          case 6:
            tmp += "6";
            break;
          case 7:
            tmp += "7";
            break;
          case 8:
            tmp += "8";
            break;
          case 9:
            tmp += "9";
            break;
        } 
      }
      
      // Bit value 8 of index 15 selects a positive exponent. Indices 15 and 14 form a value offset
      // by 128, so 8 and 2 give 130 - 128 = +2, while 7 and 14 give 128 - 126 = 2 with a minus
      // sign.
      if ((m_t49.WRamArray[2][6][15] & 8) != 0) {
        tmp += "+";
        exp =  m_t49.WRamArray[2][6][15] * 16 + m_t49.WRamArray[2][6][14] - 128;
      } else {
        tmp += "-";
        exp = 128 - (m_t49.WRamArray[2][6][15] * 16 + m_t49.WRamArray[2][6][14]);
      }
      
      // Splits the exponent into hundreds, tens and units, which are appended in that order; an
      // exponent of 2 gives 0, 0 and 2, appended as "002".
      l = exp / 100;
      j = (exp - l * 100) / 10;
      k =  exp - l * 100 - j * 10;
      
      switch (l) {
        case 0:
          tmp += "0";
          break;
        case 1:
          tmp += "1";
          break;
        case 2:
          tmp += "2";
          break;
        case 3:
          tmp += "3";
          break;
        case 4:
          tmp += "4";
          break;
        case 5:
          tmp += "5";
          break;
        case 6:
          tmp += "6";
          break;
        case 7:
          tmp += "7";
          break;
        case 8:
          tmp += "8";
          break;
        case 9:
          tmp += "9";
          break;
      } 
      
      switch (j) {
        case 0:
          tmp += "0";
          break;
        case 1:
          tmp += "1";
          break;
        case 2:
          tmp += "2";
          break;
        case 3:
          tmp += "3";
          break;
        case 4:
          tmp += "4";
          break;
        case 5:
          tmp += "5";
          break;
        case 6:
          tmp += "6";
          break;
        case 7:
          tmp += "7";
          break;
        case 8:
          tmp += "8";
          break;
        case 9:
          tmp += "9";
          break;
      } 
      
      switch (k) {
        case 0:
          tmp += "0";
          break;
        case 1:
          tmp += "1";
          break;
        case 2:
          tmp += "2";
          break;
        case 3:
          tmp += "3";
          break;
        case 4:
          tmp += "4";
          break;
        case 5:
          tmp += "5";
          break;
        case 6:
          tmp += "6";
          break;
        case 7:
          tmp += "7";
          break;
        case 8:
          tmp += "8";
          break;
        case 9:
          tmp += "9";
          break;
      } 
      
      // The mantissa sign is prepended last, taken from bit value 8 of index 0: set gives "-",
      // clear gives "+".
      if ((m_t49.WRamArray[2][6][0] & 8) != 0) {
        tmp = "-" + tmp;
      } else {
        tmp = "+" + tmp;
      }
    
      m_answer = tmp;
    }
    return m_answer;
  }
}
