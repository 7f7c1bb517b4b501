package com.ti.eps.actioncomponent;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.action.EmulatorKeyPressAction;
import com.ti.eps.emu84.app.action.EmulatorKeyReleaseAction;
import com.ti.util.Logger;
import com.ti.util.TIAutomation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * ACImagebutton with the known icon
 */
public class ACImageButton extends ACButton implements TIAutomation {

	private static final long serialVersionUID = 1L;

	/**
	 * @param a
	 *          The release action for this button
	 */
	public ACImageButton(EmulatorKeyReleaseAction a) {
		// we do not need to set the button icon here...
		super(a);
		// This class declares its own m_action, hiding ACButton's, so it is assigned again here;
		// the getAutoID below reads this one.
		m_action = a;

		setBorder(null);
		setBorderPainted(false);
		setOpaque(true);
		setContentAreaFilled(false);

		// don't want text on image buttons
		setText(null);

		Object keystroke = a.getValue(ACAction.ACCELERATOR_KEY);
		if (keystroke instanceof KeyStroke) {
			acceleratorKeyStroke = (KeyStroke) keystroke;
		}

		// The press action fires on mouse press. The release action is the button's own action and
		// fires through the normal click path when the mouse is released over the opaque image. A
		// disabled button beeps on press.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (m_pressAction != null && isEnabled()) {
					m_pressAction.actionPerformed(new ActionEvent(this, e.getID(), ""));
				} else if (!isEnabled()) {
					java.awt.Toolkit.getDefaultToolkit().beep();
				}
			}

			public void mouseReleased(MouseEvent e) {
				// handle case: drag-out then release
				if (isEnabled() && !contains(e.getX(), e.getY())) {
					getAction().actionPerformed(new ActionEvent(this, e.getID(), ""));
				}
			}
		});

		acceleratorKeyStroke = (KeyStroke) keystroke;
		acceleratorStr = a.getAcceleratorStr();
		m_key = a.getEmulatorKey();
		
		// ACButton's constructor already named the component while this class's m_action was still
		// null, so the name is set again.
		setAutoName(this, getAutoID());
	}

	public void setPressAction(EmulatorKeyPressAction pressaction) {
		m_pressAction = pressaction;
	}

	/**
	 * @return KeyStroke to recognize the accelerator key
	 */
	public KeyStroke getAcceleratorKeyStroke() {
		return acceleratorKeyStroke;
	}

	/**
	 * Model changes and painting must run on the event dispatch thread; calls from other threads
	 * are queued.
	 */
	public void setPressed(final boolean b) {
		if (SwingUtilities.isEventDispatchThread()) {
			setPressedImpl(b);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setPressedImpl(b);
				}
			});
		}
	}

	/**
	 * Arms before pressing and disarms before releasing, so the model never fires the action; this
	 * only changes the look. paintImmediately shows the change without waiting for a repaint.
	 */
	protected void setPressedImpl(boolean b) {
		model.setArmed(b);
		model.setPressed(b);
		Dimension buttonSize = getSize();
		paintImmediately(new Rectangle(0, 0, buttonSize.width, buttonSize.height));
	}

	/**
	 * to press down the button
	 */
	public void down() {

		// Unlike mousePressed, this also sets the model, so the key is drawn pressed.
		model.setArmed(true);
		model.setPressed(true);

		if (m_pressAction != null && isEnabled()) {
			m_pressAction.actionPerformed(new ActionEvent(this, 0, ""));
		} else if (!isEnabled()) {
			java.awt.Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * to release the down button
	 */
	public void up() {
		// Pressed is cleared while still armed, so the button model fires the release action as on
		// a mouse click. Swapping the two lines would suppress it.
		model.setPressed(false);
		model.setArmed(false);
	}

	/**
	 * set it, if this button repeats the action while it is still pressed...
	 * 
	 * @param b
	 */
	public void setAutoRepeat(boolean b) {
		m_autoRepeat = b;
	}

	/**
	 * @return (TIEmulatorKey)
	 * 
	 * return the TIEmulatorKey instance for comparison purposes
	 */
	public TIEmulatorKey getKey() {
		return m_key;
	}


	public void setIcon(javax.swing.Icon defaultIcon) {
		super.setIcon(defaultIcon);

		HandleSetIcon(defaultIcon);
	}

	/**
	 * Places and sizes the button from the icon image and grabs its pixels for the hit test in
	 * contains. Icons that are not ImageIcons leave position, size and pixels unchanged.
	 */
	protected void HandleSetIcon(Icon icon) {
		if (icon == null || !(icon instanceof ImageIcon))
			return;

		// Set button
		ACAction action = (ACAction) getAction();
		try {
			// Coordinates come from Action.<id>.X-Position and Y-Position. A missing key keeps the
			// current value, and a non-numeric value stops parsing with whatever was already read.
			m_xPosition = Integer.parseInt(action.getActionResourceString("X-Position", String
					.valueOf(m_xPosition)));

			m_yPosition = Integer.parseInt(action.getActionResourceString("Y-Position", String
					.valueOf(m_yPosition)));
		} catch (NumberFormatException nfe) {
			LOG.warning("Problem with format of calculator button coordinate", nfe);
		}

		try {
			ImageIcon imgicon = (ImageIcon) icon;
			Image img = imgicon.getImage();
			int width = img.getWidth(null);
			int height = img.getHeight(null);
			Dimension buttonDimension = new Dimension(width, height);
			setMaximumSize(buttonDimension);
			setPreferredSize(buttonDimension);
			setBounds(m_xPosition, m_yPosition, width, height);

			// forceRGB true delivers the pixels as ints in the default RGB model, which the int[]
			// cast below relies on.
			m_pgImage = new PixelGrabber(img, 0, 0, width, height, true);
			m_pgImage.grabPixels(); // blocks until the pixels are delivered

			// check the status of pixel grab
			if ((m_pgImage.getStatus() & java.awt.image.ImageObserver.ABORT) != 0) {
				LOG.warning("image fetch aborted or errored");
				// On abort, m_ImagePixels keeps its previous contents.
				return;
			}
			m_ImagePixels = (int[]) m_pgImage.getPixels();
		} catch (InterruptedException ie)
		{
			LOG.warning("HandleSetIcon's pixel grabbing interrupted", ie);
		}
	}

	/**
	 * Only contains, if the mouse-coordinate is contained in the not
	 * 'transparent' part of the image
	 * 
	 * @param x
	 * @param y
	 */
	public boolean contains(int x, int y) {
		// Hit testing follows the image's alpha, so clicks on transparent corners do not reach
		// this button.
		return (!IsImagePixelTransparent(x, y));
	}

	/**
	 * Check if a pixel is transparent
	 * 
	 * @param x
	 * @param y
	 */
	protected boolean IsImagePixelTransparent(int x, int y) {
		boolean bIsTransparent = false;

		if (m_pgImage == null) {
			// no image grabbed yet: treat the pixel as opaque
			ACAction action = (ACAction) getAction();
			LOG.warning("IsImagePixelTransparent called with null m_pgImage for:" + action.actionId);
			return bIsTransparent;
		}

		// Anything outside the grabbed image counts as transparent.
		if (x < 0 || y < 0 || x >= m_pgImage.getWidth() || y >= m_pgImage.getHeight()) {
			bIsTransparent = true;
			return bIsTransparent;
		}

		ColorModel cm = m_pgImage.getColorModel();

		// Row-major index: with width 40, pixel (3, 2) is 3 + 2 * 40 = 83.
		int idxPixel = x + (y * m_pgImage.getWidth());
		if (idxPixel > m_ImagePixels.length)
			return true;
		int pixel = m_ImagePixels[idxPixel];

		int alpha = cm.getAlpha(pixel);

		// Only fully transparent pixels count as transparent; any non-zero alpha is part of the
		// button.
		if (alpha == 0) {
			bIsTransparent = true;
		}
		return bIsTransparent;
	}
	
	@Override
	public String getAutoID() {
		String returnVal = null;

		try {
			returnVal = m_action.getAutoID();
		} catch (Exception ex) {
			LOG.warning("Issue getting automation id. - " + this, ex);
		}

		LOG.debug("Mago - Automation Id for " + this + " - is: " + returnVal);
		return returnVal;
	}

	@Override
	public void setAutoName(Component comp, String name) {
		try {
			comp.setName(name);
		} catch (Exception ex) {
			LOG.error("Issue setting Automation name to component. " + name, ex);
		}
	}
	
	private static final Logger LOG = Logger.getInstance(ACImageButton.class);
	ACAction m_action = null;

	protected PixelGrabber m_pgImage;
	protected int[] m_ImagePixels;
	protected int m_xPosition = 0;
	protected int m_yPosition = 0;
	protected KeyStroke acceleratorKeyStroke = null;
	protected String acceleratorStr = null;

	protected boolean m_autoRepeat = false;
	protected EmulatorKeyPressAction m_pressAction = null;
	protected TIEmulatorKey m_key = null;

}
