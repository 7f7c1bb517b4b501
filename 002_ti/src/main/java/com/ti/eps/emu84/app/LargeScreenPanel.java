package com.ti.eps.emu84.app;

import com.ti.eps.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.ti.eps.emu84.util.TIDimension;
import com.ti.util.Logger;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Panel that contains the big calculator screen,
 * it also has an event listener, that is used for calculating
 * and resetting the correct zooms to the SVG on the screen.
 *
 */
public class LargeScreenPanel
    extends JPanel
{
    private static final long serialVersionUID = -2060354390056585197L;

    /** Logger; */
    static private final Logger LOG = Logger.getInstance(LargeScreenPanel.class);

    /** Tabbed pane to which we set the zoom, can be null. */
    private CloseAndMaxTabbedPane m_tabbedContainer = null;

    /** Factor that stays between the calculator screen's sizes. */
    public static final double LARGE_SCREEN_FACTOR = 0.410;

    /** Minimum height for the large screen panel - based on the scale factor. */
    public static final int LARGE_SCREEN_MIN_RESIZING_HEIGHT = 82;
    /** Minimum width for the large screen panel - based on the scale factor. */
    public static final int LARGE_SCREEN_MIN_RESIZING_WIDTH = 200;
    /** Difference between the minimum sizes to the actual minimum sizes - Height. */
    public static final int LARGE_SCREEN_DIFF_HEIGHT = 2;
    /** Difference between the minimum sizes to the actual minimum sizes - Width. */
    public static final int LARGE_SCREEN_DIFF_WIDTH = 15;

    /** Instance here. */
    private static LargeScreenPanel m_Instance = null;

    /** Margin width. */
    double m_marginWidth = 30;

    /** Margin height. */
    double m_marginHeight = 30;

    /** Width compensation given by the border. */
    static final double BORDER_WIDTH_MARGIN = 10;

    /** Calculator screen reference. */
    CalcScreen m_bigCalcScreen = null;

    /** Application main reference. */
    ApplicationMainForm m_main = null;

    /**
     * Creates the panel holding the big calculator screen.
     * @param bigCalcScreen calculator screen to be added.
     * @param main main form reference.
     */
    public LargeScreenPanel(CalcScreen bigCalcScreen, ApplicationMainForm main)
    {
        super ();
        // Both references are required, since resetBigCalcSize dereferences them on every resize.
        if(null == bigCalcScreen || null == main)
        {
            throw new IllegalArgumentException("Large Pane elements are null.");
        }
        // The static instance always points at the most recently constructed panel, and
        // setCurrentMinimum acts on that one.
        m_Instance = this;
        m_main = main;
        m_bigCalcScreen = bigCalcScreen;
        setMinimumSize(new Dimension(LARGE_SCREEN_MIN_RESIZING_WIDTH, LARGE_SCREEN_MIN_RESIZING_HEIGHT));
        add(m_bigCalcScreen);

        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                try
                {
                    Object obj = e.getSource();
                    LargeScreenPanel caller = null;
                    if(obj instanceof LargeScreenPanel && null != obj)
                    {
                        caller = (LargeScreenPanel)obj;
                        TIDimension callerSize = new TIDimension(caller.getSize());
                        TIDimension minSize = new TIDimension(caller.getMinimumSize());

                        // A panel that passes this check refits the screen. Otherwise it is forced
                        // back to its minimum size.
                        if (callerSize.widerThanInc(minSize))
                        {
                            resetSize();
                        }
                        else
                        {
                            // Changing the size here fires componentResized again, so the check
                            // runs once more against the new size.
                            caller.setSize(minSize);
                        }
                    }
                }
                catch (Exception error)
                {
                    // Failures are only logged, so an exception never escapes the resize listener.
                    LOG.error("Issues resizing Large Screen.", error);
                }
            }
        });
    }

    public void resetSize()
    {
        resetBigCalcSize();
        validate();
        repaint();
    }

    /**
     * Resets the dimension of the big calculator screen based on the
     * overall size of the calculator pane.
     */
    public void resetBigCalcSize()
    {
        // Before the first layout the size is zero, so there is nothing to fit and the screen
        // keeps its current bounds.
        if(0 >= getSize().getWidth() || 0 >= getSize().getHeight())
        {
            return;
        }

        // Based on the size of this panel, we will try to calculate the maximum,
        // that fits on this panel.
        // Firstly we calculate the max size, for width .
        Dimension sizeFromWidth = new Dimension((int)getSize().getWidth(),(int)(LARGE_SCREEN_FACTOR * getSize().getWidth()));
        // Now from height.
        Dimension sizeFromHeight = new Dimension((int)(getSize().getHeight() / LARGE_SCREEN_FACTOR),(int)getSize().getHeight());

        // Then we check between them, which is the maximum one, based on the size fo this panel.
        Dimension newSize = null;

        // Is size from Width valid?
        if(getSize().getWidth() >= sizeFromWidth.getWidth() && getSize().getHeight() >= sizeFromWidth.getHeight())
        {
            // YES! So, this is the size we want to put on this panel.
            newSize = sizeFromWidth;
        }

        // Is size from height valid? Only if newSize is null, but has to be valid.
        if(
           (null == newSize) &&
           (getSize().getWidth() >= sizeFromHeight.getWidth() && getSize().getHeight() >= sizeFromHeight.getHeight()))
        {
            // YES! So, this is the size we want to put on this panel.
            newSize = sizeFromHeight;
        }

        // newSize == null means that, at the moment in which cover all the space of the panel with the big calculator
        // screen it would go out of the boundaries of the panel.
        if(null == newSize)
        {
            // The fit is computed against the panel's full size first. If neither candidate fits,
            // the screen keeps its current bounds.
            return;
        }

        // Now let's stop the synchronization, before resizing to the large screen.
        m_main.getEmuPane().bigCalcScreenResizing(true);

        // Adjust size for the margin (twice the border width, since the border comes around them).
        newSize = new Dimension( (int)(newSize.getWidth()-(2*BORDER_WIDTH_MARGIN)),
                                 (int)(newSize.getHeight()-(2*BORDER_WIDTH_MARGIN)));
        // Set new size on the calculator's screen, unless it is too small.
        if(newSize.getHeight() > 0 && newSize.getWidth() > 0)
        {
            // The screen sits inside a 10-pixel border on each side, so both sides lose 20. A
            // 500x205 fit becomes 480x185 at offset (10,10).
            m_bigCalcScreen.setBounds((int)BORDER_WIDTH_MARGIN,
                                      (int)BORDER_WIDTH_MARGIN,
                                      (int)newSize.getWidth(),
                                      (int)newSize.getHeight());

            // The size, preferred size and maximum size are all set to the same value so that the
            // layout does not stretch the screen past the fitted size.
            m_bigCalcScreen.setSize(newSize);
            m_bigCalcScreen.setPreferredSize(newSize);
            m_bigCalcScreen.setMaximumSize(newSize);

            // Without a tabbed container the zoom is fixed at 2.0 and computed against the new
            // size. Otherwise it comes from the container and the screen's content size.
            if(null == m_tabbedContainer)
            {
                // Calculate zooms based on the currently set size and the current one
                // (current one is probably larger than the previous one).
                m_bigCalcScreen.setZoomfactors(2.0,
                                               2.0,
                                               newSize);
            }
            else
            {
                // Calculate zooms based on the currently set size and the current one
                // (current one is probably larger than the previous one).
                m_bigCalcScreen.setZoomfactors(m_tabbedContainer.getSVGZoomWidth(),
                                               m_tabbedContainer.getSVGZoomWidth(),
                                               m_bigCalcScreen.getContentSize());
            }
        }

        // Set again the sync.
        m_main.getEmuPane().bigCalcScreenResizing(false);
    }

    /**
     * @param tabbedContainer tabbed container.
     */
    public void setContainer(CloseAndMaxTabbedPane tabbedContainer)
    {
        m_tabbedContainer = tabbedContainer;
    }

    /**
     * Resets the enclosing split panes to their preferred sizes.
     * @param caller large screen calling.
     */
    public void resetSplits(LargeScreenPanel caller)
    {
        // The panel is expected to sit two levels inside split panes.
        Object secondParent = caller.getParent().getParent();
        Object firstParent = null;

        try
        {
            // The reset only happens when the grandparent is a KPHSplitPane. If the parent is not
            // a JSplitPane, the cast fails and only a warning is logged.
            if(secondParent instanceof KPHSplitPane && null != secondParent)
            {
                // First parent is the parent of this splitpane.
                firstParent = caller.getParent();
                JSplitPane secondSplit = (JSplitPane)secondParent;
                JSplitPane firstSplit = (JSplitPane)firstParent;
                // The inner split is reset before the outer one.
                firstSplit.resetToPreferredSizes();
                secondSplit.resetToPreferredSizes();
            }
        }
        catch(Exception e)
        {
            // Is not in a splitpane, do nothing.
            LOG.warning("Divider Position couldn't be calculated.", e);
        }
    }

    /**
     * Instance of this class.
     * @return large screen panel.
     */
    public static LargeScreenPanel getInstance()
    {
        return m_Instance;
    }

    /**
     * Sets minimum width and height of this panel, used for internal checking
     * of the divider positioning when showing a 4x4 container.
     * @param tabMin minimum size of the tab container.
     */
    public static void setCurrentMinimum(TIDimension tabMin)
    {
        TIDimension minSize = new TIDimension(tabMin);
        try
        {
            minSize.width -= LARGE_SCREEN_DIFF_WIDTH;
            // The height is derived from the width with the same 0.41 factor used for the screen.
            // For example, a tab minimum width of 400 gives 385 and then int(385 * 0.41) = 157.
            minSize.height = (int)(minSize.width * LARGE_SCREEN_FACTOR);
            LargeScreenPanel large = LargeScreenPanel.getInstance();
            // getInstance returns null until a panel has been constructed, and the resulting
            // exception is logged here instead of propagating.
            large.setMinimumSize(minSize);
        }
        catch (Exception ex)
        {
            LOG.error("Issue when setting min to Large.",ex);
        }
    }
}
