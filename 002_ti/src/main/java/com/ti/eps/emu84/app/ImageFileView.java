package com.ti.eps.emu84.app;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * File view of the image choosers of the screen capture window: names the
 * image types (gif, jpg, tif, png) in the chooser's type column.
 */
public class ImageFileView extends FileView
{
	public String getTypeDescription(File f)
	{
		String extension = Utils.getExtension(f);
		String type = null;

		if (extension != null)
		{
			if (extension.equals(Utils.jpeg) || extension.equals(Utils.jpg))
			{
				type = "JPEG Image";
			}
			else if (extension.equals(Utils.gif))
			{
				type = "GIF Image";
			}
			else if (extension.equals(Utils.tiff) || extension.equals(Utils.tif))
			{
				type = "TIFF Image";
			}
			else if (extension.equals(Utils.png))
			{
				type = "PNG Image";
			}
		}
		return type;
	}
}
