/*
 * Holds the state of the emulated processor as public fields that instruction code and EmuThread
 * read and write directly: 64 registers, program counter and stack pointer, two timers, sixteen
 * banks of data RAM and four of work RAM, key buffers and interrupt flags. The constructor
 * allocates and zeroes everything, and Reset returns it to start-up state. PressKey takes keyboard
 * input: it stores the key, tracks second-function mode and, through ChkKeyInt, decides from
 * register bits whether to raise the key interrupt flag.
 */
package com.ti.eps.ngiexamcalc.emucore;

import java.util.logging.Logger;

public class ProcessorCoreT4x {
    private static final Logger LOG = Logger.getLogger("Calculator");
    long CycleCount;
    public int SP;
	public int PC;

	public int [] Register;


    public Timer [] m_pTimer;

    boolean BRegAcc;

	/**
	 * Indexed by bank, row and column at 16 by 16 by 16 ints, so 4096 cells; WRamArray has the
	 * same shape with 4 banks.
	 */
	public int [][][] DRamArray;
    public int[][][] WRamArray;
    public int KeyBuff;
    public int KeyBuff1;
	
	public boolean CEErr;
	public boolean f_in2ndmode;
	
	public int PCOnKey;
	public int PCKeyin;
	public int PCTimer1;
	public int PCTimer2;
	public int PCDMA;
	public int PCLCD;

	public boolean benchmarking;
	public boolean FHALT;
	public boolean m_DisplayMode;
	public boolean FOnKey;
	public boolean FTimer1;
	public boolean FTimer2;
    public boolean FTimer1InterruptEnabled;
    public boolean FTimer2InterruptEnabled;

	public boolean FKeyin;
	public boolean FDMA;
	public boolean FLCD;

	/**
	 * Set when the screen needs redrawing; EmuThread.Step clears it and fires the LCD update
	 * event.
	 */
	public boolean f_updatescr;
	public boolean f_ChknSetTimerInt;

    public ProcessorCoreT4x()
	{
        Register = new int [64];
    	m_pTimer = new Timer[2];
    	CycleCount = 0;
        KeyBuff = 0xff;
        KeyBuff1 = 0xff;
        CEErr = false;
        f_updatescr = false;
        f_in2ndmode = false;
        f_ChknSetTimerInt = false;
        benchmarking = false;
        FOnKey = false;
        FTimer1 = false;
        FTimer2 = false;
        FTimer1InterruptEnabled = false;
        FTimer2InterruptEnabled = false;
        FKeyin = false;


        DRamArray = new int [16] [] [];	
        WRamArray = new int [4] [] [];

        for (int j = 0; j < 64; j++) Register[j] = 0;	

		m_pTimer [0] = new Timer();
		m_pTimer [1] = new Timer();

        for (int i = 0; i < 16; i ++) {
            DRamArray[i] = new int [16] [];
            for (int j = 0; j < 16; j++) {
                DRamArray[i][j] = new int [16];
                for (int k = 0; k < 16; k ++)
                    DRamArray[i][j][k] = 0;
            }
        }

        for (int i = 0; i < 4; i ++) {
            WRamArray[i] = new int [16][];
            for (int j = 0; j < 16; j++) {
                WRamArray[i][j] = new int [16];
                for (int k = 0; k < 16; k++)
                    WRamArray[i][j][k] = 0;
            }
        }
	}
	/**
	 * Returns registers, RAM, PC (0), SP (0x40) and the pending interrupt flags to start-up
	 * values; the timers, f_in2ndmode, CycleCount and both timer interrupt-enable flags keep
	 * theirs.
	 */
	public void Reset()
	{

		// Reset marks an empty key buffer with -1, where the constructor uses 0xff.
		KeyBuff = -1;
		KeyBuff1 = -1;
		 BRegAcc = false;		
		FHALT = false;		
		FOnKey = false;	
		FTimer1 = false;		
		FTimer2 = false;	
		FKeyin = false;		
		FDMA = false;		
		FLCD = false;		


		PC = 0x0;
		SP = 0x40;

        f_updatescr = false;
        f_ChknSetTimerInt = false;


		for (int j = 0; j < 64; j++) Register[j] = 0;	

		for (int i = 0; i < 16; i ++)
			for (int j = 0; j < 16; j ++)
				for (int k = 0; k < 16; k ++)
					DRamArray [i] [j] [k] = 0;

		for (int i = 0; i < 4; i ++)
			for (int j = 0; j < 16; j ++)
				for (int k = 0; k < 16; k ++)
					WRamArray [i] [j] [k] = 0;

	}
	public void PressKey(int kb){
        // The lock is on the class object, so one lock is shared by every ProcessorCoreT4x
        // instance.
        synchronized(ProcessorCoreT4x.class) {
            KeyBuff = kb;
            // key 24 toggles 2nd mode, any other key leaves it
            if (kb == 24) {
                if (f_in2ndmode)
                    f_in2ndmode = false;
                else
                    f_in2ndmode = true;
            } else {
                if (f_in2ndmode)
                    f_in2ndmode = false;
            }
            // Key 0 leaves the buffer empty at -1, and FOnKey rises only if bit 3 of register 0x2F
            // is already set. ChkKeyInt(0) then returns true unless a timer interrupt is pending,
            // so key 0 also raises the key flag.
            if (KeyBuff == 0) {
                KeyBuff = -1;
                Register[0x2F] |= 0x01;    //bit 0 in 2F (Alpha2F) sets for 2ND RELEASE)
                if ((Register[0x2F] & 8) != 0)
                    FOnKey = true;
            }
            if (ChkKeyInt(kb)) {
                FKeyin = true;
                // Bit 3 of register 0x28 records the pending key interrupt alongside FKeyin.
                Register[0x28] |= 8;
            }
        }
	}
	/**
	 * The high nibble of the key index selects an enable bit in register 0x0C (values 1 to 4) or
	 * 0x0D (5 and 6). The low nibble selects a bit in register 0x20 (1 to 4) or 0x21 (5 to 8),
	 * which counts only when bit 0 of register 0x0B is set. For example, key 0x23 needs bit 1 of
	 * 0x0C, bit 0 of 0x0B and bit 2 of 0x20.
	 */
	boolean ChkKeyInt(int KeyIndex){
        int TempKey = (KeyIndex & 0xf0) >> 4;
        // A pending and enabled timer interrupt blocks the key interrupt.
        if (FTimer1 && FTimer1InterruptEnabled) return false;
        if (FTimer2 && FTimer2InterruptEnabled) return false;
        // High nibbles 0 and 7 to 15 skip this check entirely.
        switch (TempKey) {
            case 1:
                if ((Register[0x0C] & 0x01) == 0) return false;
                break;
            case 2:
                if ((Register[0x0C] & 0x02) == 0) return false;
                break;
            case 3:
                if ((Register[0x0C] & 0x04) == 0) return false;
                break;
            case 4:
                if ((Register[0x0C] & 0x08) == 0) return false;
                break;
            case 5:
                if ((Register[0x0D] & 0x01) == 0) return false;
                break;
            case 6:
                if ((Register[0x0D] & 0x02) == 0) return false;
                break;
        }
        TempKey = KeyIndex & 0xF;
        switch (TempKey) {
            // Low nibble 0 passes without looking at 0x0B, 0x20 or 0x21, and low nibbles 9 to 15
            // fall through to false.
            case 0:
                return true;
            case 1:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x20] & 0x01) != 0) {
                        return true;
                    }
                }
                break;
            case 2:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x20] & 0x02) != 0) {
                        return true;
                    }
                }
                break;
            case 3:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x20] & 0x04) != 0) {
                        return true;
                    }
                }
                break;
            case 4:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x20] & 0x08) != 0) {
                       return true;
                    }
                }
                break;
            case 5:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x21] & 0x01) != 0) {
                        return true;
                    }
                }
                break;
            case 6:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x21] & 0x02) != 0) {
                        return true;
                    }
                }
                break;
            case 7:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x21] & 0x04) != 0) {
                        return true;
                    }
                }
                break;
            case 8:
                if ((Register[0x0B] & 0x01) != 0) {
                    if ((Register[0x21] & 0x08) != 0) {
                        return true;
                    }
                }
                break;
        }
        return false;
	}
}
