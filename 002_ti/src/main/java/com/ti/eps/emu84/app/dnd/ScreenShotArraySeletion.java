/*
 * Clipboard payload that offers a set of screenshots as one HTML fragment. The constructor finds
 * the system temp directory. When the html flavor is requested, each image is written there as
 * screenshotN.png and referenced by an img tag, and the tags are joined inside an html element
 * that is returned as a UTF-8 stream.
 */
package com.ti.eps.emu84.app.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

//*****************************************************************************
public
class ScreenShotArraySeletion implements Transferable,ClipboardOwner
{

    /**
     * Screenshots in order; the image at index i is saved as screenshot followed by i and .png.
     */
    protected BufferedImage[] imageArray;

    //html flavor
    private final DataFlavor htmlFlavor = new DataFlavor("text/html; class=java.io.InputStream", "Html text");

    // for clipboard
    File systemTempDir = null;

    //*************************************************************************
    public
    ScreenShotArraySeletion(BufferedImage[] image)
    {
        imageArray =  image;
        // for clipboard
        File tempFile = null;
        // A throwaway temp file is created only to find the platform temp directory, then deleted.
        try
        {
            tempFile = File.createTempFile("tempemulatorfile", "");
        }
        catch (IOException ioe)
        {
        }
        systemTempDir = new File(tempFile.getParent());
        tempFile.delete();
    }

    //*************************************************************************
    public
    Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException
    {
        if (dataFlavor.equals(htmlFlavor))
        {
            int len = imageArray.length;
            String name[] = new String[len];
            char buf[] = new char[len];
            String file_name_list = "";
            String tempStr = "";
            for(int i=0; i<len; i++)
            {
                // Files are named by position, so the next copy overwrites earlier files with the
                // same index: two images give screenshot0.png and screenshot1.png.
                String filename = systemTempDir.getPath() + File.separator + "screenshot" + i + ".png";
                saveImageToFile(imageArray[i],filename);
                name[i]="<img src=\""+filename+"\" alt=\"Border\" align=\"bottom\"/>";
                file_name_list+=name[i];

            }

            String s = "<html>"+file_name_list+"</html>";
            // UTF-8 bytes wrapped as the InputStream that htmlFlavor declares.
            return new ByteArrayInputStream(s.getBytes("UTF-8"));
        }

        // Only the html flavor is served; any other request gets this exception.
        throw new UnsupportedFlavorException(htmlFlavor);
    }

    //*************************************************************************
    public
    boolean saveImageToFile(BufferedImage img,String fileName)
    {
        BufferedImage image = img;
        try
        {
            File jfile = new File(fileName);
            ImageIO.write(image,"png",jfile);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // The result is true in every case; write errors are only printed.
        return true;
    }

    //*************************************************************************
    public
    DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] {
            htmlFlavor
        };
    }

    //*************************************************************************
    public
    boolean isDataFlavorSupported(DataFlavor dataFlavor)
    {
        return (
            htmlFlavor.equals(dataFlavor)
           );
    }

    //*************************************************************************
    public
    void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

}
// EOF
