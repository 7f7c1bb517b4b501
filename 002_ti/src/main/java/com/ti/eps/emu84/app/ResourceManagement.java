package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;

import java.util.Locale;

/**
 * The application resources manager for localized strings.
 * <p>
 * This class provides the resource bundles of the application and sets up
 * the default locale used to load them.
 * 
 */
public class ResourceManagement
{

    private static String APP_NAME = null;
    private static final String SWING_RESOURCES_NAME = "SwingResources";
    
    private static final String VERSION_RESOURCES_NAME = "version";
    /** base path of the resources directory */
    public static final String RESOURCE_PATH = "/resources/";

    /** base path of the image directory */
    public static final String IMAGE_PATH = "/resources/images/";

    /** resource bundle */
    protected static TIAppResources s_resources = null;
    protected static TIAppResources swing_resources = null;
    protected static TIAppResources english_resources = null;
    protected static TIAppResources version_resources = null;
    protected static TIAppResources extension_resources = null;

    /** default string in the resource bundle */
    public static final String DEFAULT_MSG = "###";
    private static final Logger LOG = Logger.getInstance( ResourceManagement.class );

    /**
     * Private constructor for ResourceManagement
     */
    private ResourceManagement()
    {}

    // static constructor
     
    static
    {
        //set the default locale
        setDefaultLocale();
        
        //retrieve the string resource bundle
        s_resources = new TIAppResources( getAPP_NAME(), Locale.getDefault() );
        
        //retrieve the swing resource bundle
        swing_resources = new TIAppResources( getSWING_RESOURCES_NAME(), Locale.getDefault() );
    }

    /**
     * Returns the application resource bundle.
     * 
     * @return the application resource bundle
     */
    public static TIAppResources getResources()
    {
        /* If this method gets called before the resources are
           initialized, initialize them now.
        */
        //retrieve the string resource bundle
        if( s_resources == null )
        {
            // The lazy path repeats the locale fix-up so that a bundle loaded early still sees the
            // adjusted locale.
            setDefaultLocale();
            s_resources = new TIAppResources( getAPP_NAME(), Locale.getDefault() );
        }
        return s_resources;
    }
    
    public static TIAppResources getEnglishResources()
    {
         /* If this method gets called before the resources are
           initialized, initialize them now.
        */
        //retrieve the string resource bundle
        if( english_resources == null )
        {
            setDefaultLocale();
            // Always English, whatever the default locale is.
            english_resources = new TIAppResources( getAPP_NAME(), Locale.ENGLISH );
        }
        return english_resources;
    }
    
    /**
     * Returns the swing resource bundle.
     * 
     * @return the swing resource bundle
     */
    public static TIAppResources getSwingResources()
    {
        if(swing_resources == null)
        {
            setDefaultLocale();
            swing_resources = new TIAppResources( getSWING_RESOURCES_NAME(), Locale.getDefault() );
        }
        return swing_resources;
    }
    
    public static TIAppResources getVersionResources()
    {
        if(version_resources == null)
        {
            // Loaded without a locale. It supplies the application bundle name.
            version_resources = new TIAppResources( VERSION_RESOURCES_NAME  );
        }
        return version_resources;
    }

    /**
     * Gets the application name from the version resources.
     * 
     * @return the appname
     */
    public static String getAPP_NAME()
    {
    	if(APP_NAME == null)
    	{
    		// A trailing " #..." is cut off, for example "Name #12" becomes "Name".
    		APP_NAME = getVersionResources().getString( "ProjectVersion", "TI30X34MVEmulator");
    		if (APP_NAME.contains("#"))
    		{
    			int lenName = APP_NAME.indexOf(" #");
    			APP_NAME = APP_NAME.substring(0,lenName);
    		}
    	}
    	
        return APP_NAME;
    }
    
    public static String getSWING_RESOURCES_NAME()
    {
    	return SWING_RESOURCES_NAME;
    }
    
    public static void setDefaultLocale()
    {
        /** Workaround for a broken default locale: it is replaced with a new
         *  locale that has only a language parameter.
         */
        if (Locale.getDefault().getCountry().equalsIgnoreCase("no"))
        {
            Locale.setDefault(new Locale(Locale.getDefault().getCountry()));
        }
        
    	// TI-83 French and College support only French and English; any other language falls back
    	// to English.
    	if ((Version.is83French() || Version.isCollege()) &&
    		( !Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) &&
    		(!Locale.getDefault().getLanguage().equalsIgnoreCase("en")))
        {
    		 Locale.setDefault(new Locale("en"));
        }
    }
    
    public static String getFileExtension( String key )
    {
        // When the key is missing or empty, a key containing "script" maps to ".84script" and one
        // containing "state" maps to ".84state". Any other key is returned as looked up.
        String fileExtension = getExtensionResources().getString( key, "" );
        if (fileExtension == null ||
            fileExtension.equals("") )
        {
            if( key.contains( "script" ) )
            {
                fileExtension = ".84script";
            }
            else if( key.contains( "state" ) )
            {
                fileExtension = ".84state";
            }
        }
        return fileExtension;
    }
    
	// View the extension resources were last loaded for
	private static String lastView = null;
    /** Used to retrieve the file extension information
     * from the extension resources of the current view
     * (named after the view with an "_extension" suffix).
     * The extension resources are reloaded on every call. */
    private static TIAppResources getExtensionResources()
    {
        try
        {
        	// Get the current view
        	String currentView = SkinsConfig.getCurrentView();
        	LOG.debug("Mago - getExtensionResources - current view - " + currentView);
        			// If loading fails, the bundle from the previous call is kept and returned.
        			extension_resources = new TIAppResources( currentView + "_extension" );
        			lastView = currentView;
        			
        			LOG.debug("Mago - getExtensionResources - extension rsrc - " + extension_resources.toString());
        			LOG.debug("Mago - getExtensionResources - last view - " + lastView);
            LOG.debug("Mago - getExtensionResources - extension rsrc - " + extension_resources.toString());
        }
        catch( Exception ex )
        {
            LOG.error( "Issue getting ext resources. ", ex );
        }
        return extension_resources;
    }

}
