package com.ti.eps.emu84.app.skins;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.util.TIJMenu;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * The ColorsGUI class represent skin's colors definition, the GUI and
 * the class initialization structure required. 
 */
public abstract class ColorsGUI {
  /**
   * These names are the keys of m_mapColorActions and are compared with action ids and with the
   * skin view color lists, so spelling and case matter.
   */
  public static final String STANDARD = "Standard";
  public static final String SILVER = "Silver";
  public static final String BLUE = "Blue";
  public static final String ORANGE = "Orange";
  public static final String PINK = "Pink";
  public static final String CONTRAST = "Contrast";
  public static final String OUTLINE = "Outline";
  public static final String OUTLINED = "Outlined";
  public static final String STEELBLUE = "SteelBlue";
  public static final String LIME = "Lime";
  public static final String WHITE = "White";
  public static final String ROYALBLUE = "RoyalBlue";

  public static final String PROPERTY_FACECOLOR = "CalcFaceColor"; 

  //List of Valid Colors
  protected LinkedList<String> m_validColors = new LinkedList<String>();

  //Color Menu Item
  protected TIJMenu m_ColorMenu = null;
  protected HashMap<String, ACAction> m_mapColorActions =  new HashMap<String, ACAction>();

  //Default color
  protected String m_DefaultColor = SILVER;

  ButtonGroup m_group = null;
  // --------------------------------------------------------------------
  // Constructor
  // --------------------------------------------------------------------

  /**
   * Creates a new instance of ColorsGUI
   */
  public ColorsGUI() {
    // Subclass overrides run here before subclass field initializers, so they may only touch
    // fields declared in this class.
    setValidColors();
    setDefaultColor();
  }

  public abstract void setDefaultColor();  

  public abstract void FillValidColors();

  /**
   * Adds an item only for colors already in the action map, so FillColorActionMap must run before
   * it or the menu stays empty.
   */
  public abstract TIJMenu setColorMenu();

  public abstract void FillColorActionMap();

  /**
   * Returns the list of valid colors.
   * @return
   */
  public LinkedList<String> getValidColors() {
    return  m_validColors;
  }

  public String[] getValidColorsArray() {
    // Keeps list order, which is also the menu order.
    String[] array = new String[m_validColors.size()];
    array = m_validColors.toArray(array);
    return array;
  }

  /**
   * Fills the list of valid colors.
   */
  protected void setValidColors() {
    //Fill the list of valid colors displayed in the menu
    FillValidColors();
  }

  /**
   * Retrieves the name of the default color to use.
   * @return
   */  
  public String getDefaultColor() {
    return m_DefaultColor;
  }

  /**
   * Returns the menu generated for choosing among colors available.
   * @return
   */  
  public TIJMenu getColorMenu() {
    return m_ColorMenu;
  }


  /**
   * Updates the Color Menu items enabling.
   * @param modelView
   */
  public void updateEnabledColors(SkinView modelView){

    // An empty color list leaves every action's enabled state unchanged.
    if(modelView.getColors().isEmpty()) {
      return;
    }
    
    // Enables exactly the colors listed for the view and disables all others.
    for (ACAction currAction : m_mapColorActions.values()){
      if (modelView.getColors().contains(currAction.getActionId())){
        currAction.setEnabled(true);        
      }
      else {
        currAction.setEnabled(false);
      }
    }    
  } 

  /**
   * Updates the Color Menu items enabling.
   * @param view
   * @param skinGUI
   */
  public void updateEnabledColors(String view, SkinGUI skinGUI) {

    // Finds the registered SkinView that equals a probe built from the view name.
    SkinView currentViewObj =  skinGUI.getValidSkins().get(skinGUI.getValidSkins().indexOf(new SkinView(view)));

    if (null != currentViewObj){
      updateEnabledColors(currentViewObj);
    }
  }    
  
  public SkinView getSkinView(String viewName, SkinGUI skinGUI) {
    return skinGUI.getValidSkins().get(skinGUI.getValidSkins().indexOf(new SkinView(viewName)));
  }
  
  
  public void updateColorSelection(String strColor) {
    if(null != m_ColorMenu && null != m_group && null != m_ColorMenu.getComponents() ) {
      // Selecting the match lets the ButtonGroup clear the previous choice. With no match the
      // current selection stays.
      Enumeration<AbstractButton> buttons =  m_group.getElements();
      while(buttons.hasMoreElements()) {
        AbstractButton button = buttons.nextElement();
        // Only radio items carry the ACAction whose id is compared.
        if(null != button && button instanceof ACRadioButtonMenuItem) {
          ACRadioButtonMenuItem option = (ACRadioButtonMenuItem) button;
          ACAction action = (ACAction) option.getAction();
             
          if(strColor.equals(action.getActionId())) {
           option.setSelected(true);
          }
        }
      }
    }
  }

  public void setEnableMenu(boolean enableStatus) {
    if(null != m_ColorMenu) {
      m_ColorMenu.setEnabled(enableStatus);
    }
  }

}
