/*
 * Lists the skins for this model and builds its View submenu. FillValidSkins runs from the base
 * constructor and registers three skin IDs sharing one color list. FillViewActionMap must run next
 * to create an ACViewAction per skin ID, since setViewMenu only adds items for mapped IDs. The
 * other four setters wrap their action in an ACMenuItem and keep it in the matching base field.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.action.ACViewAction;
import com.ti.eps.emu84.app.action.ConnectToStreamAction;
import com.ti.eps.emu84.app.action.SaveCalcFileAction;
import com.ti.eps.emu84.app.action.ShowOrHideTrimodeAction;
import com.ti.eps.emu84.app.action.View3OptionsAction;
import com.ti.util.Logger;
import com.ti.util.TIJMenu;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

public class SkinGUI_83French extends SkinGUI { 

    private static final Logger LOG = Logger.getInstance(SkinGUI_83French.class);
    
    /**
     * This runs from the SkinGUI constructor before this subclass is fully built, so it should
     * only touch inherited state. List order is menu order, since add and addLast both append.
     */
    @Override
    public void FillValidSkins() {
        String[] tempcolors = new String[]{"Standard","Outline"};
        m_validSkins.add(new SkinView("TI_83_Plus_fr", tempcolors));
        // The default is set before loadColors runs, so TI_84_Plus keeps "Contrast" as its default
        // although it is not in tempcolors.
        m_validSkins.addLast(new SkinView("TI_84_Plus", tempcolors, "Contrast"));
        m_validSkins.addLast(new SkinView("TI_Nspire_84_Plus", tempcolors));
    }

    @Override
    public void FillViewActionMap() {
        ACViewAction     action;
        // Keys are skin IDs, so a repeated ID would overwrite the earlier action. The three IDs
        // here are distinct.
        for ( SkinView validSkin : m_validSkins ) {
            action = new ACViewAction(validSkin.getSkinID());
            m_mapViewActions.put( validSkin.getSkinID(), action );
        }
    }
    
    // Add the View submenu to the GUI
    // ----------------------------------------------------------
    // This submenu holds one radio item per valid skin.
    @Override
    public TIJMenu setViewMenu() {
    	TIJMenu submenu = null;
        try {
        	submenu = new TIJMenu("MainMenuBar.View.Model.Name");
        	
            // Only the first character of the resource, or of the fallback, is used, as its char
            // code.
            String mnemonicStr = ResourceManagement.getResources().getString("MainMenuBar.View.Model.MnemonicKey", "###");
            int mnemonicInt = new Integer(mnemonicStr.charAt(0));
            
            submenu.setMnemonic(mnemonicInt);

            submenu.setIcon(ACMenuItem.BLANK_ICON);

            ACAction     action;
            // This group is local. m_group and m_groupPopup are not assigned by this method.
            ButtonGroup group = new ButtonGroup();           
            for ( SkinView validSkin : m_validSkins ) {
            	action = m_mapViewActions.get(validSkin.getSkinID());
                // A skin with no mapped action gets no item, so calling this before
                // FillViewActionMap gives an empty submenu.
                if (null != action) {
                    //Create SkinView Radio Button
                    ACRadioButtonMenuItem it = new ACRadioButtonMenuItem(action, true);
                    
                    submenu.add(it);
                    group.add(it);
                    
                    // Only the current view is selected initially
                    boolean bSelected = SkinsConfig.getCurrentView().compareTo(action.getActionId()) == 0;
                    it.setSelected(bSelected);
                }
            }
            // This is set only after every item is built. If anything above throws, the catch
            // leaves m_ViewMenu at its previous value, which is null on the first call.
            m_ViewMenu = submenu;
            
        } catch (Exception ex) {
            LOG.error( "Issues when creating View Menu: ", ex );
        }
        return m_ViewMenu;
    }

    /**
     * Each setter stores its new item in the base field so the getter can return it. Calling it
     * again replaces the stored item.
     */
    @Override
    public JMenuItem setView3Menu(View3OptionsAction action) {
        // Create view 3 options menu item
        m_View3Menu = new ACMenuItem(action, true);
        return m_View3Menu;
    }
    
    @Override
    public JMenuItem setShowOrHideView3Menu(ShowOrHideTrimodeAction action) {
        // Create show/hide trimode window menu item
        m_ShowOrHideView3Menu = new ACMenuItem(action, true);
        return m_ShowOrHideView3Menu;
    }
    
    @Override
    public JMenuItem setEstablishConnectionMenu(ConnectToStreamAction action) {
        // Create connect to stream menu item
        m_EstablishConnectionMenu = new ACMenuItem(action, true);
        return m_EstablishConnectionMenu;
    }

    @Override
    public JMenuItem setSaveCalcFileMenu(SaveCalcFileAction action) {
        // Create save calculator file menu item
        m_SaveCalFileMenu = new ACMenuItem(action, true);
        return m_SaveCalFileMenu;
    }

}
