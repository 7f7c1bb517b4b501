package com.ti.eps.emu84.util;

/** 
 * 	Platform management manages the detection of platforms. The platform is detected only once. 
 */
public class PlatformManagement
{
    // Platforms 
    public static final boolean ksMacPlatform = isMac();

    /**
     *  This method detects the platform that the client is running
     * @return true for Mac OS
     */
    public static boolean isMac()
    {
        // A missing os.name property throws inside the try block and leaves the result false.
        String os = null;
        boolean isMac = false;
        try
        {
            //	Init variables
            //
            os = System.getProperty("os.name");
            
            //	Check Mac OS version
            if ( os.startsWith("Mac OS") )
                isMac = true;
        }
        catch ( Exception e )
        {}
        
        return isMac;
    }
    
    /**
     *  This method detects the platform that the client is running
     * @return Intel architecture
     */
    public static boolean isIntel()
    {
        String arch = null;
        boolean isIntel = false;
        try
        {
            //	Init variables
            //
            arch = System.getProperty("os.arch");
            
            //	Check Intel architecture
            if ( arch.contains("i386") || arch.contains("x86") ) {
                isIntel = true;
            }
        }
        catch ( Exception e )
        {}
        
        return isIntel;
    }
    
    /**
     *  This method detects the platform that the client is running
     * @return true for Mac OSX 10.6
     */
    public static boolean isMac10_6()
    {
        // Version matching is by prefix, so "10.6.8" counts as 10.6. A missing property yields
        // false.
        String os = null;
        String ver = null;
        boolean isMac = false;
        try
        {
            //	Init variables
            //
            os = System.getProperty("os.name");
            ver = System.getProperty("os.version");
            
            //	Check Mac OS version
            if ( os.startsWith("Mac OS") && ver.startsWith("10.6") )
                isMac = true;
        }
        catch ( Exception e )
        {}
        
        return isMac;
    }
    
    /**
     *  This method detects the platform that the client is running
     * @return true for Mac OSX 10.5
     */
    public static boolean isMac10_5()
    {
        String os = null;
        String ver = null;
        boolean isMac = false;
        try
        {
            //	Init variables
            //
            os = System.getProperty("os.name");
            ver = System.getProperty("os.version");
            
            //	Check Mac OS version
            if ( os.startsWith("Mac OS") && ver.startsWith("10.5") )
                isMac = true;
        }
        catch ( Exception e )
        {}
        
        return isMac;
    }
    
    /**
     *  This method detects the platform that the client is running
     * @return true for Mac OSX 10.4
     */
    public static boolean isMac10_4()
    {
        String os = null;
        String ver = null;
        boolean isMac = false;
        try
        {
            //	Init variables
            //
            os = System.getProperty("os.name");
            ver = System.getProperty("os.version");
            
            //	Check Mac OS version
            if ( os.startsWith("Mac OS") && ver.startsWith("10.4") )
                isMac = true;
        }
        catch ( Exception e )
        {}
        
        return isMac;
    }
    
    /**
     * This is an execution test for this class
     * @param args
     */
    public static void main( String args[] )
    {
        System.out.println(ksMacPlatform?"It's a MAC":"It's a PC");
    }
}
