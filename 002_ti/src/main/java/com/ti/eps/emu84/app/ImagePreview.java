/*
 * Shows a thumbnail of the file selected in a JFileChooser, listening to the chooser's property
 * changes. A directory or selection change drops the thumbnail; it is reloaded at once while
 * showing, or else on the next paint, and drawn centred.
 */
package com.ti.eps.emu84.app;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Accessory of a file chooser: shows a thumbnail of the image file selected
 * in the chooser.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener
{
	ImageIcon thumbnail = null;

	File file = null;

	public ImagePreview(JFileChooser fc)
	{
		setPreferredSize(new Dimension(100, 50));
		fc.addPropertyChangeListener(this);
	}

	public void loadImage()
	{
		if (file == null)
		{
			thumbnail = null;
			return;
		}

		ImageIcon tmpIcon = new ImageIcon(file.getPath());
		if (tmpIcon.getIconWidth() > 90)
		{
			// Width 90 with height -1 keeps the aspect ratio, e.g. 180x100 becomes 90x50.
			thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
		}
		else
		{
			thumbnail = tmpIcon;
		}
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		boolean update = false;
		String prop = e.getPropertyName();

		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop))
		{
			// The directory changed, don't show an image.
			file = null;
			update = true;
		}
		else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop))
		{
			file = (File) e.getNewValue();
			update = true;
		}

		if (update)
		{
			thumbnail = null;
			// While hidden nothing is read; paintComponent loads the image later because thumbnail
			// is null.
			if (isShowing())
			{
				loadImage();
				repaint();
			}
		}
	}

	protected void paintComponent(Graphics g)
	{
		if (thumbnail == null)
		{
			loadImage();
		}
		if (thumbnail != null)
		{
			int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
			int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;

			// Centring goes negative for an icon larger than the component. For a width of 100 and
			// an icon of 90, x is 50 - 45 = 5, which the clamp keeps.
			if (y < 0)
			{
				y = 0;
			}
			if (x < 5)
			{
				x = 5;
			}
			thumbnail.paintIcon(this, g, x, y);
		}
	}
}
