package com.ti.util;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * General Description:
 * Helper methods for copying images, detecting the Macintosh platform
 * and reversing the bit order of a byte.
 *
 */
public class BufferedImageUtil {

	/**
	 * This method will copy a buffer image.
	 */
	public static BufferedImage copy (BufferedImage imgFrom)  {
		// TYPE_CUSTOM cannot be passed to the width/height/type constructor. Custom images are
		// therefore rebuilt from their color model and a compatible raster of the same size.
		BufferedImage imgTo = (imgFrom.getType() == BufferedImage.TYPE_CUSTOM)
			? new BufferedImage(imgFrom.getColorModel(), imgFrom.getRaster().createCompatibleWritableRaster(),
				imgFrom.isAlphaPremultiplied(), null)
			: new BufferedImage(imgFrom.getWidth(),imgFrom.getHeight(),imgFrom.getType());
		WritableRaster rstTo = imgTo.getRaster();
		 
		// The samples are copied into the new raster, so later edits to either image leave the
		// other unchanged.
		rstTo.setRect (imgFrom.getRaster());
		return (imgTo);
	}
	
	/**
	 * This method returns indication of whether or not we are on a Macintosh.
	 */
	public static boolean isMac()  
	{  
	   String os = null;
	   boolean isMac=false;

          try { 
	     // A missing property makes startsWith throw, and the catch leaves the result false.
	     os = System.getProperty("os.name");  
	   
	    	if( os.startsWith("Mac OS" )) 
	    	{
	    		isMac = true;
	    	}
	    } catch( Exception e) {}

	    return isMac;
	}      

	/**
	 * This method returns indication of whether or not we are on a Macintosh
	 * with OS version 10.2.
	 */
	public static boolean isMacTenTwo()  
	{  
	   String ver = null;
	   boolean isMacTenTwo=false;

	    if( isMac() ) { 
	          try { 
		     ver = System.getProperty("os.version");  
		   
		    	// The version is only checked after isMac, so other systems with a matching
		    	// version string still return false.
		    	if( ver.startsWith("10.2") ) 
		    	{
		    		isMacTenTwo = true;
		    	}
		    } catch( Exception e) {}
	    }
	    return isMacTenTwo;
	}      

	/**
	 * This method returns indication of whether or not we are on a Macintosh
	 * with OS version 10.5.
	 */
	public static boolean isMacTenFive()  
	{  
	   String ver = null;
	   boolean isMacTenFive=false;

	    if( isMac() ) { 
	          try { 
		     ver = System.getProperty("os.version");  
		   
				if( ver.startsWith("10.5") ) 
		    	{
		    		isMacTenFive = true;
		    	}
		    } catch( Exception e) {}
	    }
	    return isMacTenFive;
	}       
	
	/**
	 * This method reverses the bit order of the low byte by swapping bit 0
	 * with bit 7, bit 1 with bit 6, etc.
	 */
	public static byte switchBitOrder (int i)
	{
		// Only the low eight bits count. Example: 0x01 gives 0x80, and 0x0F gives (byte)0xF0,
		// which is -16.
		int data = i&0xff;
		int ans = 0;

		if ((data & 1) != 0) ans |= 0x80;
		if ((data & 2) != 0) ans |= 0x40;
		if ((data & 4) != 0) ans |= 0x20;
		if ((data & 8) != 0) ans |= 0x10;
		if ((data & 0x10) != 0) ans |= 0x08;
		if ((data & 0x20) != 0) ans |= 0x04;
		if ((data & 0x40) != 0) ans |= 0x02;
		if ((data & 0x80) != 0) ans |= 0x01;
		return (byte)ans;
	}

	
}
