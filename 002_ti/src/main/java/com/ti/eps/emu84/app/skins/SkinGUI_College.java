/*
 * Declares the single TI_College_Plus skin and offers no menus. Every menu setter returns null and
 * leaves its base field null, so the matching getters also return null.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.emu84.app.action.ConnectToStreamAction;
import com.ti.eps.emu84.app.action.SaveCalcFileAction;
import com.ti.eps.emu84.app.action.ShowOrHideTrimodeAction;
import com.ti.eps.emu84.app.action.View3OptionsAction;
import com.ti.util.TIJMenu;

import javax.swing.JMenuItem;

public class SkinGUI_College extends SkinGUI {

    @Override
    public void FillValidSkins() {
        // No default argument is given, so loadColors makes the first color, Standard, the
        // default.
        String[] tempcolors = new String[]{"Standard","Outline","Contrast"};
        m_validSkins.add(new SkinView("TI_College_Plus", tempcolors));
    }
    
    @Override
    public void FillViewActionMap() {
        
    }

    @Override
    public TIJMenu setViewMenu() {
        return null;
    }
    
    @Override
    public TIJMenu setView3Menu(View3OptionsAction view3OptionsAction) {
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
