/*
 * Singleton that turns the detected product variant (the Version checks) and application resource
 * strings into the values the application reports about itself: app ID, executable name, numeric
 * product ID, title, feature name, version text and icons. Each variant getter tests the Version
 * checks in a fixed order, and the first match wins. Most getters also print their result to
 * standard output.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.util.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ProductConfig
{
    private static Logger LOG = Logger.getInstance( "ProductConfig" );
    private static ProductConfig instance = null;
    /**
     * PRIVATE Constructor
     */
    private ProductConfig()
    {
    }
    /**
     * Provides a single instance of the ProductConfig object
     * 
     * @return the unique instance of ProductConfig object
     */
    public static ProductConfig getInstance()
    {
        // Created lazily on the first call; every later call returns the same object.
        if( null == instance )
            instance = new ProductConfig();
        
        return instance;
    }

	public String getAppID()
	{
        String appID = null;
		
		// Stays empty when none of the three variants matches.
		appID = "";
		//
		// MV products
		//
		if( Version.isMV30XPro() ) 
		{
			appID = "SmartView30X"; 
		}
		else if( Version.isMV30X34() ) 
		{
			appID = "SmartView3034"; 
		}
		else if( Version.isCollege() ) 
		{
			appID = "College";
		}

        System.out.println( "AppID = " + appID );
        return appID;
	}
	
	public ImageIcon getAppImageIcon()
	{
		ImageIcon image = null;
		
		try 
		{
			//retrieve the application Icon
			image = Utils.createImageIcon( ResourceManagement.getResources().getString( "AppIconName", "SmartView-32.png" ) );
		} 
		catch( Exception ex ) 
		{
			LOG.warning( "Issue getting app icon. " + ex );
		}		
		return image;
	}

	public static String getAppTitle()
	{
        System.out.println( "AppTitle = " + ResourceManagement.getResources().getString( "AppName", ResourceManagement.DEFAULT_MSG ) );
		// Looks up AppName twice, once for the printout and once for the return value, each time
		// falling back to DEFAULT_MSG.
		return ResourceManagement.getResources().getString( "AppName", ResourceManagement.DEFAULT_MSG );
	}
	
	public String getFeatureName()
	{
		String featureName = ResourceManagement.getResources().getString("app.featureName", ResourceManagement.DEFAULT_MSG);
         
        System.out.println( "FeatureName = " + featureName );
		return featureName;
	}
	
	public String getProductExe()
	{
        String name = "";
		// Variants that match no check fall back to the TI-84 name; e.g. a 30X Pro build on
		// Windows yields "TI-SmartView_30X_Pro_MV.exe".
		if( Version.is84() ) 
		{
			name = "TI-SmartView_TI-84";
		}
		else if( Version.is83French() ) 
		{
			name = "TI-SmartView_83Plus.fr_84Plus";
		}
		else if( Version.isMV30XPro() ) 
		{
			name = "TI-SmartView_30X_Pro_MV"; 
		}
		else if( Version.isMV30X34() ) 
		{
			name = "TI-SmartView_30X_34_MV"; 
		}
		else if( Version.isCollege() ) 
		{
			name = "TI-SmartView_TI_College_Plus";
		}
		else
		{
			name = "TI-SmartView_TI-84";
		}
		
		// The Mac build is named as an .App bundle; every other platform gets .exe.
		if( PlatformManagement.isMac() )
		{
			name += ".App";
		}
		else
		{
			name += ".exe";
		}
        
        System.out.println( "ProductExe = " + name );
        return name;
	}
    
    /**
     * Returns the splashscreen image icon
     */
    protected Icon getSplashScreenIcon()
    {
        return ApplicationMainForm.getSplashScreen().getIcon();
    }

	public static String getVersionString()
	{
		String versionString = null;
		
		try 
		{
			// Joins the two resource values with a dot, e.g. Major "5" and Minor "4" give "5.4";
			// on an exception the error is logged and null is returned.
			versionString = ResourceManagement.getResources().getString( "Version.Major", ResourceManagement.DEFAULT_MSG )
							+ "." + ResourceManagement.getResources().getString( "Version.Minor", ResourceManagement.DEFAULT_MSG );
		} 
		catch( Exception ex ) 
		{
			LOG.error( "Issue getting version. " + ex );
		}
        
        System.out.println( "VersionString = " + versionString );
		return versionString;
	}	
	
	public int getProductID()
	{
        // Default to unknown
        int productID = -1;
        
		if( Version.isMV30XPro() )
		{
			productID = 42;
		}
		else if( Version.isMV30X34() )
		{
			productID = 43;
		}
		else if( Version.isCollege() )
		{
            productID = 41;
        }
        
        System.out.println( "ProductID = " + productID );
        return productID;
	}
}
