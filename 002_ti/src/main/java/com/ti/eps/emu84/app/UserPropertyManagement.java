package com.ti.eps.emu84.app;

import com.apple.eio.FileManager;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.util.BufferedImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.Properties;

import javax.swing.filechooser.FileSystemView;

/**
 * Static class that manages location of user data files and read/write of user
 * preferences.
 */
public class UserPropertyManagement {
	
	
	/** Static og preference file properties */
	private static Properties s_properties = null;
	/**
	 * Not final because loadUserProperties(String) replaces it, and every later load and store
	 * then uses the new file name.
	 */
	private static String PREF_FILE_NAME = "preferences.properties";
	
	/** Sub-folder name within AppData directory to store SmartView config
	    files  */
	private static final String TI_SMARTVIEW_SUBFOLDER = ResourceManagement
			.getResources().getString("UserPath.SubFolder.SmartView");

	/** Sub-folder name within AppData directory to store SmartView temporary
	    files  */
	private static final String TI_SMARTVIEW_TEMP_SUBFOLDER = ResourceManagement
			.getResources().getString("UserPath.SubFolder.SmartView.Temp");
	
	private static final String APPLICATIONDATA_SUBFOLDER = ResourceManagement
		.getResources().getString("UserPath.SubFolder.AppData");

	/** FileManager folder code used to acquire User Preferences folder */
	private static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref");

	/** FileManager folder code used to acquire Documents ("Desktop") folder */
	private static final int ksMacFolderCodeDocuments = getIntFromMacOsType("docs");

	private static final String TI_SDA_SHAREDDATA_FOLDER = ResourceManagement.getResources().getString("app.license.shareddatafolder");
	private static final String TI_SDA_MACSHAREDDATA_FOLDER = ResourceManagement.getResources().getString("app.license.macshareddatafolder");
	
	/** 'User Domain' value used with FIleManager.findFolder */
	private static final short ksMacDomainUser = -32768 + 5;

	/** Path to the user home directory */
	private static final String ksHomeFolderPath = System
			.getProperty("user.home");
	
	/** Suffix used when creating Java log file names. */
	private static final String ksLogFileNameSuffix = "-A";
	
	/** variable to hold app log file base name */
	private static final String ksLogFileName =
		ResourceManagement.getResources().getString("AppLogFileName", "TI-SmartViewTI-84Plus");


	/**
	 * Retrieves preference file from user data directory and stores property
	 * information in static Property field.
	 * 
	 * @return Returns TRUE if successful, FALSE on failure.
	 */
	public static boolean loadUserProperties() {
		// Created lazily and reused. A later load merges into it: keys from the file overwrite,
		// and keys missing from the file keep their in-memory values.
		if (null == s_properties)
			s_properties = new Properties();

		try {
			FileInputStream in = new FileInputStream(getUserDataPath()
					+ PREF_FILE_NAME);
			try {
				s_properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable file still leaves s_properties non-null and possibly empty,
			// so later lookups return null rather than throwing.
			return false;
		}

		return true;
	}

	public static boolean loadUserProperties(String fileName) {
		// Dropping the old object discards in-memory values, so only the new file's contents are
		// present afterwards.
		s_properties = null;
		PREF_FILE_NAME=fileName;
		return loadUserProperties();
	}

	/**
	 * Stores user preferences properties to file in user data directory.
	 * 
	 * @return Returns TRUE on success, FALSE on failure.
	 */
	public static boolean storeUserProperties() {
		// Returns false if nothing was ever loaded.
		if (null == s_properties)
			return false;

		try {
			File prefFile = new File(getUserDataPath() + PREF_FILE_NAME);

			// getUserDataPath already creates the folder, so this branch only runs if that
			// creation failed.
			if (false == prefFile.exists()
					&& false == prefFile.getParentFile().exists()) {
				if (false == prefFile.getParentFile().mkdirs())
					return false;

				if (false == prefFile.exists() && false == prefFile.createNewFile())
					return false;

			}

			FileOutputStream out = new FileOutputStream(prefFile);
			try {
				s_properties.store(out, null);
			} finally {
				out.close();
			}

		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Sets given preference property to value provided and saves changed status
	 * to file in user data directory.
	 * 
	 * @param propName
	 *            Name of property to set.
	 * @param value
	 *            Value associated with propName.
	 */
	public static void setUserProperty(String propName, String value) {
		// Requires an earlier load, since s_properties starts null. The result of storing is
		// ignored.
		s_properties.put(propName, value);
		storeUserProperties();
	}

	/**
	 * Retrieves associated user preference property value from static
	 * properties field.
	 * 
	 * @param propName
	 *            Name of desired property to retrieve.
	 * @return Value associated with propName.
	 */
	public static String getUserProperty(String propName) {
		// Rereads the file on every call, so a value in the file wins over an unsaved in-memory
		// value for the same key.
		loadUserProperties();
		return (String) s_properties.get(propName);
	}

	/**
	 * Retrieve user data file directory path.
	 * 
	 * @return String with user data path (with trailing slash).
	 */
	public static String getUserDataPath() {
		// The user.appdata.path override is only used off Mac.
		String path = System.getProperty("user.appdata.path");
		String fullPath = "";

		if (BufferedImageUtil.isMac()) {
			try {
				fullPath = FileManager.findFolder(ksMacDomainUser,
						ksMacFolderCodeUserPreferences, true)
						+ TI_SMARTVIEW_SUBFOLDER;
			} catch (FileNotFoundException e) {
				e.printStackTrace();

				fullPath = ksHomeFolderPath + "/Library/Preferences"
						+ TI_SMARTVIEW_SUBFOLDER;
			}
		} else {
			if (null == path)
				fullPath = System.getProperty("user.home") + APPLICATIONDATA_SUBFOLDER
						+ TI_SMARTVIEW_SUBFOLDER;
			else
				fullPath = path + TI_SMARTVIEW_SUBFOLDER;
		}

		// The result of mkdirs is ignored, and the path is returned even if the folder could not
		// be made. Callers append file names directly, so the subfolder value must end with a
		// separator.
		File file = new File(fullPath);
		if (false == file.exists())
			file.mkdirs();

		return fullPath;
	}

	/**
	 * Packs four characters into an int, first character in the high byte. For example, "pref"
	 * gives 0x70726566. A null or non-four-character value gives 0.
	 */
	public static int getIntFromMacOsType(String typeStr) {
		if (typeStr == null || typeStr.length() != 4)
			return 0;

		int type = 0;
		byte[] bytes = typeStr.getBytes();
		for (int i = 0; i < 4; i++) {
			int t = bytes[i];
			// The mask stops sign extension for bytes of 0x80 and above.
			t = t & 0xFF;
			t = t << ((3 - i) * 8);
			type |= t;
		}
		return type;
	}

	/**
	 * Retrieves the application log directory path.
	 * 
	 * @return Log file directory path
	 */
	public static String getLogDirectory() {
		String appName = ResourceManagement.getResources().getString("AppLogFolderName", "TI-SmartView");

		// The result always ends with a separator, so a file name can be appended directly.
		String logDir = getDocumentsFolder() + File.separatorChar + appName +
			File.separatorChar + "logs" + File.separatorChar;

		return logDir;
	}

	/**
	 * Retrieves the My Documents folder.
	 * 
	 * The My Documents (or "Documents", if you prefer) folder is (by default)
	 * located within the user home directory ("My Home") which is not readily
	 * obtained via the folow Java property: System.getProperty("user.home")
	 * This method attempts to obtain the desired folder in a platform -specific
	 * way.
	 * 
	 * @return Full path name of the My Documents folder.
	 */
	public static String getDocumentsFolder() {
		String docFolder = "";

		if (BufferedImageUtil.isMac()) {

			try {
				docFolder = FileManager.findFolder(ksMacDomainUser,
						ksMacFolderCodeDocuments, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();

				docFolder = ksHomeFolderPath + "/Documents";
			}

		} else {

			File myDocuments = FileSystemView.getFileSystemView()
					.getDefaultDirectory();
			docFolder = myDocuments.getAbsolutePath();
		}

		return docFolder;
	}

	/**
	 * Retrieves session temporary files folder.
	 * 
	 * @return File object representing temporary data directory
	 *         ($TEMP/<prod>). Null on failure.
	 */
	public static File getTempFolder() {
		File temp = null;
		try {
			// There is no fallback when user.temp.path is unset; the caller gets null.
			String tempPath = System.getProperty("user.temp.path");
			if (tempPath == null)
				return null;

			temp = new File(tempPath, TI_SMARTVIEW_TEMP_SUBFOLDER);
			// The result of mkdirs is ignored; exists() decides success, including when the folder
			// was already there.
			temp.mkdirs();

			if (temp.exists())
				return temp;
		} catch (Exception exp) {
			temp = null;
		}

		return null;
	}

	/**
	 * Generates the Java log file name: the app log file base name followed
	 * by the Java log suffix.
	 * 
	 * @return Log file name for the Java log.
	 */
	public static String getJavaLogName() {
		return ksLogFileName + ksLogFileNameSuffix;
	}
	
	public static String getSharedDataFolder() {
		File temp = null;
		String folderPath = "";
		try {
			String tempPath = System.getProperty("app.slas.licDir");
			// Without app.slas.licDir, the resource value is returned as-is and not created. If
			// the given folder cannot be made, "" is returned.
			if (tempPath == null) {
				if (PlatformManagement.isMac())
					folderPath = TI_SDA_MACSHAREDDATA_FOLDER;
				else
					folderPath = TI_SDA_SHAREDDATA_FOLDER;
			} else {
				temp = new File(tempPath);
				temp.mkdirs();

				if (temp.exists())
					folderPath = temp.getAbsolutePath();
			}
		} catch (Exception exp) {
			temp = null;
		}

		return folderPath;
	
	}
	
	public static String getInstallPath() {
		String path;

		/* Get the installation path from the library path: the install
		 * directory is the parent of the directory holding the code source.
		 */
		try {
			Class appClass = UserPropertyManagement.class;
			ProtectionDomain pDomain = appClass.getProtectionDomain();
			CodeSource codeSource = pDomain.getCodeSource();
			URL libURL = codeSource.getLocation();
			URI uri = libURL.toURI();
			File f = new File(uri.getPath());
			// Goes two levels up from the code source, e.g. /opt/app/lib/app.jar gives /opt/app/
			// with a trailing separator.
			path = f.getParentFile().getParent() + File.separatorChar;
			path = path.replaceAll("%20", " ");
		} catch (URISyntaxException e) {
			path = "";
		}

		return path;
	}


}
