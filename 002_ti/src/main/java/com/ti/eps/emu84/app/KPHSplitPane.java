package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.action.ShowOrHideKPHinLargeAction;
import com.ti.util.Logger;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

/**
 * Vertical split for the keypad history side. When a toggle button is used, the top slot holds
 * TopWrapper: a further split of the top component over a button toolbar.
 */
public class KPHSplitPane extends JSplitPane
{
	private static final long serialVersionUID = 1291284813216424931L;
	/** Logger **/
	private final static Logger LOG = Logger.getInstance(ApplicationMainForm.class);
	/**
	 * ShowTop and ShowBottom keep the requested visibility even when no component is set, so the
	 * getters still report it.
	 */
	private boolean ShowTop = false;
	private boolean ShowBottom = true;

	/**
	 * UI components
	 */
		private JButton ShowToggleButton = null;

		private boolean bUseToggleButton_v = false;

		/**
		 * Static, so building another pane with a toggle button replaces the action held by an
		 * earlier one.
		 */
		protected static ShowOrHideKPHinLargeAction showOrHideKPHinLargeAction = null;

	/**
	 * Wrapper holding the top component and the toggle button toolbar
	 */
		JSplitPane TopWrapper = null;
		/**
		 * Divider position as a proportion of the height. 0.5 puts it midway, and ShowOrHide moves
		 * the divider back to it.
		 */
		private double dDividerPos_v = .5;

		public double getDividerPos()
		{
			return dDividerPos_v;
		}
		/**
		 * This is the wrapper for the entire KPH Left panel
		 * 
		 * @param compTop
		 *            Component
		 * @param compBottom
		 *            Component
		 */

		public KPHSplitPane(Component compTop, Component compBottom, JFrame parentFrame, boolean bUseToggleButton)
		{
			super(JSplitPane.VERTICAL_SPLIT);
			try
			{
				this.setOneTouchExpandable(false);
				// A resize weight of 1.0 gives all extra height to the top side, leaving the
				// bottom at its preferred size.
				this.setResizeWeight(1.0);
				bUseToggleButton_v = bUseToggleButton;

				if (bUseToggleButton_v)
				{
					showOrHideKPHinLargeAction = new ShowOrHideKPHinLargeAction(parentFrame, this);
					ShowToggleButton = new JButton(showOrHideKPHinLargeAction);
					ShowToggleButton.setSelected(false);
				}

				// ShowToggleButton is non-null only when bUseToggleButton is true, so TopWrapper
				// exists only in that case.
				if (null != ShowToggleButton)
				{
					ShowToggleButton.setFocusable(false);

					JPanel buttonToolbar = new JPanel(new BorderLayout());
					JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

					JPanel buttonwrapper = new JPanel();

					buttonToolbar.add(separator, BorderLayout.PAGE_START);
					buttonwrapper.add(ShowToggleButton);
					buttonToolbar.add(buttonwrapper, BorderLayout.PAGE_END);

					TopWrapper = new JSplitPane(JSplitPane.VERTICAL_SPLIT, compTop, buttonToolbar);
					TopWrapper.setOneTouchExpandable(false);
					TopWrapper.setResizeWeight(1.0);
					// A zero divider size hides the inner divider so the toolbar stays fixed under
					// the top component.
					TopWrapper.setDividerSize(0);
					this.setTopComponent(TopWrapper);

				}
				else
				{
					this.setTopComponent(compTop);
				}

				this.setBottomComponent(compBottom);

			}
			catch (Exception e)
			{
				LOG.error("Building KPHSplitPane object issues. " + e.getMessage(), e);
			}
		}

		/**
		 * This property return the state of the Visibility of the top panel specific to the
		 * switch toggle component
		 * 
		 * @return boolean
		 */
		public boolean isVisibleTop()
		{

			return ShowTop;
		}

		/**
		 * Sets the Visibility of the top panel specific to the switch toggle component
		 * 
		 * @param bVisible
		 *            boolean
		 * @return boolean the stored visibility of the top panel
		 */
		public boolean setTopVisible(boolean bVisible)
		{
			try
			{
				if (null != this.getTopComponent())
				{
					// With a wrapper, the top slot is TopWrapper itself. Its two children are
					// switched as well, so the component and the toolbar both follow the setting.
					this.getTopComponent().setVisible(bVisible);
					ShowTop = bVisible;
					// Sizes are reset after the visibility change so the divider moves to fit what
					// is now shown.
					this.resetToPreferredSizes();
					if (null != TopWrapper)
					{
						if (null != TopWrapper.getTopComponent())
							TopWrapper.getTopComponent().setVisible(bVisible);
						if (null != TopWrapper.getBottomComponent())
							TopWrapper.getBottomComponent().setVisible(bVisible);
						TopWrapper.resetToPreferredSizes();
					}
				}
				else
				{
					ShowTop = bVisible;
				}
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}

			return ShowTop;
		}

		/**
		 * This property return the state of the Visibility of the bottom panel
		 * 
		 * @return boolean
		 */
		public boolean isVisibleBottom()
		{

			return ShowBottom;
		}

		/**
		 * Sets the Visibility of the bottom panel
		 * 
		 * @param bVisible
		 *            boolean
		 * @return boolean the stored visibility of the bottom panel
		 */
		public boolean setBottomVisible(boolean bVisible)
		{
			try
			{
				if (null != this.getBottomComponent())
				{
					this.getBottomComponent().setVisible(bVisible);
					ShowBottom = bVisible;
					this.resetToPreferredSizes();
				}
				else
				{
					ShowBottom = bVisible;
				}
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}

			return ShowBottom;
		}

		/**
		 * Toggles the Visibility of the bottom panel
		 */
		public void ShowOrHide()
		{
			try
			{
				if (null != this.getBottomComponent())
				{
					// The flag is flipped first and then applied, so the stored state and the
					// component agree.
					ShowBottom = !ShowBottom;
					this.getBottomComponent().setVisible(ShowBottom);
					this.setDividerLocation(dDividerPos_v);
					this.resetToPreferredSizes();
				}
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}

		}

		/**
		 * This method return the panel shown at the top of the current split pane specific
		 * to the toggle component. It should be used only with this class. If the switch
		 * toggle component is not used it will return regular top component.
		 * 
		 * @return Component the component shown within this panel.
		 */

		public Component getTopComToggleSpecific()
		{
			Component cTemp = null;
			try
			{
				// With a wrapper, the real top component sits inside TopWrapper, not in this
				// pane's top slot.
				if (null != TopWrapper)
					cTemp = TopWrapper.getTopComponent();
				else
					cTemp = this.getTopComponent();
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}
			return cTemp;
		}

		/**
		 * This method sets the panel shown at the top of the current split pane specific
		 * to the toggle component. It should be used only with this class. If the switch
		 * toggle component is not used it will set the regular top component.
		 * 
		 * @param pcTemp.
		 *            Component the component shown within this panel.
		 * @return boolean true if the component is set, false on error.
		 */
		public boolean setTopComToggleSpecific(Component pcTemp)
		{

			try
			{

				// Setting into TopWrapper keeps the toggle toolbar in place under the new
				// component.
				if (null != TopWrapper)
					TopWrapper.setTopComponent(pcTemp);
				else
					this.setTopComponent(pcTemp);
				return true;
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}
			return false;
		}

		/**
		 * Moves both the top and bottom components from the given pane into this pane. The
		 * top component is taken and set specific to the toggle component.
		 * 
		 * @return boolean true if the components are moved, false on error.
		 */
		public boolean attach_ComFrom(KPHSplitPane from)
		{
			try
			{

				// Both components are read before anything changes. They are cleared in the source
				// before being set here, so afterwards the source reports empty slots (see
				// arenull).
				Component comTop = from.getTopComToggleSpecific();
				Component comBottom = from.getBottomComponent();
				from.setTopComToggleSpecific(null);
				from.setBottomComponent(null);
				this.setTopComToggleSpecific(comTop);
				this.setBottomComponent(comBottom);
				return true;
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}
			return false;
		}

		/**
		 * Moves both the top and bottom components from this pane into the given pane. The
		 * top component is taken and set specific to the toggle component.
		 * 
		 * @return boolean true if the components are moved, false on error.
		 */
		public boolean dettach_ComTo(KPHSplitPane comTo)
		{

			try
			{
				// Same order as attach_ComFrom: read both, clear them here, then set them into
				// comTo.
				Component comTop = this.getTopComToggleSpecific();
				Component comBottom = this.getBottomComponent();
				this.setTopComToggleSpecific(null);
				this.setBottomComponent(null);
				comTo.setTopComToggleSpecific(comTop);
				comTo.setBottomComponent(comBottom);
				return true;
			}
			catch (Exception e)
			{
				LOG.error("KPHSplitPane_setBottomVisible. " + e.getMessage(), e);
			}
			return false;
		}

		public boolean arenull()
		{
			// True once both slots are empty, as after dettach_ComTo or after another pane's
			// attach_ComFrom took the components.
			if (null == this.getBottomComponent() && null == this.getTopComToggleSpecific())
				return true;
			else
				return false;
		}

		public void resetTopToPreferred()
		{
			// Nothing is reset when there is no wrapper.
			if (null != TopWrapper)
			{
				TopWrapper.resetToPreferredSizes();
				this.resetToPreferredSizes();

			}
		}
}
