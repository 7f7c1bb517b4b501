/*
 * Carries a single-screen update flag, a multi-screen view and a screen together as one event; the
 * constructor stores all three and the getters return them unchanged.
 */
package com.ti.eps.emu84.app;

public class UpdateTriModeEvent {
    MultiScreenView m_mv = null;
    boolean f_UpdateSingleScreen = false;
    View3Screen m_scr = null;

    public UpdateTriModeEvent( boolean singleScreen, MultiScreenView mv, View3Screen scr ) {
        m_mv = mv;
        f_UpdateSingleScreen = singleScreen;
        m_scr = scr;
    }

    public boolean isUpdateSingleScreen( ) {
        return f_UpdateSingleScreen;
    }

    public MultiScreenView getMultiScreenView( ) {
        return m_mv;
    }

    public View3Screen getView3Screen( ) {
        return m_scr;
    }
}
