package com.ti.eps.emu84.app;

import java.awt.AWTException;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * ListOfImages is an enumeration over a vector of images. Each element is
 * returned as an InputStream holding the image encoded as a GIF, or null if
 * the encoding failed.
 */

public class ListOfImages
implements Enumeration
{
   /**
    * The vector is used as given, with no copy; elements must be java.awt.Image or nextElement
    * throws ClassCastException.
    */
   private Vector image_vector;
   private int current = 0;

   public ListOfImages( Vector v)
   {
      image_vector = v;
   }

   public boolean hasMoreElements()
   {
      if (current < image_vector.size())
	{
	   return true;
	}
      else
	{
	   return false;
	}
   }

   public Object nextElement()
   {
      InputStream in = null;
      if (!hasMoreElements())
	{
	   throw new NoSuchElementException("No more images.");
	}

      Image img = null;

      try
	{
	   // The index advances before encoding, so an image that fails to encode is skipped and
	   // returned as null.
	   img = (Image) image_vector.get(current++);

	   GIFEncoder encode = new GIFEncoder(img);
	   ByteArrayOutputStream output = new ByteArrayOutputStream();
	   encode.Write(output);
	   byte[] buf = output.toByteArray();
	   in = new ByteArrayInputStream(buf);
	}
      catch (AWTException ex)
	{
	   ex.printStackTrace();
	}
      catch (IOException ex)
	{
	   ex.printStackTrace();
	}

      return in;
   }
}
