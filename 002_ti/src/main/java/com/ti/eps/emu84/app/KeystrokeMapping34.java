/*
 * Defines which desktop keystrokes press which keys on the TIEmulator34Key keypad. It follows the
 * same pattern as the other mapping classes: one KeyStroke paired with one key constant per
 * instance, plus a row-ordered static table. Rows 2 through 4 bind this keypad's own keys to the
 * same keyboard letters. For example, 'r' gives UND, 'a' gives DATA, 'f' gives X10N, and 'g' and
 * 'h' give OP1 and OP2.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator34Key;

import javax.swing.KeyStroke;

class KeystrokeMapping34 {
    /**
     * Stroke that triggers this entry. It is null if the constructor's string was not a valid
     * keystroke description.
     */
    public KeyStroke stroke;
    public TIEmulator34Key key;

    /**
     * Parses text through KeyStroke.getKeyStroke(String). For example, "control ENTER" becomes a
     * pressed Enter stroke with Ctrl, and invalid text leaves a null stroke.
     */
    protected KeystrokeMapping34 (String keyStrokeString, TIEmulator34Key key) {
        this.stroke = KeyStroke.getKeyStroke(keyStrokeString);
        this.key = key;
    }

    /**
     * Accepts a prebuilt KeyStroke as is, without validation.
     */
    protected KeystrokeMapping34 (KeyStroke ks, TIEmulator34Key key) {
        this.stroke = ks;
        this.key = key;
    }

    /**
     * Creates a KEY_TYPED stroke for the character, so it matches on the character produced. 'j'
     * binds X2, but 'J' is a separate stroke with no binding.
     */
    protected KeystrokeMapping34 (char c, TIEmulator34Key key) {
        this.stroke = KeyStroke.getKeyStroke(c);
        this.key = key;
    }

    /**
     * Entries follow the keypad's rows, and each calculator key is bound once. The letter choices
     * do not track key names; for example, 'l' selects CARET and 'k' selects SQRT. Editing and
     * cursor keys need Ctrl, so a bare arrow press is not in this table.
     */
    static final KeystrokeMapping34[] normalKeyMapping = {
            // Row 1
            new KeystrokeMapping34('q', TIEmulator34Key.SECOND),
            new KeystrokeMapping34('w', TIEmulator34Key.MODE),
            new KeystrokeMapping34("control DELETE", TIEmulator34Key.DELETE),
            // Row 2
            new KeystrokeMapping34('r', TIEmulator34Key.UND),
            new KeystrokeMapping34('t', TIEmulator34Key.ND),
            new KeystrokeMapping34('y', TIEmulator34Key.PERCENT),
            new KeystrokeMapping34('u', TIEmulator34Key.SIMP),
            new KeystrokeMapping34('i', TIEmulator34Key.MATH),
            new KeystrokeMapping34('p', TIEmulator34Key.PRB),
            // Row 3
            new KeystrokeMapping34('a', TIEmulator34Key.DATA),
            new KeystrokeMapping34("control BACK_SPACE", TIEmulator34Key.CLEAR),
            new KeystrokeMapping34('d', TIEmulator34Key.PI),
            new KeystrokeMapping34('f', TIEmulator34Key.X10N),
            new KeystrokeMapping34('g', TIEmulator34Key.OP1),
            new KeystrokeMapping34('h', TIEmulator34Key.OP2),
            new KeystrokeMapping34('/', TIEmulator34Key.DIVIDE),
            // Row 4
            new KeystrokeMapping34('j', TIEmulator34Key.X2),
            new KeystrokeMapping34('k', TIEmulator34Key.SQRT),
            new KeystrokeMapping34('(', TIEmulator34Key.LEFTPAREN),
            new KeystrokeMapping34(')', TIEmulator34Key.RIGHTPAREN),
            new KeystrokeMapping34('*', TIEmulator34Key.MULTIPLY),
            new KeystrokeMapping34('l', TIEmulator34Key.CARET),
            // Row 5
            new KeystrokeMapping34('7', TIEmulator34Key.SEVEN),
            new KeystrokeMapping34('8', TIEmulator34Key.EIGHT),
            new KeystrokeMapping34('9', TIEmulator34Key.NINE),
            new KeystrokeMapping34('-', TIEmulator34Key.SUBTRACT),
            new KeystrokeMapping34('z', TIEmulator34Key.XYZTABC),
            // Row 6
            new KeystrokeMapping34('4', TIEmulator34Key.FOUR),
            new KeystrokeMapping34('5', TIEmulator34Key.FIVE),
            new KeystrokeMapping34('6', TIEmulator34Key.SIX),
            new KeystrokeMapping34('+', TIEmulator34Key.ADD),
            new KeystrokeMapping34('x', TIEmulator34Key.STO),
            // Row 7
            new KeystrokeMapping34('1', TIEmulator34Key.ONE),
            new KeystrokeMapping34('2', TIEmulator34Key.TWO),
            new KeystrokeMapping34('3', TIEmulator34Key.THREE),
            new KeystrokeMapping34('c', TIEmulator34Key.ANSTOGGLE),
            // Row 8
            new KeystrokeMapping34('v', TIEmulator34Key.ON),
            new KeystrokeMapping34('0', TIEmulator34Key.ZERO),
            new KeystrokeMapping34('.', TIEmulator34Key.DECIMAL),
            new KeystrokeMapping34('b', TIEmulator34Key.NEGATIVE),
            new KeystrokeMapping34("control ENTER", TIEmulator34Key.ENTER),
            // Arrow keys
            new KeystrokeMapping34("control UP", TIEmulator34Key.UP),
            new KeystrokeMapping34("control LEFT", TIEmulator34Key.LEFT),
            new KeystrokeMapping34("control RIGHT", TIEmulator34Key.RIGHT),
            new KeystrokeMapping34("control DOWN", TIEmulator34Key.DOWN)
    };
}
