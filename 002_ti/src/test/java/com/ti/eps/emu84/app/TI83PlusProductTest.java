package com.ti.eps.emu84.app;

import static com.ti.eps.emu84.app.ProductWindow.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.action.ACViewAction;
import com.ti.eps.emu84.app.skins.SkinView;
import com.ti.eps.emu84.app.skins.SkinsConfig;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs under TI83PlusEmulator (its own surefire execution): the French TI-83 Plus with its three models. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TI83PlusProductTest {

    /**
     * Ends on FR_VIEW_83, the view a first start opens on, so the loop finishes where it began.
     */
    static final String[] VIEWS = { SkinsConfig.FR_VIEW_84, SkinsConfig.FR_VIEW_NSPIRE, SkinsConfig.FR_VIEW_83 };

    @BeforeAll
    static void openWindow() throws Exception {
        open(TI83PlusProductTest.class);
    }

    @Test
    @Order(1) // first: a first start opens on the TI-83 Plus.fr
    void modelMenuSwitchesViewsKeepsTheStateAndTheViewComesBackAfterARestart() throws Exception {
        assertEquals(SkinsConfig.FR_VIEW_83, SkinsConfig.getCurrentView());
        // Each pass first changes the LCD; an unchanged LCD after the switch shows the state was
        // kept.
        for (String view : VIEWS) {
            byte[] before = lcd();
            EmuPane.getTIEmulator().PressKey(TIEmulator84Key.SEVEN, true); // on the core: the face's keys ask for a licence
            waitFor(() -> !Arrays.equals(before, lcd()));
            byte[] shown = lcd();
            SwingUtilities.invokeAndWait(() -> new ACViewAction(view).action(new ActionEvent(this, 0, view)));
            assertEquals(view, SkinsConfig.getCurrentView());
            waitFor(() -> faceShown(null, SkinsConfig.getCurrentColor()) && Arrays.equals(shown, lcd()));
            // on exit the view is kept where the next start reads it
            mf.saveCurrentState("preferences.properties");
            assertEquals(view, UserPropertyManagement.getUserProperty(SkinsConfig.USER_PREF_PROPERTY));
        }
    }

    @Test
    void eachColourOfferedShowsOnEachView() throws Exception {
        for (SkinView view : SkinsConfig.getSkinGUI().getValidSkins()) {
            String id = view.getSkinID();
            // Each skin ID goes through the model menu's own action.
            SwingUtilities.invokeAndWait(() -> new ACViewAction(id).action(new ActionEvent(this, 0, id)));
            waitFor(() -> faceShown(null, SkinsConfig.getCurrentColor())); // the view's own face first
            for (String colour : view.getColors()) { // the Colour menu's items enabled on this view
                chooseColour(colour);
                assertNotNull(EmuFactory.createImageURLFromKey(TIEmulator84Key.SEVEN.toString()), id + " " + colour);
            }
        }
    }
}
