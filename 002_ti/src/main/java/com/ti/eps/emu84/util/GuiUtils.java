package com.ti.eps.emu84.util;

import com.apple.eio.FileManager;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.util.Logger;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class is a set of useful methods for Java GUI programming.
 */
public final class GuiUtils
{
    // Logger
    private static final Logger LOG = Logger.getInstance(GuiUtils.class);
    
    /**
     * Built on the first call to getHeadingFont() and kept from then on.
     */
    private static Font headingFont = null;
    
    /** Minimum recommended font size */
    public static final float MIN_FONT_SIZE = 12.0F;
    
    /** Minimum height of a table row */
    public static final int MIN_TABLE_ROW_HEIGHT = 18;

    /**
     * The default color to use for a done status (green).
     */
    public static final Color DONE_COLOR = new Color(0, 204, 0);
    
    /**
     * The default color to use for a warning status (yellow).
     */
    public static final Color WARNING_COLOR = new Color(255, 204, 0);
    
    /**
     * The default color to use for an error status (red).
     */
    public static final Color ERROR_COLOR = new Color(255, 0, 0);
    
    /** Default toolkit. */
    private static Toolkit tk = Toolkit.getDefaultToolkit();
    
    /** Hash map for hold images. */
    private static HashMap<URL, ImageIcon> imageIconHashMap = new HashMap<URL, ImageIcon>();

    /**
	 * Returns an ImageIcon from an image resources file. The key is a value that
	 * specifies an image resource.
	 * 
	 * Suppose the resources file contains: 
	 * <pre>
	 * 	attentionIcon = attention.png
	 * 	checkCircledIcon = check_circled.png
	 * 	copyIcon = copy.png
	 * </pre>
	 * 
	 * The following, assuming that the images are located in the "icons"
	 * resource directory, gets an icon for these images
	 * 
	 * <pre>
	 * ImageIcon attentionIcon = GuiUtils.getImageIcon(&quot;attentionIcon&quot;);
	 * </pre>
	 * 
	 * @param key
	 *            The key that represents the image file.
	 * @return An ImageIcon, or the null icon if the image cannot be found.
	 */
    public static final ImageIcon getImageIcon(
    					final String  key)
    {
    	// A key missing from the resources becomes "###", which is then looked up like any other
    	// icon name and ends in the null icon if no such resource exists.
    	ImageIcon image = null;
    	
		// "###" is used as the icon name when the key is not found
        String iconName = 
        		ResourceManagement.getResources().getString(key, "###");
		
		image = createImageIcon(iconName);
		
		return image;
    }
    
    /**
     * Creates an &lt;tt&gt;ImageIcon&lt;/tt&gt; from &lt;tt&gt;name&lt;/tt&gt;. The 
     * class searches for a &lt;tt&gt;resource&lt;/tt&gt; named 
     * &lt;tt&gt;/icons/name&lt;/tt&gt; to find the image used to create the 
     * ImageIcon.
     */
    public static final ImageIcon createImageIcon( String name )
    {
    	// Cached by default, so repeated calls for the same name return the same instance.
    	return createImageIcon(name, true);
    }

	/**
	 * Creates an &lt;tt&gt;ImageIcon&lt;/tt&gt; from &lt;tt&gt;name&lt;/tt&gt;. The
	 * class searches for a &lt;tt&gt;resource&lt;/tt&gt; named
	 * &lt;tt&gt;/icons/name&lt;/tt&gt; to find the image used to create the
	 * ImageIcon. If caching is requested, the returned object is shared.
	 * 
	 * @param name the name of the icon
	 * @param cache if true then the &lt;tt&gt;ImageIcon&lt;/tt&gt; 
	 * 		that contains the image is cached and shared
     */
    public static final ImageIcon createImageIcon(
    					final String  name,
    					final boolean cache)
    {
        // Main URL we're looking for (resource loader)
        URL resUrl = GuiUtils.class.getResource("/icons/" + name);

        // If not null - we found the icon resource
        if (resUrl != null)
        {
        	ImageIcon icon;
        	
        	// If cache is requested then check if the icon for its URL is in cache
        	if (cache && (icon = imageIconHashMap.get(resUrl)) != null)
        	{
        		LOG.debug("Returning icon from cache..." + resUrl);
        		return icon;
        	}
        	
        	// Create an image icon with a good description
        	ImageIcon icon1 = new ImageIcon(loadImage(resUrl), name);
        	
        	// Only cache if asked for
        	if (cache)
        	{
        		// Stored under the URL, not the name, so names that resolve to the same resource
        		// share one entry.
        		imageIconHashMap.put(resUrl, icon1);
        	}
        	
            // Return the icon
            return (icon1);
        }
        else
        {
        	LOG.debug("unable to find icon resource: " + name);
        }

        // Return the null icon if the search fails
        return createNullIcon();
    }
    
    /**
     * Creates an &lt;tt&gt;ImageIcon&lt;/tt&gt; from &lt;tt&gt;name&lt;/tt&gt;. The 
     * class searches for a &lt;tt&gt;resource&lt;/tt&gt; named 
     * &lt;tt&gt;/icons/name&lt;/tt&gt; to find the image used to create the 
     * ImageIcon of size by size.
     * 
     */
    public static final ImageIcon createImageIcon( 
    				final String name,
    				final int    size )
    {
    	// Zero or negative sizes are rejected before any lookup, even if the icon does not exist.
    	if (size <= 0)
    	{
    		throw new IllegalArgumentException("size must be > 0");
    	}
    	
        // Main URL we're looking for (resource loader)
        URL resUrl = GuiUtils.class.getResource("/icons/" + name);

        // If not null - we found the icon resource
        if (resUrl != null)
        {
        	// Scaled icons are never cached. Each call scales the image again.
        	Image scaled = loadImage(resUrl).getScaledInstance
        			(size, size, Image.SCALE_SMOOTH);
        	
            // Return the scaled icon
        	return (new ImageIcon(scaled, name));
        }

        // Return the null icon if the search fails
        return createNullIcon();
    }
    
    /**
     * Returns a blank icon of size by size, created from the
     * &lt;tt&gt;/icons/blank.png&lt;/tt&gt; resource.
     * 
     * @param size for the width and height
     * @return a blank ImageIcon of the specified size
     */
    public static final ImageIcon getBlankIcon(int size)
    {
    	return createImageIcon("blank.png", size);
    }
    
    /**
     * Creates a &lt;tt&gt;Cursor&lt;/tt&gt; from &lt;tt&gt;Image&lt;/tt&gt;,
     * &lt;tt&gt;Point&lt;/tt&gt; and &lt;tt&gt;String&lt;/tt&gt;.
     */
    public static final Cursor createCursor(
    				final Image  cursorImage, 
    				final Point  hotSpot, 
    				final String cursorName)
    {
        Cursor cursor = null;

        cursor = tk.createCustomCursor(cursorImage, hotSpot, cursorName);

        return(cursor);
    }

    /**
     * Creates an &lt;tt&gt;Image&lt;/tt&gt; from the given URL.
     */
    static final Image loadImage(URL url)
    {
        // Toolkit.getImage returns without waiting for the pixels. The ImageIcon constructors used
        // here wait for them to load.
        Image image = null;
        
        // create from URL
        image = tk.getImage(url);        

        return image;       
    }
    
    /**
     * Method that adds an accelerator to a swing top level window (JFrame, JApplet, JDialog, etc).
	 * 
	 * @param action the Swing Action to use
	 * @param window the container where this Action is added
	 */
    public static void addAcceleratorToWindow(
    				Action action,
    				RootPaneContainer window)
    {
        // Actions with no accelerator are skipped. The action's NAME links the input map entry to
        // the action map entry, so two actions with the same name overwrite each other.
        KeyStroke accel = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);

    	if (accel != null)
        {
            // Add to map
	        window.getRootPane().getInputMap(
	        				JComponent.WHEN_IN_FOCUSED_WINDOW).put(accel, 
	        				action.getValue(Action.NAME));
	        
	        // Add to action map
	        window.getRootPane().getActionMap().put(action.getValue(Action.NAME), action);
        }
    }
	
    /**
     * Opens the given URL in the default browser. On Mac the URL is opened through the
     * FileManager; on all other platforms explorer.exe is launched with the URL.
     * 
     * @param url the location of the website to launch
     * @return returns the launched process, or null if none was launched
     */
	public static Process launchDefaultBrowser(String url)
	{
		// Returns a process only when explorer.exe was started. The Mac path always returns null,
		// even on success.
		if (url == null)
		{
			return null;
		}
		if (!PlatformManagement.isMac())
		{
			String cmdString = "explorer.exe "+ url;
			// Passing the URL as its own array element keeps it from being split on spaces.
			String[] cmd = new String[] { "explorer.exe", url };
			LOG.error("Command to launch education site" + cmdString);
			Process p = null;
			try
			{
				p = Runtime.getRuntime().exec(cmd);
				return p;
			}
			catch(Exception ex)
			{
				LOG.log(Level.WARNING, "Could not launch web browser " + p);
				ex.printStackTrace();
			}
		}
		else
		{
			try
			{
				FileManager.openURL(url);
			}
			catch (IOException e)
			{
				LOG.log(Level.WARNING, "Could not launch web browser");
				e.printStackTrace();
			}
		}
		return null;
    }
    
    /**
     * Creates a standard heading font (old size * 1.25, bold) from a font.
     * @param derive the font to derive from
     * @return the font
     */
    public static final Font getHeadingFont(Font derive)
    {
    	// The integer size is scaled, so a 13pt font gives 16.25pt.
    	return derive.deriveFont(Font.BOLD, derive.getSize() * 1.25f);
    }
     
    /**
     * Creates a standard heading font (just a little bigger)
     * @return a bold font that is 25% bigger than the default JLabel font
     */
    public static final Font getHeadingFont()
    {
    	// The font is read from a fresh JLabel only once. Later look-and-feel or scaleAllFonts
    	// changes do not affect it. A 12pt label font gives 15pt bold.
    	if (headingFont == null)
    	{
    		Font labelFont = new JLabel().getFont();
    		headingFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize() * 1.25f);
    	}
    	return headingFont;
    }
     
	/**
	 * This method derives a new font from an old font.  However, it updates the
	 * size of the old font if it is under the minimum.
	 * @param f the original font
	 * @return derived font
	 */
	public static final Font deriveFont(Font f)
	{       
		// A null font falls back to plain 12pt dialog, matching MIN_FONT_SIZE.
		if (f == null)
		{
			return new Font("dialog", Font.PLAIN, 12);
		}
		if (f.getSize() < MIN_FONT_SIZE)
		{
			return f.deriveFont(MIN_FONT_SIZE);
		}
		else
		{
			// Fonts at or above the minimum are returned as they are, not copied.
			return f;
		}
	}
	
    /**
     * Changes a font's size by a scale.
     * @param f the font
     * @param scale the factor to multiply the font size by
     * @return the new font
     */
    public static final Font scaleFont(Font f, float scale)
    {
        return f.deriveFont(f.getSize2D() * scale);
    }

	/**
	 * Finds the first ancestor that is a frame.
	 * @param c the component whose ancestry will be searched
	 * @return the parent frame
	 */
	public static final Frame getFrameAncestor(JComponent c)
	{
		Frame f = null;

		// The nearest window may be a dialog. Following the owner chain reaches the frame that
		// owns it. Returns null when no frame is found, including when c is not in a window.
		Window w = SwingUtilities.getWindowAncestor(c);
		while( w != null )
		{
			if( w instanceof Frame )
			{
				f = (Frame)w;
				break;
			}

			w = w.getOwner();
		}

		return f;
	}
     
	/**
	 * Positions a dialog relative to the parent JFrame.  If no parent 
	 * is desired, send a null value as the second argument and the dialog is centered on the screen.
	 * @param childDialog the dialog to adjust
	 * @param parentFrame the parent frame
	 */
	public static final void adjustLocation( final JDialog childDialog,
			final JFrame parentFrame )
	{
		// The screen size is the full display and ignores taskbars and multiple monitors.
		Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		int newX;
		int newY;

		//If no parent then center on screen.
		if( parentFrame == null )
		{
			newX = (d.width - childDialog.getWidth()) / 2;
			newY = (d.height - childDialog.getHeight()) / 2;
			childDialog.setLocation( newX, newY );
			return;
		}

		Point parentLocn = parentFrame.getLocation();
		Dimension parentSize = parentFrame.getSize();

		Point dialogPosition = childDialog.getLocation();
		Dimension dialogSize = childDialog.getSize();

		// The dialog is centred on the parent when the parent lies fully on screen or is
		// maximised.
		if( ((parentLocn.x + parentSize.width) <= d.width && 
			 ((parentLocn.y + parentSize.height) <= d.height)) ||
			 (parentFrame.getExtendedState() == Frame.MAXIMIZED_BOTH) )
		{
			//Can fit in parent window safely.
			dialogPosition.x = parentLocn.x + ((parentSize.width / 2) - (dialogSize.width / 2));
			dialogPosition.y = parentLocn.y + ((parentSize.height / 2) - (dialogSize.height / 2));
			childDialog.setLocation( dialogPosition );
		}
		else if( ( (parentLocn.x + dialogSize.width) < d.width ) && 
				( (parentLocn.y + dialogSize.height) < d.height) )
		{
			// The parent runs off screen but the dialog still fits from the parent's corner, so
			// the dialog is offset by half its own size from that corner.
			dialogPosition.x = parentLocn.x + (dialogSize.width / 2);
			dialogPosition.y = parentLocn.y + (dialogSize.height / 2);
			childDialog.setLocation( dialogPosition );
		}
		else
		{
			// Otherwise the dialog is centred on the screen.
			newX = (d.width / 2) - (dialogSize.width / 2);
			newY = (d.height / 2) - (dialogSize.height / 2);
			childDialog.setLocation( newX, newY );
		}
	}
     
	/**
	 * Creates a closed shape for a polygon from its points.
	 * @param xPoints the X coordinates
	 * @param yPoints the Y coordinates
	 * @return the shape
	 */
	public static final Shape createShapeFromPoints(int[] xPoints, int[] yPoints)
	{
	    // Needs at least one point, and yPoints must be at least as long as xPoints. Empty arrays
	    // throw ArrayIndexOutOfBoundsException. Even-odd winding leaves overlapping areas of a
	    // self-crossing outline unfilled.
	    GeneralPath polygon =
			new GeneralPath(GeneralPath.WIND_EVEN_ODD, xPoints.length);
		polygon.moveTo(xPoints[0], yPoints[0]);

		for (int index = 1; index < xPoints.length; index++)
		{
		    polygon.lineTo(xPoints[index], yPoints[index]);
	   };

	   polygon.closePath();
	   return polygon;
	}
	
	/**
	 * Creates a label that paints with antialiasing turned on.
	 */
	public static final JLabel createAaLabel(String label)
	{
		return new JLabel(label) 
		{
			private static final long serialVersionUID = 5343111626806338869L;

			protected void paintComponent(Graphics g)
		    {
				Graphics2D g2 = (Graphics2D)g;
				// The hint must be set before super.paintComponent so the text is drawn with it.
				g2.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
				super.paintComponent(g);
		    }
		};
	}
	
    /**
     * Puts text by the right side of a JButton and sets the button's horizontal 
     * text position to be on the right of the icon, and the vertical text position
     * to be centered with the icon.
     * @param button the button to configure
     * @param text the text to put next to the button
     */
    public static final JButton configureToolbarButtonWithText(JButton button, String text)
    {
        button.setText(text);
		button.setHorizontalTextPosition(SwingConstants.RIGHT);
		button.setVerticalTextPosition(SwingConstants.CENTER);
		return button;
    }
    
	/**
	 * Alternating key and font pairs, in the layout UIDefaults.putDefaults expects. Non-null only
	 * between the first scaleAllFonts and resetAllFonts.
	 */
	private static ArrayList fontDefaults;  
	
	/**
	 * Scales all the font values in the UIManager defaults.  The original values are
	 * remembered on the first call so they can be restored with resetAllFonts().
	 */
	public static synchronized void scaleAllFonts(float scale)
	{
		// A scale of 1 returns before anything is recorded, so it does not capture original
		// values.
		if (scale == 1f)
		{
			return;
		}
		
		ArrayList oldValues = null;
		ArrayList newValues = new ArrayList();
		
		// collect the new values in a list and set them when done
		if (fontDefaults == null)
		{
			oldValues = new ArrayList();
		}
		UIDefaults defs = UIManager.getDefaults();
		for(Enumeration e = defs.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			// Font entries are picked out by key name only: keys ending in ".font" or "Font".
			if (key.toString().endsWith(".font") ||
				key.toString().endsWith("Font"))
			{
				Font f = defs.getFont(key);
				if (oldValues != null)
				{
					oldValues.add(key);
					oldValues.add(f);					
				}
				
				// Scaling starts from the current values, so repeated calls compound. Two calls at
				// 1.25 give 1.5625 times the original size.
				float newSize = f.getSize2D() * scale;
				newValues.add(key);
				newValues.add(f.deriveFont(newSize));
			}
		}
		
		// remember old values
		if (oldValues != null && fontDefaults == null)
		{
			// Only the first call's values are kept, so resetAllFonts restores the fonts from
			// before any scaling.
			fontDefaults = oldValues;
		}
		
		// set the values
		for (Iterator iter = newValues.iterator(); iter.hasNext();)
		{
			// Values are written only after the enumeration ends, so the table is not changed
			// while its keys are being walked. Each step reads a key, then its font.
			defs.put(iter.next(), iter.next());
		}
	}
	
	/**
	 * The opposite of 'scaleAllFonts()'.  It allows you to reset the fonts to
	 * whatever the fonts were when scaleAllFonts was first called.
	 */
	public static synchronized void resetAllFonts()
	{
		if (fontDefaults != null)
		{
			UIManager.getDefaults().putDefaults(fontDefaults.toArray());
			// Cleared so the next scaleAllFonts records the then-current fonts as the new
			// originals.
			fontDefaults = null;
		}
	}
    
	/**
	 * This method sets a table's row height so that text fits properly in the field.
	 * @param table the table to set the row height
	 */
	public static void setRowHeight(JTable table)
	{
		FontMetrics metrics = table.getFontMetrics(table.getFont());
			
		// set the row height to be the font height or the default minimum
		table.setRowHeight(Math.max(MIN_TABLE_ROW_HEIGHT, metrics.getHeight()));
	}
    
	/**
	 * This method returns whether or not the platform look and feel is XP
	 * This method is only valid if the current look and feel is windows because it checks
	 * a property specific to Windows XP.
	 * @return true if XP is detected, otherwise false
	 */
	public static boolean isXP()
	{
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The property is absent when the toolkit does not supply it, and that case reports false.
		Boolean xpActive = (Boolean)toolkit.getDesktopProperty("win.xpstyle.themeActive");
		if (xpActive != null)
		{
			return xpActive.booleanValue();
		}
		else
		{
			return false;
		}
	}

	/**
	 * We make the constructor private so you can't instantiate this class directly.
	 * Why, do you ask?  Well, this class is just a container for useful functions and doesn't
	 * have any instance variables
	 */
	private GuiUtils()
	{
		super();
	}
	  	
	private static ImageIcon NULL_ICON;
	public static ImageIcon createNullIcon()
	{
		// Built once and shared by all failed icon lookups.
		if (NULL_ICON == null)
		{
			ImageIcon icon = new ImageIcon(NO_ICON_24, "null");
			NULL_ICON = icon;
		}
		return NULL_ICON;
	}
	
	private static final byte[] NO_ICON_24 = {
		-119,80,78,71,13,10,26,10,0,0,0,13,73,
		72,68,82,0,0,0,24,0,0,0,24,1,3,0,0,0,
		-38,-71,-81,-69,0,0,0,6,80,76,84,69,1,3,0,0,
		0,0,41,-101,16,-70,0,0,0,1,116,82,78,83,0,
		64,-26,-40,102,0,0,0,1,98,75,71,68,0,-120,5,
		29,72,0,0,0,20,73,68,65,84,120,-38,99,96,-128,
		2,118,-122,7,100,99,108,102,64,1,0,40,59,16,63,
		-20,66,52,56,0,0,0,0,73,69,78,68,-82,66,96,
		-126
	};
    
    private static boolean isVisible = false;

    /**
     * Maps 1 to 9 to their digits and 10 to 35 to 'A' to 'Z'. For example, 12 gives 65 + 12 - 10 =
     * 67, which is 'C'. Any other value, including 0, gives an empty string.
     */
    public static String getMnemonic(int idx)
    {
	String s = "";
	int charValue = 65;
	
	if ((idx>0) && (idx<10))
	{
	    return ""+idx;
	}
	if ((idx>9) && (idx<36)) // English: 65='A' to 90='Z'
	{
            int c = charValue + idx -10;
	    s = new String( new char[]{ (char) c });
	}
	
	return s;
    }

}
