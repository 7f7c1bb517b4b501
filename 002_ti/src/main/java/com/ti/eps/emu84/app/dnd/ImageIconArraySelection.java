/*
 * Wraps an array of TIScriptIcon objects as clipboard or drag-and-drop content, offered as one
 * combined image, as the icon array itself, or as an HTML stream. The constructor sets up the
 * flavors and finds the platform's temporary directory. For HTML, each icon is written to a PNG
 * file in that directory by saveIconImageToFile and referenced by an img tag. In copy-as-font
 * mode, key codes instead become numeric character references inside a font tag. setCopyAsFont
 * must be called before the HTML data is requested, and the combined image is built once and then
 * cached in img.
 */
package com.ti.eps.emu84.app.dnd;

import com.ti.eps.emu84.app.EmuScriptElementKey;
import com.ti.eps.emu84.app.IEmuScriptElement;
import com.ti.eps.emu84.app.TIScriptIcon;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.util.PlatformManagement;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.imageio.ImageIO;

//*****************************************************************************
public class ImageIconArraySelection implements Transferable,ClipboardOwner
{
    //html flavor
    private final DataFlavor htmlFlavor = new DataFlavor("text/html; class=java.io.InputStream", "Html text");

    /**
     * The local flavor hands over the array reference inside this JVM, while the serial flavor is
     * built from the array class as a serialized-object flavor.
     */
    DataFlavor localTIScriptIconArrayFlavor, serialTIScriptIconArrayFlavor,imageFlavor;

    /**
     * The class name is quoted because an array class name such as "[L...TIScriptIcon;" contains
     * characters that would otherwise break MIME parameter parsing.
     */
    String localTIScriptIconArrayType = DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TIScriptIcon[].class.getName() + "\"";

    // data of the IconImage
    protected TIScriptIcon[] imageIconArray;

    /**
     * Stays null until the image flavor is first requested, then holds the composite image that
     * later requests return.
     */
    protected Image img;

    protected Vector imageList;

    /**
     * When true, the HTML output carries key codes as characters in the skin font instead of img
     * tags pointing at PNG files.
     */
    boolean f_copyasfont;

    // temp directory for the clipboard image files
    File systemTempDir = null;

    //*************************************************************************
    public
    ImageIconArraySelection(TIScriptIcon[] imageIcons)
    {
        try
        {
            localTIScriptIconArrayFlavor = new DataFlavor(localTIScriptIconArrayType);
        }
        catch (ClassNotFoundException e)
        {
            // The error is only printed, so the local flavor field stays null.
            System.out.println("PictureTransferHandler: unable to create data flavor");
        }

        serialTIScriptIconArrayFlavor = new DataFlavor(TIScriptIcon[].class,
                                                   "TIScriptIconArray");

        imageIconArray = imageIcons;
        f_copyasfont = false;
        // for clipboard
        
        File tempFile = null;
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

    public void setCopyAsFont(boolean copyAsFont)
    {
        f_copyasfont = copyAsFont;
    }

    //*************************************************************************
    public
    Object getTransferData(DataFlavor dataFlavor)
    {
        // Elements whose isIcon is false are skipped. Widths add up and the height is the tallest
        // icon, so icons 20x15 and 30x18 give a 50x18 image with the second drawn at x=20. If no
        // element is an icon, img stays null and is computed again on the next request.
        if (dataFlavor.equals(DataFlavor.imageFlavor))
        {
            if (img == null)
            {
                // the key icons side by side, as the html flavor shows them
                int width = 0, height = 0;
                for (TIScriptIcon icon : imageIconArray)
                {
                    if (icon.isIcon())
                    {
                        width += icon.getIconWidth();
                        height = Math.max(height, icon.getIconHeight());
                    }
                }
                if (width > 0)
                {
                    img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = img.getGraphics();
                    int x = 0;
                    for (TIScriptIcon icon : imageIconArray)
                    {
                        if (icon.isIcon())
                        {
                            // Each icon is painted along the top edge at the running x offset,
                            // with no component passed.
                            icon.paintIcon(null, g, x, 0);
                            x += icon.getIconWidth();
                        }
                    }
                }
            }
            return img;
        }
       
        if (dataFlavor.equals(localTIScriptIconArrayFlavor))
        {
            // This is the same array given to the constructor, not a copy.
            return imageIconArray;
        }

        if (dataFlavor.equals(htmlFlavor))
        {
            // Each element adds at most one piece to either file_name_list (image mode) or tempStr
            // (font mode), which are then wrapped into the final HTML.
            int len = imageIconArray.length;
            String name[] = new String[len];
            char buf[] = new char[len];
            String file_name_list = "";
            String tempStr = "";
            for(int i=0; i<len; i++)
            {
                IEmuScriptElement element = imageIconArray[i].getScriptElement();
                if (element instanceof EmuScriptElementKey)  
                {
                    if( imageIconArray[i].isIcon() )
                    {                        
                        EmuScriptElementKey key = (EmuScriptElementKey) element;
                        // The PNG file is written even in font mode, where no tag refers to it.
                        saveIconImageToFile(imageIconArray[i]);
                        if(f_copyasfont)
                        {
                        	
                        	TIScriptIcon icon;
                            icon = imageIconArray[i];                            
                            // Key code 65 with an allowed repeat count of 3 gives
                            // "&#65;&#65;&#65;". A count of 1, or a key that does not allow
                            // repeats, gives one reference.
                            if (null != icon && icon.allowsRepeat() && 1 < icon.getRepeatCount() )
                            {	
                            	
                            	
                                for (int repCount = 0; repCount < icon.getRepeatCount(); repCount++)
                                {
                                	tempStr += "&#" + Integer.toString(key.getKeyCode()) + ";";	
                                	
                                }
                            }
                            else
                            {
                            	tempStr += "&#" + Integer.toString(key.getKeyCode()) + ";";
                            }                                	
                        	
                        }
                        else
                        {
	                        if(PlatformManagement.isMac())
	                        	name[i]="<img src=\"file://localhost"+systemTempDir.getPath() +"/"+key.getName()+imageIconArray[i].getDurationSufix()+imageIconArray[i].getRepeatCount()+".png"+"\" alt=\"Border\" align=\"bottom\"/>";
	                        else
	                            name[i]="<img src=\""+systemTempDir.getPath() +"/"+key.getName()+imageIconArray[i].getDurationSufix()+imageIconArray[i].getRepeatCount()+".png"+"\" alt=\"Border\" align=\"bottom\"/>";
	                        file_name_list+=name[i];
	                    }
                    }
                    else
                    {
                        if(!f_copyasfont)
                        {
                            // For key elements that are not icons, a newline description becomes a
                            // paragraph and a tab becomes the "&#09;" reference.
                            if(imageIconArray[i].getDescription().equals("\n"))
                            {
                                name[i]= "<p>\n</p>";
                            }
                            else if(imageIconArray[i].getDescription().equals("\t"))
                            {
                                name[i]= "&#09;";
                            }
                            file_name_list+=name[i];
                        }
                        else
                        {
                        	if(imageIconArray[i].getDescription().equals("\n"))
                            {
                        		tempStr += "<p>\n</p>";
                            }
                            else if(imageIconArray[i].getDescription().equals("\t"))
                            {
                            	tempStr += "&#09;";
                            }

                        }
                    }
                }
                else
                {
                	// Non-key elements are saved and tagged like keys in image mode, without an
                	// isIcon check, and contribute nothing in font mode.
                	if(!f_copyasfont)
                	{
	                    saveIconImageToFile(imageIconArray[i]   );
	                   if(PlatformManagement.isMac())
	                       name[i]="<img src=\"file://localhost"+systemTempDir.getPath() +"/"+element.getName()+imageIconArray[i].getDurationSufix()+imageIconArray[i].getRepeatCount()+".png"+"\" alt=\"Border\" align=\"bottom\"/>";
	                   else
	                   		name[i]="<img src=\""+systemTempDir.getPath() +"/"+element.getName()+imageIconArray[i].getDurationSufix()+imageIconArray[i].getRepeatCount()+".png"+"\" alt=\"Border\" align=\"bottom\"/>";
	                   file_name_list+=name[i];
                    }
                	else
                	{
                		name[i]="";
                	}
                }
            }
            String s;
            // Font mode wraps the collected references in a size 3 font tag whose face comes from
            // SkinsConfig. Image mode just wraps the img tags in an html element.
            if(f_copyasfont)
            {
                file_name_list = new String(buf);
                String fontName = SkinsConfig.getFontName( );
                s = "<html><font face=\""+fontName+"\" size = 3>"+tempStr+"</font></html>";
            }
            else
                s = "<html>"+file_name_list+"</html>";
            try
            {
                // The UTF-8 bytes are returned as an InputStream, matching the representation
                // class declared by htmlFlavor.
                return new ByteArrayInputStream(s.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    //*************************************************************************
    public
    boolean saveIconImageToFile(TIScriptIcon icon)
    {
        IEmuScriptElement element = icon.getScriptElement();
        // A later save of an icon with the same name, suffix and repeat count overwrites this
        // file.
        String filename = systemTempDir.getPath() +"/" + element.getName()+icon.getDurationSufix()+icon.getRepeatCount()+".png";
        Image img  = icon.getImage();
        try
        {
            // MediaTracker blocks until the image is fully loaded, so getWidth and getHeight
            // return real sizes rather than -1. Any exception, including an interrupt, is ignored.
            MediaTracker tracker = new MediaTracker( null );
            tracker.addImage(img, 0);
            tracker.waitForID( 0 );
        }
        catch (Exception e)
        {
        }

        int iw = img.getWidth(null);
        int ih = img.getHeight(null);
        // The icon image is copied into an ARGB BufferedImage because ImageIO.write needs a
        // RenderedImage, and the alpha channel keeps transparency in the PNG.
        BufferedImage image =new BufferedImage( iw,ih, BufferedImage.TYPE_INT_ARGB);

        Graphics big = image.createGraphics();
        big.drawImage(img,0,0,iw,ih,0,0,iw,ih,null);
        try
        {
            File jfile = new File(filename);
            // Write failures are only printed, and the method still returns true.
            ImageIO.write(image,"png",jfile);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return true;
    }

    //*************************************************************************
    public
    DataFlavor[] getTransferDataFlavors()
    {
        // getTransferData produces data only for the image, local-array and HTML flavors; it
        // returns null for the others listed here.
        return new DataFlavor[] {
            DataFlavor.stringFlavor,
            DataFlavor.imageFlavor,
            htmlFlavor,            
            localTIScriptIconArrayFlavor,
            serialTIScriptIconArrayFlavor,
         };
    }

    //*************************************************************************
    public
    boolean isDataFlavorSupported(DataFlavor dataFlavor)
    {
        // The same five flavors are accepted here as are listed by getTransferDataFlavors.
        return (
            DataFlavor.imageFlavor.equals(dataFlavor) ||
            DataFlavor.stringFlavor.equals(dataFlavor) ||
            serialTIScriptIconArrayFlavor.equals(dataFlavor) ||
            localTIScriptIconArrayFlavor.equals(dataFlavor) ||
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
