/*
 * Holds display size in pixels and memory bank counts; the bank counts 0x10 and 0x04 match the 16
 * data RAM and 4 work RAM banks ProcessorCoreT4x allocates.
 */
package com.ti.eps.ngiexamcalc.utils;

public class Constants {
    public final static char TOP_DISPLAY_GAP_PPD30 = 5;
    public final static char MID_DISPLAY_GAP_PPD30 = 5;
    public final static int scr_width_PPD30 = 192;
    public final static int scr_height_PPD30 = 80;

    public final static char DRAMBANK_SIZE = 0x10;
    public final static char WRAMBANK_SIZE = 0x04;


    public final static char DRAMGAPSTART = 0x08;
    public final static char DisStart = 0x0e;
    public final static char DisEnd = 0x0f;
}
