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
 * Tabbed pane whose tabs carry a close button and a maximise button. A click on
 * them, a double click on a tab and a popup trigger on a tab are passed to the
 * CloseListener, MaxListener, DoubleClickListener and PopupOutsideListener
 * added to the pane; getOverTabIndex() then tells the tab. The first
 * FIXED_TABS tabs (keypress history and large screen) have no buttons, and the
 * maximise button shows only while a MaxListener is added.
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

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				overTabIndex = indexAtLocation(e.getX(), e.getY());
				if ((overTabIndex >= 0) && (2 == e.getClickCount())) {
					for (DoubleClickListener l : getListeners(DoubleClickListener.class))
						l.doubleClickOperation(e);
				}
			}

			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
	}

	private void popup(MouseEvent e) {
		int index = indexAtLocation(e.getX(), e.getY());
		if (e.isPopupTrigger() && (index >= 0)) {
			overTabIndex = index;
			for (PopupOutsideListener l : getListeners(PopupOutsideListener.class))
				l.popupOutsideOperation(e);
		}
	}

	public void addCloseListener(CloseListener l) {
		listenerList.add(CloseListener.class, l);
	}

	public void addMaxListener(MaxListener l) {
		listenerList.add(MaxListener.class, l);
		for (int i = 0; i < getTabCount(); i++) {
			if (getTabComponentAt(i) instanceof TabButtons)
				((TabButtons) getTabComponentAt(i)).max.setVisible(true);
		}
	}

	public void addDoubleClickListener(DoubleClickListener l) {
		listenerList.add(DoubleClickListener.class, l);
	}

	public void addPopupOutsideListener(PopupOutsideListener l) {
		listenerList.add(PopupOutsideListener.class, l);
	}

	/**
	 * @return the index of the tab of the last close, maximise, double click
	 *         or popup; -1 if none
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

	/** Title, maximise and close buttons of a tab. */
	private class TabButtons extends JPanel {
		private static final long serialVersionUID = 1L;
		JButton max = tabButton(false);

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
			max.setVisible(CloseAndMaxTabbedPane.this.getListeners(MaxListener.class).length > 0);
			add(max);
			add(tabButton(true));
		}

		private JButton tabButton(final boolean close) {
			JButton b = new JButton(new TabIcon(close));
			b.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			b.setContentAreaFilled(false);
			b.setFocusable(false);
			b.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					overTabIndex = indexOfTabComponent(TabButtons.this);
					MouseEvent pe = SwingUtilities.convertMouseEvent(e.getComponent(), e, CloseAndMaxTabbedPane.this);
					if (close) {
						for (CloseListener l : CloseAndMaxTabbedPane.this.getListeners(CloseListener.class))
							l.closeOperation(pe);
					} else {
						for (MaxListener l : CloseAndMaxTabbedPane.this.getListeners(MaxListener.class))
							l.maxOperation(pe);
					}
				}
			});
			return b;
		}
	}

	/** A cross (close) or a box (maximise). */
	private static class TabIcon implements Icon {
		private boolean close;

		TabIcon(boolean close) {
			this.close = close;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(c.getForeground());
			if (close) {
				g.drawLine(x + 1, y + 1, x + 7, y + 7);
				g.drawLine(x + 7, y + 1, x + 1, y + 7);
			} else {
				g.drawRect(x + 1, y + 1, 6, 6);
				g.drawLine(x + 1, y + 2, x + 7, y + 2);
			}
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
