/*
 * Defines a fixed set of TI-84 calculator keys as constants, each pairing a key name with an
 * integer key code, and built only through a private constructor. The keys array lists the
 * searchable constants; findKey and findKeyIgnoreCase scan it to turn a name string back into a
 * constant. Equality and hashing go by key code, so a copy made by deserialization still equals
 * its constant. TIEmulator84 passes a key to its native methods through toString(), so the name
 * string, not the code, is what reaches the native library.
 */
package com.ti.eps.emu;

import java.io.Serializable;

/**
 * TIEmulator84Key enumerates key codes.
 *
 */
public final class TIEmulator84Key implements TIEmulatorKey, Serializable {

	//recall that below we give the String name and then the keycode
    private TIEmulator84Key(String name, int keycode) { m_name = name; m_keycode = keycode; }

    /**
     * Returned by toString() and matched by both lookups; for TIEmulator84 this string is the key
     * name sent to native PressKey, HoldKey, PushKeyDown and ReleaseKey.
     */
    private String  m_name;     //key name
    /**
     * Sole basis of equals() and hashCode(); each of the 51 constants below has a distinct code,
     * so equality by code matches identity among the constants.
     */
    private int     m_keycode;  //key code


    /**
     * @see TIEmulatorKey#toString()
     */
    public String toString() { return m_name; }

    /**
     * Get the key code.
     */
    public int  getKeyCode() { return m_keycode; }

    /**
     * Find the key with the given name (case sensitive).
     */
    public static TIEmulator84Key findKey(String keyName) {

        // Null is answered before the loop, so keyName.equals is never called on null.
        if (keyName == null) return null;

        TIEmulator84Key    returnKey = null;

        // Only the keys array is scanned, so the NULL constant, which is not in it, is never
        // returned.
        for (int i=0; i<keys.length; ++i) {
            if (keyName.equals(keys[i].toString())) {
                // The loop does not stop at a match; since no two names in keys are equal, at most
                // one entry ever matches.
                returnKey = keys[i];
            }
        }
        // Null when no name matches, e.g. findKey("enter") returns null because the name is
        // "Enter".
        return returnKey;
    }

    /**
     * Find the key with the given name (case insensitive).
     */
    public static TIEmulator84Key findKeyIgnoreCase(String keyName) {
        
        if (keyName == null) return null;

        TIEmulator84Key    returnKey = null;

        for (int i=0; i<keys.length; ++i) {
            // Case is ignored, so "enter" and "ENTER" both return ENTER; the names stay distinct
            // even ignoring case, so there is still at most one match.
            if (keyName.equalsIgnoreCase(keys[i].toString())) {
                returnKey = keys[i];
            }
        }
        // Null when nothing matches, including a null keyName.
        return returnKey;
    }


    /**
     * Determine whether two objects are equal.
     *
     * Keys are equal if they have the same key code.
     */
    public boolean equals(Object anObject) {
        // The identity check handles the usual case of comparing two shared constants without
        // reading codes.
        if (this == anObject) {
            return true;
        } else if (anObject instanceof TIEmulator84Key) {
            // A separate instance with the same code, such as one rebuilt by deserialization,
            // compares equal to the constant.
            return getKeyCode() == ((TIEmulator84Key) anObject).getKeyCode();
        }
        // A null argument also lands here, since instanceof is false for null.
        return false;
    }

    /**
     * Returns a hash code for this object.
     *
     * The hash code for the Key is the KeyCode value.
     */
    public int hashCode() {
        // Equal keys have equal codes, so they get equal hash codes, which keeps HashMap and
        // HashSet lookups consistent with equals().
        return getKeyCode();
    }


    /**
     * These constants must stay declared above the keys array: static fields initialize in source
     * order, and moving the array above them would fill it with nulls. NULL has code 0 and is left
     * out of keys.
     */
    public static final TIEmulator84Key    NULL        = new TIEmulator84Key("'", 0);
    public static final TIEmulator84Key    ZERO        = new TIEmulator84Key("0", 48);
    public static final TIEmulator84Key    ONE         = new TIEmulator84Key("1", 49);
    public static final TIEmulator84Key    TWO         = new TIEmulator84Key("2", 50);
    public static final TIEmulator84Key    SECOND      = new TIEmulator84Key("2nd", 96);
    public static final TIEmulator84Key    THREE       = new TIEmulator84Key("3", 51);
    public static final TIEmulator84Key    FOUR        = new TIEmulator84Key("4", 52);
    public static final TIEmulator84Key    FIVE        = new TIEmulator84Key("5", 53);
    public static final TIEmulator84Key    SIX         = new TIEmulator84Key("6", 54);
    public static final TIEmulator84Key    SEVEN       = new TIEmulator84Key("7", 55);
    public static final TIEmulator84Key    EIGHT       = new TIEmulator84Key("8", 56);
    public static final TIEmulator84Key    NINE        = new TIEmulator84Key("9", 57);
    public static final TIEmulator84Key    ADD         = new TIEmulator84Key("Add", 43);
    public static final TIEmulator84Key    ALPHA       = new TIEmulator84Key("Alpha", 97);
    public static final TIEmulator84Key    APPS        = new TIEmulator84Key("Apps", 65);
    public static final TIEmulator84Key    CARET       = new TIEmulator84Key("Caret", 94);
    public static final TIEmulator84Key    CLEAR       = new TIEmulator84Key("Clear", 67);
    public static final TIEmulator84Key    COMMA       = new TIEmulator84Key("Comma", 44);
    public static final TIEmulator84Key    COS         = new TIEmulator84Key("Cos", 99);
    public static final TIEmulator84Key    DECIMAL     = new TIEmulator84Key("Decimal", 46);
    public static final TIEmulator84Key    DEL         = new TIEmulator84Key("Del", 100);
    public static final TIEmulator84Key    DIVIDE      = new TIEmulator84Key("Divide", 47);
    public static final TIEmulator84Key    DOWNARROW   = new TIEmulator84Key("DownArrow", 59);
    public static final TIEmulator84Key    ENTER       = new TIEmulator84Key("Enter", 101);
    public static final TIEmulator84Key    GRAPH       = new TIEmulator84Key("Graph", 37);
    public static final TIEmulator84Key    LEFTARROW   = new TIEmulator84Key("LeftArrow", 60);
    public static final TIEmulator84Key    LEFTPAREN   = new TIEmulator84Key("LeftParen", 40);
    public static final TIEmulator84Key    LN          = new TIEmulator84Key("Ln", 76);
    public static final TIEmulator84Key    LOG         = new TIEmulator84Key("Log", 108);
    public static final TIEmulator84Key    MATH        = new TIEmulator84Key("Math", 109);
    public static final TIEmulator84Key    MODE        = new TIEmulator84Key("Mode", 77);
    public static final TIEmulator84Key    MULTIPLY    = new TIEmulator84Key("Multiply", 42);
    public static final TIEmulator84Key    NEGATIVE    = new TIEmulator84Key("Negative", 95);
    public static final TIEmulator84Key    ON          = new TIEmulator84Key("On", 111);
    public static final TIEmulator84Key    PRGM        = new TIEmulator84Key("Prgm", 112);
    public static final TIEmulator84Key    RIGHTARROW  = new TIEmulator84Key("RightArrow", 62);
    public static final TIEmulator84Key    RIGHTPAREN  = new TIEmulator84Key("RightParen", 41);
    public static final TIEmulator84Key    SIN         = new TIEmulator84Key("Sin", 115);
    public static final TIEmulator84Key    STAT        = new TIEmulator84Key("Stat", 83);
    public static final TIEmulator84Key    STO         = new TIEmulator84Key("Sto", 61);
    public static final TIEmulator84Key    SUBTRACT    = new TIEmulator84Key("Subtract", 45);
    public static final TIEmulator84Key    TAN         = new TIEmulator84Key("Tan", 116);
    public static final TIEmulator84Key    TRACE       = new TIEmulator84Key("Trace", 36);
    public static final TIEmulator84Key    UPARROW     = new TIEmulator84Key("UpArrow", 58);
    public static final TIEmulator84Key    VARS        = new TIEmulator84Key("Vars", 118);
    public static final TIEmulator84Key    WINDOW      = new TIEmulator84Key("Window", 64);
    /**
     * Lookups go by the string, not the field name: findKey("X-1") returns INVERSE, while
     * findKey("INVERSE") returns null.
     */
    public static final TIEmulator84Key    INVERSE     = new TIEmulator84Key("X-1", 105);
    public static final TIEmulator84Key    SQUARED     = new TIEmulator84Key("X2", 113);
    public static final TIEmulator84Key    XVAR        = new TIEmulator84Key("XVar", 120);
    public static final TIEmulator84Key    YEQUALS     = new TIEmulator84Key("Y=", 33);
    public static final TIEmulator84Key    ZOOM        = new TIEmulator84Key("Zoom", 35);


    /**
     * An array of all available calculator keys.
     */
    public static final TIEmulator84Key[]    keys = {
            ZERO,
            ONE,
            TWO,
            SECOND,
            THREE,
            FOUR,
            FIVE,
            SIX,
            SEVEN,
            EIGHT,
            NINE,
            ADD,
            ALPHA,
            APPS,
            CARET,
            CLEAR,
            COMMA,
            COS,
            DECIMAL, 
            DEL,
            DIVIDE,
            DOWNARROW,
            ENTER,
            GRAPH,
            LEFTARROW,
            LEFTPAREN,
            LN,
            LOG,
            MATH,
            MODE,
            MULTIPLY,
            NEGATIVE,
            ON,
            PRGM,
            RIGHTARROW,
            RIGHTPAREN,
            SIN,
            STAT,
            STO,
            SUBTRACT,
            TAN,
            TRACE,
            UPARROW,
            VARS,
            WINDOW,
            INVERSE,
            SQUARED,
            XVAR,
            YEQUALS,
            ZOOM
    };

	/**
	 * Returns 0 for every key, whatever its name or key code.
	 */
	public int getKeyHardwareCode() {
		return 0;
	}

    
}
