/*
 * Runs the shared T4x checks with keys chosen by whichever of the two MultiView views is current.
 * It also checks that switching to the other view loads that view's default state resource,
 * changes the state file extension to match, and leaves a blank LCD with working keys.
 */
package com.ti.eps.emu84.app;

import static com.ti.eps.emu84.app.ProductWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.SkinsManagement;
import com.ti.util.TIFileFilter;

import java.awt.event.ActionEvent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** Runs under TI30X34MVEmulator (its own surefire execution). */
class TI30X34MVProductTest extends T4xProductChecks {

    TIEmulatorKey[] keys() {
        return SkinsConfig.isView34X() ? new TIEmulatorKey[] { TIEmulator34Key.ONE, TIEmulator34Key.TWO }
                : new TIEmulatorKey[] { TIEmulator30Key.ONE, TIEmulator30Key.TWO };
    }

    @Test
    @Order(1) // first: the other view has no saved state yet
    void switchingViewReloadsTheCoreWithThatViewsDefaultState() throws Exception {
        // Whichever view is current, the target is the other one: from the 30X view it is the 34
        // view with TI34MV-default.34state.
        String other = SkinsConfig.isView30X() ? SkinsConfig.MV34_VIEW : SkinsConfig.MV30X_VIEW;
        String state = SkinsConfig.isView30X() ? "TI34MV-default.34state" : "TI30XMV-default.30xstate";
        press(keys()[0]);
        SwingUtilities.invokeAndWait(() -> SkinsManagement.changeAction(new ActionEvent(this, 0, other)));
        assertEquals(other, SkinsConfig.getCurrentView());
        assertEquals(state, EmuPane_84SVG.nameOfImgResource);
        // The text after the dot, for example 34state, becomes the saved-state file extension.
        assertEquals(state.substring(state.indexOf('.') + 1), TIFileFilter.TISV_STATE);
        waitFor(() -> blank() && null != ((EmuPane_84SVG) mf.getEmuPane()).getButton(keys()[0]));
        press(keys()[0]);
    }
}
