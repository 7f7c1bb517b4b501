package com.ti.eps.closeandmaxtabbedpane;

import com.ti.eps.emu84.app.LargeScreenPanel;
import com.ti.eps.emu84.app.ScriptEditorWnd;
import com.ti.eps.emu84.util.TIDimension;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Tabbed pane whose tabs carry a close button. A click on it is passed to the
 * CloseListeners added to the pane; getOverTabIndex() then tells the tab. The
 * first FIXED_TABS tabs (keypress history and large screen) have no button.
 */
public class CloseAndMaxTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;

	/** Number of first tabs that can't be closed. */
	public static final int FIXED_TABS = 2;

	/** Index of the large screen tab. */
	public static final int LARGE_TAB = 1;

	/** Height of the toolbar above the pane. */
	public static final int PARENT_HEIGHT_DIFF = 39;

	/** The pane of the main window. */
	private static CloseAndMaxTabbedPane instance = null;

	private boolean enhancedUI;
	private int overTabIndex = -1;

	/**
	 * @param enhancedUI
	 *            true to put the close and maximise buttons on the tabs
	 */
	public CloseAndMaxTabbedPane(boolean enhancedUI) {
		super();
		this.enhancedUI = enhancedUI;
		instance = this;
	}

	public void addCloseListener(CloseListener l) {
		listenerList.add(CloseListener.class, l);
	}

	/**
	 * @return the index of the tab of the last close; -1 if none
	 */
	public int getOverTabIndex() {
		return overTabIndex;
	}

	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		if (enhancedUI && (index >= FIXED_TABS)) {
			setTabComponentAt(index, new TabButtons());
		}
	}

	/** Title and close button of a tab. */
	private class TabButtons extends JPanel {
		private static final long serialVersionUID = 1L;

		TabButtons() {
			super(new FlowLayout(FlowLayout.LEFT, 2, 0));
			setOpaque(false);
			add(new JLabel() {
				private static final long serialVersionUID = 1L;

				public String getText() {
					int i = indexOfTabComponent(TabButtons.this);
					return (i >= 0) ? getTitleAt(i) : "";
				}
			});
			add(closeButton());
		}

		private JButton closeButton() {
			JButton b = new JButton(new CloseIcon());
			b.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			b.setContentAreaFilled(false);
			b.setFocusable(false);
			b.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					overTabIndex = indexOfTabComponent(TabButtons.this);
					MouseEvent pe = SwingUtilities.convertMouseEvent(e.getComponent(), e, CloseAndMaxTabbedPane.this);
					for (CloseListener l : CloseAndMaxTabbedPane.this.getListeners(CloseListener.class))
						l.closeOperation(pe);
				}
			});
			return b;
		}
	}

	/** A cross. */
	private static class CloseIcon implements Icon {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.getForeground());
			g.drawLine(x + 1, y + 1, x + 7, y + 7);
			g.drawLine(x + 7, y + 1, x + 1, y + 7);
		}

		public int getIconWidth() {
			return 9;
		}

		public int getIconHeight() {
			return 9;
		}
	}

	/**
	 * @return the zoom of the pane: its width over its minimum width
	 */
	public double getSVGZoomWidth() {
		double minWidth = getMinimumSize().getWidth();
		return (minWidth > 0) ? getWidth() / minWidth : 1.0;
	}

	/**
	 * @return the size left for the pane in a parent of the given size: the
	 *         parent's less the toolbar above the pane
	 */
	public TIDimension getChildSizeFromParent(TIDimension parentSize) {
		return parentSize.substract(new TIDimension(0, PARENT_HEIGHT_DIFF));
	}

	public TIDimension calcCurrentMinimumFromParent(TIDimension parentMinSize) {
		return getChildSizeFromParent(parentMinSize);
	}

	/**
	 * Sets the minimum size of the pane and, from it, of the large screen.
	 */
	public void setCurrentMinimum(TIDimension newMinVal) {
		setMinimumSize(newMinVal);
		if (null != LargeScreenPanel.getInstance()) {
			LargeScreenPanel.setCurrentMinimum(newMinVal);
		}
	}

	/**
	 * @return the given size, made at least the minimum size
	 */
	public TIDimension projectionSize(TIDimension pnewSize) {
		return new TIDimension(Math.max(pnewSize.width, getMinimumSize().width),
				Math.max(pnewSize.height, getMinimumSize().height));
	}

	/**
	 * @return the split pane of the large screen tab, null if there is none
	 */
	public static JSplitPane getLargeSplit() {
		if ((null != instance) && (instance.getTabCount() > LARGE_TAB)
				&& (instance.getComponentAt(LARGE_TAB) instanceof JSplitPane)) {
			return (JSplitPane) instance.getComponentAt(LARGE_TAB);
		}
		return null;
	}

	/**
	 * Resets the dividers around the large screen to their preferred places.
	 */
	public static void resetLargeDividers() {
		LargeScreenPanel large = LargeScreenPanel.getInstance();
		if ((null != large) && (null != large.getParent())) {
			large.resetSplits(large);
		}
	}

	/**
	 * Resets the divider of each script tab.
	 */
	public static void resetScriptDividers() {
		for (int i = 0; (null != instance) && (i < instance.getTabCount()); i++) {
			if (instance.getComponentAt(i) instanceof ScriptEditorWnd) {
				((ScriptEditorWnd) instance.getComponentAt(i)).resetSplitDivider();
			}
		}
	}
}
