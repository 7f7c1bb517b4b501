package com.ti.eps.emu84.app;

import com.ti.eps.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.ti.eps.emu84.app.scripts.ISizeProjection;
import com.ti.eps.emu84.app.svg.FixFrame;
import com.ti.eps.emu84.app.svg.SVGSplitPane;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.emu84.util.TIDimension;
import com.ti.util.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The ContentPane class contains all screen elements except the toolbar and main menu bar.
 *
 */
public class ContentPane extends JPanel implements ISizeProjection {
	private static final long serialVersionUID = 1L;
	/**
	 * Logger for this class
	 */
	private static final Logger LOG = Logger.getInstance(ContentPane.class);

	public final static int TOOLBAR_HEIGHT = 39;

	protected static ContentPane instance = null;

	SVGSplitPane splitWrapper = null;
	JFrame m_mainFrame = null;
	EmuPane_84SVG m_EmuPane = null;
	JPanel m_panelView3 = null;
	CloseAndMaxTabbedPane m_tabbedPane = null;
	LargeScreenPanel m_largeScreenPanel = null;

	/**
	 * Constructor
	 *
	 * @param emuPane
	 * @throws IllegalArgumentException
	 *             if any required pane is null.
	 */
	public ContentPane(final JFrame mainFrame, final EmuPane emuPane, final JPanel panelView3,
			final CloseAndMaxTabbedPane tabbedPane, final LargeScreenPanel largeScreen) {
		super(new BorderLayout());

		if ((null == mainFrame) || (null == emuPane) || (null == tabbedPane) || (null == largeScreen)) {
			throw new IllegalArgumentException("Content Pane elements are null.");
		}

		// The last ContentPane constructed becomes the one returned by getInstance(). Before any
		// is constructed, getInstance() returns null.
		instance = this;

		m_mainFrame = mainFrame;
		// An EmuPane that is not an EmuPane_84SVG fails here with a ClassCastException.
		m_EmuPane = (EmuPane_84SVG) emuPane;
		m_tabbedPane = tabbedPane;
		m_largeScreenPanel = largeScreen;
		m_panelView3 = panelView3;

		this.setOpaque(true);
		this.setBackground(Color.white);

		// This sets up a SVGSplitPane - for any NEW JComponent to be added to the right hand
		// side, simply pass them to this constructor AND the SVGSplitPane constructor!

		splitWrapper = new SVGSplitPane(emuPane, panelView3, tabbedPane);
		splitWrapper.setMediumVisibility(ApplicationMainForm.isF_show_trimode());
		this.add(splitWrapper, BorderLayout.CENTER);

		/* listen for the components resize events and reset the sizes accordingly */
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Avoid reentrance
				synchronized (FixFrame.resizingObj) {
					ContentPane contentPane = ((ContentPane) e.getSource());
					// The listener acts only while the shared status is 2. After one successful
					// pass it sets the status to 1, so later resizes are ignored until something
					// sets 2 again.
					if (2 == contentPane.getSizeStatus()) {
						contentPane.setCurrentMinimum(contentPane.calcCurrentMinimum());
						TIDimension setContentSize = new TIDimension(contentPane.getSize());
						// A size for which hasNegative() is true is not applied, and the status
						// stays at 2, so the next resize event tries again.
						if (!setContentSize.hasNegative()) {
							EmuPane_84SVG.setStaticSizeStatus(2);
							executeSetSize(setContentSize);
							contentPane.setSizeStatus(1);
							CloseAndMaxTabbedPane.resetLargeDividers();
							CloseAndMaxTabbedPane.resetScriptDividers();
						}
					}
				}
			}
		});
	}

	/**
	 * Method that returns the static instance of the content pane.
	 *
	 * @return ContentPane instance.
	 */
	public static ContentPane getInstance() {
		return instance;
	}

	/**
	 * Resets the divider position of the split wrapper.
	 *
	 */
	public void resetDividerPosition() {
		splitWrapper.resetDivider();
	}

	/**
	 * Sets the visibility of the 3D View
	 *
	 * @param isVisible
	 *            True if we want it visible, false otherwise.
	 */
	public void setView3Visibility(final boolean isVisible) {
		splitWrapper.setMediumVisibility(isVisible);
	}

	/**
	 * Sets the visibility of the tabbed pane.
	 *
	 * @param isVisible
	 *            True if we want it visible, false otherwise.
	 */
	public void setTabbedPaneVisibility(final boolean isVisible) {
		splitWrapper.setRightVisibility(isVisible);
	}

	/**
	 * @return the splitWrapper
	 */
	public SVGSplitPane getSplitWrapper() {
		return splitWrapper;
	}

	/**
	 * Recalculates the preferred size of the MainFrame and sets the size in one go.
	 */
	public void resetMainFrameSize() {
		double width = 0;
		double height = 0;
		width = m_mainFrame.getContentPane().getPreferredSize().getWidth();
		// The menu bar's preferred height is added on top of the content pane's height.
		height = m_mainFrame.getJMenuBar().getPreferredSize().getHeight()
				+ m_mainFrame.getContentPane().getPreferredSize().getHeight();

		if ((0 == width) && (0 == height)) {
			LOG.warning("MainFrame size is 0,0. It may exist a problem.");
		}
		// The double sizes are truncated to int.
		this.m_mainFrame.setSize((int) width, (int) height);

	}

	/**
	 * Returns the preferred size of the entire screen
	 *
	 * @return Dimension Preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		double width = 0;
		double height = 0;
		try {
			final double svgFactor = m_EmuPane.getSVGFactor();
			// Emulator width is its height scaled by the SVG factor. For example, a factor of 0.5
			// and a height of 800 give 400.
			width = svgFactor * m_EmuPane.getSize().getHeight();
			// Height is the larger of this pane and the emulator, plus the menu bar, and at least
			// the frame's current height.
			height = this.getSize().getHeight() > m_EmuPane.getSize().getHeight() ? this.getSize().getHeight()
					: m_EmuPane.getSize().getHeight();
			if (null != this.m_mainFrame) {
				if (null != m_mainFrame.getJMenuBar()) {
					height += this.m_mainFrame.getJMenuBar().getPreferredSize().getHeight();
				}
				height = height > this.m_mainFrame.getSize().getHeight() ? height : this.m_mainFrame.getSize()
						.getHeight();
			}
			if (m_panelView3.isVisible()) {
				width += m_panelView3.getMinimumSize().getWidth();
			}
			if (m_tabbedPane.isVisible()) {
				// The tabbed pane counts with its current width, but never less than its minimum.
				width += m_tabbedPane.getSize().getWidth() < m_tabbedPane.getMinimumSize().getWidth() ? m_tabbedPane
						.getMinimumSize().getWidth() : m_tabbedPane.getSize().getWidth();
			}
		} catch (final Exception e) {
			// On an exception, whatever width and height had accumulated so far are returned,
			// possibly 0.
			LOG.warning("Issue when getting preferred size. ", e);
		}
		if ((0 == width) || (0 == height)) {
			LOG.warning("Preferred Size for Content pane is zero. It might exist a problem.");
		}
		return new Dimension((int) width, (int) height);
	}

	/**
	 * This is the same calculation as getPreferredSize, except that the emulator's width is left
	 * out. Width comes only from the visible side panels.
	 */
	public Dimension getExtraSize() {
		double width = 0;
		double height = 0;
		try {
			height = this.getSize().getHeight() > m_EmuPane.getSize().getHeight() ? this.getSize().getHeight()
					: m_EmuPane.getSize().getHeight();
			if (null != this.m_mainFrame) {
				if (null != m_mainFrame.getJMenuBar()) {
					height += this.m_mainFrame.getJMenuBar().getPreferredSize().getHeight();
				}
				height = height > this.m_mainFrame.getSize().getHeight() ? height : this.m_mainFrame.getSize()
						.getHeight();
			}
			if (m_panelView3.isVisible()) {
				width += m_panelView3.getMinimumSize().getWidth();
			}
			if (m_tabbedPane.isVisible()) {
				width += m_tabbedPane.getSize().getWidth() < m_tabbedPane.getMinimumSize().getWidth() ? m_tabbedPane
						.getMinimumSize().getWidth() : m_tabbedPane.getSize().getWidth();
			}
		} catch (final Exception e) {
			LOG.warning("Issue when getting preferred size. ", e);
		}
		return new Dimension((int) width, (int) height);
	}

	/**
	 * Returns the minimum size of the entire content pane. This depends on several factors as the visibility of the
	 * calculator screen and the medium and right zones.
	 *
	 * @return Minimum size.
	 */
	@Override
	public Dimension getMinimumSize() {
		double width = 0;
		double height = 0;
		double tempWidth = 0;
		try {
			tempWidth = m_EmuPane.getMinimumSize().getWidth();
			// 280 is the fallback when the emulator reports a non-positive minimum width. With the
			// 3D panel visible, an emulator minimum of 0, an emulator size of 350 and a tab
			// minimum of 0, the result is 350 + 310 + 280 = 940.
			width = 0 < tempWidth ? tempWidth : 280.0;
			if (!(m_panelView3.isVisible()) && !(m_tabbedPane.isVisible())) {
				// With both side panels hidden, the raw emulator minimum is used, even when it is
				// 0.
				width = m_EmuPane.getMinimumSize().getWidth();
			} else {
				// With a side panel visible, the emulator keeps at least its current width.
				width = width < m_EmuPane.getSize().getWidth() ? m_EmuPane.getSize().getWidth() : width;
			}

			// Height is always 600, whatever the children report.
			height = 600.0;

			if (m_panelView3.isVisible()) {
				width += 310; // ViewPanel min size
			}
			if (m_tabbedPane.isVisible()) {
				tempWidth = m_tabbedPane.getMinimumSize().getWidth();
				width += 0 < tempWidth ? tempWidth : 280.0;
			}

		} catch (final Exception e) {
			LOG.warning("Issue when getting window minimum size. ", e);
		}
		return new Dimension((int) width, (int) height);
	}

	/**
	 * Returns the Main Frame that contains this pane.
	 *
	 * @return JFrame
	 */
	public JFrame getMainFrame() {
		return this.m_mainFrame;
	}

	public void checkStructure() {
		splitWrapper.checkStructure();
	}

	@Override
	public TIDimension ProjectionEnsureMin(final TIDimension pcurrentSize, final TIDimension pminimumSize)
			throws NullPointerException {
		// This capitalised variant always throws. The lower-case projectionEnsureMin returns null
		// instead.
		throw new NullPointerException("Can't obtain new minimun size.");
	}

	/**
	 * Calculates the minimum size for this content pane
	 *
	 */
	@Override
	public TIDimension getCurrentMinimum() {
		return calcCurrentMinimum();
	}

	/**
	 * Sets the minimum size for this content pane.
	 *
	 */
	@Override
	public void setCurrentMinimum(final TIDimension newMinVal) {
		try {
			// This works on a copy, so subtracting child widths leaves the caller's newMinVal
			// unchanged. The emulator's minimum is taken first, and the 3D panel and tabs get what
			// remains.
			final TIDimension widthCounter = new TIDimension(newMinVal);

			// EmuPane Min size.
			final TIDimension emuSize = m_EmuPane.calcCurrentMinimumFromParent(newMinVal);
			m_EmuPane.setCurrentMinimum(emuSize);
			widthCounter.width -= emuSize.width;

			// A) Set 3D Panel minimum size.
			TIDimension view3Size = null;
			if ((m_panelView3 instanceof ISizeProjection) && m_panelView3.isVisible()) {
				final ISizeProjection view3Panel = (ISizeProjection) m_panelView3;
				view3Size = view3Panel.calcCurrentMinimumFromParent(widthCounter);
				view3Panel.setCurrentMinimum(view3Size);
				widthCounter.width -= view3Size.width;
			}

			// B) Set Tabbed pane minimum size.
			TIDimension tabSize = null;
			if (m_tabbedPane.isVisible()) {
				tabSize = m_tabbedPane.calcCurrentMinimumFromParent(widthCounter);
				m_tabbedPane.setCurrentMinimum(tabSize);
			}
		} catch (final Exception ex) {
		}

	}

	/**
	 * Calculates the minimum size for this content pane giving the minimum size for the parent.
	 *
	 */
	@Override
	public TIDimension calcCurrentMinimumFromParent(final TIDimension parentMinSize) {
		return getChildSizeFromParent(parentMinSize);
	}

	/**
	 * Calculates the minimum size for this content pane
	 *
	 */
	@Override
	public TIDimension calcCurrentMinimum() {
		// The minimum is FixFrame's resolution-based minimum minus this platform's frame
		// difference.
		final TIDimension frameMinSize = FixFrame.getMinSizeVSResolution();
		return calcCurrentMinimumFromParent(frameMinSize);
	}

	@Override
	public boolean isValidSize(final TIDimension pnewSize) {
		// This always reports false, whatever size is given.
		return false;
	}

	@Override
	public TIDimension projectionEnsureMin(final TIDimension pcurrentSize, final TIDimension pminimumSize)
			throws NullPointerException {
		return null;
	}

	@Override
	public TIDimension projectionNewMinSize(final TIDimension pcurrentSize, final TIDimension pminimumSize)
			throws NullPointerException {
		return null;
	}

	@Override
	public TIDimension projectionSize(final TIDimension pnewSize) throws NullPointerException {
		TIDimension returnSize = null;
		final TIDimension newContSize = new TIDimension(pnewSize);
		try {
			// EmuPane size.
			TIDimension emuSize = m_EmuPane.getChildSizeFromParent(newContSize);
			emuSize = m_EmuPane.projectionSize(emuSize);

			newContSize.width -= emuSize.width;

			// A) 3D Panel Size.
			TIDimension view3Size = null;
			if ((m_panelView3 instanceof ISizeProjection) && m_panelView3.isVisible()) {
				view3Size = ((ISizeProjection) m_panelView3).getChildSizeFromParent(newContSize);
				view3Size = ((ISizeProjection) m_panelView3).projectionSize(view3Size);
				newContSize.width -= view3Size.width;
				// The heights are zeroed before merging, so only emuSize's height enters the
				// merged size.
				view3Size.height = 0;
			}

			// B) Tabbed pane Size.
			TIDimension tabSize = null;
			if (m_tabbedPane.isVisible()) {
				tabSize = m_tabbedPane.getChildSizeFromParent(newContSize);
				tabSize = m_tabbedPane.projectionSize(tabSize);
				tabSize.height = 0;
			}

			// Union
			final TIDimension mergeSizes = new TIDimension(0, 0);
			mergeSizes.plus(emuSize);
			if (null != view3Size) {
				mergeSizes.plus(view3Size);
			}
			if (null != tabSize) {
				mergeSizes.plus(tabSize);
			}
			// Difference.
			final TIDimension diffSize = new TIDimension(m_EmuPane.getParentWidthDifference(), m_EmuPane
					.getParentHeightDifference());

			// In case pnewSize has more width...
			if (pnewSize.widerThan(mergeSizes)) {
				diffSize.width += pnewSize.width - mergeSizes.width;
			}
			if (null != diffSize) {
				mergeSizes.plus(diffSize);
			}
			returnSize = mergeSizes;
		} catch (final Exception ex) {

		}
		// end if any problem happens.
		if (null == returnSize) {
			// Any failure inside the try ends here as a NullPointerException, never as a partial
			// size.
			throw new NullPointerException("Can't obtain new size for child.");
		}
		return returnSize;

	}

	@Override
	public int getParentHeightDifference() {
		// The checks run in order and a later match overwrites an earlier one. Mac 10.6 uses the
		// 10.5 constant.
		int returnDiff = FixFrame.HEIGHT_DIFF;
		if (PlatformManagement.isMac10_6()) {
			returnDiff = FixFrame.HEIGHT_DIFF_MAC10_5;
		}
		if (PlatformManagement.isMac10_5()) {
			returnDiff = FixFrame.HEIGHT_DIFF_MAC10_5;
		}
		if (PlatformManagement.isMac10_4()) {
			returnDiff = FixFrame.HEIGHT_DIFF_MAC10_4;
		}
		return returnDiff;
	}

	@Override
	public int getParentWidthDifference() {
		// Mac 10.4 has no width override and keeps WIDTH_DIFF.
		int returnDiff = FixFrame.WIDTH_DIFF;
		if (PlatformManagement.isMac10_6()) {
			returnDiff = FixFrame.WIDTH_DIFF_MAC10_5;
		}
		if (PlatformManagement.isMac10_5()) {
			returnDiff = FixFrame.WIDTH_DIFF_MAC10_5;
		}
		return returnDiff;
	}

	@Override
	public TIDimension getChildSizeFromParent(final TIDimension parentSize) throws NullPointerException {
		TIDimension childSize = null;
		final TIDimension diffSize = new TIDimension(getParentWidthDifference(), getParentHeightDifference());
		try {
			// The child size is the parent size minus this platform's frame difference.
			childSize = parentSize.substract(diffSize);
		} catch (final Exception ex) {
			LOG.error("Issue when calculating child size.", ex);
		}
		if (null == childSize) {
			throw new NullPointerException("Can't obtain new size for child.");
		}

		return childSize;
	}

	@Override
	public TIDimension getParentSizeFromChild(final TIDimension childSize) throws NullPointerException {
		TIDimension parentSize = null;
		final TIDimension diffSize = new TIDimension(getParentWidthDifference(), getParentHeightDifference());
		try {
			// diffSize is a fresh object, so adding into it leaves the caller's childSize
			// unchanged.
			diffSize.plus(childSize);
			parentSize = diffSize;
		} catch (final Exception ex) {
			LOG.error("Issue when calculating parent size.", ex);
		}
		if (null == parentSize) {
			throw new NullPointerException("Can't obtain new size for parent.");
		}

		return parentSize;

	}

	/**
	 * Synchronization status. If need to use both - resizingObj below - too!
	 */
	public static Integer resizingSynch = new Integer(1);

	/**
	 * Static
	 */
	public static Object resizingObj = new Object();

	/**
	 * Set Status. Only 1 and 2 are accepted.
	 */
	public static void setStaticSizeStatus(final int newStatus) {
		synchronized (resizingSynch) {
			// Values other than 1 and 2 are ignored, and the status is left unchanged.
			if ((1 != newStatus) && (2 != newStatus)) {
				return;
			}
			resizingSynch = newStatus;
		}
	}

	/**
	 * Get Status. e.g: 2 to enter program resizing, 1 to exit from the program, and default is 1.
	 */
	public static int getStaticSizeStatus() {
		int returnVal = 0;
		synchronized (resizingSynch) {
			returnVal = resizingSynch;
		}
		return returnVal;
	}

	/**
	 * Get Status.
	 *
	 * @return int 1 or 2.
	 */
	@Override
	public int getSizeStatus() {
		return getStaticSizeStatus();
	}

	/**
	 * Set Status.
	 *
	 * @param newStatus
	 *            Status.
	 */
	@Override
	public void setSizeStatus(final int newStatus) {
		setStaticSizeStatus(newStatus);
	}

	/**
	 * <DT>executeSetSize
	 * <DD>Actually set component sizes.
	 *
	 * @param pnewSize
	 *            The TIDimension actual size.
	 */
	@Override
	public void executeSetSize(final TIDimension pnewSize) {
		final TIDimension newContSize = new TIDimension(pnewSize);
		try {
			// EmuPane size.
			TIDimension emuSize = m_EmuPane.getChildSizeFromParent(newContSize);
			emuSize = m_EmuPane.projectionSize(emuSize);
			m_EmuPane.resetSize(emuSize);
			// The divider is reset after the emulator is resized and before the side panels get
			// their sizes.
			resetDividerPosition();
			newContSize.width -= emuSize.width;

			// A) Set 3D Panel Size.
			TIDimension view3Size = null;
			if ((m_panelView3 instanceof ISizeProjection) && m_panelView3.isVisible()) {
				view3Size = ((ISizeProjection) m_panelView3).getChildSizeFromParent(newContSize);
				view3Size = ((ISizeProjection) m_panelView3).projectionSize(view3Size);
				System.out.println("execute Size - View3 Size - " + view3Size);
				m_panelView3.setSize(view3Size);
				// The tabbed pane is sized from the width left after the emulator and the 3D
				// panel.
				newContSize.width -= view3Size.width;
				view3Size.height = 0;
			}

			// B) Set Tabbed pane Size.
			TIDimension tabSize = null;
			if (m_tabbedPane.isVisible()) {
				tabSize = m_tabbedPane.getChildSizeFromParent(newContSize);
				tabSize = m_tabbedPane.projectionSize(tabSize);
				m_tabbedPane.setSize(tabSize);
				tabSize.height = 0;
			}

		} catch (final Exception ex) {

		}
	}

	/**
	 * @return the extraWidth
	 */
	public int getExtraWidth() {
		int returnVal = 0;
		// Returns 10 whatever the pane visibility or platform.
		if ((null != this.m_tabbedPane) && !(this.m_tabbedPane.isVisible()) && (null != this.m_panelView3)
				&& !(this.m_panelView3.isVisible()) && PlatformManagement.isMac()) {
			returnVal = 10;
		} else {
			returnVal = 10;
		}
		return returnVal;
	}
}
