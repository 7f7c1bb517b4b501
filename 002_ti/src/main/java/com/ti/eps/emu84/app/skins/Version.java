package com.ti.eps.emu84.app.skins;

import com.ti.eps.emu84.app.ResourceManagement;

/******************************************************************************
 *
 * Description: Application version checks
 *
 ******************************************************************************/
public final class Version {

	/**
	* This resource relates to the application properties names 
	*/
	public static final String APP_SV_PROP_VERSION= "ProjectVersion";
	protected static String m_svVersion = null;

	/**
	 * These values must match the application name exactly, including case.
	 */
	public static final String VERSION_84 = "TI84PlusEmulator";
	public static final String VERSION_73 = "TI73PlusEmulator";
	public static final String VERSION_83FRENCH = "TI83PlusEmulator";
	public static final String VERSION_COLLEGE = "TICollegePlusEmulator";
	public static final String VERSION_MV30X34 = "TI30X34MVEmulator";
	public static final String VERSION_MV30XProMV= "TI30XProMVEmulator";
	static {
		try {
			// Holds the application name; every check below compares it exactly with one of these
			// constants.
			m_svVersion = ResourceManagement.getAPP_NAME();
		} catch(Exception ex) {
			// On failure the value stays null, and the checks below call equals on it, so they
			// require a successful lookup.
			System.out.println("Issue getting version. "+m_svVersion);
		}
	}	
	/**
	 * Is 83 French Version
	 * @return true if is 83 French Version
	 */
	public static boolean is83French() {
		return m_svVersion.equals(VERSION_83FRENCH);
	}
	/**
	 * Is 84 Version
	 * @return true if is 84 Version
	 */
	public static boolean is84() {
		return m_svVersion.equals(VERSION_84);
	}
	/**
	 * Is 73 Version
	 * @return true if is 73 Version
	 */
	public static boolean is73() {
		return m_svVersion.equals(VERSION_73);
	}
	/**
	 * Is College Version
	 * @return true if is College Version
	 */
	public static boolean isCollege() {
		return m_svVersion.equals(VERSION_COLLEGE);
	}
	/**
	 * Is 30X34MV Version
	 * @return true if is 30X34MV Version
	 */
	public static boolean isMV30X34() {
		return m_svVersion.equals(VERSION_MV30X34);
	}
	/**
	 * Is 30XProMV Version
	 * @return true if is 30XProMV Version
	 */
	public static boolean isMV30XPro() {
		return m_svVersion.equals(VERSION_MV30XProMV);
	}
	/**
	 * @return m_svVersion
	 */
	public static String getVersion() {
		return m_svVersion;
	}
}
