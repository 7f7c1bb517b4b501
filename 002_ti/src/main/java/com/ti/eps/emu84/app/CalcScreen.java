/*
 * Shows a calculator screen image as a zoomed Swing label icon, optionally framed by a white
 * margin and a colored border, and lets the user drag the rendered image out while also copying it
 * to the system clipboard. Each setter that changes the image, zoom or border funnels into
 * displayScreen, which runs renderScreen on the raw m_screen and keeps the result in
 * m_screenRendered for getScreenShot. When a target size is passed, renderScreen first derives
 * per-axis zoom factors through biggestAllowableZoom, which writes them back into the fields that
 * later renders use. A static counter shared by all instances numbers default names.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.dnd.ImageSelection;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Registers itself as mouse and focus listener only when addListeners is called, and those
 * handlers do nothing; drag support is wired in Init regardless.
 */
public class CalcScreen extends JLabel implements MouseListener,
		FocusListener, ActionListener, DragGestureListener, DragSourceListener {
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getInstance(CalcScreen.class);
	/**
	 * True only while dragGestureRecognized runs, so the image rendered for a drag is always
	 * scaled with nearest-neighbor sampling.
	 */
	private boolean isDragging = false;
	private String DefaultName = "";
	private String GivenName = "";
	private String FilePath = "";
	/**
	 * Holds the enum constant's name, not the enum; it stays null until setScreenType is called,
	 * and then renderScreen picks no filter of its own.
	 */
	private String screenType;

	protected BufferedImage m_screen;
	/**
	 * Last output of renderScreen via displayScreen; this, not m_screen, is what getScreenShot
	 * hands out.
	 */
	protected BufferedImage m_screenRendered;
	/**
	 * renderScreen reads only zoomfactorW and zoomfactorH, so the 1.0 or 2.0 chosen in the
	 * constructor shows up in getZoomfactor but not in the image until a setter copies it across.
	 */
	protected double zoomfactor;
	protected double zoomfactorW = 2.0;
	protected double zoomfactorH = 2.0;
	protected DragSource dragSource = new DragSource();
	protected DragGestureRecognizer recognizer;
	protected Clipboard clipboard = null;
	protected Color m_colorBorder = Color.black;
	protected Color m_selectedColor = Color.RED;
	protected int m_widthBorder = 1;
	boolean f_selected = false;
	/**
	 * Static, so every instance draws from and advances the same counter in setDefaultName.
	 */
	static int index = 1;

	enum screenTypesArray {
		SMALL,
		LARGE
	}
	/**
	 * Margin removed from each side by getContentSize.
	 */
	double m_borderWidth = 10;

	public CalcScreen(BufferedImage bi) {

        if (Version.isCollege()||Version.isMV30X34()||Version.isMV30XPro()){
	        zoomfactor = 1.0;            
        }else{
	        zoomfactor = 2.0;
        }
		Init(bi);
	}

	/**
	 * Sets up the label, the drag recognizer and the initial screen image.
	 */
	protected void Init(BufferedImage scr) {

		setVerticalTextPosition(JLabel.BOTTOM);
		setHorizontalTextPosition(JLabel.CENTER);
		setBackground(Color.blue);
		setFocusable(true);
		recognizer = dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);

		setScreenShot(scr);
		setFocusable(true);


	}

	/**
	 * Returns a zoomed version of the screen's image. When a border width is
	 * set, the image is drawn on a white background inside a border rectangle.
	 * 
	 * @param scr
	 *            the screen image to render
	 * @param finalSize
	 *            the target size, or null to use the current zoom factors
	 * @return the rendered image
	 */

	public BufferedImage renderScreen(BufferedImage scr, Dimension finalSize) {

		AffineTransform at;
		int width = 0;
		int height = 0;

		// Added only to the size used to compute zoom when a border is drawn, so the scaled image
		// slightly overfills the nominal width and height.
		int extra = 7;
		int offset_x = 0;
		int offset_y = 0;

		// include border width for calculating image proper sizes.
		if (finalSize == null) {
			// With the default zoom of 2.0, a 96x64 screen gives 192x128.
			width = (int) (scr.getWidth() * zoomfactorW);
			height = (int) (scr.getHeight() * zoomfactorH);
		} else {
			width = (int) finalSize.getWidth();
			height = (int) finalSize.getHeight();

			// Example: a 96x64 screen, target 200x150 and border 1 gives zoom (200+1+7)/96 ≈ 2.17
			// across and 158/64 ≈ 2.47 down; this call also sets rectBorder to 10.
			if (m_widthBorder > 0) {
				biggestAllowableZoom(scr.getWidth(), scr.getHeight(), width
						+ m_widthBorder + extra, height + m_widthBorder + extra);
			} else {
				// Reserves one pixel on each side, so the scaled image fits in width-2 by
				// height-2.
				offset_x = 1;
				offset_y = 1;
				biggestAllowableZoom(scr.getWidth(), scr.getHeight(), width
						- (offset_x * 2), height - (offset_y * 2));
			}

		}

		BufferedImage biNew = null;

		at = AffineTransform.getScaleInstance(zoomfactorW, zoomfactorH);

		BufferedImageOp biop = null;

		// Drags and LARGE screens keep hard pixel edges with nearest-neighbor, while SMALL screens
		// are smoothed with bicubic.
		if (getScreenType() != null) {
			if (isDragging) {
				biop = new AffineTransformOp(at,
						AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
			} else {
				if (getScreenType().equals(screenTypesArray.SMALL.toString())) {
					biop = new AffineTransformOp(at,
							AffineTransformOp.TYPE_BICUBIC);
				} else if (getScreenType().equals(
						screenTypesArray.LARGE.toString())) {
					biop = new AffineTransformOp(at,
							AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
				}
			}
		}

		if (m_widthBorder > 0) {
			// A border with white rectangle surrounded image will be rendered.
			// biNew size = (width+m_widthBorder*2+rectBorder, height+m_widthBorder*2+rectBorder)

			biNew = new BufferedImage(width + (m_widthBorder * 2) + rectBorder,
					height + (m_widthBorder * 2) + rectBorder, scr.getType());

			Graphics2D grph = biNew.createGraphics();
			grph.setColor(Color.white);
			grph.fill(new Rectangle2D.Double(0, 0, biNew.getWidth(), biNew
					.getHeight()));

			// border rectangle around the image
			Rectangle2D rect = new Rectangle2D.Double((m_widthBorder / 2),
					(m_widthBorder / 2), width + m_widthBorder + rectBorder,
					height + m_widthBorder + rectBorder);
			// border stroke and color
			grph.setStroke(new BasicStroke(m_widthBorder));
			grph.setColor(m_colorBorder);

			// Places the image two pixels inside the border line.
			offset_x = 2;
			offset_y = 2;
			grph.drawImage(scr, biop, m_widthBorder + offset_x, m_widthBorder
					+ offset_y);
			grph.draw(rect);

			grph.dispose();

		} else {
			// Reached when no screen type is set, so the unbordered path still scales with
			// nearest-neighbor.
			if (biop != null) {
				biNew = biop.filter(scr, null);
			} else {
				biNew = new AffineTransformOp(at,
						AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(scr, null);
			}
		}

		return biNew;
	}

	/**
	 * Get screen's types: "SMALL" (all normal screenshots), "LARGE" ( large
	 * screen beyond skin)
	 * 
	 * @return : returns Screen's type = SMALL, LARGE
	 */
	public String getScreenType() {
		return screenType;
	}

	/**
	 * Set screen's types: "SMALL" (all normal screenshots), "LARGE" large
	 * screen beyond skin
	 * 
	 * @param aScreenType
	 */
	public void setScreenType(screenTypesArray aScreenType) {
		screenType = aScreenType.toString();
	}

	private boolean m_busy = false;
	/**
	 * Extra padding added to the bordered image and its rectangle: 4 after the zoom setters, 10
	 * after setZoomFactor, which renderScreen calls whenever a target size is given.
	 */
	private int rectBorder = 4;

	/**
	 * Synchronized so other threads see the flag that the setScreenShot methods raise for the
	 * length of a render.
	 */
	public synchronized void setBusy(boolean busy) {
		m_busy = busy;
	}

	public synchronized boolean isBusy() {
		return m_busy;
	}

	public void setScreenShot(BufferedImage scr) {
		setBusy(true);

		if (scr == null) {
			// A null image becomes a blank white 25x15 placeholder so rendering always has input.
			scr = new BufferedImage(25, 15, BufferedImage.TYPE_BYTE_BINARY);
			Graphics2D grph = scr.createGraphics();
			grph.setColor(Color.white);
			grph.fill(new Rectangle2D.Double(0, 0, (double) scr.getWidth(),
					(double) scr.getHeight()));
			grph.dispose();
		}

		m_screen = scr;
		// Render new screen image.
		displayScreen(null);
		setBusy(false);
	}

	public void setScreenShotSVG(BufferedImage scr) {
		setBusy(true);

		if (scr == null) {
			// Takes the placeholder size from the component, which must already be laid out, since
			// a zero width or height makes the BufferedImage constructor throw.
			scr = new BufferedImage((int) (getSize().getWidth()),
					(int) (getSize().getHeight()),
					BufferedImage.TYPE_BYTE_BINARY);
			Graphics2D grph = scr.createGraphics();
			grph.setColor(Color.white);
			grph.fill(new Rectangle2D.Double(0, 0, (double) scr.getWidth(),
					(double) scr.getHeight()));
			grph.dispose();
		}

		m_screen = scr;
		// Render new screen image.
		displayScreen(new Dimension(getWidth(), getHeight()));

		setBusy(false);
	}

	public void setScreenShotSVG(BufferedImage scr, Dimension newSize) {
		setBusy(true);

		if (scr == null) {
			scr = new BufferedImage((int) (newSize.getWidth()),
					(int) (newSize.getHeight()), BufferedImage.TYPE_BYTE_BINARY);
			Graphics2D grph = scr.createGraphics();
			grph.setColor(Color.white);
			grph.fill(new Rectangle2D.Double(0, 0, (double) scr.getWidth(),
					(double) scr.getHeight()));
			grph.dispose();
		}

		m_screen = scr;
		// Render new screen image.
		displayScreen(new Dimension((int) newSize.getWidth(), (int) newSize
				.getHeight()));

		setBusy(false);
	}

	public BufferedImage getScreenShot() {
		return m_screenRendered;
	}

	public void displayScreen(Dimension finalSize) {

		m_screenRendered = renderScreen(m_screen, finalSize);
		// Replaces the icon with the new render and resets the label border to a plain white line.
		setIcon(new ImageIcon(m_screenRendered));
		setBorder(BorderFactory.createLineBorder(Color.WHITE));

	}

	// Used for messages when a Screen Shot has been selected.
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Another screen being selected deselects this one and re-renders it at the stored zoom.
		if ("Selected Screen Shot".equals(cmd)) {

			Object tempObj = e.getSource();
			if (tempObj instanceof CalcScreen) {
				CalcScreen tempScreen = (CalcScreen) tempObj;
				if ((this != tempScreen) && (f_selected)) {
					f_selected = false;
					displayScreen(null);
				}
			}
		}

	}

	public boolean isSelected() {
		return f_selected;
	}

	// Drag and drop interface methods.
	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
		/*
		 * If there's no clipboard, nothing can be dragged.
		 */
		try {
			// Obtaining the clipboard can throw SecurityException; the catch below then skips the
			// drag entirely.
			clipboard = getToolkit().getSystemClipboard();
			if (clipboard != null) {
				isDragging = true;
				// Renders at the stored zoom with no target size, so the dragged image matches the
				// current zoom rather than the label size.
				BufferedImage bi = renderScreen(m_screen, null);

				ImageSelection imageSelection = new ImageSelection(bi);
				clipboard.setContents(imageSelection, imageSelection);
				dragGestureEvent.startDrag(DragSource.DefaultCopyDrop,
						imageSelection, this);

			}
		} catch (SecurityException e) {
		}
		// Runs after both success and a caught exception, so later renders return to the normal
		// filter choice.
		isDragging = false;
	}

	public void dragEnter(DragSourceDragEvent dragSourceDragEvent) {
	}

	public void dragOver(DragSourceDragEvent dragSourceDragEvent) {
	}

	public void dropActionChanged(DragSourceDragEvent dropTargetDragEvent) {
		if (dropTargetDragEvent.getDropAction() == DnDConstants.ACTION_NONE) {
		}
	}

	public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {

	}

	public void dragExit(DragSourceEvent dragSourceEvent) {
	}

	public void setZoomfactor(double zoomfactor) {
		this.zoomfactor = zoomfactor;
		this.zoomfactorW = zoomfactor;
		this.zoomfactorH = zoomfactor;
		// Re-renders immediately, unlike setZoomFactor.
		rectBorder = 4;
		displayScreen(null);
	}

	public void setZoomFactor(double zoomfactor, double zoomPerHeight) {
		this.zoomfactor = zoomfactor;
		this.zoomfactorW = zoomfactor;
		this.zoomfactorH = zoomPerHeight;
		// Does not re-render: renderScreen reaches this through biggestAllowableZoom in the middle
		// of a render, and calling displayScreen here would start that render again.
		rectBorder = 10;
	}

	public void setZoomfactors(double zoomfactorW, double zoomfactorH) {
		this.zoomfactorW = zoomfactorW;
		this.zoomfactorH = zoomfactorH;
		rectBorder = 4;
		displayScreen(null);
	}

	public void setZoomfactors(double zoomfactorW, double zoomfactorH,
			Dimension finalSize) {
		this.zoomfactorW = zoomfactorW;
		this.zoomfactorH = zoomfactorH;
		rectBorder = 4;
		displayScreen(finalSize);
	}

	public double getZoomfactor() {
		return zoomfactor;
	}

	public double getZoomfactorW() {
		return zoomfactorW;
	}

	public double getZoomfactorH() {
		return zoomfactorH;
	}

	public void setBorderWidth(int widthBorder) {
		m_widthBorder = widthBorder;
		displayScreen(null);
	}

	public void setBorderColor(Color colorBorder) {
		m_colorBorder = colorBorder;
		displayScreen(null);
	}

	public Color getBorderColor() {
		return m_colorBorder;
	}

	// Mouse Interface Implementation
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	// Focus Listener Interface Implementation
	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	public void addListeners() {
		addMouseListener(this);
		addFocusListener(this);
	}

	public void removeListeners() {
		removeMouseListener(this);
		removeFocusListener(this);
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int value) {
		index = value;
	}

	public void setDefaultName(String defaultName) {
		// Example: "Screen" with the counter at 1 gives "Screen1" and leaves the counter at 2 for
		// the next instance.
		DefaultName = defaultName + index;
		index++;
	}

	public String getDefaultName() {
		return DefaultName;
	}

	public void setGivenName(String givenName) {

		String title = givenName;
		String title_no_ext = null;
		int i = title.lastIndexOf('.');

		// Strips an extension only when the last dot is neither first nor last, so ".hidden" and
		// "name." stay whole.
		if (i > 0 && i < title.length() - 1) {
			title_no_ext = title.substring(0, i);
		} else {
			title_no_ext = title;
		}

		// Example: "calculator_screen_01.png" loses ".png", and its 20 remaining characters
		// shorten to "calculator_s...".
		if (title_no_ext.length() > 15) {
			title_no_ext = title_no_ext.substring(0, 12);
			title_no_ext += "...";
		}

		GivenName = title_no_ext;

	}

	public String getGivenName() {
		return GivenName;
	}

	/**
	 * @return the FilePath
	 */
	public String getFilePath() {
		return FilePath;
	}

	/**
	 * @param filepath
	 *            the FilePath to set
	 */
	public void setFilePath(String filepath) {
		FilePath = filepath;
	}

	public Dimension getContentSize() {

		Dimension newSize = null;
		try {
			// Example: a 300x200 label gives 280x180, ten pixels off each side.
			newSize = new Dimension((int) (getSize().getWidth() - m_borderWidth
					* 2.0), (int) (getSize().getHeight() - m_borderWidth * 2.0));

		} catch (Exception e) {
			LOG.error("Content size for Large Screen has an issue. ", e);
		}

		return newSize;
	}

	public double calcZoomFactorsBySize() {
		return 0;

	}

	public void biggestAllowableZoom(Dimension baseSize, Dimension finalSize) {
		biggestAllowableZoom(baseSize.getWidth(), baseSize.getHeight(),
				finalSize.getWidth(), finalSize.getHeight());
	}

	public void biggestAllowableZoom(double baseWidth, double baseHeight,
			double finalWidth, double finalHeight) {

		try {
			// Floating-point division by a zero base size yields infinity or NaN, not an
			// exception, so the catch does not cover that case.
			double zoomPerWidth = finalWidth / baseWidth;
			double zoomPerHeight = finalHeight / baseHeight;

			setZoomFactor(zoomPerWidth, zoomPerHeight);
		} catch (Exception e) {
			LOG.warning("Issue when calculating zoomfactors.", e);
		}

	}

}
