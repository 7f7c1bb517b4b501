/*
 * Maps the upper-case English names of the ten digits to their numerals and back, so key ids that
 * spell a digit can be matched to key-table entries. Both lookups scan the fixed table of ten
 * constants.
 */
package com.ti.eps.emu84.app.svg;

public class DigitsName {

  public String m_name;
  public String m_digit;
 
  public DigitsName (String name, String digit)
  {
    m_name = name;
    m_digit= digit;
  }
  public String toString()
  {
    return m_name;
  }
  public String getDigit()
  {
    return m_digit;
  }
 
  public static final DigitsName ZERO = new DigitsName ("ZERO", "0");
  public static final DigitsName ONE = new DigitsName ("ONE", "1");
  public static final DigitsName TWO = new DigitsName ("TWO", "2");
  public static final DigitsName THREE = new DigitsName ("THREE", "3");
  public static final DigitsName FOUR = new DigitsName ("FOUR", "4");
  public static final DigitsName FIVE = new DigitsName ("FIVE", "5");
  public static final DigitsName SIX = new DigitsName ("SIX", "6");
  public static final DigitsName SEVEN = new DigitsName ("SEVEN", "7");
  public static final DigitsName EIGHT = new DigitsName ("EIGHT", "8");
  public static final DigitsName NINE = new DigitsName ("NINE", "9");

  public static final DigitsName[] listDigits = {
    ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE };

  /**
   * Matches exactly and is case-sensitive: "TWO" finds TWO, but "Two" returns null. A null or
   * unknown name also returns null.
   */
  public static DigitsName findDigit (String name)
  {
	if (name == null) return null;
    DigitsName returnDigit = null;

    for (int i = 0; i < listDigits.length; i++)
    {
      if (name.equals (listDigits[i].m_name))
      {
        returnDigit = listDigits[i];
      }
    }

    return returnDigit;
  }
  
  /**
   * The reverse lookup by numeral string, for example "7" gives SEVEN. Anything other than a
   * single digit 0 to 9 returns null.
   */
  public static DigitsName findName (String digit)
  {
	if (digit == null) return null;
    DigitsName returnDigit = null;

    for (int i = 0; i < listDigits.length; i++)
    {
      if (digit.equals (listDigits[i].getDigit()))
      {
        returnDigit = listDigits[i];
      }
    }

    return returnDigit;
  }
  
}
