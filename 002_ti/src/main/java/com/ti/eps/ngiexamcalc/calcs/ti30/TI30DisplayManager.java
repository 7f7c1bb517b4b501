/*
 * Builds a 192-by-80 one-bit screen image from the emulated processor's display RAM.
 * GetCalcScreenBeforeRendering flattens RAM banks 14 and 15 into 512 bytes. It expands 31 source
 * rows of 12 bytes into doubled rows 17..78 of the shared m_pLCDBits buffer, then clears rows
 * 5..11. For each set bit in the 12 annunciator bytes that follow the pixel rows, it calls the
 * painter at the same index of displayfunctbl, and each painter writes a fixed glyph into rows
 * 5..9 or 5..11. Several painters pick one of two patterns based on the name set through setName.
 * The buffer is then copied into a fresh image, or a white image is returned when register 38
 * shows the LCD off.
 */
package com.ti.eps.ngiexamcalc.calcs.ti30;

import com.ti.eps.ngiexamcalc.emucore.ProcessorCoreT4x;
import com.ti.eps.ngiexamcalc.utils.GeneralUtility;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Holds one persistent bitmap that every call to GetCalcScreenBeforeRendering rebuilds in place,
 * so calls on one instance must not overlap.
 */
public class TI30DisplayManager {

	/**
	 * Draws one annunciator glyph into m_pLCDBits; implementations take no arguments and read only
	 * the shared buffer and name.
	 */
	interface DisplayIcon
	{
		void disIcon_impl();
	}

	/**
	 * Supplies DRamArray and Register[38]; both are only read here, once per frame.
	 */
	public ProcessorCoreT4x m_t49;
	/**
	 * The index is the annunciator bit number 0..95, counted from byte 372 of the flattened RAM,
	 * most significant bit first. The constructor fills every slot, so the dispatch loop never
	 * meets null.
	 */
	public DisplayIcon[] displayfunctbl = new DisplayIcon[96];//icon painters, one per annunciator bit
	/**
	 * Holds 81 rows of 24 bytes, 192 pixels per row; element r*24+c is byte c of row r, stored as
	 * an int 0..255. Only the first 80 rows (1920 entries) reach the image. Rows 0..4 and 12..16
	 * are never written in this class and keep their initial zeros.
	 */
	public int[] m_pLCDBits = new int[1944];	
	/**
	 * Compared case-insensitively by disp_54, 55, 87, 89, 91 and 93. The empty default selects
	 * their non-ti36 pattern, and a null value would make those painters throw
	 * NullPointerException.
	 */
	public String name = ""; //for "ti36" some icons are drawn with a different pattern


	/**
	 * Keeps the core and fills all 96 table slots. Bits with no glyph share the single disp_0
	 * instance, so setting them draws nothing.
	 */
	public TI30DisplayManager(ProcessorCoreT4x t49)
	{
		m_t49 = t49;

		// Slot n holds disp_n where that class exists. For example, bit 10 (byte 373, mask 0x20)
		// runs disp_10.
		displayfunctbl[ 0] = new disp_0();
		displayfunctbl[ 1] = displayfunctbl[0];
		displayfunctbl[ 2] = new disp_2();
		displayfunctbl[ 3] = displayfunctbl[0];
		displayfunctbl[ 4] = displayfunctbl[0];
		displayfunctbl[ 5] = displayfunctbl[0];
		displayfunctbl[ 6] = displayfunctbl[0];
		displayfunctbl[ 7] = displayfunctbl[0];
		displayfunctbl[ 8] = new disp_8();
		displayfunctbl[ 9] = new disp_9();
		displayfunctbl[ 10] = new disp_10();
		displayfunctbl[ 11] = new disp_11();
		displayfunctbl[ 12] = displayfunctbl[0];
		displayfunctbl[ 13] = displayfunctbl[0];
		displayfunctbl[ 14] = displayfunctbl[0];
		displayfunctbl[ 15] = new disp_15();
		displayfunctbl[ 16] = new disp_16();
		displayfunctbl[ 17] = new disp_17();
		displayfunctbl[ 18] = displayfunctbl[0];
		displayfunctbl[ 19] = displayfunctbl[0];
		displayfunctbl[ 20] = displayfunctbl[0];
		displayfunctbl[ 21] = new disp_21();
		displayfunctbl[ 22] = new disp_22();
		displayfunctbl[ 23] = new disp_23();
		displayfunctbl[ 24] = displayfunctbl[0];
		displayfunctbl[ 25] = displayfunctbl[0];
		displayfunctbl[ 26] = displayfunctbl[0];
		displayfunctbl[ 27] = new disp_27();
		displayfunctbl[ 28] = displayfunctbl[0];
		displayfunctbl[ 29] = displayfunctbl[0];
		displayfunctbl[ 30] = displayfunctbl[0];
		displayfunctbl[ 31] = new disp_31();
		displayfunctbl[ 32] = displayfunctbl[0];
		displayfunctbl[ 33] = displayfunctbl[0];
		displayfunctbl[ 34] = displayfunctbl[0];
		displayfunctbl[ 35] = new disp_35();
		displayfunctbl[ 36] = displayfunctbl[0];
		displayfunctbl[ 37] = displayfunctbl[0];
		displayfunctbl[ 38] = displayfunctbl[0];
		displayfunctbl[ 39] = displayfunctbl[0];
		displayfunctbl[ 40] = displayfunctbl[0];
		displayfunctbl[ 41] = new disp_41();
		displayfunctbl[ 42] = new disp_42();
		displayfunctbl[ 43] = new disp_43();
		displayfunctbl[ 44] = new disp_44();
		displayfunctbl[ 45] = new disp_45();
		displayfunctbl[ 46] = new disp_46();
		displayfunctbl[ 47] = new disp_47();
		displayfunctbl[ 48] = new disp_48();
		displayfunctbl[ 49] = displayfunctbl[0];
		displayfunctbl[ 50] = displayfunctbl[0];
		displayfunctbl[ 51] = displayfunctbl[0];
		displayfunctbl[ 52] = displayfunctbl[0];
		displayfunctbl[ 53] = new disp_53();
		displayfunctbl[ 54] = new disp_54();
		displayfunctbl[ 55] = new disp_55();
		displayfunctbl[ 56] = new disp_56();
		displayfunctbl[ 57] = new disp_57();
		displayfunctbl[ 58] = new disp_58();
		displayfunctbl[ 59] = displayfunctbl[0];
		displayfunctbl[ 60] = displayfunctbl[0];
		displayfunctbl[ 61] = displayfunctbl[0];
		displayfunctbl[ 62] = displayfunctbl[0];
		displayfunctbl[ 63] = displayfunctbl[0];
		displayfunctbl[ 64] = displayfunctbl[0];
		displayfunctbl[ 65] = displayfunctbl[0];
		displayfunctbl[ 66] = displayfunctbl[0];
		displayfunctbl[ 67] = displayfunctbl[0];
		displayfunctbl[ 68] = new disp_68();
		displayfunctbl[ 69] = displayfunctbl[0];		
		displayfunctbl[ 70] = displayfunctbl[0];
		displayfunctbl[ 71] = displayfunctbl[0];
		displayfunctbl[ 72] = displayfunctbl[0];
		displayfunctbl[ 73] = displayfunctbl[0];
		displayfunctbl[ 74] = displayfunctbl[0];
		displayfunctbl[ 75] = displayfunctbl[0];
		displayfunctbl[ 76] = new disp_76();
		displayfunctbl[ 77] = new disp_77();
		displayfunctbl[ 78] = new disp_78();
		displayfunctbl[ 79] = new disp_79();
		displayfunctbl[ 80] = new disp_80();
		displayfunctbl[ 81] = new disp_81();
		displayfunctbl[ 82] = displayfunctbl[0];
		displayfunctbl[ 83] = displayfunctbl[0];
		displayfunctbl[ 84] = displayfunctbl[0];
		displayfunctbl[ 85] = displayfunctbl[0];
		displayfunctbl[ 86] = displayfunctbl[0];
		displayfunctbl[ 87] = new disp_87();
		displayfunctbl[ 88] = displayfunctbl[0];
		displayfunctbl[ 89] = new disp_89();
		displayfunctbl[ 90] = displayfunctbl[0];
		displayfunctbl[ 91] = new disp_91();
		displayfunctbl[ 92] = displayfunctbl[0];		
		displayfunctbl[ 93] = new disp_93();
		displayfunctbl[ 94] = displayfunctbl[0];
		displayfunctbl[ 95] = displayfunctbl[0];
	}

	// Icon painters write rows 5..11 of the 24-byte-wide bitmap; partial
	// bytes keep the neighbouring icon's bits through the mask.

	class disp_0 implements DisplayIcon 
	{
		/**
		 * Empty body, so an unused annunciator bit leaves the cleared band untouched.
		 */
		public void disIcon_impl()
		{
		}
	}

	class disp_2 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Writes whole bytes, so byte 0 of rows 5..11 takes exactly this pattern; no other
			// painter touches byte 0.
			m_pLCDBits[0+5*24]         = 0xFC;
			m_pLCDBits[0+6*24]         = 0xB4;
			m_pLCDBits[0+7*24]         = 0xB4;
			m_pLCDBits[0+8*24]         = 0xB4;
			m_pLCDBits[0+9*24]         = 0xB4;
			m_pLCDBits[0+10*24]         = 0x94;
			m_pLCDBits[0+11*24]         = 0xFC;
		}
	}

	class disp_8 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Sets the high nibble of byte 1 and keeps the low nibble (mask 0x0F) for disp_9. In
			// every masked painter, the + acts as a bitwise OR only because the new pattern has no
			// bit inside the kept mask; a pattern bit inside it would carry into a neighbouring
			// bit.
			m_pLCDBits[1+5*24]       = 0xC0 + (m_pLCDBits[1+5*24] & 0x0F);
			m_pLCDBits[1+6*24]       = 0x20 + (m_pLCDBits[1+6*24] & 0x0F);
			m_pLCDBits[1+7*24]       = 0x40 + (m_pLCDBits[1+7*24] & 0x0F);
			m_pLCDBits[1+8*24]       = 0x80 + (m_pLCDBits[1+8*24] & 0x0F);
			m_pLCDBits[1+9*24]       = 0xE0 + (m_pLCDBits[1+9*24] & 0x0F);
		}
	}

	class disp_9 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Runs after disp_8 in the bit loop and keeps its high nibble; row 6 holding 0x20 from
			// disp_8 becomes 0x20 + 0x0D = 0x2D.
			m_pLCDBits[1+5*24]       = 0x09 + (m_pLCDBits[1+5*24] & 0xF0);
			m_pLCDBits[1+6*24]       = 0x0D + (m_pLCDBits[1+6*24] & 0xF0);
			m_pLCDBits[1+7*24]       = 0x0B + (m_pLCDBits[1+7*24] & 0xF0);
			m_pLCDBits[1+8*24]       = 0x09 + (m_pLCDBits[1+8*24] & 0xF0);
			m_pLCDBits[1+9*24]       = 0x09 + (m_pLCDBits[1+9*24] & 0xF0);
		}
	}

	class disp_10 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Uses the same nibble split as disp_8 and disp_9 one byte to the right: the high
			// nibble here, the low nibble left for disp_11.
			m_pLCDBits[2+5*24]       = 0x60 + (m_pLCDBits[2+5*24] & 0x0F);
			m_pLCDBits[2+6*24]       = 0x50 + (m_pLCDBits[2+6*24] & 0x0F);
			m_pLCDBits[2+7*24]       = 0x50 + (m_pLCDBits[2+7*24] & 0x0F);
			m_pLCDBits[2+8*24]       = 0x50 + (m_pLCDBits[2+8*24] & 0x0F);
			m_pLCDBits[2+9*24]       = 0x60 + (m_pLCDBits[2+9*24] & 0x0F);
		}

	}

	class disp_11 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Low nibble of byte 2; mask 0xF0 preserves disp_10's high nibble.
			m_pLCDBits[2+5*24]       = 0x07 + (m_pLCDBits[2+5*24] & 0xF0);
			m_pLCDBits[2+6*24]       = 0x04 + (m_pLCDBits[2+6*24] & 0xF0);
			m_pLCDBits[2+7*24]       = 0x07 + (m_pLCDBits[2+7*24] & 0xF0);
			m_pLCDBits[2+8*24]       = 0x04 + (m_pLCDBits[2+8*24] & 0xF0);
			m_pLCDBits[2+9*24]       = 0x07 + (m_pLCDBits[2+9*24] & 0xF0);
		}
	}

	class disp_15 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Keeps only bits 0..2 (mask 0x07), which disp_16 fills with 0x02 or 0x01. Bits 3..7
			// of byte 3 therefore hold only this glyph in rows 5..9.
			m_pLCDBits[3+5*24]       = 0x28 + (m_pLCDBits[3+5*24] & 0x07);
			m_pLCDBits[3+6*24]       = 0x28 + (m_pLCDBits[3+6*24] & 0x07);
			m_pLCDBits[3+7*24]       = 0x38 + (m_pLCDBits[3+7*24] & 0x07);
			m_pLCDBits[3+8*24]       = 0x28 + (m_pLCDBits[3+8*24] & 0x07);
			m_pLCDBits[3+9*24]       = 0x28 + (m_pLCDBits[3+9*24] & 0x07);
		}
	}

	class disp_16 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// One glyph spans a byte boundary: the two low bits of byte 3 plus the top bit of byte
			// 4. Rows 8 and 9 add 0x00 to byte 4, which only clears its top bit.
			m_pLCDBits[3+5*24]       = 0x02 + (m_pLCDBits[3+5*24] & 0xFC);
			m_pLCDBits[3+6*24]       = 0x02 + (m_pLCDBits[3+6*24] & 0xFC);
			m_pLCDBits[3+7*24]       = 0x02 + (m_pLCDBits[3+7*24] & 0xFC);
			m_pLCDBits[3+8*24]       = 0x01 + (m_pLCDBits[3+8*24] & 0xFC);
			m_pLCDBits[3+9*24]       = 0x01 + (m_pLCDBits[3+9*24] & 0xFC);
			m_pLCDBits[4+5*24]  = 0x80 + (m_pLCDBits[4+5*24] & 0x7F);
			m_pLCDBits[4+6*24]  = 0x80 + (m_pLCDBits[4+6*24] & 0x7F);
			m_pLCDBits[4+7*24]  = 0x80 + (m_pLCDBits[4+7*24] & 0x7F);
			m_pLCDBits[4+8*24]  = 0x00 + (m_pLCDBits[4+8*24] & 0x7F);
			m_pLCDBits[4+9*24]  = 0x00 + (m_pLCDBits[4+9*24] & 0x7F);
		}

	}

	class disp_17 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Writes bits 3..5 of byte 4 and keeps bits 0..2 and 6..7 (mask 0xC7), leaving
			// disp_16's top bit and bit 0 for disp_21.
			m_pLCDBits[4+5*24]  = 0x38 + (m_pLCDBits[4+5*24] & 0xC7);
			m_pLCDBits[4+6*24]  = 0x28 + (m_pLCDBits[4+6*24] & 0xC7);
			m_pLCDBits[4+7*24]  = 0x38 + (m_pLCDBits[4+7*24] & 0xC7);
			m_pLCDBits[4+8*24]  = 0x20 + (m_pLCDBits[4+8*24] & 0xC7);
			m_pLCDBits[4+9*24]  = 0x20 + (m_pLCDBits[4+9*24] & 0xC7);
		}

	}

	class disp_21 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Another glyph split across bytes: bit 0 of byte 4 plus bits 6..7 of byte 5. The 0x00
			// rows clear those two bits instead of leaving older content.
			m_pLCDBits[4+5*24]  = 0x01 + (m_pLCDBits[4+5*24] & 0xFE);
			m_pLCDBits[4+6*24]  = 0x01 + (m_pLCDBits[4+6*24] & 0xFE);
			m_pLCDBits[4+7*24]  = 0x01 + (m_pLCDBits[4+7*24] & 0xFE);
			m_pLCDBits[4+8*24]  = 0x01 + (m_pLCDBits[4+8*24] & 0xFE);
			m_pLCDBits[4+9*24]  = 0x01 + (m_pLCDBits[4+9*24] & 0xFE);
			m_pLCDBits[5+5*24]  = 0xC0 + (m_pLCDBits[5+5*24] & 0x3F);
			m_pLCDBits[5+6*24]  = 0x00 + (m_pLCDBits[5+6*24] & 0x3F);
			m_pLCDBits[5+7*24]  = 0xC0 + (m_pLCDBits[5+7*24] & 0x3F);
			m_pLCDBits[5+8*24]  = 0x00 + (m_pLCDBits[5+8*24] & 0x3F);
			m_pLCDBits[5+9*24]  = 0x00 + (m_pLCDBits[5+9*24] & 0x3F);

		}
	}

	class disp_22 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Touches only bit 4 of byte 5 (mask 0xEF keeps the other seven), giving a one-bit
			// column over rows 5..9.
			m_pLCDBits[5+5*24]  = 0x10 + (m_pLCDBits[5+5*24] & 0xEF);
			m_pLCDBits[5+6*24]  = 0x10 + (m_pLCDBits[5+6*24] & 0xEF);
			m_pLCDBits[5+7*24]  = 0x10 + (m_pLCDBits[5+7*24] & 0xEF);
			m_pLCDBits[5+8*24]  = 0x10 + (m_pLCDBits[5+8*24] & 0xEF);
			m_pLCDBits[5+9*24]  = 0x10 + (m_pLCDBits[5+9*24] & 0xEF);
		}

	}

	class disp_23 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Uses bits 0..2 of byte 5: 0x05 sets the outer two bits in rows 5, 6, 8 and 9, and
			// 0x02 sets the middle bit in row 7.
			m_pLCDBits[5+5*24]  = 0x05 + (m_pLCDBits[5+5*24] & 0xF8);
			m_pLCDBits[5+6*24]  = 0x05 + (m_pLCDBits[5+6*24] & 0xF8);
			m_pLCDBits[5+7*24]  = 0x02 + (m_pLCDBits[5+7*24] & 0xF8);
			m_pLCDBits[5+8*24]  = 0x05 + (m_pLCDBits[5+8*24] & 0xF8);
			m_pLCDBits[5+9*24]  = 0x05 + (m_pLCDBits[5+9*24] & 0xF8);
		}
	}

	class disp_27 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Full-byte writes to byte 6 in rows 5..9; no other painter uses byte 6, so no masking
			// is needed.
			m_pLCDBits[6+5*24]  = 0x24;
			m_pLCDBits[6+6*24]  = 0x28;
			m_pLCDBits[6+7*24]  = 0x30;
			m_pLCDBits[6+8*24]  = 0x28;
			m_pLCDBits[6+9*24]  = 0x24;
		}
	}

	class disp_31 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Full bytes in byte 7 over rows 5..11, the whole height of the cleared band.
			m_pLCDBits[7+5*24]  = 0xFF;
			m_pLCDBits[7+6*24]  = 0x42;
			m_pLCDBits[7+7*24]  = 0x24;
			m_pLCDBits[7+8*24]  = 0x18;
			m_pLCDBits[7+9*24]  = 0x24;
			m_pLCDBits[7+10*24]  = 0x42;
			m_pLCDBits[7+11*24]  = 0xFF;
		}
	}

	class disp_35 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Spans bytes 8 and 9. Byte 8 is overwritten whole, while byte 9 takes only bits 6..7,
			// with mask 0x3F keeping the rest for disp_41.
			m_pLCDBits[8+5*24] = 0x1F;
			m_pLCDBits[8+6*24] = 0x14;
			m_pLCDBits[8+7*24] = 0x17;
			m_pLCDBits[8+8*24] = 0x16;
			m_pLCDBits[8+9*24] = 0x15;
			m_pLCDBits[8+10*24] = 0x10;
			m_pLCDBits[8+11*24] = 0x1F;

			// The right section of the icon

			m_pLCDBits[9+5*24] = 0xC0 + (m_pLCDBits[9+5*24] & 0x3F);
			m_pLCDBits[9+6*24] = 0x40 + (m_pLCDBits[9+6*24] & 0x3F);
			m_pLCDBits[9+7*24] = 0x40 + (m_pLCDBits[9+7*24] & 0x3F);
			m_pLCDBits[9+8*24] = 0xC0 + (m_pLCDBits[9+8*24] & 0x3F);
			m_pLCDBits[9+9*24] = 0xC0 + (m_pLCDBits[9+9*24] & 0x3F);
			m_pLCDBits[9+10*24] = 0x40 + (m_pLCDBits[9+10*24] & 0x3F);
			m_pLCDBits[9+11*24] = 0xC0 + (m_pLCDBits[9+11*24] & 0x3F);
		}
	}

	class disp_41 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Low nibble of byte 9; keeps the top nibble, including any bits disp_35 set there.
			m_pLCDBits[9+5*24] = 0x06 + (m_pLCDBits[9+5*24] & 0xF0);
			m_pLCDBits[9+6*24] = 0x08 + (m_pLCDBits[9+6*24] & 0xF0);
			m_pLCDBits[9+7*24] = 0x04 + (m_pLCDBits[9+7*24] & 0xF0);
			m_pLCDBits[9+8*24] = 0x02 + (m_pLCDBits[9+8*24] & 0xF0);
			m_pLCDBits[9+9*24] = 0x0C + (m_pLCDBits[9+9*24] & 0xF0);
		}
	}

	class disp_42 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 5..7 of byte 10; mask 0x1F keeps the low bits for disp_43 and disp_44.
			m_pLCDBits[10+5*24] = 0x60 + (m_pLCDBits[10+5*24] & 0x1F);
			m_pLCDBits[10+6*24] = 0x80 + (m_pLCDBits[10+6*24] & 0x1F);
			m_pLCDBits[10+7*24] = 0x80 + (m_pLCDBits[10+7*24] & 0x1F);
			m_pLCDBits[10+8*24] = 0x80 + (m_pLCDBits[10+8*24] & 0x1F);
			m_pLCDBits[10+9*24] = 0x60 + (m_pLCDBits[10+9*24] & 0x1F);
		}
	}

	class disp_43 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// A single-bit column at bit 3 of byte 10.
			m_pLCDBits[10+5*24] = 0x08 + (m_pLCDBits[10+5*24] & 0xF7);
			m_pLCDBits[10+6*24] = 0x08 + (m_pLCDBits[10+6*24] & 0xF7);
			m_pLCDBits[10+7*24] = 0x08 + (m_pLCDBits[10+7*24] & 0xF7);
			m_pLCDBits[10+8*24] = 0x08 + (m_pLCDBits[10+8*24] & 0xF7);
			m_pLCDBits[10+9*24] = 0x08 + (m_pLCDBits[10+9*24] & 0xF7);
		}
	}

	class disp_44 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 0..1 of byte 10 plus bits 6..7 of byte 11. Row 6 sets both low bits (0x03) and
			// row 7 both high bits of byte 11 (0xC0).
			m_pLCDBits[10+5*24] = 0x02 + (m_pLCDBits[10+5*24] & 0xFC);
			m_pLCDBits[10+6*24] = 0x03 + (m_pLCDBits[10+6*24] & 0xFC);
			m_pLCDBits[10+7*24] = 0x02 + (m_pLCDBits[10+7*24] & 0xFC);
			m_pLCDBits[10+8*24] = 0x02 + (m_pLCDBits[10+8*24] & 0xFC);
			m_pLCDBits[10+9*24] = 0x02 + (m_pLCDBits[10+9*24] & 0xFC);
			m_pLCDBits[11+5*24] = 0x40 + (m_pLCDBits[11+5*24] & 0x3F);
			m_pLCDBits[11+6*24] = 0x40 + (m_pLCDBits[11+6*24] & 0x3F);
			m_pLCDBits[11+7*24] = 0xC0 + (m_pLCDBits[11+7*24] & 0x3F);
			m_pLCDBits[11+8*24] = 0x40 + (m_pLCDBits[11+8*24] & 0x3F);
			m_pLCDBits[11+9*24] = 0x40 + (m_pLCDBits[11+9*24] & 0x3F);
		}
	}

	class disp_45 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 1..4 of byte 11; mask 0xE1 preserves disp_44's bits 6..7 and bit 0.
			m_pLCDBits[11+5*24] = 0x0E + (m_pLCDBits[11+5*24] & 0xE1);
			m_pLCDBits[11+6*24] = 0x10 + (m_pLCDBits[11+6*24] & 0xE1);
			m_pLCDBits[11+7*24] = 0x16 + (m_pLCDBits[11+7*24] & 0xE1);
			m_pLCDBits[11+8*24] = 0x12 + (m_pLCDBits[11+8*24] & 0xE1);
			m_pLCDBits[11+9*24] = 0x0E + (m_pLCDBits[11+9*24] & 0xE1);
		}
	}

	class disp_46 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// High nibble of byte 12, paired with disp_47 in the low nibble.
			m_pLCDBits[12+5*24] = 0xE0 + (m_pLCDBits[12+5*24] & 0x0F);
			m_pLCDBits[12+6*24] = 0x80 + (m_pLCDBits[12+6*24] & 0x0F);
			m_pLCDBits[12+7*24] = 0xE0 + (m_pLCDBits[12+7*24] & 0x0F);
			m_pLCDBits[12+8*24] = 0x80 + (m_pLCDBits[12+8*24] & 0x0F);
			m_pLCDBits[12+9*24] = 0xE0 + (m_pLCDBits[12+9*24] & 0x0F);
		}
	}

	class disp_47 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Repeats disp_9's low-nibble rows (0x09, 0x0D, 0x0B, 0x09, 0x09) in byte 12.
			m_pLCDBits[12+5*24] = 0x09 + (m_pLCDBits[12+5*24] & 0xF0);
			m_pLCDBits[12+6*24] = 0x0D + (m_pLCDBits[12+6*24] & 0xF0);
			m_pLCDBits[12+7*24] = 0x0B + (m_pLCDBits[12+7*24] & 0xF0);
			m_pLCDBits[12+8*24] = 0x09 + (m_pLCDBits[12+8*24] & 0xF0);
			m_pLCDBits[12+9*24] = 0x09 + (m_pLCDBits[12+9*24] & 0xF0);
		}

	}

	class disp_48 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 3..6 of byte 13; bits 0..2 are kept, and disp_53 uses bit 0.
			m_pLCDBits[13+5*24] = 0x38 + (m_pLCDBits[13+5*24] & 0x07);
			m_pLCDBits[13+6*24] = 0x40 + (m_pLCDBits[13+6*24] & 0x07);
			m_pLCDBits[13+7*24] = 0x58 + (m_pLCDBits[13+7*24] & 0x07);
			m_pLCDBits[13+8*24] = 0x48 + (m_pLCDBits[13+8*24] & 0x07);
			m_pLCDBits[13+9*24] = 0x38 + (m_pLCDBits[13+9*24] & 0x07);
		}
	}

	class disp_53 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bit 0 of byte 13 and bits 6..7 of byte 14.
			m_pLCDBits[13+5*24] = 0x01 + (m_pLCDBits[13+5*24] & 0xFE);
			m_pLCDBits[13+6*24] = 0x01 + (m_pLCDBits[13+6*24] & 0xFE);
			m_pLCDBits[13+7*24] = 0x01 + (m_pLCDBits[13+7*24] & 0xFE);
			m_pLCDBits[13+8*24] = 0x01 + (m_pLCDBits[13+8*24] & 0xFE);
			m_pLCDBits[13+9*24] = 0x01 + (m_pLCDBits[13+9*24] & 0xFE);
			m_pLCDBits[14+5*24] = 0x40 + (m_pLCDBits[14+5*24] & 0x3F);
			m_pLCDBits[14+6*24] = 0x40 + (m_pLCDBits[14+6*24] & 0x3F);
			m_pLCDBits[14+7*24] = 0xC0 + (m_pLCDBits[14+7*24] & 0x3F);
			m_pLCDBits[14+8*24] = 0x40 + (m_pLCDBits[14+8*24] & 0x3F);
			m_pLCDBits[14+9*24] = 0x40 + (m_pLCDBits[14+9*24] & 0x3F);
		}
	}

	class disp_54 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// The ti36 branch keeps mask 0xE1 and so also owns bit 1 of byte 14 (the 0x12 rows).
			// The other branch keeps 0xE3 and writes only bits 2..4. In both, bits 5..7 from
			// disp_53 survive.
			if(name.compareToIgnoreCase("ti36")==0)
			{
				m_pLCDBits[14+5*24] = 0x1c + (m_pLCDBits[14+5*24] & 0xE1);
				m_pLCDBits[14+6*24] = 0x12 + (m_pLCDBits[14+6*24] & 0xE1);
				m_pLCDBits[14+7*24] = 0x1c + (m_pLCDBits[14+7*24] & 0xE1);
				m_pLCDBits[14+8*24] = 0x12 + (m_pLCDBits[14+8*24] & 0xE1);
				m_pLCDBits[14+9*24] = 0x1c + (m_pLCDBits[14+9*24] & 0xE1);
			}
			else
			{
				m_pLCDBits[14+5*24] = 0x1c + (m_pLCDBits[14+5*24] & 0xE3);
				m_pLCDBits[14+6*24] = 0x10 + (m_pLCDBits[14+6*24] & 0xE3);
				m_pLCDBits[14+7*24] = 0x1c + (m_pLCDBits[14+7*24] & 0xE3);
				m_pLCDBits[14+8*24] = 0x10 + (m_pLCDBits[14+8*24] & 0xE3);
				m_pLCDBits[14+9*24] = 0x1c + (m_pLCDBits[14+9*24] & 0xE3);
			}
			
		}
	}

	class disp_55 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// For ti36 the glyph sits wholly in the high nibble of byte 15, keeping the low
			// nibble. Otherwise it uses bit 0 of byte 14 and bits 6..7 of byte 15.
			if(name.compareToIgnoreCase("ti36")==0)
			{
				m_pLCDBits[15+5*24] = 0x60 + (m_pLCDBits[15+5*24] & 0x0F);
				m_pLCDBits[15+6*24] = 0x90 + (m_pLCDBits[15+6*24] & 0x0F);
				m_pLCDBits[15+7*24] = 0x90 + (m_pLCDBits[15+7*24] & 0x0F);
				m_pLCDBits[15+8*24] = 0x90 + (m_pLCDBits[15+8*24] & 0x0F);
				m_pLCDBits[15+9*24] = 0x60 + (m_pLCDBits[15+9*24] & 0x0F);
			}
			else
			{
				m_pLCDBits[14+5*24] = 0x01 + (m_pLCDBits[14+5*24] & 0xFE);
				m_pLCDBits[14+6*24] = 0x01 + (m_pLCDBits[14+6*24] & 0xFE);
				m_pLCDBits[14+7*24] = 0x00 + (m_pLCDBits[14+7*24] & 0xFE);
				m_pLCDBits[14+8*24] = 0x01 + (m_pLCDBits[14+8*24] & 0xFE);
				m_pLCDBits[14+9*24] = 0x01 + (m_pLCDBits[14+9*24] & 0xFE);
				m_pLCDBits[15+5*24] = 0x40 + (m_pLCDBits[15+5*24] & 0x3F);
				m_pLCDBits[15+6*24] = 0x40 + (m_pLCDBits[15+6*24] & 0x3F);
				m_pLCDBits[15+7*24] = 0x80 + (m_pLCDBits[15+7*24] & 0x3F);
				m_pLCDBits[15+8*24] = 0x40 + (m_pLCDBits[15+8*24] & 0x3F);
				m_pLCDBits[15+9*24] = 0x40 + (m_pLCDBits[15+9*24] & 0x3F);
			}
		}
	}

	class disp_56 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Writes bits 0..5 of byte 15 and keeps only bits 6..7 (mask 0xC0); it runs after
			// disp_55 in the bit loop.
			m_pLCDBits[15+5*24] = 0x0C + (m_pLCDBits[15+5*24] & 0xC0);
			m_pLCDBits[15+6*24] = 0x12 + (m_pLCDBits[15+6*24] & 0xC0);
			m_pLCDBits[15+7*24] = 0x12 + (m_pLCDBits[15+7*24] & 0xC0);
			m_pLCDBits[15+8*24] = 0x12 + (m_pLCDBits[15+8*24] & 0xC0);
			m_pLCDBits[15+9*24] = 0x0C + (m_pLCDBits[15+9*24] & 0xC0);
		}
	}

	class disp_57 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// High nibble of byte 16, the same 0x60/0x80 rows as disp_42.
			m_pLCDBits[16+5*24] = 0x60 + (m_pLCDBits[16+5*24] & 0x0F);
			m_pLCDBits[16+6*24] = 0x80 + (m_pLCDBits[16+6*24] & 0x0F);
			m_pLCDBits[16+7*24] = 0x80 + (m_pLCDBits[16+7*24] & 0x0F);
			m_pLCDBits[16+8*24] = 0x80 + (m_pLCDBits[16+8*24] & 0x0F);
			m_pLCDBits[16+9*24] = 0x60 + (m_pLCDBits[16+9*24] & 0x0F);
		}
	}

	class disp_58 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Low nibble of byte 16; mask 0xF0 preserves disp_57.
			m_pLCDBits[16+5*24] = 0x0E + (m_pLCDBits[16+5*24] & 0xF0);
			m_pLCDBits[16+6*24] = 0x04 + (m_pLCDBits[16+6*24] & 0xF0);
			m_pLCDBits[16+7*24] = 0x04 + (m_pLCDBits[16+7*24] & 0xF0);
			m_pLCDBits[16+8*24] = 0x04 + (m_pLCDBits[16+8*24] & 0xF0);
			m_pLCDBits[16+9*24] = 0x04 + (m_pLCDBits[16+9*24] & 0xF0);
		}
	}

	class disp_68 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Full bytes in byte 17 over rows 5..11; no other painter writes byte 17.
			m_pLCDBits[17+5*24] = 0x7f;
			m_pLCDBits[17+6*24] = 0x53;
			m_pLCDBits[17+7*24] = 0x5d;
			m_pLCDBits[17+8*24] = 0x53;
			m_pLCDBits[17+9*24] = 0x5d;
			m_pLCDBits[17+10*24] = 0x43;
			m_pLCDBits[17+11*24] = 0x7f;
		}
	}

	class disp_76 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 3..5 of byte 18; mask 0x03 keeps bits 0..1 for disp_77 and clears bits 2, 6 and
			// 7.
			m_pLCDBits[18+5*24] = 0x30 + (m_pLCDBits[18+5*24] & 0x03);
			m_pLCDBits[18+6*24] = 0x28 + (m_pLCDBits[18+6*24] & 0x03);
			m_pLCDBits[18+7*24] = 0x28 + (m_pLCDBits[18+7*24] & 0x03);
			m_pLCDBits[18+8*24] = 0x28 + (m_pLCDBits[18+8*24] & 0x03);
			m_pLCDBits[18+9*24] = 0x30 + (m_pLCDBits[18+9*24] & 0x03);
		}
	}

	class disp_77 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 0..1 of byte 18 and bit 7 of byte 19, one glyph across the boundary.
			m_pLCDBits[18+5*24] = 0x03 + (m_pLCDBits[18+5*24] & 0xFC);
			m_pLCDBits[18+6*24] = 0x02 + (m_pLCDBits[18+6*24] & 0xFC);
			m_pLCDBits[18+7*24] = 0x03 + (m_pLCDBits[18+7*24] & 0xFC);
			m_pLCDBits[18+8*24] = 0x02 + (m_pLCDBits[18+8*24] & 0xFC);
			m_pLCDBits[18+9*24] = 0x03 + (m_pLCDBits[18+9*24] & 0xFC);
			m_pLCDBits[19+5*24] = 0x80 + (m_pLCDBits[19+5*24] & 0x7F);
			m_pLCDBits[19+6*24] = 0x00 + (m_pLCDBits[19+6*24] & 0x7F);
			m_pLCDBits[19+7*24] = 0x80 + (m_pLCDBits[19+7*24] & 0x7F);
			m_pLCDBits[19+8*24] = 0x00 + (m_pLCDBits[19+8*24] & 0x7F);
			m_pLCDBits[19+9*24] = 0x80 + (m_pLCDBits[19+9*24] & 0x7F);
		}
	}

	class disp_78 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 2..5 of byte 19; mask 0xC3 keeps disp_77's bit 7 and bit 0 for disp_79.
			m_pLCDBits[19+5*24] = 0x1C + (m_pLCDBits[19+5*24] & 0xC3);
			m_pLCDBits[19+6*24] = 0x20 + (m_pLCDBits[19+6*24] & 0xC3);
			m_pLCDBits[19+7*24] = 0x2C + (m_pLCDBits[19+7*24] & 0xC3);
			m_pLCDBits[19+8*24] = 0x24 + (m_pLCDBits[19+8*24] & 0xC3);
			m_pLCDBits[19+9*24] = 0x1C + (m_pLCDBits[19+9*24] & 0xC3);
		}

	}

	class disp_79 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bit 0 of byte 19 and bits 6..7 of byte 20.
			m_pLCDBits[19+5*24] = 0x01 + (m_pLCDBits[19+5*24] & 0xFE);
			m_pLCDBits[19+6*24] = 0x01 + (m_pLCDBits[19+6*24] & 0xFE);
			m_pLCDBits[19+7*24] = 0x01 + (m_pLCDBits[19+7*24] & 0xFE);
			m_pLCDBits[19+8*24] = 0x01 + (m_pLCDBits[19+8*24] & 0xFE);
			m_pLCDBits[19+9*24] = 0x01 + (m_pLCDBits[19+9*24] & 0xFE);
			m_pLCDBits[20+5*24] = 0xC0 + (m_pLCDBits[20+5*24] & 0x3F);
			m_pLCDBits[20+6*24] = 0x40 + (m_pLCDBits[20+6*24] & 0x3F);
			m_pLCDBits[20+7*24] = 0xC0 + (m_pLCDBits[20+7*24] & 0x3F);
			m_pLCDBits[20+8*24] = 0x80 + (m_pLCDBits[20+8*24] & 0x3F);
			m_pLCDBits[20+9*24] = 0x40 + (m_pLCDBits[20+9*24] & 0x3F);
		}
	}

	class disp_80 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bits 2..4 of byte 20; mask 0xE3 keeps disp_79's top bits and bit 0 for disp_81.
			m_pLCDBits[20+5*24] = 0x08 + (m_pLCDBits[20+5*24] & 0xE3);
			m_pLCDBits[20+6*24] = 0x14 + (m_pLCDBits[20+6*24] & 0xE3);
			m_pLCDBits[20+7*24] = 0x14 + (m_pLCDBits[20+7*24] & 0xE3);
			m_pLCDBits[20+8*24] = 0x1C + (m_pLCDBits[20+8*24] & 0xE3);
			m_pLCDBits[20+9*24] = 0x14 + (m_pLCDBits[20+9*24] & 0xE3);
		}
	}

	class disp_81 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Bit 0 of byte 20 and bits 6..7 of byte 21; 0x80 and 0x40 pick which upper bit each
			// row lights.
			m_pLCDBits[20+5*24] = 0x01 + (m_pLCDBits[20+5*24] & 0xFE);
			m_pLCDBits[20+6*24] = 0x01 + (m_pLCDBits[20+6*24] & 0xFE);
			m_pLCDBits[20+7*24] = 0x01 + (m_pLCDBits[20+7*24] & 0xFE);
			m_pLCDBits[20+8*24] = 0x01 + (m_pLCDBits[20+8*24] & 0xFE);
			m_pLCDBits[20+9*24] = 0x01 + (m_pLCDBits[20+9*24] & 0xFE);
			m_pLCDBits[21+5*24] = 0x80 + (m_pLCDBits[21+5*24] & 0x3F);
			m_pLCDBits[21+6*24] = 0x40 + (m_pLCDBits[21+6*24] & 0x3F);
			m_pLCDBits[21+7*24] = 0x40 + (m_pLCDBits[21+7*24] & 0x3F);
			m_pLCDBits[21+8*24] = 0x40 + (m_pLCDBits[21+8*24] & 0x3F);
			m_pLCDBits[21+9*24] = 0x80 + (m_pLCDBits[21+9*24] & 0x3F);
		}
	}

	class disp_87 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			// Both branches write bits 0..5 of byte 21 and keep bits 6..7 from disp_81; only the
			// row patterns differ for ti36.
			if(name.compareToIgnoreCase("ti36")==0)
			{
				m_pLCDBits[21+5*24] = 0x04 + (m_pLCDBits[21+5*24] & 0xC0);
				m_pLCDBits[21+6*24] = 0x0C + (m_pLCDBits[21+6*24] & 0xC0);
				m_pLCDBits[21+7*24] = 0x1C + (m_pLCDBits[21+7*24] & 0xC0);
				m_pLCDBits[21+8*24] = 0x0C + (m_pLCDBits[21+8*24] & 0xC0);
				m_pLCDBits[21+9*24] = 0x04 + (m_pLCDBits[21+9*24] & 0xC0);
			}
			else
			{
				m_pLCDBits[21+5*24] = 0x04 + (m_pLCDBits[21+5*24] & 0xC0);
				m_pLCDBits[21+6*24] = 0x08 + (m_pLCDBits[21+6*24] & 0xC0);
				m_pLCDBits[21+7*24] = 0x1E + (m_pLCDBits[21+7*24] & 0xC0);
				m_pLCDBits[21+8*24] = 0x08 + (m_pLCDBits[21+8*24] & 0xC0);
				m_pLCDBits[21+9*24] = 0x04 + (m_pLCDBits[21+9*24] & 0xC0);
			}
		}

	}

	class disp_89 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			if(name.compareToIgnoreCase("ti36")==0)
			{
				// Bits 3..7 of byte 22 with bits 0..2 kept. The ti36 rows 8 and 9 add 0x00,
				// clearing this glyph's bits there.
				m_pLCDBits[22+5*24] = 0x20 + (m_pLCDBits[22+5*24] & 0x07);
				m_pLCDBits[22+6*24] = 0x70 + (m_pLCDBits[22+6*24] & 0x07);
				m_pLCDBits[22+7*24] = 0xF8 + (m_pLCDBits[22+7*24] & 0x07);
				m_pLCDBits[22+8*24] = 0x00 + (m_pLCDBits[22+8*24] & 0x07);
				m_pLCDBits[22+9*24] = 0x00 + (m_pLCDBits[22+9*24] & 0x07);
			}
			else
			{
				m_pLCDBits[22+5*24] = 0x20 + (m_pLCDBits[22+5*24] & 0x07);
				m_pLCDBits[22+6*24] = 0x70 + (m_pLCDBits[22+6*24] & 0x07);
				m_pLCDBits[22+7*24] = 0xA8 + (m_pLCDBits[22+7*24] & 0x07);
				m_pLCDBits[22+8*24] = 0x20 + (m_pLCDBits[22+8*24] & 0x07);
				m_pLCDBits[22+9*24] = 0x00 + (m_pLCDBits[22+9*24] & 0x07);
			}
		}
	}

	class disp_91 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			if(name.compareToIgnoreCase("ti36")==0)
			{
				// Bits 0..1 of byte 22 and bits 4..7 of byte 23. The ti36 and other patterns share
				// the masks and differ only in some rows.
				m_pLCDBits[22+5*24] = 0x00 + (m_pLCDBits[22+5*24] & 0xFC);
				m_pLCDBits[22+6*24] = 0x00 + (m_pLCDBits[22+6*24] & 0xFC);
				m_pLCDBits[22+7*24] = 0x03 + (m_pLCDBits[22+7*24] & 0xFC);
				m_pLCDBits[22+8*24] = 0x01 + (m_pLCDBits[22+8*24] & 0xFC);
				m_pLCDBits[22+9*24] = 0x00 + (m_pLCDBits[22+9*24] & 0xFC);
				m_pLCDBits[23+5*24] = 0x00 + (m_pLCDBits[23+5*24] & 0x0F);
				m_pLCDBits[23+6*24] = 0x00 + (m_pLCDBits[23+6*24] & 0x0F);
				m_pLCDBits[23+7*24] = 0xE0 + (m_pLCDBits[23+7*24] & 0x0F);
				m_pLCDBits[23+8*24] = 0xC0 + (m_pLCDBits[23+8*24] & 0x0F);
				m_pLCDBits[23+9*24] = 0x80 + (m_pLCDBits[23+9*24] & 0x0F);

			}
			else
			{
				m_pLCDBits[22+5*24] = 0x00 + (m_pLCDBits[22+5*24] & 0xFC);
				m_pLCDBits[22+6*24] = 0x00 + (m_pLCDBits[22+6*24] & 0xFC);
				m_pLCDBits[22+7*24] = 0x02 + (m_pLCDBits[22+7*24] & 0xFC);
				m_pLCDBits[22+8*24] = 0x01 + (m_pLCDBits[22+8*24] & 0xFC);
				m_pLCDBits[22+9*24] = 0x00 + (m_pLCDBits[22+9*24] & 0xFC);
				m_pLCDBits[23+5*24] = 0x00 + (m_pLCDBits[23+5*24] & 0x0F);
				m_pLCDBits[23+6*24] = 0x80 + (m_pLCDBits[23+6*24] & 0x0F);
				m_pLCDBits[23+7*24] = 0xA0 + (m_pLCDBits[23+7*24] & 0x0F);
				m_pLCDBits[23+8*24] = 0xC0 + (m_pLCDBits[23+8*24] & 0x0F);
				m_pLCDBits[23+9*24] = 0x80 + (m_pLCDBits[23+9*24] & 0x0F);
			}
		}
	}

	class disp_93 implements DisplayIcon 
	{
		public void disIcon_impl()
		{
			if(name.compareToIgnoreCase("ti36")==0)
			{
				// Low nibble of byte 23, the last byte of each 24-byte row, keeping disp_91's high
				// nibble.
				m_pLCDBits[23+5*24] = 0x04 + (m_pLCDBits[23+5*24] & 0xF0);
				m_pLCDBits[23+6*24] = 0x06 + (m_pLCDBits[23+6*24] & 0xF0);
				m_pLCDBits[23+7*24] = 0x07 + (m_pLCDBits[23+7*24] & 0xF0);
				m_pLCDBits[23+8*24] = 0x06 + (m_pLCDBits[23+8*24] & 0xF0);
				m_pLCDBits[23+9*24] = 0x04 + (m_pLCDBits[23+9*24] & 0xF0);
			}
			else
			{
				m_pLCDBits[23+5*24] = 0x04 + (m_pLCDBits[23+5*24] & 0xF0);
				m_pLCDBits[23+6*24] = 0x02 + (m_pLCDBits[23+6*24] & 0xF0);
				m_pLCDBits[23+7*24] = 0x0F + (m_pLCDBits[23+7*24] & 0xF0);
				m_pLCDBits[23+8*24] = 0x02 + (m_pLCDBits[23+8*24] & 0xF0);
				m_pLCDBits[23+9*24] = 0x04 + (m_pLCDBits[23+9*24] & 0xF0);
			}
		}
	}
	
	
	
	
	/**
	 * Rebuilds m_pLCDBits from the current emulator state and returns a new image on each call.
	 * The image holds copied bytes, so later changes to m_pLCDBits do not alter a returned image.
	 */
	public BufferedImage GetCalcScreenBeforeRendering()
    {
        int i, j , k;

        // Copy display RAM banks 14 and 15 into a flat array
        int[] DisRamArray = new int[512];
        // Running flat index; after the loop it equals 512 (2 banks × 16 × 16).
        int Index = 0;
		int row = 0;
		int col = 0;
		
        // Bank 14 fills entries 0..255 and bank 15 entries 256..511, in j-then-k order, so entry =
        // (i-14)*256 + j*16 + k. For example, bank 15, j 7, k 4 gives 256 + 112 + 4 = 372, the
        // first annunciator byte.
        for(i=14; i<=15; i+=1)
        {
            for(j=0; j<16; j+=1)
            {
                for(k=0; k<16; k+=1)
                {
                    DisRamArray[Index] = m_t49.DRamArray[i][j][k];
                    Index += 1;
                }
            }
        }

		int startrow;
		int m_half=0,l_half=0;

        // Pixel rows begin at bitmap row 17, below the icon band at rows 5..11.
        startrow = 17;
        // Row steps by 2 from 0 to 60, so 31 source rows of 12 bytes (entries 0..371) fill bitmap
        // rows 17..78.
        for(row = 0; row<62; row+=2) //each source row is drawn twice
            for(col = 0; col < 24; col+=2) //each nibble is expanded to a full byte
            {
                // Shift binds more loosely than addition, so the index is (row*12+col)>>1 = row*6
                // + col/2, which is 12 bytes per source row because row is even. For example, row
                // 2 and col 4 read entry 14 and fill bytes 4 and 5 of bitmap rows 19 and 20.
                m_half = (DisRamArray[row*12+col>>1]&0xF0)>>4;
                l_half = DisRamArray[row*12+col>>1]&0x0f;
                // GeneralUtility.expand maps each 4-bit nibble to the value stored as one whole
                // bitmap byte. The (byte) cast loses nothing because nibbles are 0..15.
                m_half = GeneralUtility.expand((byte)m_half);
                l_half = GeneralUtility.expand((byte)l_half);

                // Both output rows receive identical bytes, doubling the picture vertically.
                m_pLCDBits[(startrow+row)*24+col]  =  m_half;
                m_pLCDBits[(startrow+row)*24+col+1] =  l_half ;
                m_pLCDBits[(startrow+row+1)*24+col]  =  m_half;
                m_pLCDBits[(startrow+row+1)*24+col+1] =  l_half ;
            }

        // Clears entries 120..287 (rows 5..11) so glyphs from the previous frame vanish; the
        // painters below only add glyphs for bits set now.
        for(i=5*24; i<12*24; i+=1)
            m_pLCDBits[i] = 0;

        // Annunciator bits start at byte 372, most significant bit first
        for(col = 0; col < 96; col+=1)
        {
            // Bit col lives in entry 372 + col/8 under mask 1<<(7-col%8). Col 0 is bit 7 of entry
            // 372, and col 95 is bit 0 of entry 383, the last of the pixel-and-annunciator data.
            if ((DisRamArray[372+col/8] & (1<<(7-col%8))) != 0)
            {
                // Painters run in ascending bit order, and each keeps the bits outside its own
                // pattern through its mask.
                displayfunctbl[ col ].disIcon_impl();
            }
        }
		
		// In a 192-pixel-wide one-bit image each row packs into 24 bytes, the same stride as
		// m_pLCDBits, so the buffer holds 80 × 24 = 1920 bytes with the leftmost pixel in each
		// byte's top bit.
		BufferedImage m_screen = new BufferedImage(192,80,BufferedImage.TYPE_BYTE_BINARY);

		// The cast holds because TYPE_BYTE_BINARY images are backed by a DataBufferByte; writing
		// into getData() changes the image pixels directly.
		DataBufferByte databuf = (DataBufferByte)m_screen.getRaster().getDataBuffer();
		byte[] dataBytes = databuf.getData();		
		// bit 1 of register 38 switches the LCD on; otherwise a blank screen is shown
		if((m_t49.Register[38]&2)!=0)
		{	
			// Copies rows 0..79 only, so the 81st row of m_pLCDBits never appears. Each int is
			// narrowed to a byte and passed through GeneralUtility.invert before it is stored.
			for(int i1=0;i1<1920;i1++)
			{
				dataBytes[i1] = (byte)m_pLCDBits[i1];
				dataBytes[i1] = GeneralUtility.invert(dataBytes[i1]);
			}	
		}
		else
		{
			// With the LCD off the image is filled white, and the m_pLCDBits already rebuilt above
			// is not copied.
			Graphics2D grph = m_screen.createGraphics(); 
			grph.setColor(Color.white);
			grph.fill(new Rectangle2D.Double(0,0,m_screen.getWidth(),m_screen.getHeight()));
			grph.dispose();
		}
		
		return m_screen;
						
    }
	
	/**
	 * Sets the model name that several painters read at draw time; it takes effect on the next
	 * call to GetCalcScreenBeforeRendering.
	 */
	public void setName(String nm)
	{
		name = nm;
	}


}
