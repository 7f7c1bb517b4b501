/*
 * Models calculator key actions as a pair of emulator keys: a physical key plus an optional
 * modifier pressed with it. It also publishes a fixed table of named instances, covering the plain
 * keys, the SECOND-shifted functions and the ALPHA-shifted letters and symbols. Each instance
 * carries a default name, which toString returns, and an ASCII name that falls back to the default
 * name when given empty. Every constant is listed in the keys array, which findKey scans by
 * default name and which the static block walks once at class initialization to fill s_mapByAscii
 * by ASCII name. Equality ignores both names and compares only the key pair, so two differently
 * named instances built on the same pair are equal.
 */
package com.ti.eps.emu;

import java.util.HashMap;

/**
 * This class defines one physical key and an optional modifier key.
 */
public class TIEmulator84VirtualKey {

    /**
     * Constructor
     * @param name        Default name of the key
     * @param nameAscii   String that maps to key. If empty then it'll be set 
     *                    to the default name.
     * @param physicalKey Key that is pressed.
     * @param modifierKey The other key that needs to be pressed in order
     *                    to complete the operation.
     */
    public TIEmulator84VirtualKey(String name, String nameAscii,
                                  TIEmulatorKey physicalKey,
                                  TIEmulatorKey modifierKey) {
        // The default name is stored exactly as given, with no null or empty check, and it later
        // becomes both the toString result and the string findKey matches.
        m_name = name;
        m_nameAscii = nameAscii;
        // An empty ASCII name is replaced by the default name, so CLEAR ends up with ASCII name
        // "Clear" and XVAR, built with an explicit "", ends up with "XVar". After this step
        // getNameAscii returns an empty string only when name itself was empty. A null nameAscii
        // reaches length() and throws NullPointerException, so callers with no ASCII name pass ""
        // or use the three-argument constructor.
        if (m_nameAscii.length() == 0) {
            m_nameAscii = m_name;
        }
        // Neither key is checked here; a null modifierKey is what marks an entry as a single press
        // for hasModifier and what equals compares against other null modifiers.
        m_physicalKey = physicalKey;
        m_modifierKey = modifierKey;
    }

    /**
     * Shorthand for keys whose ASCII name is the same as their default name, for example ALPHA,
     * which gets "Alpha" for both names.
     */
    public TIEmulator84VirtualKey(String name,
                                  TIEmulatorKey physicalKey,
                                  TIEmulatorKey modifierKey) {
        // Passing "" instead of name lets the four-argument constructor apply its fallback, so the
        // result is the same as passing name twice and the rule stays in one place.
        this(name, "", physicalKey, modifierKey);
    }

    /**
     * Accessor method to retrieve the physical key that is pressed.
     */
    public TIEmulatorKey getPhysicalKey() {
        // Returned as stored; for shifted entries this is the base key, so L1 returns
        // TIEmulator84Key.ONE, the same physical key as ONE, and only the pairing with
        // getModifierKey tells the two apart.
        return m_physicalKey;
    }

    /**
     * Accessor method to retrieve the modifier key.
     */
    public TIEmulatorKey getModifierKey() {
        // Returns null for entries built with no modifier; among the constants defined here, a
        // non-null result is always TIEmulator84Key.SECOND or TIEmulator84Key.ALPHA.
        return m_modifierKey;
    }

    /**
     * Accessor method to retrive the ASCII name of the key
     */
    public String getNameAscii() {
        // This is the value used as the key of s_mapByAscii, so lookups by character must use it
        // rather than the default name, for example "+" for ADD or "{" for LEFTBRACE.
        return m_nameAscii;
    }

    /**
     * Returns true if this key utilizes a modifier key.
     */
    public boolean hasModifier() {
        // Depends only on the modifier reference. Worked example: ZERO, CATALOG and BLANK all
        // share physical key ZERO, but this returns false for ZERO and true for the other two,
        // which add SECOND and ALPHA respectively.
        return (m_modifierKey != null);
    }

    /**
     * Returns the default name of the key
     */
    public String toString() {
        // The default name returned here is what findKey compares against, so changing a
        // constant's first constructor argument changes which string findKey accepts for it.
        return m_name;
    }

    /**
     * Returns true if passed in key matches the physical key and the
     * modifier key.
     */
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without touching any field;
        // instances of subclasses also pass this test and are compared the same way.
        if (obj instanceof TIEmulator84VirtualKey) {
            TIEmulator84VirtualKey vk = (TIEmulator84VirtualKey)obj;
            // Both keys are compared by reference with ==, not with equals, and neither name takes
            // part. Worked example: new TIEmulator84VirtualKey("Anything", TIEmulator84Key.ONE,
            // TIEmulator84Key.SECOND).equals(L1) is true although both names differ.
            // L1.equals(ONE) is false because SECOND is not null. Two null modifiers compare
            // equal, so ONE equals any new instance built on ONE with a null modifier.
            return ((vk.m_modifierKey == m_modifierKey) &&
                    (vk.m_physicalKey == m_physicalKey));
        }
        // Any object that is not a virtual key, including a plain TIEmulatorKey holding the same
        // physical key, never equals a virtual key.
        return false;
    }

    /**
     * Finds a predefined key by its default name, not its ASCII name. findKey("Add") returns ADD,
     * but findKey("+") returns null; the ASCII form is looked up through s_mapByAscii instead. The
     * match is exact and case-sensitive, so findKey("add") also returns null.
     */
    public static TIEmulator84VirtualKey findKey(String keyName) {
        // Without this guard keyName.equals below would throw NullPointerException; a null name is
        // treated the same as an unknown one.
        if (keyName == null) {
            return null;
        }
        // A linear scan in array order that returns the first entry whose default name matches, so
        // its cost grows with the size of the table, unlike the hashed lookup by ASCII name.
        for (int i = 0; i < keys.length; ++i) {
            // The call goes through toString, so it matches the default name each constant was
            // built with; the entries are all non-null once class initialization has finished,
            // because every constant is declared above the array.
            if (keyName.equals(keys[i].toString())) {
                return keys[i];
            }
        }
        // Reached for any name absent from keys, including names of instances created elsewhere
        // with new, since only the predefined table is searched.
        return null;
    }

    /**
     * String that maps to the key.
     */
    private String m_nameAscii;

    /**
     * This should be the default name of the key. If another
     * name needs to be displayed then overide the toString()
     * method.
     */
    private String m_name;

    /**
     * The physical key that must be pressed to perform action.
     */
    private TIEmulatorKey m_physicalKey;

    /**
     * The modifier key that must be pressed in order to complete
     * the operation. This may be set to null.
     */
    private TIEmulatorKey m_modifierKey;

    /** 
     * Next several fields define system keys with their default names.
     */
    public static final TIEmulator84VirtualKey ZERO = 
        new TIEmulator84VirtualKey("Zero", "0", TIEmulator84Key.ZERO, null);

    /**
     * Each unshifted entry maps one to one onto the TIEmulator84Key constant of the same name,
     * with a null modifier. Digits and operators get a one-character ASCII name, while entries
     * built with the three-argument constructor fall back to their default name.
     */
    public static final TIEmulator84VirtualKey ONE = 
        new TIEmulator84VirtualKey("One", "1", TIEmulator84Key.ONE, null);

    public static final TIEmulator84VirtualKey TWO = 
        new TIEmulator84VirtualKey("Two", "2", TIEmulator84Key.TWO, null);

    /**
     * SECOND is an ordinary single-press entry here, while TIEmulator84Key.SECOND also serves as
     * the modifier of the shifted entries further down; the same holds for ALPHA and the letter
     * entries.
     */
    public static final TIEmulator84VirtualKey SECOND = 
        new TIEmulator84VirtualKey("Second", "2nd", TIEmulator84Key.SECOND, 
                                                    null);
    public static final TIEmulator84VirtualKey THREE = 
        new TIEmulator84VirtualKey("Three", "3", TIEmulator84Key.THREE, null);

    public static final TIEmulator84VirtualKey FOUR = 
        new TIEmulator84VirtualKey("Four", "4", TIEmulator84Key.FOUR, null);

    public static final TIEmulator84VirtualKey FIVE = 
        new TIEmulator84VirtualKey("Five", "5", TIEmulator84Key.FIVE, null);

    public static final TIEmulator84VirtualKey SIX = 
        new TIEmulator84VirtualKey("Six", "6", TIEmulator84Key.SIX, null);

    public static final TIEmulator84VirtualKey SEVEN = 
        new TIEmulator84VirtualKey("Seven", "7", TIEmulator84Key.SEVEN, null);

    public static final TIEmulator84VirtualKey EIGHT = 
        new TIEmulator84VirtualKey("Eight", "8", TIEmulator84Key.EIGHT, null);

    public static final TIEmulator84VirtualKey NINE = 
        new TIEmulator84VirtualKey("Nine", "9", TIEmulator84Key.NINE, null);

    public static final TIEmulator84VirtualKey ADD = 
        new TIEmulator84VirtualKey("Add", "+", TIEmulator84Key.ADD, null);

    /**
     * Built without an ASCII name, so s_mapByAscii holds it under "Alpha", the same string findKey
     * accepts.
     */
    public static final TIEmulator84VirtualKey ALPHA = 
        new TIEmulator84VirtualKey("Alpha", TIEmulator84Key.ALPHA, null);

    public static final TIEmulator84VirtualKey APPS = 
        new TIEmulator84VirtualKey("Apps", TIEmulator84Key.APPS, null);

    public static final TIEmulator84VirtualKey CARET = 
        new TIEmulator84VirtualKey("Caret", "^", TIEmulator84Key.CARET, null);

    public static final TIEmulator84VirtualKey CLEAR = 
        new TIEmulator84VirtualKey("Clear", TIEmulator84Key.CLEAR, null);

    public static final TIEmulator84VirtualKey COMMA = 
        new TIEmulator84VirtualKey("Comma", ",", TIEmulator84Key.COMMA, null);

    public static final TIEmulator84VirtualKey COS = 
        new TIEmulator84VirtualKey("Cos", TIEmulator84Key.COS, null);

    public static final TIEmulator84VirtualKey DECIMAL = 
        new TIEmulator84VirtualKey("Decimal", ".", TIEmulator84Key.DECIMAL, 
                                                                       null);
    public static final TIEmulator84VirtualKey DEL = 
        new TIEmulator84VirtualKey("Del", TIEmulator84Key.DEL, null);

    public static final TIEmulator84VirtualKey DIVIDE = 
        new TIEmulator84VirtualKey("Divide", "/", TIEmulator84Key.DIVIDE, 
                                                                null);
    public static final TIEmulator84VirtualKey DOWNARROW = 
        new TIEmulator84VirtualKey("DownArrow", TIEmulator84Key.DOWNARROW, null);

    public static final TIEmulator84VirtualKey ENTER = 
        new TIEmulator84VirtualKey("Enter", TIEmulator84Key.ENTER, null);

    public static final TIEmulator84VirtualKey GRAPH = 
        new TIEmulator84VirtualKey("Graph", TIEmulator84Key.GRAPH, null);

    public static final TIEmulator84VirtualKey LEFTARROW = 
        new TIEmulator84VirtualKey("LeftArrow", TIEmulator84Key.LEFTARROW, 
                                                                       null);
    public static final TIEmulator84VirtualKey LEFTPAREN = 
        new TIEmulator84VirtualKey("LeftParen", "(", TIEmulator84Key.LEFTPAREN, 
                                                                      null);
    public static final TIEmulator84VirtualKey LN = 
        new TIEmulator84VirtualKey("Ln", TIEmulator84Key.LN, null);

    public static final TIEmulator84VirtualKey LOG = 
        new TIEmulator84VirtualKey("Log", TIEmulator84Key.LOG, null);

    public static final TIEmulator84VirtualKey MATH = 
        new TIEmulator84VirtualKey("Math", TIEmulator84Key.MATH, null);

    public static final TIEmulator84VirtualKey MODE = 
        new TIEmulator84VirtualKey("Mode", TIEmulator84Key.MODE, null);

    public static final TIEmulator84VirtualKey MULTIPLY = 
        new TIEmulator84VirtualKey("Multiply", "*", TIEmulator84Key.MULTIPLY, 
                                                                     null);
    /**
     * NEGATIVE maps to "_" while SUBTRACT maps to "-", so the two minus keys occupy separate
     * entries in s_mapByAscii.
     */
    public static final TIEmulator84VirtualKey NEGATIVE = 
        new TIEmulator84VirtualKey("Negative", "_", TIEmulator84Key.NEGATIVE, 
                                                                      null);
    public static final TIEmulator84VirtualKey ON = 
        new TIEmulator84VirtualKey("On", TIEmulator84Key.ON, null);

    public static final TIEmulator84VirtualKey PRGM = 
        new TIEmulator84VirtualKey("Prgm", TIEmulator84Key.PRGM, null);

    public static final TIEmulator84VirtualKey RIGHTARROW = 
        new TIEmulator84VirtualKey("RightArrow", TIEmulator84Key.RIGHTARROW, 
                                                                        null);
    public static final TIEmulator84VirtualKey RIGHTPAREN = 
        new TIEmulator84VirtualKey("RightParen", ")", TIEmulator84Key.RIGHTPAREN, 
                                                                       null);
    public static final TIEmulator84VirtualKey SIN = 
        new TIEmulator84VirtualKey("Sin", TIEmulator84Key.SIN, null);

    public static final TIEmulator84VirtualKey STAT = 
        new TIEmulator84VirtualKey("Stat", TIEmulator84Key.STAT, null);

    public static final TIEmulator84VirtualKey STO = 
        new TIEmulator84VirtualKey("Sto", TIEmulator84Key.STO, null);

    public static final TIEmulator84VirtualKey SUBTRACT = 
        new TIEmulator84VirtualKey("Subtract", "-", TIEmulator84Key.SUBTRACT, 
                                                                      null);
    public static final TIEmulator84VirtualKey TAN = 
        new TIEmulator84VirtualKey("Tan", TIEmulator84Key.TAN, null);

    public static final TIEmulator84VirtualKey TRACE = 
        new TIEmulator84VirtualKey("Trace", TIEmulator84Key.TRACE, null);

    public static final TIEmulator84VirtualKey UPARROW = 
        new TIEmulator84VirtualKey("UpArrow", TIEmulator84Key.UPARROW, null);

    public static final TIEmulator84VirtualKey VARS = 
        new TIEmulator84VirtualKey("Vars", TIEmulator84Key.VARS, null);

    public static final TIEmulator84VirtualKey WINDOW = 
        new TIEmulator84VirtualKey("Window", TIEmulator84Key.WINDOW, null);

    public static final TIEmulator84VirtualKey INVERSE = 
        new TIEmulator84VirtualKey("Inverse", TIEmulator84Key.INVERSE, null);

    public static final TIEmulator84VirtualKey SQUARED = 
        new TIEmulator84VirtualKey("Squared", TIEmulator84Key.SQUARED, null);

    /**
     * The explicit "" behaves exactly like the three-argument constructor, giving XVAR the ASCII
     * name "XVar" and, below, ZOOM the ASCII name "Zoom".
     */
    public static final TIEmulator84VirtualKey XVAR = 
        new TIEmulator84VirtualKey("XVar", "", TIEmulator84Key.XVAR, null);

    public static final TIEmulator84VirtualKey YEQUALS = 
        new TIEmulator84VirtualKey("YEquals", TIEmulator84Key.YEQUALS, null);

    public static final TIEmulator84VirtualKey ZOOM = 
        new TIEmulator84VirtualKey("Zoom", "", TIEmulator84Key.ZOOM, null);

    /**
     * From here to FORMAT each entry reuses a physical key from the plain block with
     * TIEmulator84Key.SECOND as modifier. For example, CATALOG is ZERO plus SECOND and MEM is ADD
     * plus SECOND; none of them equals its plain counterpart because the modifiers differ.
     */
    public static final TIEmulator84VirtualKey CATALOG = 
        new TIEmulator84VirtualKey("Catalog", TIEmulator84Key.ZERO, 
                                              TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey L1 = 
        new TIEmulator84VirtualKey("L1", TIEmulator84Key.ONE, 
                                         TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey L2 = 
        new TIEmulator84VirtualKey("L2", TIEmulator84Key.TWO, 
                                         TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey L3 = 
        new TIEmulator84VirtualKey("L3", TIEmulator84Key.THREE, 
                                         TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey L4 = 
        new TIEmulator84VirtualKey("L4", TIEmulator84Key.FOUR, 
                                         TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey L5 = 
        new TIEmulator84VirtualKey("L5", TIEmulator84Key.FIVE,
                                         TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey L6 = 
        new TIEmulator84VirtualKey("L6", TIEmulator84Key.SIX,
                                         TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey UVAR = 
        new TIEmulator84VirtualKey("UVar", TIEmulator84Key.SEVEN,
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey VVAR = 
        new TIEmulator84VirtualKey("VVar", TIEmulator84Key.EIGHT,
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey WVAR = 
        new TIEmulator84VirtualKey("WVar", TIEmulator84Key.NINE,
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey MEM = 
        new TIEmulator84VirtualKey("Mem", TIEmulator84Key.ADD,
                                          TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey ALOCK = 
        new TIEmulator84VirtualKey("ALock", TIEmulator84Key.ALPHA,
                                            TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey ANGLE = 
        new TIEmulator84VirtualKey("Angle", TIEmulator84Key.APPS,
                                            TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey PI = 
        new TIEmulator84VirtualKey("PI", TIEmulator84Key.CARET,
                                         TIEmulator84Key.SECOND);

    public static final TIEmulator84VirtualKey EE = 
        new TIEmulator84VirtualKey("EE", "\u0395", TIEmulator84Key.COMMA,
                                                   TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey INVCOS = 
        new TIEmulator84VirtualKey("InvCos", TIEmulator84Key.COS,
                                             TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey IMAG = 
        new TIEmulator84VirtualKey("Imag", "i", TIEmulator84Key.DECIMAL,
                                                TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey INS = 
        new TIEmulator84VirtualKey("Ins", TIEmulator84Key.DEL,
                                          TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey EXP = 
        new TIEmulator84VirtualKey("Exp", "e", TIEmulator84Key.DIVIDE,
                                               TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey ENTRY = 
        new TIEmulator84VirtualKey("Entry", TIEmulator84Key.ENTER,
                                            TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey TABLE = 
        new TIEmulator84VirtualKey("Table", TIEmulator84Key.GRAPH, 
                                            TIEmulator84Key.SECOND);

    /**
     * Brace and bracket entries get one-character ASCII names, so a character stream can be turned
     * into key pairs through s_mapByAscii; for instance "[" yields MULTIPLY with SECOND.
     */
    public static final TIEmulator84VirtualKey LEFTBRACE = 
        new TIEmulator84VirtualKey("LeftBrace", "{", TIEmulator84Key.LEFTPAREN,
                                                     TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey ETOX = 
        new TIEmulator84VirtualKey("EToX", TIEmulator84Key.LN, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey TENTOX = 
        new TIEmulator84VirtualKey("TenToX", TIEmulator84Key.LOG, 
                                             TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey TEST = 
        new TIEmulator84VirtualKey("Test", TIEmulator84Key.MATH, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey QUIT = 
        new TIEmulator84VirtualKey("Quit", TIEmulator84Key.MODE, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey LEFTBRACKET = 
        new TIEmulator84VirtualKey("LeftBracket", "[", 
                       TIEmulator84Key.MULTIPLY, TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey ANS = 
        new TIEmulator84VirtualKey("Ans", TIEmulator84Key.NEGATIVE, 
                                          TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey OFF = 
        new TIEmulator84VirtualKey("Off", TIEmulator84Key.ON, 
                                          TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey DRAW = 
        new TIEmulator84VirtualKey("Draw", TIEmulator84Key.PRGM, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey RIGHTBRACE = 
        new TIEmulator84VirtualKey("RightBrace", "}", 
                        TIEmulator84Key.RIGHTPAREN, TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey INVSIN = 
        new TIEmulator84VirtualKey("InvSin", TIEmulator84Key.SIN, 
                                             TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey LIST = 
        new TIEmulator84VirtualKey("List", TIEmulator84Key.STAT, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey RCL = 
        new TIEmulator84VirtualKey("Rcl", TIEmulator84Key.STO, 
                                          TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey RIGHTBRACKET = 
        new TIEmulator84VirtualKey("RightBracket", "]", 
                     TIEmulator84Key.SUBTRACT, TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey INVTAN = 
        new TIEmulator84VirtualKey("InvTan", TIEmulator84Key.TAN, 
                                             TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey CALC = 
        new TIEmulator84VirtualKey("Calc", TIEmulator84Key.TRACE, 
                                           TIEmulator84Key.SECOND);

    public static final TIEmulator84VirtualKey DISTR = 
        new TIEmulator84VirtualKey("Distr", TIEmulator84Key.VARS, 
                                            TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey TBLSET = 
        new TIEmulator84VirtualKey("TblSet", TIEmulator84Key.WINDOW, 
                                             TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey MATRIX = 
        new TIEmulator84VirtualKey("Matrix", TIEmulator84Key.INVERSE, 
                                             TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey SQRT = 
        new TIEmulator84VirtualKey("Sqrt", TIEmulator84Key.SQUARED, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey LINK = 
        new TIEmulator84VirtualKey("Link", TIEmulator84Key.XVAR, 
                                           TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey STATPLOT = 
        new TIEmulator84VirtualKey("StatPlot", TIEmulator84Key.YEQUALS, 
                                               TIEmulator84Key.SECOND);
    public static final TIEmulator84VirtualKey FORMAT = 
        new TIEmulator84VirtualKey("Format", TIEmulator84Key.ZOOM, 
                                             TIEmulator84Key.SECOND);

    /**
     * F1 to F5 pair YEQUALS, WINDOW, ZOOM, TRACE and GRAPH with TIEmulator84Key.ALPHA. These
     * physical keys are also used by SECOND entries such as STATPLOT and TBLSET, and only the
     * modifier tells the pairs apart in equals.
     */
    public static final TIEmulator84VirtualKey F1 = 
        new TIEmulator84VirtualKey("F1", TIEmulator84Key.YEQUALS,
                                         TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey F2 = 
        new TIEmulator84VirtualKey("F2", TIEmulator84Key.WINDOW,
                                         TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey F3 = 
        new TIEmulator84VirtualKey("F3", TIEmulator84Key.ZOOM,
                                         TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey F4 = 
        new TIEmulator84VirtualKey("F4", TIEmulator84Key.TRACE,
                                         TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey F5 = 
        new TIEmulator84VirtualKey("F5", TIEmulator84Key.GRAPH,
                                         TIEmulator84Key.ALPHA);

    /**
     * The letters A to Z and THETA all use ALPHA as modifier and are built without an ASCII name.
     * For the single-letter entries, findKey("A") and s_mapByAscii.get("A") therefore return the
     * same object. THETA is found under "Theta" by both.
     */
    public static final TIEmulator84VirtualKey A = 
        new TIEmulator84VirtualKey("A", TIEmulator84Key.MATH,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey B = 
        new TIEmulator84VirtualKey("B", TIEmulator84Key.APPS,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey C = 
        new TIEmulator84VirtualKey("C", TIEmulator84Key.PRGM,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey D = 
        new TIEmulator84VirtualKey("D", TIEmulator84Key.INVERSE,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey E = 
        new TIEmulator84VirtualKey("E", TIEmulator84Key.SIN,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey F = 
        new TIEmulator84VirtualKey("F", TIEmulator84Key.COS,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey G = 
        new TIEmulator84VirtualKey("G", TIEmulator84Key.TAN,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey H = 
        new TIEmulator84VirtualKey("H", TIEmulator84Key.CARET,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey I = 
        new TIEmulator84VirtualKey("I", TIEmulator84Key.SQUARED,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey J = 
        new TIEmulator84VirtualKey("J", TIEmulator84Key.COMMA,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey K = 
        new TIEmulator84VirtualKey("K", TIEmulator84Key.LEFTPAREN,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey L = 
        new TIEmulator84VirtualKey("L", TIEmulator84Key.RIGHTPAREN,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey M = 
        new TIEmulator84VirtualKey("M", TIEmulator84Key.DIVIDE,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey N = 
        new TIEmulator84VirtualKey("N", TIEmulator84Key.LOG,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey O = 
        new TIEmulator84VirtualKey("O", TIEmulator84Key.SEVEN,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey P = 
        new TIEmulator84VirtualKey("P", TIEmulator84Key.EIGHT,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey Q = 
        new TIEmulator84VirtualKey("Q", TIEmulator84Key.NINE,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey R = 
        new TIEmulator84VirtualKey("R", TIEmulator84Key.MULTIPLY,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey S = 
        new TIEmulator84VirtualKey("S", TIEmulator84Key.LN,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey T = 
        new TIEmulator84VirtualKey("T", TIEmulator84Key.FOUR,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey U = 
        new TIEmulator84VirtualKey("U", TIEmulator84Key.FIVE,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey V = 
        new TIEmulator84VirtualKey("V", TIEmulator84Key.SIX,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey W = 
        new TIEmulator84VirtualKey("W", TIEmulator84Key.SUBTRACT,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey X = 
        new TIEmulator84VirtualKey("X", TIEmulator84Key.STO,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey Y = 
        new TIEmulator84VirtualKey("Y", TIEmulator84Key.ONE,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey Z = 
        new TIEmulator84VirtualKey("Z", TIEmulator84Key.TWO,
                                        TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey THETA = 
        new TIEmulator84VirtualKey("Theta", TIEmulator84Key.THREE,
                                            TIEmulator84Key.ALPHA);
    /**
     * QUOTE is given a double-quote character as its ASCII name, while BLANK maps from a single
     * space and COLON from ":". Without these, the map would only hold them under "Quote", "Blank"
     * and "Colon".
     */
    public static final TIEmulator84VirtualKey QUOTE = 
        new TIEmulator84VirtualKey("Quote", "\"", TIEmulator84Key.ADD,
                                                  TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey BLANK = 
        new TIEmulator84VirtualKey("Blank", " ", TIEmulator84Key.ZERO,
                                                 TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey COLON = 
        new TIEmulator84VirtualKey("Colon", ":", TIEmulator84Key.DECIMAL,
                                                 TIEmulator84Key.ALPHA);
    public static final TIEmulator84VirtualKey QUESTIONMARK = 
        new TIEmulator84VirtualKey("QuestionMark", "?", TIEmulator84Key.NEGATIVE,
                                                        TIEmulator84Key.ALPHA);
    /**
     * SOLVE shares the physical key ENTER with ENTER itself (no modifier) and ENTRY (SECOND). New
     * constants must be declared above keys and added to it. Static fields initialize in textual
     * order, so one declared below the array would still be null when the array is built.
     */
    public static final TIEmulator84VirtualKey SOLVE = 
        new TIEmulator84VirtualKey("Solve", TIEmulator84Key.ENTER,
                                            TIEmulator84Key.ALPHA);
    
    /**
     * Collection of all known system keys. Needed to re-construct
     * the hash map for a name.
     */
    public static final TIEmulator84VirtualKey[] keys = {
        ZERO, ONE, TWO, SECOND, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE,
        ADD, ALPHA, APPS, CARET, CLEAR, COMMA, COS, DECIMAL, DEL, DIVIDE,
        DOWNARROW, ENTER, GRAPH, LEFTARROW, LEFTPAREN, LN, LOG, MATH, 
        MODE, MULTIPLY, NEGATIVE, ON, PRGM, RIGHTARROW, RIGHTPAREN, SIN,
        STAT, STO, SUBTRACT, TAN, TRACE, UPARROW, VARS, WINDOW, INVERSE,
        SQUARED, XVAR, YEQUALS, ZOOM, CATALOG, L1, L2, L3, L4, L5, L6, UVAR,
        VVAR, WVAR, MEM, ALOCK, ANGLE, PI, EE, INVCOS, IMAG, INS, EXP, ENTRY,
        TABLE, LEFTBRACE, ETOX, TENTOX, TEST, QUIT, LEFTBRACKET, ANS, OFF,
        DRAW, RIGHTBRACE, INVSIN, LIST, RCL, RIGHTBRACKET, INVTAN, CALC,
        DISTR, TBLSET, MATRIX, SQRT, LINK, STATPLOT, FORMAT, F1, F2, F3, F4,
        F5, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U,
        V, W, X, Y, Z, THETA, QUOTE, BLANK, COLON, QUESTIONMARK, SOLVE
    };

    /**
     * Map of ASCII name to virtual key.
     */
    public static HashMap s_mapByAscii = new HashMap();
    
    /*
     * Populate the map with default keys defined as static fields above.
     */
    static {
        // Runs once, after keys and s_mapByAscii are initialized, because static initializers
        // execute in textual order. Each put uses the ASCII name as key, so if two entries ever
        // shared one, the later entry in keys would replace the earlier. The map is raw, so get
        // returns Object and callers cast it to TIEmulator84VirtualKey. For example,
        // s_mapByAscii.get("2nd") yields SECOND, and an unknown string yields null.
        for (int idx = 0; idx < keys.length; idx++)
            s_mapByAscii.put(keys[idx].m_nameAscii, keys[idx]);
    }
} // end TIEmulator84VirtualKey
