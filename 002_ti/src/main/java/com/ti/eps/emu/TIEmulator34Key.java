package com.ti.eps.emu;

import java.io.Serializable;

/**
 * Enum for all keys on the TI-34 MultiView.
 * These are used in assembling key sequences for the
 * EPSEmulation.pressKeySequence and EPSEmulation.pressKeySequenceWithResponse
 * interface.
 */
public class TIEmulator34Key implements TIEmulatorKey, Serializable {

	/**
	 * Kept fixed so serialized keys stay readable. A deserialized key is a separate object, which
	 * is why equality goes by keycode and not identity.
	 */
	private static final long serialVersionUID = 1L;

	/**
    * Construct a keyboard button.
    * @param name button name.
    * @param keycode an ascii code used to represent the key over the jni.
    * @param key_hardware_code a code used to represent the key on the LCD
    */
   private TIEmulator34Key(String name, int keycode, int key_hardware_code) {
      // Private constructor: the constants below are the only instances created here, apart from
      // deserialized copies.
      m_name = name;
      m_keycode = keycode;
      m_key_hardware_code = key_hardware_code;
   }

   /**
    * Returns the string representation of the button that is used by the TIEmulator.
    * @return the name of the button.
    */
   @Override
   public String toString() {
      return m_name;
   }

   public int getKeyCode() {
      return m_keycode;
   }

   public int getKeyHardwareCode() {
      return m_key_hardware_code;
   }


   /**
    * Finds a TIEmulator34Key using the string name.  Case sensitive.  Null returned if no such TIEmulator34Key found.
    *
    * @param keyName name of key
    *
    * @return TIEmulator34Key whose toString() matches keyName.
    */
   public static TIEmulator34Key findKey(String keyName) {
      // A null name returns null instead of throwing.
      if (keyName == null) {
         return null;
      }

      TIEmulator34Key returnKey = null;
      // Every entry is checked, with no early exit. With duplicate names the last entry would win.
      // Names here are capitalized, e.g. "Second", so findKey("second") returns null.
      for (int i = 0; i < keys.length; i++) {
         if (keyName.equals(keys[i].toString())) {
        	 returnKey = keys[i];
         }
      }
      return returnKey;
   }

   /**
    * Finds a TIEmulator34Key using the string name.  Ignores what case the name is in.
    *
    * @param keyName name of key.
    *
    * @return TIEmulatorKey whose toString() matches keyName ignoring case, or null if no such key found.
    */
   public static TIEmulator34Key findKeyIgnoreCase(String keyName) {
      if (keyName == null) {
         return null;
      }

      TIEmulator34Key returnKey = null;
      for (int i = 0; i < keys.length; i++) {
         // Case-insensitive, so "second" and "SECOND" both find SECOND. Names are distinct
         // ignoring case, so at most one matches.
         if (keyName.equalsIgnoreCase(keys[i].toString())) {
        	 returnKey = keys[i];
         }
      }
      return returnKey;
   }

   /**
    * Equals method needed as each TIEmulatorKey instance should have only a single corresponding
    * key on the emulator and will behave as if it is that key.
    *
    * Equality requires that anObject is also a TIEmulator34Key and has the same keycode as this key.
    *
    * @param anObject
    *
    * @return true if they should act as same key or false otherwise.
    */
   @Override
   public boolean equals(Object anObject) {
      // Shared constants make the identity check the usual path.
      if (this == anObject) {
         return true;
      }

      // Null fails instanceof and returns false. Keys of another model are never equal, even where
      // keycodes coincide; 106 is X2 here and XN on the 30XPro.
      if (anObject instanceof TIEmulator34Key) {
         return getKeyCode() == ((TIEmulator34Key) anObject).getKeyCode();
      } else {
    	  return false;
      }
   }

   /**
    * Hashcode based only on keycode to be consistent with equals.
    *
    * @return hashcode based on keycode.
    */
   @Override
   public int hashCode() {
       // All keycodes in keys are distinct, so the hash equals the keycode and never collides
       // within this class.
       return getKeyCode();
   }

   /* Keys of TI-34 Multiview */

   /** 2nd key. */
   public static final TIEmulator34Key SECOND = new TIEmulator34Key("Second", 113, 24);

   /** MODE key. */
   public static final TIEmulator34Key MODE = new TIEmulator34Key("Mode", 119, 72);

   /** DELETE key. */
   public static final TIEmulator34Key DELETE = new TIEmulator34Key("Delete", 101, 88);

   /** UND key. */
   public static final TIEmulator34Key UND = new TIEmulator34Key("Und", 114, 23);

   /** ND key. */
   public static final TIEmulator34Key ND = new TIEmulator34Key("Nd", 116, 40);

   /** PERCENT key. */
   public static final TIEmulator34Key PERCENT = new TIEmulator34Key("Percent", 121, 56);

   /** SIMP key. */
   public static final TIEmulator34Key SIMP = new TIEmulator34Key("Simp", 117, 22);

   /** MATH key. */
   public static final TIEmulator34Key MATH = new TIEmulator34Key("Math", 105, 39);

   /** PRB key. */
   public static final TIEmulator34Key PRB = new TIEmulator34Key("Prb", 112, 55);

   /** DATA key. */
   public static final TIEmulator34Key DATA = new TIEmulator34Key("Data", 97, 71);

   /** CLEAR key. */
   public static final TIEmulator34Key CLEAR = new TIEmulator34Key("Clear", 115, 87);

   /** PI key. */
   public static final TIEmulator34Key PI = new TIEmulator34Key("Pi", 100, 21);

   /** X10N key. */
   public static final TIEmulator34Key X10N = new TIEmulator34Key("X10n", 102, 38);

   /** OP1 key. */
   public static final TIEmulator34Key OP1 = new TIEmulator34Key("Op1", 103, 54);

   /** OP2 key. */
   public static final TIEmulator34Key OP2 = new TIEmulator34Key("Op2", 104, 70);

   /** keypad "/" key. */
   public static final TIEmulator34Key DIVIDE = new TIEmulator34Key("Divide", 47, 86);

   /** X2 key, x^2 button. */
   public static final TIEmulator34Key X2 = new TIEmulator34Key("X2", 106, 20);

   /** SQRT key. */
   public static final TIEmulator34Key SQRT = new TIEmulator34Key("Sqrt", 107, 37);

   /** keypad "(" key. */
   public static final TIEmulator34Key LEFTPAREN = new TIEmulator34Key("LeftParen", 40, 53);

   /** keypad ")" key. */
   public static final TIEmulator34Key RIGHTPAREN = new TIEmulator34Key("RightParen", 41, 69);

   /** keypad "*" key. */
   public static final TIEmulator34Key MULTIPLY = new TIEmulator34Key("Multiply", 42, 85);

   /** CARET key. */
   public static final TIEmulator34Key CARET = new TIEmulator34Key("Caret", 108, 19);

   /** keypad "7" key. */
   public static final TIEmulator34Key SEVEN = new TIEmulator34Key("7", 55, 36);

   /** keypad "8" key. */
   public static final TIEmulator34Key EIGHT = new TIEmulator34Key("8", 56, 52);

   /** keypad "9" key. */
   public static final TIEmulator34Key NINE = new TIEmulator34Key("9", 57, 68);

   /** keypad "-" key. */
   public static final TIEmulator34Key SUBTRACT = new TIEmulator34Key("Subtract", 45, 84);

   /** X key. */
   public static final TIEmulator34Key XYZTABC = new TIEmulator34Key("Xyztabc", 122, 18);

   /** keypad "4" key. */
   public static final TIEmulator34Key FOUR = new TIEmulator34Key("4", 52, 35);

   /** keypad "5" key. */
   public static final TIEmulator34Key FIVE = new TIEmulator34Key("5", 53, 51);

   /** keypad "6" key. */
   public static final TIEmulator34Key SIX = new TIEmulator34Key("6", 54, 67);

   /** keypad "+" key. */
   public static final TIEmulator34Key ADD = new TIEmulator34Key("Add", 43, 83);

   /** STO key. */
   public static final TIEmulator34Key STO = new TIEmulator34Key("Sto", 120, 17);

   /** keypad "1" key. */
   public static final TIEmulator34Key ONE = new TIEmulator34Key("1", 49, 34);

   /** keypad "2" key. */
   public static final TIEmulator34Key TWO = new TIEmulator34Key("2", 50, 50);

   /** keypad "3" key. */
   public static final TIEmulator34Key THREE = new TIEmulator34Key("3", 51, 66);

   /** ANSTOGGLE key. */
   public static final TIEmulator34Key ANSTOGGLE = new TIEmulator34Key("AnsToggle", 99, 82);

   /** ON_KEY key. */
   public static final TIEmulator34Key ON = new TIEmulator34Key("On", 118, 0);

   /** keypad "0" key. */
   public static final TIEmulator34Key ZERO = new TIEmulator34Key("0", 48, 33);

   /** DECIMAL key. */
   public static final TIEmulator34Key DECIMAL = new TIEmulator34Key("Decimal", 46, 49);

   /** NEGATIVE key. */
   public static final TIEmulator34Key NEGATIVE = new TIEmulator34Key("Negative", 98, 65);

   /** ENTER key. */
   public static final TIEmulator34Key ENTER = new TIEmulator34Key("Enter", 110, 81);

   /** UP key. */
   public static final TIEmulator34Key UP = new TIEmulator34Key("UpArrow", 91, 104);

   /** LEFT key. */
   public static final TIEmulator34Key LEFT = new TIEmulator34Key("LeftArrow", 60, 103);

   /** RIGHT key. */
   public static final TIEmulator34Key RIGHT = new TIEmulator34Key("RightArrow", 62, 102);

   /** DOWN key. */
   public static final TIEmulator34Key DOWN = new TIEmulator34Key("DownArrow", 93, 101);

   /**
    * Set only in the constructor. The keys array must stay below the constants, because static
    * fields initialize in text order and an earlier array would capture nulls. Unlike the 30XPro,
    * every constant here is in keys.
    */
   private String m_name;
   private int m_keycode;
   private int m_key_hardware_code;

   /**
    * Holds all instances of TIEmulatorKey.
    * WARNING: All TIEmulatorKey instances must be added to this list.
    */
   public static final TIEmulator34Key[] keys = {
         SECOND, MODE, DELETE,
         UND, ND, PERCENT, SIMP,
         MATH, PRB, DATA, CLEAR, PI,
         X10N, OP1, OP2, DIVIDE, X2,
         SQRT, LEFTPAREN, RIGHTPAREN, MULTIPLY, CARET,
         SEVEN, EIGHT, NINE, SUBTRACT, XYZTABC,
         FOUR, FIVE, SIX, ADD, STO,
         ONE, TWO, THREE, ANSTOGGLE,
         ON,
         ZERO, DECIMAL, NEGATIVE, ENTER,
         UP, LEFT, RIGHT, DOWN
     };

}
