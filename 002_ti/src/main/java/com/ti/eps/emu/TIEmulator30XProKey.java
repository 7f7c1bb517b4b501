package com.ti.eps.emu;

import com.ti.util.Logger;

import java.io.Serializable;

/**
 * Enum for all keys on the TI-30XPro MultiView.
 * These are used in assembling key sequences for the
 * EPSEmulation.pressKeySequence and EPSEmulation.pressKeySequenceWithResponse
 * interface.
 */
public class TIEmulator30XProKey implements TIEmulatorKey, Serializable {

	/**
	 * Kept fixed so serialized keys stay readable while the fields are unchanged. A deserialized
	 * key is a new object, not one of the constants, which is why equals and hashCode compare
	 * keycodes rather than identity.
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger TILOG = Logger.getInstance(TIEmulator30XProKey.class);

   /**
    * Construct a keyboard button.
    * @param name button name.
    * @param keycode an ascii code used to represent the key over the jni.
    * @param key_hardware_code a code used to represent the key on the LCD
    */
   private TIEmulator30XProKey(String name, int keycode, int key_hardware_code) {
      // The constructor is private, so the constants below are the only instances, apart from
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
    * Finds a TIEmulator30XProKey using the string name.  Case sensitive.  Null returned if no such TIEmulator30XProKey found.
    *
    * @param keyName name of key
    *
    * @return TIEmulator30XProKey whose toString() matches keyName.
    */
   public static TIEmulator30XProKey findKey(String keyName) {
	   
      // A null name gives null rather than a NullPointerException from equals.
      if (keyName == null) {
         return null;
      }
      
      TIEmulator30XProKey returnKey = null;
      // Scans the whole array without stopping, so if two names ever matched, the later entry
      // would win. Names are distinct now, so at most one matches. NULL's name "'" is not in keys,
      // so findKey("'") returns null.
      for (int i = 0; i < keys.length; i++) {
         if (keyName.equals(keys[i].toString())) {
        	 returnKey = keys[i];
         }
      }
      // Logs misses too, with returnKey printed as "null".
      TILOG.debug(" findKey " + keyName + "returnkey " + returnKey);
      return returnKey;
   }

   /**
    * Finds a TIEmulator30XProKey using the string name.  Ignores what case the name is in.
    *
    * @param keyName name of key.
    *
    * @return TIEmulatorKey whose toString() matches keyName ignoring case, or null if no such key found.
    */
   public static TIEmulator30XProKey findKeyIgnoreCase(String keyName) {
      if (keyName == null) {
         return null;
      }

      TIEmulator30XProKey returnKey = null;
      for (int i = 0; i < keys.length; i++) {
         // Names also stay distinct ignoring case, e.g. "EE" and "ex", so this lookup has at most
         // one match as well.
         if (keyName.equalsIgnoreCase(keys[i].toString())) {
        	 returnKey = keys[i];
         }
      }
      TILOG.debug("findKeyIgnoreCase " + keyName + "returnkey " + returnKey);
      return returnKey;
   }

   /**
    * Equals method needed as each TIEmulatorKey instance should have only a single corresponding
    * key on the emulator and will behave as if it is that key.
    *
    * Equality requires that anObject is also a TIEmulator30XProKey and has the same keycode as this key.
    *
    * @param anObject
    *
    * @return true if they should act as same key or false otherwise.
    */
   @Override
   public boolean equals(Object anObject) {
      // Same instance is the common case, since callers normally pass the shared constants.
      if (this == anObject) {
         return true;
      }

      // instanceof is false for null, so equals(null) is false. A TIEmulator34Key is never equal
      // to this key even with the same keycode; both SECOND keys use 113.
      if (anObject instanceof TIEmulator30XProKey) {
         return getKeyCode() == ((TIEmulator30XProKey) anObject).getKeyCode();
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
       // Keycodes in keys are all distinct, and NULL's 200 is outside them, so no two keys of this
       // class share a hash.
       return getKeyCode();
   }

   /* Keys of TI-30XPro Multiview */

   /** Null key.  this is a dummy key that does nothing. */
   public static final TIEmulator30XProKey NULL = new TIEmulator30XProKey("'", 200, 255);

   /** 2nd key. */
   public static final TIEmulator30XProKey SECOND = new TIEmulator30XProKey("2nd", 113, 24);

   /** MODE_KEY key. */
   public static final TIEmulator30XProKey MODE = new TIEmulator30XProKey("mode", 119, 72);

   /** DEL key. */
   public static final TIEmulator30XProKey DELETE = new TIEmulator30XProKey("delete", 101, 88);

   /** LOG key. */
   public static final TIEmulator30XProKey LOG = new TIEmulator30XProKey("log", 114, 23);

   /** MATH key. */
   public static final TIEmulator30XProKey MATH = new TIEmulator30XProKey("math", 116, 40);

   /** DATA key. */
   public static final TIEmulator30XProKey DATA = new TIEmulator30XProKey("data", 121, 56);

   /** EXPONENT key. */
   public static final TIEmulator30XProKey EX = new TIEmulator30XProKey("ex", 117, 22);

   /** Engineering E key. */
   public static final TIEmulator30XProKey EE = new TIEmulator30XProKey("EE", 105, 39);

   /** NCR key. */
   public static final TIEmulator30XProKey NCR = new TIEmulator30XProKey("nCr", 112, 55);

   /** table key. */
   public static final TIEmulator30XProKey TABLE = new TIEmulator30XProKey("table", 97, 71);

   /** clear key. */
   public static final TIEmulator30XProKey CLEAR = new TIEmulator30XProKey("clear", 115, 87);

   /** PI key. */
   public static final TIEmulator30XProKey PI = new TIEmulator30XProKey("pi", 100, 21);

   /** SIN key. */
   public static final TIEmulator30XProKey SIN = new TIEmulator30XProKey("sin", 102, 38);

   /** COS key. */
   public static final TIEmulator30XProKey COS = new TIEmulator30XProKey("cos", 103, 54);

   /** TAN key. */
   public static final TIEmulator30XProKey TAN = new TIEmulator30XProKey("tan", 104, 70);

   /** keypad "/" key. */
   public static final TIEmulator30XProKey DIVIDE = new TIEmulator30XProKey("divide", 47, 86);

   /** power key. */
   public static final TIEmulator30XProKey XN = new TIEmulator30XProKey("xn", 106, 20);

   /** fraction. */
   public static final TIEmulator30XProKey FRACTION = new TIEmulator30XProKey("fraction", 107, 37);

   /** keypad "(" key. */
   public static final TIEmulator30XProKey LEFTPAREN = new TIEmulator30XProKey("leftparen", 40, 53);

   /** keypad ")" key. */
   public static final TIEmulator30XProKey RIGHTPAREN = new TIEmulator30XProKey("rightparen", 41, 69);

   /** keypad "*" key. */
   public static final TIEmulator30XProKey MULTIPLY = new TIEmulator30XProKey("multiply", 42, 85);

   /** square key. */
   public static final TIEmulator30XProKey X2 = new TIEmulator30XProKey("x2", 108, 19);

   /** keypad "7" key. */
   public static final TIEmulator30XProKey SEVEN = new TIEmulator30XProKey("7", 55, 36);

   /** keypad "8" key. */
   public static final TIEmulator30XProKey EIGHT = new TIEmulator30XProKey("8", 56, 52);

   /** keypad "9" key. */
   public static final TIEmulator30XProKey NINE = new TIEmulator30XProKey("9", 57, 68);

   /** keypad "-" key. */
   public static final TIEmulator30XProKey SUBTRACT = new TIEmulator30XProKey("minus", 45, 84);

   /** variable key. */
   public static final TIEmulator30XProKey XYZTABC = new TIEmulator30XProKey("xyztabcd", 122, 18);

   /** keypad "4" key. */
   public static final TIEmulator30XProKey FOUR = new TIEmulator30XProKey("4", 52, 35);

   /** keypad "5" key. */
   public static final TIEmulator30XProKey FIVE = new TIEmulator30XProKey("5", 53, 51);

   /** keypad "6" key. */
   public static final TIEmulator30XProKey SIX = new TIEmulator30XProKey("6", 54, 67);

   /** keypad "+" key. */
   public static final TIEmulator30XProKey ADD = new TIEmulator30XProKey("plus", 43, 83);

   /** STO_KEY key. */
   public static final TIEmulator30XProKey STO = new TIEmulator30XProKey("sto", 120, 17);

   /** keypad "1" key. */
   public static final TIEmulator30XProKey ONE = new TIEmulator30XProKey("1", 49, 34);

   /** keypad "2" key. */
   public static final TIEmulator30XProKey TWO = new TIEmulator30XProKey("2", 50, 50);

   /** keypad "3" key. */
   public static final TIEmulator30XProKey THREE = new TIEmulator30XProKey("3", 51, 66);

   /**
    * Looked up by the name "appx", not "anstoggle". This name is the string PressKey passes to the
    * native emulator.
    */
   public static final TIEmulator30XProKey ANSTOGGLE = new TIEmulator30XProKey("appx", 99, 82);

   /** ON_KEY key. */
   public static final TIEmulator30XProKey ON = new TIEmulator30XProKey("on", 118, 0);

   /** keypad "0" key. */
   public static final TIEmulator30XProKey ZERO = new TIEmulator30XProKey("0", 48, 33);

   /** keypad "." key. */
   public static final TIEmulator30XProKey DECIMAL = new TIEmulator30XProKey("decimal", 46, 49);

   /** "(-)"/negative key. */
   public static final TIEmulator30XProKey NEGATIVE = new TIEmulator30XProKey("negative", 98, 65);

   /** keypad ENTER key. */
   public static final TIEmulator30XProKey ENTER = new TIEmulator30XProKey("enter", 110, 81);

   /** UP arrow key. */
   public static final TIEmulator30XProKey UP = new TIEmulator30XProKey("uparrow", 91, 104);

   /** LEFT arrow key. */
   public static final TIEmulator30XProKey LEFT = new TIEmulator30XProKey("leftarrow", 60, 103);

   /** RIGHT arrow key. */
   public static final TIEmulator30XProKey RIGHT = new TIEmulator30XProKey("rightarrow", 62, 102);

   /** DOWN arrow key. */
   public static final TIEmulator30XProKey DOWN = new TIEmulator30XProKey("downarrow", 93, 101);

   /**
    * Set only in the constructor. The keys array must stay after every constant: static fields
    * initialize in text order, so an array placed earlier would hold nulls.
    */
   private String m_name;
   private int m_keycode;
   private int m_key_hardware_code;

   /**
    * Holds all instances of TIEmulatorKey.
    * NOTE: The NULL key is not in this list.
    * WARNING: All TIEmulatorKey instances must be added to this list.
    */
   public static final TIEmulator30XProKey[] keys = {
         SECOND,
         MODE,
         DELETE,
         LOG,
         MATH,
         DATA,
         EX,
         EE,
         NCR,
         TABLE,
         CLEAR,
 
         PI,  SIN,  COS,  TAN,  DIVIDE,
         
         XN,  FRACTION,  LEFTPAREN,  RIGHTPAREN,  MULTIPLY, X2, 
         
         SEVEN,  EIGHT,  NINE, SUBTRACT,
         XYZTABC,
         FOUR,  FIVE,  SIX,  ADD,  STO,
         
         ONE,  TWO,  THREE,  ANSTOGGLE,
         ON,
         ZERO,  DECIMAL,  NEGATIVE,  ENTER,
         
         UP,
         LEFT,  RIGHT,
         DOWN
         
     };
   
}
