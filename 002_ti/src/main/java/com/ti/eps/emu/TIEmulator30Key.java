/*
 * Defines the calculator's fixed set of keys, each carrying a display name, a key code and a
 * hardware code. The constructor is private, so the static constants below are the only instances.
 * The keys array gathers the constants for findKey and findKeyIgnoreCase, which scan it by name.
 * Equality and hashing use only the key code. The NULL constant is not listed in keys, so no name
 * lookup ever returns it.
 */
package com.ti.eps.emu;

import java.io.Serializable;

/**
 * Instances are Serializable, so a deserialized key is a new object rather than one of the
 * constants below; equals by key code is what lets such a copy match its constant.
 */
public class TIEmulator30Key implements TIEmulatorKey, Serializable
{
    //------------------------------------------------------------------------
    // Variables
    //------------------------------------------------------------------------

    /** For serialization. */
    private static final long serialVersionUID = 1L;

    /** The name. */
    private String m_name;

    /** The keycode. */
    private int m_keycode;

	/** The hardware keycode. */
	private int m_key_hardware_code;


    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    /**
     * Constructor (private).
     *
     * @param name text
     * @param keycode keycode
     * @param key_hardware_code hardware keycode
     */
    private TIEmulator30Key(String name, int keycode, int key_hardware_code)
    {
        // These three fields are set only here and have no setters, so a key never changes after
        // the static constants are built.
        m_name = name;
        m_keycode = keycode;
		m_key_hardware_code = key_hardware_code;
    }


    //------------------------------------------------------------------------
    // Methods
    //------------------------------------------------------------------------

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // The returned name is exactly what findKey and findKeyIgnoreCase compare against, so
        // renaming a constant's name string changes which lookups find it.
        return m_name;
    }

    /**
     * Gets the key code.
     *
     * @return int key code
     */
    public int getKeyCode()
    {
        return m_keycode;
    }

	/**
	 * Gets the key hardware code.
	 *
	 * @return int key hardware code
	 */
	 public int getKeyHardwareCode()
	 {
		return m_key_hardware_code;
	 }

    /**
     * Gets the key (or null if not found).
     *
     * @param keyName key name
     * @return TIEmulator30Key key or null
     */
    public static TIEmulator30Key findKey(String keyName)
    {
        // The early return keeps a null name from reaching keyName.equals, which would throw a
        // NullPointerException inside the loop.
        if (keyName == null)
        {
            return null;
        }
        TIEmulator30Key returnKey = null;
        // The loop does not stop at the first match, so with duplicate names the later entry would
        // win. All names in keys differ, so at most one matches. For example, findKey("7") returns
        // SEVEN, while findKey("seven") and findKey("enter") return null.
        for (int i = 0; i < keys.length; i++)
        {
            if (keyName.equals(keys[i].toString()))
            {
                returnKey = keys[i];
            }
        }
        return returnKey;
    }

    /**
     * Gets the key (or null if not found) ignoring case differences in the key name.
     *
     * @param keyName key name
     * @return TIEmulator30Key key or null
     */
    public static TIEmulator30Key findKeyIgnoreCase(String keyName)
    {
        // Same null guard as findKey, for the same reason.
        if (keyName == null)
        {
            return null;
        }
        TIEmulator30Key returnKey = null;
        // This is the same scan as findKey but compares without regard to case. For example,
        // findKeyIgnoreCase("enter") and findKeyIgnoreCase("ENTER") both return ENTER, and
        // "uparrow" returns UP. Every listed name also differs once case is ignored, so the result
        // is unique.
        for (int i = 0; i < keys.length; i++)
        {
            if (keyName.equalsIgnoreCase(keys[i].toString()))
            {
                returnKey = keys[i];
            }
        }
        return returnKey;
    }

    /**
     * Only the key code is compared; the name and hardware code are ignored. Two keys built with
     * code 55 are equal even if their names differ. Among the constants shown each key code is
     * distinct, so no two different constants compare equal.
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
            return true;
        
        if (anObject instanceof TIEmulator30Key)
            return this.getKeyCode() == ((TIEmulator30Key)anObject).getKeyCode();
        
        return false;
    }

    
    /**
     * The hash is the key code itself, which keeps hashCode consistent with equals: keys that are
     * equal share a code and therefore a hash.
     */
    public int hashCode()
    {
        return this.getKeyCode();
    }
    
    //------------------------------------------------------------------------
    // Key (public static final)
    //------------------------------------------------------------------------
    //                                        KEY      HARDWARE CODE
    public static final TIEmulator30Key NULL        = new TIEmulator30Key("'",          200, 0xFF) ;
    /**
     * Each constant lists its name, its key code, then its hardware code. The hardware code is
     * what getKeyHardwareCode returns.
     */
    public static final TIEmulator30Key SECOND      = new TIEmulator30Key("Second",     113, 0x18) ;
    public static final TIEmulator30Key MODE        = new TIEmulator30Key("Mode",       119, 0x48) ;
    public static final TIEmulator30Key DELETE	    = new TIEmulator30Key("Delete",     101, 0x58) ;
    public static final TIEmulator30Key LOG	   		= new TIEmulator30Key("Log", 		114, 0x17) ;
    public static final TIEmulator30Key PRB			= new TIEmulator30Key("Prb",		116, 0x28) ;
    public static final TIEmulator30Key DATA		= new TIEmulator30Key("Data", 		121, 0x38) ;
    public static final TIEmulator30Key LN	  		= new TIEmulator30Key("Ln", 		117, 0x16) ;
    public static final TIEmulator30Key ND	 		= new TIEmulator30Key("Nd",			105, 0x27) ;
    public static final TIEmulator30Key X10N	 	= new TIEmulator30Key("X10n",		112, 0x37) ;
    public static final TIEmulator30Key TABLE		= new TIEmulator30Key("Table",		97,  0x47) ;
    public static final TIEmulator30Key CLEAR		= new TIEmulator30Key("Clear",		115, 0x57) ;
    public static final TIEmulator30Key PI	 		= new TIEmulator30Key("Pi",			100, 0x15) ;
    public static final TIEmulator30Key SIN	 		= new TIEmulator30Key("Sin",		102, 0x26) ;
    public static final TIEmulator30Key COS 		= new TIEmulator30Key("Cos",		103, 0x36) ;
    public static final TIEmulator30Key TAN 		= new TIEmulator30Key("Tan",		104, 0x46) ;
    public static final TIEmulator30Key DIVIDE		= new TIEmulator30Key("Divide",		47,  0x56) ;
    public static final TIEmulator30Key CARET		= new TIEmulator30Key("Caret",		106, 0x14) ;
    public static final TIEmulator30Key INVERSE		= new TIEmulator30Key("Inverse",	107, 0x25) ;
    public static final TIEmulator30Key LEFTPAREN	= new TIEmulator30Key("LeftParen",	40,  0x35) ;
    public static final TIEmulator30Key RIGHTPAREN	= new TIEmulator30Key("RightParen",	41,  0x45) ;
    public static final TIEmulator30Key MULTIPLY	= new TIEmulator30Key("Multiply",	42,  0x55) ;
    public static final TIEmulator30Key SQUARED		= new TIEmulator30Key("Squared",	108, 0x13) ;
    /**
     * The digit keys use the character codes of their digits, for example 55 for "7" and 48 for
     * "0". DIVIDE (47), MULTIPLY (42), SUBTRACT (45), ADD (43), DECIMAL (46) and the parentheses
     * (40, 41) do the same with their symbols.
     */
    public static final TIEmulator30Key SEVEN		= new TIEmulator30Key("7",			55,  0x24) ;
    public static final TIEmulator30Key EIGHT		= new TIEmulator30Key("8",			56,  0x34) ;
    public static final TIEmulator30Key NINE		= new TIEmulator30Key("9",			57,  0x44) ;
    public static final TIEmulator30Key SUBTRACT	= new TIEmulator30Key("Subtract",	45,  0x54) ;
    public static final TIEmulator30Key XYZTABC		= new TIEmulator30Key("Xyztabc",	122, 0x12) ;
    public static final TIEmulator30Key FOUR		= new TIEmulator30Key("4",			52,  0x23) ;
    public static final TIEmulator30Key FIVE		= new TIEmulator30Key("5",			53,  0x33) ;
    public static final TIEmulator30Key SIX			= new TIEmulator30Key("6",			54,  0x43) ;
    public static final TIEmulator30Key ADD			= new TIEmulator30Key("Add",		43,  0x53) ;
    public static final TIEmulator30Key STO			= new TIEmulator30Key("Sto",		120, 0x11) ;
    public static final TIEmulator30Key ONE			= new TIEmulator30Key("1",			49,  0x22) ;
    public static final TIEmulator30Key TWO			= new TIEmulator30Key("2",			50,  0x32) ;
    public static final TIEmulator30Key THREE		= new TIEmulator30Key("3",			51,  0x42) ;
    public static final TIEmulator30Key ANSTOGGLE	= new TIEmulator30Key("AnsToggle",	99,  0x52) ;
    /**
     * ON has hardware code 0x00, while every other listed key has a nonzero hardware code.
     */
    public static final TIEmulator30Key ON          = new TIEmulator30Key("On",         118, 0x00) ;
    public static final TIEmulator30Key ZERO		= new TIEmulator30Key("0",			48,  0x21) ;
    public static final TIEmulator30Key DECIMAL		= new TIEmulator30Key("Decimal",	46,  0x31) ;
    public static final TIEmulator30Key NEGATIVE	= new TIEmulator30Key("Negative",	98,  0x41) ;
    public static final TIEmulator30Key ENTER		= new TIEmulator30Key("Enter",		110, 0x51) ;


    //                                          KEY       HARDWARE CODE
    public static final TIEmulator30Key UP			= new TIEmulator30Key("UpArrow",		91,  0x68) ;
    /**
     * The arrow keys' names end in "Arrow", so name lookups must use "LeftArrow" and not the field
     * name LEFT. Their key codes 60 and 62 are the characters '<' and '>'.
     */
    public static final TIEmulator30Key LEFT		= new TIEmulator30Key("LeftArrow",		60,  0x67) ;
    public static final TIEmulator30Key RIGHT		= new TIEmulator30Key("RightArrow",		62,  0x66) ;
    public static final TIEmulator30Key DOWN		= new TIEmulator30Key("DownArrow",		93,  0x65) ;

    //------------------------------------------------------------------------
    // Key Array (public static)
    //------------------------------------------------------------------------

    /** The keys array. */
    public static final TIEmulator30Key[] keys = new TIEmulator30Key[]
    {
            SECOND, MODE, DELETE, LOG, PRB, DATA, LN, ND, X10N, TABLE, CLEAR, PI, SIN, COS, TAN, DIVIDE, CARET, INVERSE,
            LEFTPAREN, RIGHTPAREN, MULTIPLY, SQUARED, SEVEN, EIGHT, NINE, SUBTRACT, XYZTABC, FOUR, FIVE, SIX, ADD, STO,
            ONE, TWO, THREE, ANSTOGGLE, ON, ZERO, DECIMAL, NEGATIVE, ENTER,
			UP, LEFT, RIGHT, DOWN
    };
}
