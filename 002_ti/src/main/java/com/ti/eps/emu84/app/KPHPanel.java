package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.util.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keypad history panel
 * 
 *
 */
public class KPHPanel extends ScriptEditorPanel implements KeyListener,DocumentListener
{

	private final static Logger LOG = Logger.getInstance(KPHPanel.class);

	/**
	 * Action that sets the document to be read only
	 */
	protected Action readOnlyAction = null;

	/**
	 * Action that sets the document to be writable (gets out of read only mode)
	 */
	protected Action writableAction = null;

	/** Property names **/
	protected final static String ReadOnlyName = "set-read-only";

	protected final static String WritableName = "set-writable";

	/**
	 * Creates a new KPHPanel object.
	 * 
	 * @param mf
	 *            ApplicationMainForm
	 */
	public KPHPanel(ApplicationMainForm mf)
	{
		super(mf, null);

		// The read-only and writable actions are looked up by name in the editor kit. The
		// read-only one is applied at once so the history cannot be edited by typing.
		Action[] actions = getEditorKit().getActions();
		for (int i = 0; i < actions.length; i++)
		{
			if (actions[i].getValue(Action.NAME).equals(ReadOnlyName))
			{
				readOnlyAction = actions[i];
				readOnlyAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) readOnlyAction.getValue(Action.NAME)));
			}
			else if (actions[i].getValue(Action.NAME).equals(WritableName))
			{
				writableAction = actions[i];
			}
		}
	}

	/**
	 * Inserts an icon at the end of the history. A repeatable icon that matches the
	 * last icon increments its repeat count instead of being inserted again.
	 * 
	 * @param icon
	 *            Icon
	 */
	public void insertIcon(Icon icon)
	{
		// The caret goes to the end so the new icon is appended after the last entry.
		setCaretPosition(getDocument().getLength());
		// Icons that are not TIScriptIcon are never inserted.
		if (icon instanceof TIScriptIcon)
		{
			TIScriptIcon toInsIcon = (TIScriptIcon) icon;
			boolean toInsert = true;

			if (toInsIcon.allowsRepeat())
			{
				TIScriptIcon lastIcon = getLastIcon();

				// Both icons must allow repeats and match. Then the last icon's count is raised
				// instead of adding a new entry.
				if (null != lastIcon && toInsIcon.isSameIcon(lastIcon) && lastIcon.allowsRepeat())
				{
					// If incrementRepeatCount returns false the count was not raised, and the icon
					// is inserted as a separate entry.
					toInsert = !lastIcon.incrementRepeatCount();
					if (!toInsert)
					{
						// The image is redrawn so the new repeat count is visible.
						lastIcon.refreshImage();
						repaint();
					}
				}
			}

			if (toInsert)
			{
				super.insertIcon(icon);
			}
		}
		// The caret moves to the end again so the view follows the newest entry.
		setCaretPosition(getDocument().getLength());
	}

	/**
	 * Method is registered as a listener for key events in the emulator
	 * 
	 * @param event
	 *            ActionEven
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() instanceof TIEmulatorKey)
		{
			LOG.debug("event is TIEmulatorKey " + Integer.toString(event.getID()));
			// Only key clicks carrying a duration are recorded. The action command must hold the
			// duration as a decimal integer, or parseInt throws.
			if (event.getID() == EmuPane.EMUKEY_CLICK_WITH_DURATION)
			{
				LOG.debug("eventSource " + event.toString());

				IEmuScriptElement scriptElement = new com.ti.eps.emu84.app.EmuScriptElementKey((TIEmulatorKey) event.getSource());
				LOG.debug("eventSource " + event.getSource().toString());

				((EmuScriptElementKey) scriptElement).setDuration(Integer.parseInt(event.getActionCommand()));

				insertIcon(EmuFactory.createTIScriptIcon(scriptElement));
			}
		}

	}

	public void changedUpdate(DocumentEvent e)
	{

	}

	public void removeUpdate(DocumentEvent e)
	{
	}

	public void insertUpdate(DocumentEvent e)
	{
	}

	/**
	 * Handle the key typed event from the text field.
	 * 
	 * @param e
	 *            KeyEvent
	 */
	public void keyTyped(KeyEvent e)
	{
		LOG.debug("MG - KPHPanel - keyTyped");
	}

	/**
	 * Handle the key pressed event from the text field.
	 * 
	 * @param e
	 *            KeyEvent
	 */
	public void keyPressed(KeyEvent e)
	{
		LOG.debug("MG - KPHPanel - keyPressed");
	}

	/**
	 * Handle the key released event from the text field.
	 * 
	 * @param e
	 *            KeyEvent
	 */
	public void keyReleased(KeyEvent e)
	{
		LOG.debug("MG - KPHPanel - keyReleased");
	}
}
