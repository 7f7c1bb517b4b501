package com.ti.eps.emu84.app.skins;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACRadioButtonMenuItem;
import com.ti.eps.emu84.app.action.ConnectToStreamAction;
import com.ti.eps.emu84.app.action.SaveCalcFileAction;
import com.ti.eps.emu84.app.action.ShowOrHideTrimodeAction;
import com.ti.eps.emu84.app.action.View3OptionsAction;
import com.ti.util.Logger;
import com.ti.util.TIAutomation;
import com.ti.util.TIJMenu;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

/**
 * Base for per-model skin menus. Subclasses list their skins, map skin IDs to actions and build
 * the menus. A model without a given menu returns null from the matching set method, and the
 * getter then returns null.
 */
public abstract class SkinGUI implements TIAutomation {
    
    private static final Logger LOG = Logger.getInstance(SkinGUI.class);
    
    // List of all possible skins for the current emulator.
    protected LinkedList<SkinView> m_validSkins = new LinkedList<SkinView>();
    
    // GUI Items
    protected TIJMenu m_ViewMenu = null;
    protected TIJMenu m_PopupMenu = null;
    protected JMenuItem m_View3Menu = null;
    protected JMenuItem m_ShowOrHideView3Menu = null;
    protected JMenuItem m_EstablishConnectionMenu = null;
    protected JMenuItem m_SaveCalFileMenu = null;
    
    // Mapping between View IDs and Actions, to be inserted in the Menu.
    protected HashMap<String,ACAction> m_mapViewActions = new HashMap<String,ACAction>();
    
    // Radio groups for the view menu and the popup menu, only one item can be selected.
    protected ButtonGroup m_group = null;
    protected ButtonGroup m_groupPopup = null;

    // Calls the method that registers the Views (Skins) for the appropriate calculator type.
    public SkinGUI() {
        // This runs the subclass's FillValidSkins before any subclass constructor or instance
        // field initializer. That method may therefore only use fields declared here. m_validSkins
        // already exists because these initializers run first.
        setValidSkins();
    }

    // Subclasses implement these methods to determine which menus are available for the current calculator model.
    public abstract TIJMenu setViewMenu();
    public abstract JMenuItem setView3Menu(View3OptionsAction action);
    public abstract JMenuItem setShowOrHideView3Menu(ShowOrHideTrimodeAction action);
    public abstract JMenuItem setEstablishConnectionMenu(ConnectToStreamAction action);
    public abstract JMenuItem setSaveCalcFileMenu(SaveCalcFileAction action);

    // Subclasses register the Skins available for the current calculator and fill the validSkins list with them.
    public abstract void FillValidSkins();
    public abstract void FillViewActionMap();
    
    
    public LinkedList<SkinView> getValidSkins(){
        return m_validSkins;
    }

    protected void setValidSkins(){
        FillValidSkins();
    }
    
    public TIJMenu getViewMenu(){
        return m_ViewMenu;
    }
    public JMenuItem getView3Menu(){
        return m_View3Menu;
    }
    public JMenuItem getShowOrHideView3Menu(){
        return m_ShowOrHideView3Menu;
    }
    
    public JMenuItem getEstablishConnectionMenu(){
        return m_EstablishConnectionMenu;
    }
    public JMenuItem getSaveCalcFileMenu(){
        return m_SaveCalFileMenu;
    }

    // Falls back to the view's default color when the given color is not valid for that view.
    public String fixColorPerView(String view, String color){
        String returnColor = color;
        // The lookup matches on skin ID only, since SkinView.equals ignores colors. An unknown
        // view leaves the color unchanged. A known view with an unlisted color gets its default:
        // TI_84_Plus with "Green" in SkinGUI_84 becomes "Silver", the first listed color.
        int viewIndex = getValidSkins().indexOf(new SkinView(view));
        SkinView currentViewObj = viewIndex >= 0 ? getValidSkins().get(viewIndex) : null;
        if (null != currentViewObj) {
            if (!currentViewObj.getColors().contains(color))
                returnColor = currentViewObj.getDefaultColor();
        }
        return returnColor;
    }

    // All this deals with the SkinsView submenu in the GUI.
    public void setEnableMenu(boolean enableStatus){
        if (null != m_ViewMenu)
            m_ViewMenu.setEnabled(enableStatus);
    }
    
    
    // method to update the submenu checkmarks and set to the proper selection.
    // to be called when we change calculators...
    /**
     * This method should be invoked when the application is changing form the current model to a new model.
     * @param view - Representing the name of the model that was selected.
     */
    public void updateViewSelection(String view) {
        // Only subclasses that store their group in m_group are updated; otherwise nothing
        // happens.
        if (null != m_ViewMenu && null != m_group && null != m_ViewMenu.getComponents()){
        	Enumeration<AbstractButton> buttons= m_group.getElements();
        	while (buttons.hasMoreElements()) {
        		AbstractButton button= buttons.nextElement();
                if (null != button && button instanceof ACRadioButtonMenuItem) {
                	ACRadioButtonMenuItem option = (ACRadioButtonMenuItem)button;
                    ACAction action = (ACAction) option.getAction();
                	// Selecting one item in a ButtonGroup clears the others. If no action ID
                	// matches, the previous selection stays. view must not be null once the group
                	// has items.
                	if (view.equals(action.getActionId()))
                		option.setSelected(true);
                	// Every item gets its automation name, not only the selected one.
                	setAutoName(button, action.getAutoID());
                }
            }
        }
    }
    
    public void updatePopupSelection(String view) {
        
    	// Same as updateViewSelection but for the popup group, and without setting automation
    	// names.
    	if (m_groupPopup != null) {
        	Enumeration<AbstractButton> buttons= m_groupPopup.getElements();
        	while (buttons.hasMoreElements()) {
        		AbstractButton button= buttons.nextElement();
        		
                if (null != button && button instanceof ACRadioButtonMenuItem) {
                	ACRadioButtonMenuItem option = (ACRadioButtonMenuItem)button;
                    ACAction action = (ACAction) option.getAction();
                	if (view.equals(action.getActionId()))
                		option.setSelected(true);
                }
            }
    	}
    	
    }
    
    
    public TIJMenu getPopupMenu()
    {
    	return this.m_PopupMenu;
    }

    public String getAutoID(){
        // Subclasses that support automation override this; the base returns an empty ID and logs
        // an error.
        LOG.error("There is no Auto ID.");
        return "";
    }
    
    public void setAutoName(Component comp, String name){
        // Any failure, including a null component, is logged and not rethrown.
        try {
        	comp.setName(name);
        }
        catch (Exception ex){
            LOG.error("Issue setting Automation name to component. " + name, ex);
        }
    }
}
