/*
 * Shows one captured calculator screen inside a ScreenShotWindow and handles its selection,
 * clipboard copy and drag. Selection is kept jointly. Each shot holds its own f_selected flag, and
 * the window keeps the selected list. The window broadcasts selection commands to every shot
 * registered through setSingleScreenCapture. Each shot notifies the window back through the
 * window's "...ForCaptureWnd" event sources. Until setSingleScreenCapture has been called, most
 * handlers return early or fall back to single-shot behaviour. Arrow-key navigation passes a
 * direction that is shared by all shots.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.dnd.ImageSelection;
import com.ti.eps.emu84.app.dnd.ScreenShotArraySeletion;
import com.ti.util.BufferedImageUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.CompoundBorder;

/**
 * Create a ScreenShot.
 * 
 */

public class ScreenShot extends CalcScreen implements KeyListener
{
	private static final long serialVersionUID = 1L;

	ScreenShotWindow singleScreenCapture = null;
	static int index = 1;
	/**
	 * Shared by all instances: 1 after a move back, 2 after a move forward, and 0 before any arrow
	 * key has been pressed.
	 */
	static int direction = 0;
	static int direction1 = 1;
	
	protected Clipboard clipboard = null;

	public ScreenShot(BufferedImage bi)
	{
		super(bi);
		// Each thumbnail uses the LARGE screen type and listens to its own keys so that it can
		// drive navigation in the window.
		setScreenType(screenTypesArray.LARGE);
		setFont(new Font("System", Font.BOLD, 16));
		super.addKeyListener(this);
	}

	@Override
	public void setScreenShot(BufferedImage scr)
	{
		super.setScreenShot(scr);
		// m_screen is the image that CopyToClipboard renders for a single-shot copy.
		m_screen = BufferedImageUtil.copy(scr);
	}

	public void displayScreen()
	{
		super.displayScreen(null);

		if (f_selected)
		{
			if (singleScreenCapture != null && !singleScreenCapture.f_single_view)
			{
				// The red 5-pixel frame with 2 pixels of padding marks the selection only in the
				// multi-shot view; in single view no frame is set here.
				CompoundBorder comp = new CompoundBorder(BorderFactory.createLineBorder(Color.RED, 5), BorderFactory
						.createEmptyBorder(2, 2, 2, 2));
				setBorder(comp);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		requestFocusInWindow();
		super.actionPerformed(e);
		String cmd = e.getActionCommand();
		// The window sends this command to every registered shot after a shift-click, and each
		// shot marks itself selected only if it lies inside the window's range.
		if ("Shift Selected Screen Shot For ScreenShot".equals(cmd))
		{
			if (null != singleScreenCapture && singleScreenCapture.isScreenShotInSelectedRange(this))
			{
				if (!f_selected)
				{
					f_selected = true;
				}
				displayScreen();
			}
		}

	}

	public void CopyToClipboard()
	{
		if (null != singleScreenCapture)
		{
			singleScreenCapture.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// More than one selected shot, outside single view, copies all selected images
			// together; otherwise only this shot's rendered image is copied.
			if (singleScreenCapture.getSelectedScreenShots().length > 1 && !singleScreenCapture.IsSingleView())
			{
				ScreenShotArraySeletion imageSelection = createScreenShotArrayImageFromSelectedScreenShots();
				try
				{
					// If access to the system clipboard is denied, the SecurityException is
					// swallowed and the copy is skipped; the wait cursor is still reset
					// afterwards.
					clipboard = getToolkit().getSystemClipboard();
					if (null != clipboard)
					{
						clipboard.setContents(imageSelection, imageSelection);
					}
				}
				catch (SecurityException se)
				{
					// Do nothing
				}
			}
			else
			{

				//Get the image to be copied from renderScreen.
				BufferedImage bi = renderScreen(m_screen, null);
				
				//Generate the new ImageSelection object to be sent to the system clipboard.
				ImageSelection imageSelection = new ImageSelection(bi);
				try
				{
					clipboard = getToolkit().getSystemClipboard();
					if (null != clipboard)
					{
						// Pass the actual image selection as transferable and
						// owner of the clipboard contents.
						clipboard.setContents(imageSelection, imageSelection);
					}
				}
				catch (SecurityException se)
				{
					// Do nothing
				}
			}
			singleScreenCapture.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	ScreenShotArraySeletion createScreenShotArrayImageFromSelectedScreenShots()
	{
		// The images keep the order in which the window returns the selected shots.
		ScreenShot[] selectedScreenShots = singleScreenCapture.getSelectedScreenShots();
		int len = selectedScreenShots.length;
		BufferedImage[] selectedImg = new BufferedImage[len];
		for (int i = 0; i < len; i++)
		{
			selectedImg[i] = selectedScreenShots[i].getScreenShot();
		}

		ScreenShotArraySeletion imageSelection = new ScreenShotArraySeletion(selectedImg);
		return imageSelection;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent dragGestureEvent)
	{
		// A multi-image drag starts only from a shot that is itself selected, with more than one
		// shot selected and the window not in single view; anything else falls back to the
		// inherited single-image drag.
		if (null != singleScreenCapture && !singleScreenCapture.IsSingleView() && f_selected && singleScreenCapture.getSelectedScreenShots().length > 1)
		{
			ScreenShotArraySeletion imageSelection = createScreenShotArrayImageFromSelectedScreenShots();
			// Start the drag operation with the defined image-selection, a
			// default cursor, and
			// a log/listener, that will listen to the drag process to provide
			// feedback to the user.
			dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, imageSelection, this);
		}
		else
		{
			super.dragGestureRecognized(dragGestureEvent);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		requestFocusInWindow();

		// Clicks are ignored in single view, so the selection cannot change there.
		if (null != singleScreenCapture && singleScreenCapture.IsSingleView())
		{
			return;
		}

		int modifier = e.getModifiers();
		// The modifiers are tested in order, so Ctrl+Shift counts as a Ctrl click; Meta, the
		// Command key on Mac, is handled the same way as Ctrl.
		if ((modifier & InputEvent.CTRL_MASK) != 0)
		{
			ctrlSelected();
		}
		else if ((modifier & InputEvent.META_MASK) != 0)
		{
			ctrlSelected();
		}
		else if ((modifier & InputEvent.SHIFT_MASK) != 0)
		{
			shiftSelected();
		}
		else
		{
			selected();
		}
	}

	public void ctrlSelected()
	{
		if (f_selected)
		{

			// Deselects only while another shot is still selected, so a Ctrl click cannot clear
			// the last selection; calling this before setSingleScreenCapture fails on the null
			// window.
			if (singleScreenCapture.numSelectedScreens() > 1)
			{
				f_selected = false;
			}
		}
		else
		{
			f_selected = true;
			// Adding to the selection also updates the add/remove border control to match this
			// shot's border.
			singleScreenCapture.setSelectedScreenShot(this);
			updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
		}

		if (null != singleScreenCapture)
		{
			singleScreenCapture.ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, "Ctrl Selected Screen Shot For Capture Wnd"));
		}

		displayScreen();
	}

	public void shiftSelected()
	{
		if (null != singleScreenCapture)
		{
			// Only the window is notified here; it works out the range and broadcasts back, and
			// actionPerformed marks each shot that lies in range.
			singleScreenCapture.shiftSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, "Shift Selected Screen Shot For Capture Wnd"));
		}
	}

	public void selected()
	{
		// The flag is set even without a window, but then nothing is notified and nothing is
		// redrawn.
		f_selected = true;

		if (singleScreenCapture == null)
		{
			return;
		}
		singleScreenCapture.setSelectedScreenShot(this);
		singleScreenCapture.selectedScreenShotSource.fireActionPerformed(new ActionEvent(this,
				ActionEvent.ACTION_PERFORMED, "Selected Screen Shot"));
		updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
		displayScreen();

	}

	/**
	 * To update the border-btn's or menu-option's look: add border or remove
	 * border.
	 */
	public void updateAddOrRemoveBorderBtnMenuBySelectedScreenShot()
	{
		// A white border offers "add border" (true) and a black border offers "remove border"
		// (false); any other color leaves the control unchanged.
		if (m_colorBorder == Color.white || m_colorBorder == Color.WHITE)
		{
			if (null != singleScreenCapture)
			{
				singleScreenCapture.toggleDisplayAddOrRemoveBorderBtnMenu(true);
			}
		}
		else if (m_colorBorder == Color.black || m_colorBorder == Color.BLACK)
		{
			if (null != singleScreenCapture)
			{
				singleScreenCapture.toggleDisplayAddOrRemoveBorderBtnMenu(false);
			}
		}
	}

	public void setSingleScreenCapture(ScreenShotWindow ssc)
	{
		// Only the first window is kept; later calls are ignored, so the listeners are never
		// registered twice.
		if (singleScreenCapture == null)
		{
			singleScreenCapture = ssc;
			singleScreenCapture.selectedScreenShotSource.addActionListener(this);
			singleScreenCapture.shiftSelectedScreenShotSourceForScreenShot.addActionListener(this);
		}
	}

	public void keyPressed(KeyEvent e)
	{

		// The modifiers are compared for equality, so Shift plus another modifier with an arrow
		// key counts as plain navigation.
		int modifier = e.getModifiers();

		if (singleScreenCapture == null)
		{
			return;
		}

		// Both branches map the same keys to the same calls; only the order of the checks differs.
		if (singleScreenCapture.getExtendedState() == JFrame.NORMAL)
		{
			boolean b = (modifier == InputEvent.SHIFT_MASK)
					& (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_DOWN);
			if (b)
			{
				// The direction passed is the one left by the previous key, e.g. Shift+Right after
				// a Left calls nextSelected(1) and then stores 2.
				singleScreenCapture.nextSelected(direction);
				direction = 2;
			}
			else if ((modifier == InputEvent.SHIFT_MASK)
					& (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_UP))
			{
				singleScreenCapture.prevSelected(direction);
				direction = 1;
			}
			else
			{

				if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_UP)
				{
					singleScreenCapture.prev();
					direction = 1;
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					singleScreenCapture.next();
					direction = 2;
				}
			}
		}
		else
		{
			boolean b = (modifier == InputEvent.SHIFT_MASK)
					& (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_UP);
			if (b)
			{
				singleScreenCapture.prevSelected(direction);
				direction = 1;
			}
			else if ((modifier == InputEvent.SHIFT_MASK)
					& (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_DOWN))
			{
				singleScreenCapture.nextSelected(direction);
				direction = 2;
			}
			else
			{

				if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					singleScreenCapture.next();
					direction = 2;
				}
				if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_UP)
				{
					singleScreenCapture.prev();
					direction = 1;
				}
			}
		}
	}

	/**
	 * Left empty because navigation is handled entirely on key press; KeyListener requires this
	 * method.
	 */
	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

}
