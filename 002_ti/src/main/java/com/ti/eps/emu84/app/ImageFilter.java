/*
 * Accepts directories plus files whose extension matches the single image type given at
 * construction, for use in a Swing file chooser. Either spelling of the jpeg/jpg and tif/tiff
 * pairs accepts both extensions. getDescription shows the matching wildcard pattern.
 */
package com.ti.eps.emu84.app;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFilter extends FileFilter

{
	
	//Accept all directories and all gif, jpg, tiff, or png files.
	
	String filetype;
	
	public ImageFilter(String fileType)
	{
		filetype=fileType;
	}
	
	public boolean accept(File f) 
	{
		// Directories pass before any type check, so the user can still browse folders.
		if (f.isDirectory()) { return true; }
		
		String extension = Utils.getExtension(f);
		
		// Comparison is case-sensitive, and a type outside the four groups rejects every file.
		if(filetype.equals("gif"))
		{
			if (extension != null)
			{
				if (extension.equals("gif"))
				{
					return true;

				} else
				{
					return false;
				}
			}
		}
		else if((filetype.equals("jpeg")) || (filetype.equals("jpg")) )
		{
			if (extension != null) 
			{
				if (extension.equals("jpeg") || extension.equals("jpg"))
				{
					return true;
				} else 
				{
					return false;
				}
			}
		}
		else if((filetype.equals("tif")) || (filetype.equals("tiff")) )
		{
			if (extension != null) 
			{
				if (extension.equals("tif") || extension.equals("tiff"))
				{
					return true;
				} else 
				{
					return false;
				}
			}
		}
		else if(filetype.equals("png"))
		{
			if (extension != null)
			{
				if (extension.equals("png"))
				{
					return true;
				} else
				{
					return false;
				}
			} 
		}
		else return false;
		
		
		// Reached only when the extension is null, such as a file with no extension, which is
		// rejected.
		return false;
		
		
	}
	
	public String getDescription() 
	{

		// These branches mirror the groupings in accept, so "jpeg" and "jpg" give the same text.
		if(filetype.equals("gif"))
		{
			return "*.gif";
		}
		else if((filetype.equals("jpeg")) || (filetype.equals("jpg")))
		{
			return "*.jpg, *.jpeg";
		}
		else if((filetype.equals("tiff")) || (filetype.equals("tif")))
		{
			return "*.tiff, *.tif";
		}
		else if(filetype.equals("png"))
		{
			return "*.png";
		}
		else return "unknown file description";
	}
	
	//Returns the file type (extension)
	public String getFileType()
	{
		return filetype;
	}
}
