/*
 * Defines a fixed set of key constants for a college calculator as a class with a private
 * constructor and one public static final instance per key, plus a keys array that serves as the
 * lookup table. Each constant carries a display name, a keycode and a hardware code. findKey and
 * findKeyIgnoreCase scan keys and compare against toString, so callers must pass the name string,
 * not the field name. Equality and hashing rest on the keycode alone, so any two instances with
 * the same keycode, such as a deserialized copy and its constant, compare equal.
 */
package com.ti.eps.emu;

import java.io.Serializable;

/**
 * Enum class holding key values for college calculators.
 *
 */
public final class TIEmulatorCollegeKey implements TIEmulatorKey, Serializable
{

    /**
     * Display text, returned by toString and used as the match key in findKey and
     * findKeyIgnoreCase, so editing a name changes what those lookups accept.
     */
    private String m_name;

    /**
     * The only value equals and hashCode look at; two keys with the same keycode are treated as
     * the same key regardless of name or hardware code.
     */
    private int m_keycode;

    /**
     * Carried and exposed through getKeyHardwareCode, but no comparison or lookup in this class
     * uses it.
     */
    private int m_key_hardware_code;

    /**
     * Constructor.
     *
     * @param name The name of the key.
     * @param keycode The value of the key.
     * @param key_hardware_code The hardware value of the key.
     */
    private TIEmulatorCollegeKey(String name, int keycode,
            int key_hardware_code)
    {
        // Because the constructor is private, the static constants below are the only instances
        // any constructor call creates; deserialization can still produce further objects, which
        // equals then matches by keycode.
        m_name = name;
        m_keycode = keycode;
        m_key_hardware_code = key_hardware_code;
    }

    /**
     * @return A string representation of this object.
     */
    public String toString()
    {
        // findKey compares its argument with this value, so the displayed name and the lookup name
        // are always the same string.
        return m_name;
    }

    /**
     * @return The keycode for this object.
     */
    public int getKeyCode()
    {
        return m_keycode;
    }

    /**
     * @return The key hardware code for this object.
     */
    public int getKeyHardwareCode()
    {
        return m_key_hardware_code;
    }

    /**
     * Searches through keys for a matching keyName.
     *
     * @param keyName The name of the key to search for.
     * @return The TIEmulatorCollegeKey that matches keyName. null otherwise.
     */
    public static TIEmulatorCollegeKey findKey(String keyName)
    {
        // Returning early avoids calling equals on a null reference, which would throw
        // NullPointerException.
        if (keyName == null)
            return null;

        // Stays null when no entry matches, which is how callers learn the name is unknown.
        TIEmulatorCollegeKey returnKey = null;
        // The loop never breaks, so every entry is checked and a later match overwrites an earlier
        // one; with duplicate names the last one in keys would be returned.
        for (int i = 0; i < keys.length; i++)
        {
            // Exact, case-sensitive match: findKey("Entrer") returns ENTER, while
            // findKey("ENTRER") or findKey("Enter") returns null.
            if (keyName.equals(keys[i].toString()))
            {
                returnKey = keys[i];
            }
        }
        return returnKey;
    }

    /**
     * Searches through keys for a case insensitive keyName.
     *
     * @param keyName The name of the key to search for.
     * @return The TIEmulatorCollegeKey that matches keyName. null otherwise.
     */
    public static TIEmulatorCollegeKey findKeyIgnoreCase(String keyName)
    {
        if (keyName == null)
            return null;

        TIEmulatorCollegeKey returnKey = null;
        for (int i = 0; i < keys.length; i++)
        {
            // Same full scan as findKey but ignoring case, so findKeyIgnoreCase("entrer") and
            // findKeyIgnoreCase("ENTRER") both return ENTER.
            if (keyName.equalsIgnoreCase(keys[i].toString()))
            {
                returnKey = keys[i];
            }
        }
        return returnKey;
    }

    /**
     * Checks equality of this Object and 'anObject'.
     *
     * @param anObject The object to compare to.
     * @return true if both objects have the same key code. false otherwise.
     */
    public boolean equals(Object anObject)
    {
        // Identity short-circuit, which covers every comparison of a constant with itself.
        if (this == anObject)
        {
            return true;
        }
        // instanceof is false for null and for other TIEmulatorKey implementations, so
        // equals(null) returns false and keys of another class never match even with the same
        // keycode.
        if (anObject instanceof TIEmulatorCollegeKey)
        {
            // Name and hardware code are ignored here, for example an instance named differently
            // but with keycode 101 would equal ENTER.
            return getKeyCode() == ((TIEmulatorCollegeKey) anObject)
                    .getKeyCode();
        }
        return false;
    }

    /**
     * @return The hash code.
     */
    @Override
    public int hashCode()
    {
        // Returning the keycode keeps hashCode consistent with equals: ENTER hashes to 101, and
        // any instance equal to it hashes the same.
        return getKeyCode();
    }

    /**
     * NULL and the following FIRST use keycodes 200 and 201 and share hardware code 255; neither
     * is listed in keys, so the find methods never return them, though equals still compares them
     * by keycode.
     */
    public static final TIEmulatorCollegeKey NULL      = new TIEmulatorCollegeKey(
                                                               "'", 200, 255); // (NULL
    // value)

    public static final TIEmulatorCollegeKey FIRST     = new TIEmulatorCollegeKey(
                                                               "first", 201,
                                                               255); // (NULL
    // value)

    public static final TIEmulatorCollegeKey SECOND     = new TIEmulatorCollegeKey(
                                                                "2nde", 64,
                                                                24);

    public static final TIEmulatorCollegeKey STATS     = new TIEmulatorCollegeKey(
                                                               "Stats", 100, 40);

    public static final TIEmulatorCollegeKey FX        = new TIEmulatorCollegeKey(
                                                               "Fx", 97, 56);

    public static final TIEmulatorCollegeKey MODE      = new TIEmulatorCollegeKey(
                                                               "Mode", 109, 72);

    /**
     * The lookup name is "Suppr", not the field name, so findKey("Delete") returns null and
     * callers must pass "Suppr".
     */
    public static final TIEmulatorCollegeKey DELETE    = new TIEmulatorCollegeKey(
                                                               "Suppr", 68, 88);

    public static final TIEmulatorCollegeKey UP        = new TIEmulatorCollegeKey(
                                                               "UpArrow", 84,
                                                               104);

    public static final TIEmulatorCollegeKey ND        = new TIEmulatorCollegeKey(
                                                               "ND", 102, 23);

    public static final TIEmulatorCollegeKey X10N      = new TIEmulatorCollegeKey(
                                                               "x10n", 96, 39);

    public static final TIEmulatorCollegeKey OP = new TIEmulatorCollegeKey(
                                                               "Op", 107, 55);

    public static final TIEmulatorCollegeKey MATHS      = new TIEmulatorCollegeKey(
                                                                "Maths", 104,
                                                                71);

    /**
     * Like DELETE, the name "Annul" differs from the field name CLEAR, and only "Annul" is found
     * by the lookups.
     */
    public static final TIEmulatorCollegeKey CLEAR     = new TIEmulatorCollegeKey(
                                                               "Annul", 98, 87);

    public static final TIEmulatorCollegeKey LEFT      = new TIEmulatorCollegeKey(
                                                               "LeftArrow", 60,
                                                               103);

    public static final TIEmulatorCollegeKey SIMP      = new TIEmulatorCollegeKey(
                                                               "Simp", 108, 22);

    public static final TIEmulatorCollegeKey SIN       = new TIEmulatorCollegeKey(
                                                               "Sin", 115, 38);

    public static final TIEmulatorCollegeKey COS       = new TIEmulatorCollegeKey(
                                                               "Cos", 99, 54);

    public static final TIEmulatorCollegeKey TAN       = new TIEmulatorCollegeKey(
                                                               "Tan", 116, 70);

    public static final TIEmulatorCollegeKey DIVIDE    = new TIEmulatorCollegeKey(
                                                               "Divide", 58, 86);

    public static final TIEmulatorCollegeKey RIGHT     = new TIEmulatorCollegeKey(
                                                               "RightArrow", 62,
                                                               102);

    public static final TIEmulatorCollegeKey PI        = new TIEmulatorCollegeKey(
                                                               "Pi", 112, 21);

    /**
     * Keycode and hardware code are both 37 here; the two fields are independent, so equal values
     * carry no special meaning in this class. PERCENT sits between X10N and MATHS in keys, which
     * does not follow declaration order, and lookups do not depend on that order.
     */
    public static final TIEmulatorCollegeKey PERCENT    = new TIEmulatorCollegeKey(
                                                                "Percent", 37,
                                                                37);

    public static final TIEmulatorCollegeKey LEFTPAREN = new TIEmulatorCollegeKey(
                                                               "LeftParen", 40,
                                                               53);

    public static final TIEmulatorCollegeKey RIGHTPAREN = new TIEmulatorCollegeKey(
                                                                "RightParen",
                                                                41, 69);

    public static final TIEmulatorCollegeKey MULTIPLY  = new TIEmulatorCollegeKey(
                                                               "Multiply", 42,
                                                               85);

    public static final TIEmulatorCollegeKey DOWN      = new TIEmulatorCollegeKey(
                                                               "DownArrow", 71,
                                                               101);

    /**
     * Field CARET is looked up by the name "Xn".
     */
    public static final TIEmulatorCollegeKey CARET     = new TIEmulatorCollegeKey(
                                                               "Xn", 94, 20);

    public static final TIEmulatorCollegeKey SEVEN     = new TIEmulatorCollegeKey(
                                                               "7", 55, 36);

    public static final TIEmulatorCollegeKey EIGHT     = new TIEmulatorCollegeKey(
                                                               "8", 56, 52);

    public static final TIEmulatorCollegeKey NINE      = new TIEmulatorCollegeKey(
                                                               "9", 57, 68);

    public static final TIEmulatorCollegeKey SUBTRACT  = new TIEmulatorCollegeKey(
                                                               "Minus", 45, 84);

    /**
     * Hardware codes along SQUARED, FOUR, FIVE, SIX and ADD rise by 16 each (19, 35, 51, 67, 83),
     * as in the neighbouring rows; nothing in this class checks or enforces that spacing.
     */
    public static final TIEmulatorCollegeKey SQUARED   = new TIEmulatorCollegeKey(
                                                               "X2", 120, 19);

    public static final TIEmulatorCollegeKey FOUR      = new TIEmulatorCollegeKey(
                                                               "4", 52, 35);

    public static final TIEmulatorCollegeKey FIVE      = new TIEmulatorCollegeKey(
                                                               "5", 53, 51);

    public static final TIEmulatorCollegeKey SIX       = new TIEmulatorCollegeKey(
                                                               "6", 54, 67);

    public static final TIEmulatorCollegeKey ADD       = new TIEmulatorCollegeKey(
                                                               "Plus", 43, 83);

    public static final TIEmulatorCollegeKey XYZTABC   = new TIEmulatorCollegeKey(
                                                               "XYZTABC", 121,
                                                               18);

    public static final TIEmulatorCollegeKey ONE       = new TIEmulatorCollegeKey(
                                                               "1", 49, 34);

    public static final TIEmulatorCollegeKey TWO       = new TIEmulatorCollegeKey(
                                                               "2", 50, 50);

    public static final TIEmulatorCollegeKey THREE     = new TIEmulatorCollegeKey(
                                                               "3", 51, 66);

    /**
     * Field APPROX is looked up by the name "Aff".
     */
    public static final TIEmulatorCollegeKey APPROX    = new TIEmulatorCollegeKey(
                                                               "Aff", 126, 82);

    public static final TIEmulatorCollegeKey STO       = new TIEmulatorCollegeKey(
                                                               "Sto", 34, 17);

    public static final TIEmulatorCollegeKey ZERO      = new TIEmulatorCollegeKey(
                                                               "0", 48, 33);

    public static final TIEmulatorCollegeKey DECIMAL   = new TIEmulatorCollegeKey(
                                                               "Decimal", 46,
                                                               49);

    public static final TIEmulatorCollegeKey NEGATIVE  = new TIEmulatorCollegeKey(
                                                               "Negative", 95,
                                                               65);

    /**
     * Field ENTER is looked up by the name "Entrer", and its keycode 101 is what equals and
     * hashCode use.
     */
    public static final TIEmulatorCollegeKey ENTER     = new TIEmulatorCollegeKey(
                                                               "Entrer", 101,
                                                               81);

    /**
     * ON has hardware code 0. The keys array declared after it must stay below all the constants
     * it lists, because a static initializer that names a static field declared later by simple
     * name is rejected by the compiler as a forward reference.
     */
    public static final TIEmulatorCollegeKey ON        = new TIEmulatorCollegeKey(
                                                               "On", 33, 0);

    // array of the standard keys
    public static final TIEmulatorCollegeKey[] keys    = { SECOND, STATS, FX,
            MODE, DELETE, UP, ND, X10N, PERCENT, MATHS, CLEAR, LEFT, SIMP, SIN,
            COS, TAN, DIVIDE, RIGHT, PI, OP, LEFTPAREN, RIGHTPAREN, MULTIPLY,
            DOWN, CARET, SEVEN, EIGHT, NINE, SUBTRACT, SQUARED, FOUR, FIVE,
            SIX, ADD, XYZTABC, ONE, TWO, THREE, APPROX, STO, ZERO, DECIMAL,
            NEGATIVE, ENTER, ON                                              };
}
