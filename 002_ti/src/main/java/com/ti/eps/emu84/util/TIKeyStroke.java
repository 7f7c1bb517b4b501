package com.ti.eps.emu84.util;

import javax.swing.KeyStroke;

/**
 * Provides for the encapsulation from Key Strokes into Key Behavior Model Lookups
 * <br>
 * Allows for the modification / wrapping the functionality of the KeyStroke if needed.
 */
public class TIKeyStroke {

    /** The substantive KeyStroke */
    private KeyStroke m_keyStroke = null;

    /**
     * Instantiates the Encapsulation
     */
    public TIKeyStroke( KeyStroke keyStroke ) {

        // Rejecting null here means the other methods never see a null m_keyStroke.
        if ( null == keyStroke )
            throw new IllegalArgumentException( "Key Stroke can't be null." );

        m_keyStroke = keyStroke;
    }
    
    /**
     * Returns the substantive KeyStroke from within 
     * @return KeyStroke that is encapsulated in the TIKeyStroke
     */
    public KeyStroke getKeyStroke() {
        
        return m_keyStroke;
    }
    
    /**
     * Equal to another TIKeyStroke or to a bare KeyStroke with the same key code and key char.
     * Modifiers are not compared.
     */
    public boolean equals( Object other ) {
        
        boolean returnVal = false;
        
        try {
            
            if ( other instanceof KeyStroke ) {
            
                KeyStroke objToCompare = (KeyStroke) other;
                
                returnVal = ( m_keyStroke.getKeyCode() == objToCompare.getKeyCode() 
                              && m_keyStroke.getKeyChar() == objToCompare.getKeyChar() );
            }
            else if ( other instanceof TIKeyStroke ) {
                
                TIKeyStroke objToCompare = (TIKeyStroke) other;
                
                returnVal = ( m_keyStroke.getKeyCode() == objToCompare.getKeyStroke().getKeyCode() 
                      && m_keyStroke.getKeyChar() == objToCompare.getKeyStroke().getKeyChar() );                
            }
        }
        catch ( Exception ex ) {
         
            // Any failure while comparing counts as "not equal" rather than propagating.
            returnVal = false;
        }
        
        return returnVal;
    }
    
    /**
     * A constant stays consistent with equals, which ignores modifiers and also accepts
     * KeyStrokes. Every instance shares one hash bucket.
     */
    public int hashCode() {
        
        return 10;
    }
    
    public String toString() {
        
        String returnVal = "TIKeyStroke "
                            + "KeyCode " + m_keyStroke.getKeyCode() 
                            + " KeyChar " + m_keyStroke.getKeyChar()
                            + " keyModif " + m_keyStroke.getModifiers() + "\n";
     
        return returnVal;
    }
    
}
