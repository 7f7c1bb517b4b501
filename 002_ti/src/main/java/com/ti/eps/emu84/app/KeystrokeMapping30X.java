/*
 * Binds desktop keyboard input to keys of an emulated calculator keypad. Each instance pairs one
 * Swing KeyStroke with one TIEmulator30Key constant, and the static normalKeyMapping table holds
 * the full set of pairs in keypad-row order. Plain characters become KEY_TYPED keystrokes. Strings
 * such as "control ENTER" are parsed into KEY_PRESSED keystrokes that carry the Ctrl modifier. The
 * class only builds these pairs and does no matching of events itself.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30Key;

import javax.swing.KeyStroke;

class KeystrokeMapping30X {
    /**
     * Keystroke that selects the key below it. It can be null when the string constructor was
     * given text that KeyStroke.getKeyStroke(String) cannot parse.
     */
    public KeyStroke stroke;
    public TIEmulator30Key key;

    /**
     * Parses a Swing keystroke description. For example, "control UP" yields a pressed-key stroke
     * for the up arrow with Ctrl held. Malformed text leaves stroke null instead of throwing, so a
     * typo in the table fails silently.
     */
    protected KeystrokeMapping30X (String keyStrokeString, TIEmulator30Key key) {
        this.stroke = KeyStroke.getKeyStroke(keyStrokeString);
        this.key = key;
    }

    /**
     * Stores a ready-made KeyStroke exactly as given, with no null check.
     */
    protected KeystrokeMapping30X (KeyStroke ks, TIEmulator30Key key) {
        this.stroke = ks;
        this.key = key;
    }

    /**
     * Builds a KEY_TYPED stroke for this exact character, so 'q' and 'Q' are distinct strokes and
     * only the lowercase letter is bound here.
     */
    protected KeystrokeMapping30X (char c, TIEmulator30Key key) {
        this.stroke = KeyStroke.getKeyStroke(c);
        this.key = key;
    }

    /**
     * Entries are listed by the keypad's rows, and each calculator key appears in only one entry.
     * Letters do not follow the key names; for example, 'r' selects LOG and 'v' selects ON.
     * Delete, clear, enter and the arrows are bound only with Ctrl held, so the bare keys select
     * nothing from this table.
     */
    static final KeystrokeMapping30X[] normalKeyMapping = {
            // Row 1
            new KeystrokeMapping30X('q', TIEmulator30Key.SECOND),
            new KeystrokeMapping30X('w', TIEmulator30Key.MODE),
            new KeystrokeMapping30X("control DELETE", TIEmulator30Key.DELETE),
            // Row 2
            new KeystrokeMapping30X('r', TIEmulator30Key.LOG),
            new KeystrokeMapping30X('t', TIEmulator30Key.PRB),
            new KeystrokeMapping30X('y', TIEmulator30Key.DATA),
            new KeystrokeMapping30X('u', TIEmulator30Key.LN),
            new KeystrokeMapping30X('i', TIEmulator30Key.ND),
            new KeystrokeMapping30X('p', TIEmulator30Key.X10N),
            // Row 3
            new KeystrokeMapping30X('a', TIEmulator30Key.TABLE),
            new KeystrokeMapping30X("control BACK_SPACE", TIEmulator30Key.CLEAR),
            new KeystrokeMapping30X('d', TIEmulator30Key.PI),
            new KeystrokeMapping30X('f', TIEmulator30Key.SIN),
            new KeystrokeMapping30X('g', TIEmulator30Key.COS),
            new KeystrokeMapping30X('h', TIEmulator30Key.TAN),
            new KeystrokeMapping30X('/', TIEmulator30Key.DIVIDE),
            // Row 4
            new KeystrokeMapping30X('j', TIEmulator30Key.CARET),
            new KeystrokeMapping30X('k', TIEmulator30Key.INVERSE),
            new KeystrokeMapping30X('(', TIEmulator30Key.LEFTPAREN),
            new KeystrokeMapping30X(')', TIEmulator30Key.RIGHTPAREN),
            new KeystrokeMapping30X('*', TIEmulator30Key.MULTIPLY),
            new KeystrokeMapping30X('l', TIEmulator30Key.SQUARED),
            // Row 5
            new KeystrokeMapping30X('7', TIEmulator30Key.SEVEN),
            new KeystrokeMapping30X('8', TIEmulator30Key.EIGHT),
            new KeystrokeMapping30X('9', TIEmulator30Key.NINE),
            new KeystrokeMapping30X('-', TIEmulator30Key.SUBTRACT),
            new KeystrokeMapping30X('z', TIEmulator30Key.XYZTABC),
            // Row 6
            new KeystrokeMapping30X('4', TIEmulator30Key.FOUR),
            new KeystrokeMapping30X('5', TIEmulator30Key.FIVE),
            new KeystrokeMapping30X('6', TIEmulator30Key.SIX),
            new KeystrokeMapping30X('+', TIEmulator30Key.ADD),
            new KeystrokeMapping30X('x', TIEmulator30Key.STO),
            // Row 7
            new KeystrokeMapping30X('1', TIEmulator30Key.ONE),
            new KeystrokeMapping30X('2', TIEmulator30Key.TWO),
            new KeystrokeMapping30X('3', TIEmulator30Key.THREE),
            new KeystrokeMapping30X('c', TIEmulator30Key.ANSTOGGLE),
            // Row 8
            new KeystrokeMapping30X('v', TIEmulator30Key.ON),
            new KeystrokeMapping30X('0', TIEmulator30Key.ZERO),
            new KeystrokeMapping30X('.', TIEmulator30Key.DECIMAL),
            new KeystrokeMapping30X('b', TIEmulator30Key.NEGATIVE),
            new KeystrokeMapping30X("control ENTER", TIEmulator30Key.ENTER),
            // Arrow keys
            new KeystrokeMapping30X("control UP", TIEmulator30Key.UP),
            new KeystrokeMapping30X("control LEFT", TIEmulator30Key.LEFT),
            new KeystrokeMapping30X("control RIGHT", TIEmulator30Key.RIGHT),
            new KeystrokeMapping30X("control DOWN", TIEmulator30Key.DOWN)
    };
}
