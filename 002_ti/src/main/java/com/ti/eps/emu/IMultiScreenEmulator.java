package com.ti.eps.emu;

import java.awt.image.BufferedImage;

/**
 * A calculator emulator that can show screens of non-persistent actions
 * (View3 / tri-mode): a key sequence is run on a copy of the calculator state,
 * its screen is taken, and the calculator itself is left as it was.
 */
public interface IMultiScreenEmulator extends TIEmulator
{
    /**
     * Whether the last key pressed may have changed what the non-persistent
     * actions show, so that their screens should be refreshed.
     * @return true when the screens should be refreshed
     */
    public boolean shouldLastKeyTriggerNonPersistentAction();

    /**
     * Prepares the emulator for a series of non-persistent actions.
     * @return true if the emulator is ready
     */
    public boolean PrepForNonPersistentActions();

    /**
     * Runs one non-persistent action.
     * @param action action handle
     * @param bTurnCursor whether the cursor is turned off before the screen is taken
     */
    public void DoNonPersistentAction(long action, boolean bTurnCursor);

    /**
     * Gets the screen of a non-persistent action that has been run.
     * @param action action handle
     * @return the screen the action left
     */
    public BufferedImage GetNonPersistentActionScreen(long action);
}
