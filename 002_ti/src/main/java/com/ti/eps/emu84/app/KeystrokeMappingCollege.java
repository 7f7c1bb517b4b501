/*
 * Binds keyboard input to keys of the TIEmulatorCollegeKey keypad. Unlike the other mapping
 * classes, single characters are stored as boxed Character values instead of KeyStroke objects, so
 * each entry holds either kind. Named keys such as "control LEFT" still become Ctrl-modified
 * KeyStroke values. The static table is grouped by keypad blocks, and many bindings use shifted
 * punctuation, for example '%' for PERCENT.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorCollegeKey;

import javax.swing.KeyStroke;

class KeystrokeMappingCollege {

    /**
     * The value can also be null when the string constructor could not parse its text, so code
     * reading it must allow for three cases.
     */
    public Object stroke;
    // that is (KeyStroke or Character)
    public TIEmulatorCollegeKey key;

    /**
     * Produces a KeyStroke through KeyStroke.getKeyStroke(String). For example, "control DELETE"
     * becomes a pressed Delete stroke with the Ctrl modifier, and unparseable text yields null.
     */
    protected KeystrokeMappingCollege (String keyStrokeString, TIEmulatorCollegeKey key) {
        this.stroke = KeyStroke.getKeyStroke(keyStrokeString);
        this.key = key;
    }

    /**
     * Stores the given KeyStroke directly; this is the only constructor besides the string one
     * that puts a KeyStroke into stroke.
     */
    protected KeystrokeMappingCollege (KeyStroke ks, TIEmulatorCollegeKey key) {
        this.stroke = ks;
        this.key = key;
    }

    /**
     * Boxes the char as a Character instead of building a KeyStroke. The entry therefore records
     * only the character itself, with no physical key or modifier, which is why shifted symbols
     * such as '"' can be bound directly.
     */
    protected KeystrokeMappingCollege (char c, TIEmulatorCollegeKey key) {
        this.stroke = new Character(c);
        this.key = key;
    }

    /**
     * Entries are grouped by keypad region rather than by rows: the top row, the block around the
     * arrows, then the number block. Each calculator key appears in only one entry, and no
     * character is used twice. Here letters often echo key names, such as 's' for SIN and 'p' for
     * PI. Bindings for 'x' and 'y' are SQUARED and XYZTABC. Arrow keys and Enter still require
     * Ctrl.
     */
    static final KeystrokeMappingCollege[] normalKeyMapping = {

            // Row 1
            new KeystrokeMappingCollege('@', TIEmulatorCollegeKey.SECOND),
            new KeystrokeMappingCollege('d', TIEmulatorCollegeKey.STATS),
            new KeystrokeMappingCollege('a', TIEmulatorCollegeKey.FX),
            new KeystrokeMappingCollege('m', TIEmulatorCollegeKey.MODE),
            new KeystrokeMappingCollege("control DELETE", TIEmulatorCollegeKey.DELETE),

            // Arrow Block
            new KeystrokeMappingCollege("control UP", TIEmulatorCollegeKey.UP),
            new KeystrokeMappingCollege('f', TIEmulatorCollegeKey.ND),
            new KeystrokeMappingCollege('`', TIEmulatorCollegeKey.X10N),
            new KeystrokeMappingCollege('k', TIEmulatorCollegeKey.OP),
            new KeystrokeMappingCollege('h', TIEmulatorCollegeKey.MATHS),
            new KeystrokeMappingCollege("control BACK_SPACE", TIEmulatorCollegeKey.CLEAR),
            new KeystrokeMappingCollege("control LEFT", TIEmulatorCollegeKey.LEFT),
            new KeystrokeMappingCollege('l', TIEmulatorCollegeKey.SIMP),
            new KeystrokeMappingCollege('s', TIEmulatorCollegeKey.SIN),
            new KeystrokeMappingCollege('c', TIEmulatorCollegeKey.COS),
            new KeystrokeMappingCollege('t', TIEmulatorCollegeKey.TAN),
            new KeystrokeMappingCollege(':', TIEmulatorCollegeKey.DIVIDE),  // aka Shift+;
            new KeystrokeMappingCollege("control RIGHT", TIEmulatorCollegeKey.RIGHT),
            new KeystrokeMappingCollege('p', TIEmulatorCollegeKey.PI),
            new KeystrokeMappingCollege('%', TIEmulatorCollegeKey.PERCENT),  // aka Shift+5
            new KeystrokeMappingCollege('(', TIEmulatorCollegeKey.LEFTPAREN),  // aka Shift+9
            new KeystrokeMappingCollege(')', TIEmulatorCollegeKey.RIGHTPAREN),  // aka Shift+0
            new KeystrokeMappingCollege('*', TIEmulatorCollegeKey.MULTIPLY),  // aka Shift+8
            new KeystrokeMappingCollege("control DOWN", TIEmulatorCollegeKey.DOWN),
            new KeystrokeMappingCollege('^', TIEmulatorCollegeKey.CARET),  // aka Shift+6

            // Middle Block

            new KeystrokeMappingCollege('7', TIEmulatorCollegeKey.SEVEN),
            new KeystrokeMappingCollege('4', TIEmulatorCollegeKey.FOUR),
            new KeystrokeMappingCollege('1', TIEmulatorCollegeKey.ONE),

            new KeystrokeMappingCollege('8', TIEmulatorCollegeKey.EIGHT),
            new KeystrokeMappingCollege('5', TIEmulatorCollegeKey.FIVE),
            new KeystrokeMappingCollege('2', TIEmulatorCollegeKey.TWO),
            new KeystrokeMappingCollege('0', TIEmulatorCollegeKey.ZERO),

            new KeystrokeMappingCollege('.', TIEmulatorCollegeKey.DECIMAL),
            new KeystrokeMappingCollege('-', TIEmulatorCollegeKey.SUBTRACT),
            new KeystrokeMappingCollege('x', TIEmulatorCollegeKey.SQUARED),
            new KeystrokeMappingCollege('y', TIEmulatorCollegeKey.XYZTABC),
            new KeystrokeMappingCollege('~', TIEmulatorCollegeKey.APPROX),
            new KeystrokeMappingCollege('"', TIEmulatorCollegeKey.STO),  // aka Shift+'
            new KeystrokeMappingCollege('+', TIEmulatorCollegeKey.ADD),  // aka Shift+=

            new KeystrokeMappingCollege('9', TIEmulatorCollegeKey.NINE),
            new KeystrokeMappingCollege('6', TIEmulatorCollegeKey.SIX),
            new KeystrokeMappingCollege('3', TIEmulatorCollegeKey.THREE),
            new KeystrokeMappingCollege('_', TIEmulatorCollegeKey.NEGATIVE),  // aka Shift+-
            new KeystrokeMappingCollege("control ENTER", TIEmulatorCollegeKey.ENTER),
            new KeystrokeMappingCollege('!', TIEmulatorCollegeKey.ON)  // aka Shift+1
    };

}
