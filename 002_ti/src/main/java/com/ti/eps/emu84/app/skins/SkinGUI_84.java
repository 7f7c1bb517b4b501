/*
 * Declares the single TI_84_Plus skin with six colors and no View menu. setViewMenu returns null
 * and FillViewActionMap adds nothing, while the other four setters wrap their actions in
 * ACMenuItem instances and store them in the base fields.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.emu84.app.action.ConnectToStreamAction;
import com.ti.eps.emu84.app.action.SaveCalcFileAction;
import com.ti.eps.emu84.app.action.ShowOrHideTrimodeAction;
import com.ti.eps.emu84.app.action.View3OptionsAction;
import com.ti.util.TIJMenu;

import javax.swing.JMenuItem;

public class SkinGUI_84 extends SkinGUI {

    @Override
    public void FillValidSkins() {
        // No default color is passed, so loadColors takes the first entry, Silver, as the default
        // that fixColorPerView falls back to.
        String[] tempcolors = new String[]{"Silver","Blue","Orange","Pink","Contrast","Outline"};
        m_validSkins.add(new SkinView("TI_84_Plus", tempcolors));
    }



    @Override
    public void FillViewActionMap() {
        
    }

    @Override
    public  TIJMenu setViewMenu(){
        // With no menu, m_ViewMenu stays null, so setEnableMenu and updateViewSelection do nothing
        // for this model.
        return null;
    }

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
