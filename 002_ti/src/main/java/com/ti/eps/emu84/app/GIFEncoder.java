package com.ti.eps.emu84.app;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * GIFEncoder writes an image as a GIF. The pixels are grabbed when the
 * encoder is created; Write encodes them with the JDK's GIF image writer.
 */
public class GIFEncoder
{
	BufferedImage image_;

	public GIFEncoder(Image image) throws AWTException
	{
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		if (width <= 0 || height <= 0)
		{
			throw new AWTException("Image has no size");
		}

		int values[] = new int[width * height];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, values, 0, width);
		try
		{
			if (grabber.grabPixels() != true)
			{
				throw new AWTException("Grabber returned false: " + grabber.status());
			}
		}
		catch (InterruptedException e)
		{
			throw new AWTException("Grabber interrupted");
		}

		image_ = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image_.setRGB(0, 0, width, height, values, 0, width);
	}

	public void Write(OutputStream output) throws IOException
	{
		if (!ImageIO.write(image_, "gif", output))
		{
			throw new IOException("No GIF writer");
		}
	}
}
