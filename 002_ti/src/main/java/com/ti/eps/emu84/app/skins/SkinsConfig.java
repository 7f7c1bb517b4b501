package com.ti.eps.emu84.app.skins;

import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.EmuFactory;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.util.Logger;

import java.util.Properties;

import javax.swing.JMenu;

/******************************************************************************
*
* Description: Skins Configuration driver
*
******************************************************************************/
public final class SkinsConfig {
	/** The logger. */
	private static final Logger LOG = Logger.getInstance(SkinsConfig.class);
	public static final String APP_PROP_SUGGESTED_VIEW_="DefaultView";
	public static final String FR_VIEW_83="TI_83_Plus_fr";
	public static final String FR_VIEW_84="TI_84_Plus";
	public static final String FR_VIEW_NSPIRE="TI_Nspire_84_Plus";
	public static final String COLLEGE_VIEW="TI_College_Plus";
	public static final String MV30X_VIEW="TI_30X_MV";
	public static final String MV34_VIEW="TI_34_MV";
	public static final String MV30XPRO_VIEW="TI_30XProMV";

	/** Can not be instantiated */
	private SkinsConfig(){
	}

	protected static SkinGUI m_SkinGUI=null;
	protected static ColorsGUI m_ColorsGUI=null;

	public static final String USER_PREF_PROPERTY="CalcView";
	protected static String m_currentView="";
	protected static String m_currentFaceColor="Standard";
	static{
		// Order matters: setGUI reads m_currentView to pick the MV30X/MV34 colors model,
		// fixDefaultView needs m_SkinGUI, and fixDefaultColor checks the color against the view
		// already corrected.
		loadPropValues();
		setGUI();
		fixDefaultView();
		fixDefaultColor();
	}

	/** Actual model of the calculator */
	/**
	 * @return the calcModel
	 */
	public static String getCurrentView() {
		return m_currentView;
	}
	public static void setCurrentView(String newView) {
		if (newView == m_currentView) return;
		// Only views present in the valid skin list are accepted; anything else leaves the view
		// and enabled colors unchanged.
		if (m_SkinGUI.getValidSkins().contains(new SkinView(newView))) {
			m_currentView = newView;
			m_ColorsGUI.updateEnabledColors(m_currentView, m_SkinGUI); 
		}
	}
	/**
	 * Getting the colors and calc views
	 */
	private static void loadPropValues(){
		try{
			// The resource default applies only when the version below does not switch to the user
			// property; a null or empty result keeps the previous field value.
			String prop = ResourceManagement.getVersionResources().getString(APP_PROP_SUGGESTED_VIEW_, FR_VIEW_84);
			if(Version.is83French()|Version.isMV30X34()||Version.isMV30XPro()){
				prop = UserPropertyManagement.getUserProperty(USER_PREF_PROPERTY);
			}
			if(null!=prop && !prop.isEmpty())
				m_currentView = prop;
			prop = UserPropertyManagement.getUserProperty("CalcFaceColor");
			if(null!=prop && !prop.isEmpty())
				m_currentFaceColor=prop;
		}catch(Exception ex){
			LOG.error("Error getting view values: ",ex);
		}
	}
	/**
	 * Save user prop view
	 */
	public static void SetUserPropView(){
		UserPropertyManagement.setUserProperty(USER_PREF_PROPERTY, m_currentView);
	}
	/**
	 * Save user prop color
	 */
	public static void SetUserPropColor(){
		UserPropertyManagement.setUserProperty("CalcFaceColor", m_currentFaceColor);
	}
	private static void fixDefaultView(){
		try{
			// With no skins the view is left as loaded, possibly empty.
			if(m_SkinGUI.getValidSkins().isEmpty()){
				LOG.error("There must exist at least one skin.");
				return;
			}
			// An unknown or empty view falls back to the first valid skin.
			if(!m_SkinGUI.getValidSkins().contains(new SkinView(m_currentView)))
				m_currentView=m_SkinGUI.getValidSkins().getFirst().getSkinID();
		}catch(Exception ex){
			LOG.error("Skins communication issues. ",ex);
		}
	}
	private static void fixDefaultColor(){
		try{
			if(m_ColorsGUI.getValidColors().isEmpty()){
				LOG.error("There must exist at least one color.");
				return;
			}
			// An empty or unknown color is replaced by the per-view choice from the skin model.
			if(m_currentFaceColor.equals("") || !m_ColorsGUI.getValidColors().contains(m_currentFaceColor)){
				m_currentFaceColor=m_SkinGUI.fixColorPerView(m_currentView,m_currentFaceColor);
			}
		}catch(Exception ex){
			LOG.error("Colors communication issues. ",ex);
		}
	}
	private static void setGUI(){
		if(Version.is83French()){
			m_SkinGUI=new SkinGUI_83French();
			m_ColorsGUI=new ColorsGUI_83French();	
		}else if(Version.is84()){
			m_SkinGUI=new SkinGUI_84();
			m_ColorsGUI=new ColorsGUI_84();	
		}else if(Version.isCollege()){
			m_SkinGUI=new SkinGUI_College();
			m_ColorsGUI=new ColorsGUI_College();
		}else if(Version.isMV30X34()){
			m_SkinGUI=new SkinGUI_MV30X34();
			// The MV34 colors model is chosen only when the loaded view is exactly MV34_VIEW;
			// otherwise the 30X model is used.
			if(m_currentView !=null & 
				!m_currentView.equals("")){
				if(m_currentView.equals(MV30X_VIEW)){
					m_ColorsGUI=new ColorsGUI_MV30X();
				}else if(m_currentView.equals(MV34_VIEW)){
					m_ColorsGUI=new ColorsGUI_MV34();
				}else{
					m_ColorsGUI=new ColorsGUI_MV30X();
				}
			}else{
				m_ColorsGUI=new ColorsGUI_MV30X();
			}
		}else if(Version.isMV30XPro()){
			m_SkinGUI=new SkinGUI_MV30XPro();
			m_ColorsGUI=new ColorsGUI_MV30XPro();	
		}else{
			m_SkinGUI=new SkinGUI_84();
			m_ColorsGUI=new ColorsGUI_84();
		}
	}
	public static SkinGUI getSkinGUI(){
		return m_SkinGUI;
	}
	public static ColorsGUI getColorsGUI(){
		return m_ColorsGUI;
	}
	/**
	 * Change the instance of the colors GUI model depending on the current view
	 */
	public static void changeInstance() {
		// Only the MV views swap the colors model; other views keep the current instance.
		if(m_currentView.equals(MV30X_VIEW)){
			m_ColorsGUI=new ColorsGUI_MV30X();
		}else if(m_currentView.equals(MV34_VIEW)){
			m_ColorsGUI=new ColorsGUI_MV34();
		}else if(m_currentView.equals(MV30XPRO_VIEW)){
			m_ColorsGUI=new ColorsGUI_MV30XPro();
		}
	}
	/**
	 * Call method to create Color Menu Item from one of 
	 * the models' class hierarchy.
	 */
	public static void updateInstanceItems() {
		// The action map is filled before the menu is built from it.
		m_ColorsGUI.FillColorActionMap();
		m_ColorsGUI.setColorMenu();
		// Only MV30X and MV34 views put the rebuilt color menu into the View menu.
		if(m_currentView.equals(MV30X_VIEW)||m_currentView.equals(MV34_VIEW)){
			modifyMainMenuItems();
		}
	}
	/**
	 * Set the colors Menu to each of the models
	 */
	private static void modifyMainMenuItems() {		
		JMenu menuTemp=ApplicationMainForm.getInstance().getViewMenu();
		// Position 4 of the View menu is taken as the color menu, so it is removed and the new one
		// inserted at the same index.
		menuTemp.remove(4);
		menuTemp.insert(m_ColorsGUI.getColorMenu(), 4);
		setColorBullet(m_currentFaceColor);		
		// Swing needs a repaint and revalidate to show the replaced menu item.
		menuTemp.repaint();
		menuTemp.revalidate();
	}
	/**
	 * Get Current Face Color
	 */
	public static String getCurrentColor() {
		return m_currentFaceColor;
	}
	/**
	 * Set Current Face Color
	 *
	 */
	public static void setCurrentColor(String newColor) {
		// Colors outside the valid list are ignored; accepted ones are still adjusted for the
		// current view.
		if(!m_ColorsGUI.getValidColors().contains(newColor))
			return;
		m_currentFaceColor=validateColor(newColor);
	}
	/**
	 * Check if the color is valid for the current view
	 */
	public static String validateColor(String color) {
		return m_SkinGUI.fixColorPerView(m_currentView, color);
	}
	/**
	 * Setting Up Color bullet
	 * 
	 * @param color
	 * the color to use
	 */
	public static void setColorBullet(String color) {
		m_ColorsGUI.updateColorSelection(validateColor(color));
	}
	/**
	 * Setting Up View bullet
	 * 
	 * @param view
	 * the view to select
	 */
	public static void setViewBullet(String  view) {
		m_SkinGUI.updateViewSelection(view);
		m_SkinGUI.updatePopupSelection(view);
	}
	/**
	 * Change font face, depending of the current view
	 */
	public static String getFontName() {
		String newFontName = "TI84EmuKeys";
		//modified font face from the properties
		String path = "/resources/" + SkinsConfig.getCurrentView()+ "/KeyFonts/font.properties";
		Properties properties = new Properties();
		try {
			properties.load(EmuFactory.getClassLoader().getResourceAsStream(path));
			newFontName = properties.getProperty("fontFace");
		} catch (Exception e) {
			LOG.info("There were a problem getting font face", e);
			newFontName = "TI84EmuKeys";
		}
		return newFontName;
	}
	/**
	 * Loading user properties and reading view and color settings
	 * 
	 * @param  newView
	 */
	public static void loadPropValues(String  newView) {
		// The per-view file, e.g. "preferences_TI_34_MV.properties", is loaded first so the read
		// that follows uses its values.
		UserPropertyManagement.loadUserProperties("preferences_"+newView+".properties");
		SkinsConfig.loadPropValues();
	}
	/**
	 * @return true if it is a v30X MV
	 */
	public static boolean isView30X(){
		return (SkinsConfig.getCurrentView().equals(MV30X_VIEW));
	}
	/**
	 * @return true if it is a v34 MV
	 */
	public static boolean isView34X(){
		return (SkinsConfig.getCurrentView().equals(MV34_VIEW));
	}
	/**
	 * @return true if it is a v30X Pro MV
	 */
	public static boolean isView30XPro(){
		return (SkinsConfig.getCurrentView().equals(MV30XPRO_VIEW));
	}
}
