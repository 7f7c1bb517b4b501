/*
 * Provides ROYALBLUE, CONTRAST and OUTLINE as color choices, with ROYALBLUE as default, and builds
 * the radio-button Color submenu for them. The base constructor fills m_validColors and sets the
 * default. FillColorActionMap then keys a new ACColorAction by each color name. setColorMenu turns
 * each mapped action, in list order, into a radio item added to both the submenu and a
 * ButtonGroup. The group and menu are stored for ColorsGUI's updateColorSelection and
 * setEnableMenu.
 */
package com.ti.eps.emu84.app.skins;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.action.ACColorAction;
import com.ti.util.Logger;
import com.ti.util.TIJMenu;

import javax.swing.ButtonGroup;

/**
 * The ColorsGUI_MV34 class represent skin's colors definition, the GUI and
 * the class initialization elements.
 */
public class ColorsGUI_MV34 extends ColorsGUI {
  private static final Logger LOG = Logger.getInstance(ColorsGUI_MV34.class);
  


  /* (non-Javadoc)
   * @see com.ti.eps.emu84.app.skins.ColorsGUI#FillValidColors()
   */
  public void FillValidColors() {
    // addLast on the initially empty list gives the order ROYALBLUE, CONTRAST, OUTLINE. This runs
    // during the base constructor, before any subclass instance field is initialized.
    m_validColors.addLast(ROYALBLUE);
    m_validColors.addLast(CONTRAST);
    m_validColors.addLast(OUTLINE);
  }
  
  /* (non-Javadoc)
   * @see com.ti.eps.emu84.app.skins.ColorsGUI#setDefaultColor()
   */
  public void setDefaultColor(){
    m_DefaultColor = ROYALBLUE;
  }
  
  /* (non-Javadoc)
   * @see com.ti.eps.emu84.app.skins.ColorsGUI#FillColorActionMap()
   */
  public void FillColorActionMap() {
    for (String validColor : m_validColors){
      LOG.debug("Color for action? " + validColor);
      ACColorAction action = new ACColorAction(validColor);
      m_mapColorActions.put(validColor, action);
    }
  }
  
  /* (non-Javadoc)
   * @see com.ti.eps.emu84.app.skins.ColorsGUI#setColorMenu()
   */
  public TIJMenu setColorMenu(){
    
    TIJMenu submenu = null;
  
    try{
      submenu = new TIJMenu("MainMenuBar.View.Color.Name");
      
      String mnemonicStr = ResourceManagement.getResources().getString("MainMenuBar.View.Color.MnemonicKey","###");
      int mnemonicInt = new Integer(mnemonicStr.charAt(0)).intValue();
  
      submenu.setMnemonic(mnemonicInt);
      submenu.setIcon(ACMenuItem.BLANK_ICON);
          
      m_group = new ButtonGroup();
      for (String validColor : m_validColors){
        
        ACAction action = m_mapColorActions.get(validColor);
        
        if (null != action){
          LOG.debug("Action for menu? " + action.getActionId());
          ACRadioButtonMenuItem it = new  ACRadioButtonMenuItem(action, true);        
          submenu.add(it);
          m_group.add(it);
          boolean bSelected = (SkinsConfig.getCurrentColor().compareTo(action.getActionId()) == 0 );
          it.setSelected(bSelected);
        }
      }
      m_ColorMenu = submenu;
      
    }

    catch (Exception ex){  
      // On any exception, such as an empty mnemonic string, m_ColorMenu keeps its prior value,
      // which is null if no menu was built before.
      LOG.error("Issues when creating View Menu: ",  ex);
    }
    return m_ColorMenu;
    
  }
  
}
