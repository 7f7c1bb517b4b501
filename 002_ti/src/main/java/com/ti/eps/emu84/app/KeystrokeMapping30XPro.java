/*
 * Maps desktop keystrokes to keys of the TIEmulator30XProKey keypad, with the same three
 * constructors and the same row-ordered table layout as KeystrokeMapping30X. Many keyboard
 * positions select different calculator keys here. For example, 't' gives MATH, 'u' gives EX, 'p'
 * gives NCR, 'j' gives XN and 'k' gives FRACTION. Single characters become KEY_TYPED strokes,
 * while the control-prefixed strings become Ctrl-modified KEY_PRESSED strokes.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30XProKey;

import javax.swing.KeyStroke;

class KeystrokeMapping30XPro {
    /**
     * Stroke matched for this entry. It is null if the descriptive string passed to the
     * constructor could not be parsed.
     */
    public KeyStroke stroke;
    public TIEmulator30XProKey key;

    /**
     * Uses KeyStroke.getKeyStroke(String). For "control BACK_SPACE", this yields a pressed
     * Backspace stroke with the Ctrl modifier, and unparseable text gives null rather than an
     * exception.
     */
    protected KeystrokeMapping30XPro (String keyStrokeString, TIEmulator30XProKey key) {
        this.stroke = KeyStroke.getKeyStroke(keyStrokeString);
        this.key = key;
    }

    /**
     * Keeps the caller's KeyStroke unchanged; a null argument is stored as null.
     */
    protected KeystrokeMapping30XPro (KeyStroke ks, TIEmulator30XProKey key) {
        this.stroke = ks;
        this.key = key;
    }

    /**
     * Produces a typed-character stroke, which depends on the character rather than the physical
     * key. Uppercase or shifted variants of these letters are therefore different strokes and stay
     * unbound.
     */
    protected KeystrokeMapping30XPro (char c, TIEmulator30XProKey key) {
        this.stroke = KeyStroke.getKeyStroke(c);
        this.key = key;
    }

    /**
     * Entries are grouped by the keypad's rows, and no calculator key is bound twice. Plain
     * characters cover the letter, digit and operator keys, while delete, clear, enter and the
     * four arrows need Ctrl. Reordering entries keeps the same bindings, but binding a second
     * entry to the same stroke would leave the choice to whatever reads the table.
     */
    static final KeystrokeMapping30XPro[] normalKeyMapping = {
            // Row 1
            new KeystrokeMapping30XPro('q', TIEmulator30XProKey.SECOND),
            new KeystrokeMapping30XPro('w', TIEmulator30XProKey.MODE),
            new KeystrokeMapping30XPro("control DELETE", TIEmulator30XProKey.DELETE),
            // Row 2
            new KeystrokeMapping30XPro('r', TIEmulator30XProKey.LOG),
            new KeystrokeMapping30XPro('t', TIEmulator30XProKey.MATH),
            new KeystrokeMapping30XPro('y', TIEmulator30XProKey.DATA),
            new KeystrokeMapping30XPro('u', TIEmulator30XProKey.EX),
            new KeystrokeMapping30XPro('i', TIEmulator30XProKey.EE),
            new KeystrokeMapping30XPro('p', TIEmulator30XProKey.NCR),
            // Row 3
            new KeystrokeMapping30XPro('a', TIEmulator30XProKey.TABLE),
            new KeystrokeMapping30XPro("control BACK_SPACE", TIEmulator30XProKey.CLEAR),
            new KeystrokeMapping30XPro('d', TIEmulator30XProKey.PI),
            new KeystrokeMapping30XPro('f', TIEmulator30XProKey.SIN),
            new KeystrokeMapping30XPro('g', TIEmulator30XProKey.COS),
            new KeystrokeMapping30XPro('h', TIEmulator30XProKey.TAN),
            new KeystrokeMapping30XPro('/', TIEmulator30XProKey.DIVIDE),
            // Row 4
            new KeystrokeMapping30XPro('j', TIEmulator30XProKey.XN),
            new KeystrokeMapping30XPro('k', TIEmulator30XProKey.FRACTION),
            new KeystrokeMapping30XPro('(', TIEmulator30XProKey.LEFTPAREN),
            new KeystrokeMapping30XPro(')', TIEmulator30XProKey.RIGHTPAREN),
            new KeystrokeMapping30XPro('*', TIEmulator30XProKey.MULTIPLY),
            new KeystrokeMapping30XPro('l', TIEmulator30XProKey.X2),
            // Row 5
            new KeystrokeMapping30XPro('7', TIEmulator30XProKey.SEVEN),
            new KeystrokeMapping30XPro('8', TIEmulator30XProKey.EIGHT),
            new KeystrokeMapping30XPro('9', TIEmulator30XProKey.NINE),
            new KeystrokeMapping30XPro('-', TIEmulator30XProKey.SUBTRACT),
            new KeystrokeMapping30XPro('z', TIEmulator30XProKey.XYZTABC),
            // Row 6
            new KeystrokeMapping30XPro('4', TIEmulator30XProKey.FOUR),
            new KeystrokeMapping30XPro('5', TIEmulator30XProKey.FIVE),
            new KeystrokeMapping30XPro('6', TIEmulator30XProKey.SIX),
            new KeystrokeMapping30XPro('+', TIEmulator30XProKey.ADD),
            new KeystrokeMapping30XPro('x', TIEmulator30XProKey.STO),
            // Row 7
            new KeystrokeMapping30XPro('1', TIEmulator30XProKey.ONE),
            new KeystrokeMapping30XPro('2', TIEmulator30XProKey.TWO),
            new KeystrokeMapping30XPro('3', TIEmulator30XProKey.THREE),
            new KeystrokeMapping30XPro('c', TIEmulator30XProKey.ANSTOGGLE),
            // Row 8
            new KeystrokeMapping30XPro('v', TIEmulator30XProKey.ON),
            new KeystrokeMapping30XPro('0', TIEmulator30XProKey.ZERO),
            new KeystrokeMapping30XPro('.', TIEmulator30XProKey.DECIMAL),
            new KeystrokeMapping30XPro('b', TIEmulator30XProKey.NEGATIVE),
            new KeystrokeMapping30XPro("control ENTER", TIEmulator30XProKey.ENTER),
            // Arrow keys
            new KeystrokeMapping30XPro("control UP", TIEmulator30XProKey.UP),
            new KeystrokeMapping30XPro("control LEFT", TIEmulator30XProKey.LEFT),
            new KeystrokeMapping30XPro("control RIGHT", TIEmulator30XProKey.RIGHT),
            new KeystrokeMapping30XPro("control DOWN", TIEmulator30XProKey.DOWN)
    };
}
