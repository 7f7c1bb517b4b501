/*
 * Declares the single TI_30XProMV skin and builds its View submenu, with the popup menu left
 * empty. FillViewActionMap must run after the base constructor's FillValidSkins and before
 * setViewMenu, so that the one skin ID maps to an ACViewAction. The four optional menu setters all
 * return null, so the matching getters return null too.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.Utils;
import com.ti.eps.emu84.app.action.ACViewAction;
import com.ti.eps.emu84.app.action.ConnectToStreamAction;
import com.ti.eps.emu84.app.action.SaveCalcFileAction;
import com.ti.eps.emu84.app.action.ShowOrHideTrimodeAction;
import com.ti.eps.emu84.app.action.View3OptionsAction;
import com.ti.util.Logger;
import com.ti.util.TIJMenu;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

public class SkinGUI_MV30XPro extends SkinGUI {

    private static final Logger LOG = Logger.getInstance(SkinGUI_MV30XPro.class);
    
    @Override
    public void FillValidSkins() {
        String[] tempcolors = new String[]{"Standard","Outline","Contrast"};
        // Standard is both the explicit default and the first color, so either way it is what
        // fixColorPerView falls back to.
        m_validSkins.add(new SkinView("TI_30XProMV", tempcolors, "Standard"));
    }

    @Override
    public void FillViewActionMap() {
        ACViewAction     action;
        for ( SkinView validSkin : m_validSkins ) {
            action = new ACViewAction(validSkin.getSkinID());
            m_mapViewActions.put( validSkin.getSkinID(), action );
        }
    }
    
    // Add the View submenu to the GUI
    // ----------------------------------------------------------
    // This submenu holds one radio item per valid skin; the popup menu is created empty.
    @Override
    public TIJMenu setViewMenu() {
    	TIJMenu submenu = null;
    	TIJMenu subPopupMenu = null;
        try {
            submenu = new TIJMenu("MainMenuBar.View.Model.Name");
            subPopupMenu = new TIJMenu();
            
            String mnemonicStr = ResourceManagement.getResources().getString("MainMenuBar.View.Model.MnemonicKey", "###");
            // The mnemonic is the char code of the first character of the resource string, or of
            // the fallback when the key is missing.
            int mnemonicInt = new Integer(mnemonicStr.charAt(0));
            
            submenu.setMnemonic(mnemonicInt);

            // Set the model change icon on the submenu
            submenu.setIcon(Utils.createImageIcon(ResourceManagement.getResources().getString("Action.ChangeCalculatorModel.SmallIconResource", "###")));

            ACAction     action;
            
            // Need to reset the ButtonGroup every time the Menu is Loaded
            m_group = new ButtonGroup();
            
            // This popup group is recreated but gets no items, so updatePopupSelection finds
            // nothing to select.
            m_groupPopup = new ButtonGroup();
            
            for ( SkinView validSkin : m_validSkins ) {
                action = m_mapViewActions.get(validSkin.getSkinID());
                // A skin without an action is skipped, so with an empty map the submenu has no
                // items at all.
                if (null != action) {
                    //Create SkinView Radio Button
                    ACRadioButtonMenuItem it = new ACRadioButtonMenuItem(action, true);

                    // Only the current view is selected initially
                    boolean bSelected = SkinsConfig.getCurrentView().compareTo(action.getActionId()) == 0;
                    
                    // Add the submenu for views
                    submenu.add(it);
                    
                    // Add a button group
                    m_group.add(it);
                    
                    // This is called after the item joins m_group so the group keeps a single
                    // selection. If getCurrentView returns null, compareTo throws and the catch
                    // below logs it.
                    it.setSelected(bSelected);
                }
            }
            
            
            
            // Both fields are assigned only after the loop. On an exception they keep their
            // previous values, which are null on the first call, while the groups above are
            // already replaced.
            m_ViewMenu = submenu;
            m_PopupMenu = subPopupMenu;
        } catch (Exception ex) {
            LOG.error( "Issues when creating View Menu: ", ex );
        }
        return m_ViewMenu;
    }

    /**
     * Each of these setters returns null and leaves its base field unset, so the matching getter
     * returns null.
     */
    @Override
    public JMenuItem setView3Menu(View3OptionsAction action) {
        return null;
    }

    @Override
    public JMenuItem setShowOrHideView3Menu(ShowOrHideTrimodeAction action) {
        return null;
    }
    
    @Override
    public JMenuItem setEstablishConnectionMenu(ConnectToStreamAction action) {
        return null;
    }
    
    @Override
    public JMenuItem setSaveCalcFileMenu(SaveCalcFileAction action) {
        return null;
    }
}
