/*
 * Declares an empty public class with no fields or methods.
 */
package com.ti.eps.emu84.app;

public class TIKeyImageIcon {
    
}
