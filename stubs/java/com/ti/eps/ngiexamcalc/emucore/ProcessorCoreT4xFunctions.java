/*
 * STAND-IN for the device: TI's T4x calculator CPU (the instruction interpreter
 * of the TI-30X/34 MultiView, TI-30X Pro MultiView and TI-College Plus cores),
 * whose instruction set and firmware can't be had. It runs no firmware: each
 * "instruction" takes a pressed key out of the core's key buffer, switches the
 * LCD on and shows the key's hardware code (two hex digits) on the dot matrix
 * that TI30DisplayManager draws; the ON key only switches the LCD on (the app
 * presses ON after every state load, and the loaded screen must stay).
 */
package com.ti.eps.ngiexamcalc.emucore;

public class ProcessorCoreT4xFunctions {

	/** Object code and its pre-decoded fields (four 4-bit fields per word). */
	public int[] ObjCode = new int[65536];
	public int[] ObjField1 = new int[65536];
	public int[] ObjField2 = new int[65536];
	public int[] ObjField3 = new int[65536];
	public int[] ObjField4 = new int[65536];

	/** Cycles of one instruction. */
	static final int TSTATES = 4;
	/** Dot matrix: 31 rows of 12 bytes in display RAM banks 14-15; the key line starts at row 1. */
	static final int ROW_BYTES = 12;
	static final int LINE_ROW = 1;
	/** 3x5 hex digits, 3 bits a row, top row first. */
	static final int[] HEX_FONT = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249,
			0x7BEF, 0x7BCF, 0x2BED, 0x6BAE, 0x3923, 0x6B6E, 0x79E7, 0x79E4 };

	ProcessorCoreT4x m_t49;

	public void SetT4xCore(ProcessorCoreT4x core) {
		m_t49 = core;
	}

	/** Splits the 16-bit word (as 16 '0'/'1' characters) at addr into its four fields. */
	public void ParseBinCode(String binCode, int addr) {
		ObjField1[addr] = Integer.parseInt(binCode.substring(0, 4), 2);
		ObjField2[addr] = Integer.parseInt(binCode.substring(4, 8), 2);
		ObjField3[addr] = Integer.parseInt(binCode.substring(8, 12), 2);
		ObjField4[addr] = Integer.parseInt(binCode.substring(12, 16), 2);
	}

	/** Takes the pressed key (if any) and shows it. */
	public boolean Instruction() {
		synchronized (ProcessorCoreT4x.class) {
			if ((m_t49.Register[0x2F] & 0x01) != 0) { // ON pressed
				m_t49.Register[0x2F] &= ~0x01;
				m_t49.FOnKey = false;
				m_t49.Register[38] |= 2;
				m_t49.f_updatescr = true;
			} else if (m_t49.KeyBuff >= 0 && m_t49.KeyBuff < 0xff) {
				int key = m_t49.KeyBuff;
				m_t49.KeyBuff = 0xff;
				m_t49.FKeyin = false;
				// the line scrolls one byte (8 dots) left; the key's code fills the last byte
				for (int row = 0; row < 5; row++) {
					int start = (LINE_ROW + row) * ROW_BYTES;
					for (int c = 0; c < ROW_BYTES - 1; c++)
						setDisplayByte(start + c, getDisplayByte(start + c + 1));
					int hi = (HEX_FONT[(key >> 4) & 0xF] >> (3 * (4 - row))) & 7;
					int lo = (HEX_FONT[key & 0xF] >> (3 * (4 - row))) & 7;
					setDisplayByte(start + ROW_BYTES - 1, (hi << 5) | (lo << 1));
				}
				m_t49.Register[38] |= 2;
				m_t49.f_updatescr = true;
			}
		}
		return true;
	}

	public int GetCurrTState() {
		return TSTATES;
	}

	/** No firmware, so no timer interrupt routine to run. */
	public void OnTimer(int timerIndex) {
	}

	int getDisplayByte(int idx) {
		return m_t49.DRamArray[14 + idx / 256][(idx % 256) / 16][idx % 16];
	}

	void setDisplayByte(int idx, int value) {
		m_t49.DRamArray[14 + idx / 256][(idx % 256) / 16][idx % 16] = value;
	}
}
