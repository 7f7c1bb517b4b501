package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.eps.emu84.util.JarClassLoader;
import com.ti.util.Logger;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.w3c.dom.Node;

/**
 * EmuFactory class encapsulates Emulator things like displaying the images
 * 
 */
public class EmuFactory
{
    /** Maps between view and class loader object */
    private static HashMap<String, JarClassLoader> m_ClassLoaderCache = new HashMap<String, JarClassLoader>();

    /** Cache for key images. */
    private static HashMap<URL, Image> m_KeyImagesCache = new HashMap<URL, Image>();

    /** TI Logger. */
    private static final Logger LOG = Logger.getInstance(EmuFactory.class);

    /**
     * Creates the TI Script Icon.
     * 
     * @param element
     *            the element
     * 
     * @return the TI script icon
     */
    public static TIScriptIcon createTIScriptIcon(IEmuScriptElement element)
    {
        // The duration indicator is added only for key elements with a positive duration. Other
        // element types get a plain icon, and a null element gives null.
        boolean addDurationIndicator = false;
        if (element != null)
        {
            if (element instanceof EmuScriptElementKey)
            {
                int duration = ((EmuScriptElementKey) element).getDuration();
                if (duration > 0)
                {
                    addDurationIndicator = true;
                }
            }
            return new TIScriptIcon(element.getName(), element, addDurationIndicator);
        }

        return null;
    }

    /**
     * Returns the URL of an image resource, or null if it cannot be found.
     * 
     * @param path
     *            the path
     * 
     * @return the URL
     */
    public static URL createImageURL(String path)
    {
        // The path is relative to /resources/images/ on this class's classpath. A missing resource
        // is reported on stderr and null is returned.
        URL imageURL = EmuFactory.class.getResource("/resources/images/" + path);

        if (imageURL == null)
        {
            System.err.println("Unable to locate an image resource at: " + path); //$NON-NLS-1$ 
        }

        return imageURL;
    }

    /**
     * Returns the URL of the image in the jar.
     * 
     * @param keyName
     *            the key name
     * 
     * @return the URL
     */
    public static URL createImageURLFromKey(String keyName)
    {
        String prefix = null;
        String color = SkinsConfig.getCurrentColor();
        String view = SkinsConfig.getCurrentView();

        // The "Outline" colour uses the folder suffix "Outlined", so the name is mapped before the
        // matching below.
        if (color.equals("Outline"))
        {
            color = "Outlined";
        }

        // Only the listed view and colour pairs have their own key image folder. SteelBlue and
        // Contrast on TI_30X_MV share KeyImages_Default, and every other pair uses KeyImages.
        if (view.equals("TI_30X_MV")
            && ((color.equals("Lime") || color.equals("White")) || color.equals("Outlined")))
        {
            prefix = "/resources/" + view + "/KeyImages_" + color + "/";
        }
        else if (view.equals("TI_30X_MV") && (color.equals("SteelBlue") || color.equals("Contrast")))
        {
            prefix = "/resources/" + view + "/KeyImages_Default/";
        }
        else if (view.equals("TI_30XProMV")
            && (color.equals("Standard") || color.equals("Contrast") || color.equals("Outlined")))
        {
            prefix = "/resources/" + view + "/KeyImages_" + color + "/";
        }
        else if (view.equals("TI_34_MV") && color.equals("Outlined"))
        {
            prefix = "/resources/" + view + "/KeyImages_" + color + "/";
        }
        else
        {
            prefix = "/resources/" + view + "/KeyImages/";
        }

        // The image is looked up through the current skin's jar loader, not this class's loader.
        URL imageURL = EmuFactory.getClassLoader().getResource(prefix + keyName + ".png");

        LOG.debug("Mago - icon - search path - " + prefix + keyName + ".png");
        LOG.debug("Mago - icon - url " + imageURL);

        if (imageURL == null)
        {
            System.err.println("Unable to locate an image resource at: " + keyName + ".png"); //$NON-NLS-1$ 
        }

        return imageURL;
    }

    /**
     * Loads the image from the URL either from the cache or from the URL.
     * 
     * @param url
     *            of the image to be loaded
     * 
     * @return the image
     */
    public static Image loadImage(URL url)
    {
        // The cache is keyed by URL and entries are never removed. Toolkit.createImage returns at
        // once and loads the pixels later.
        Image image = m_KeyImagesCache.get(url);

        if (image == null)
        {
            image = Toolkit.getDefaultToolkit().createImage(url);
            m_KeyImagesCache.put(url, image);
        }

        return image;
    }

    /**
     * Returns the reference of the jar.
     * 
     * @return the Jar Class Loader
     */
    public static JarClassLoader getClassLoader()
    {
        // One loader is created per view name on first use and reused after that.
        String skin = SkinsConfig.getCurrentView();
        JarClassLoader jarLoader = m_ClassLoaderCache.get(skin);

        if (jarLoader != null)
        {
            return jarLoader;
        }

        URL url = null;
        try
        {
            // For view "TI_34_MV" this gives jar:file:./resources/TI_34_MV.jar!/, which is
            // resolved against the working directory.
            url =
                new URL("jar", "", new StringBuilder().append("file:./resources/").append(skin).append(".jar")
                    .append("!/").toString());
            System.out.println("Jar loader - getClassLoader - url " + url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        jarLoader = new JarClassLoader(url);
        m_ClassLoaderCache.put(skin, jarLoader);

        return jarLoader;
    }

    /**
     * Creates the default icon for a given script element that isn't a key.
     * 
     * @param name
     *            the name
     * 
     * @return the TI script icon
     */
    public static TIScriptIcon createTIScriptIconForNoneScriptElement(String name)
    {
        TIScriptIcon returnIcon = null;
        // The 30XPro version is checked before the view checks. Anything that matches none of them
        // falls back to the 84 key table.
        if (Version.isMV30XPro())
        {
            returnIcon = new TIScriptIcon(name, new EmuScriptElementKey(TIEmulator30XProKey.ONE));
        }
        else if (SkinsConfig.isView30X())
        {
            returnIcon = new TIScriptIcon(name, new EmuScriptElementKey(TIEmulator30Key.ONE));
        }
        else if (SkinsConfig.isView34X())
        {
            returnIcon = new TIScriptIcon(name, new EmuScriptElementKey(TIEmulator34Key.ONE));
        }
        else
        {
            returnIcon = new TIScriptIcon(name, new EmuScriptElementKey(TIEmulator84Key.ONE));
        }
        return returnIcon;
    }

    /**
     * taking an xml Node representation of a script element and supplying a
     * newly created IEmuScriptElement back to the caller.
     * 
     * @param scriptNode
     *            the script node
     * 
     * @return the IEmu script element
     */
    public static IEmuScriptElement createScriptElement(Node scriptNode)
    {
        IEmuScriptElement scriptElement = null;
        String nodeName = scriptNode.getNodeName();

        // Element names are matched case-insensitively. An unrecognised name returns null.
        nodeName = nodeName.toLowerCase();
        if ("key".equals(nodeName))
        {
            scriptElement = new EmuScriptElementKey(scriptNode);
        }
        else if ("pause".equals(nodeName))
        {
            scriptElement = new EmulatorPause(scriptNode);
        }
        else if ("delay".equals(nodeName))
        {
            scriptElement = new EmulatorDelay(scriptNode);
        }
        else if ("textpoint".equals(nodeName))
        {
            scriptElement = new EmulatorTextPoint(scriptNode);
        }
        else if ("home".equals(nodeName))
        {
            scriptElement = new EmulatorGoToHome(scriptNode);
        }
        return scriptElement;
    }

}
