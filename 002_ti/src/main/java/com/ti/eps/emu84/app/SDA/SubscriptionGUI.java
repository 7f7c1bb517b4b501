package com.ti.eps.emu84.app.SDA;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.actioncomponent.ACMenuItem;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.action.ManageSubscriptionsAction;
import com.ti.eps.emu84.app.action.PurchaseNowAction;
import com.ti.eps.emu84.app.action.ReminderSettingsAction;
import com.ti.util.Logger;
import com.ti.util.TIJMenu;

import javax.swing.ButtonGroup;

/**
 * Builds the subscription menu and its actions.
 */
public class SubscriptionGUI {

	private final static Logger LOG = Logger.getInstance(SubscriptionGUI.class);

	/**
	 * Holds the Subscription Main Menu item
	 * */
	protected TIJMenu m_subsMenu = null;

	/**
	 * Holds the ACAction object associated with Subscriptions Manager Menu
	 * item.
	 */
	protected ACAction m_subsAction = null;

	/**
	 * Holds the ACMenuItem for Purchase Now
	 * */
	protected ACMenuItem m_purchaseNowMenu = null;

	/**
	 * Holds the ACAction object associated with Purchase Now Menu Item
	 */
	protected ACAction m_purchaseNowAction = null;

	/**
	 * Holds the ACMenuItem for Reminder Now
	 * */
	protected ACMenuItem m_reminderNowMenu = null;

	/**
	 * Holds the ACAction object associated with Reminder Now Item
	 */
	protected ACAction m_reminderNowAction = null;

	public SubscriptionGUI() {

		initInfo();

		// initInfo swallows its exceptions. A failure partway leaves the later fields null, so it
		// surfaces here as IllegalStateException.
		if (m_subsMenu == null || m_subsAction == null || m_purchaseNowMenu == null || m_purchaseNowAction == null || m_reminderNowMenu == null || m_reminderNowAction == null)
			throw new IllegalStateException("Issue related to Subscription GUI");
	}

	private void setSubsMenu(TIJMenu menu) {
		m_subsMenu = menu;
	}

	public TIJMenu getSubsMenu() {
		return m_subsMenu;
	}

	private void setSubsAction(ACAction action) {
		m_subsAction = action;
	}

	public ACAction getSubsAction() {
		return m_subsAction;
	}

	/**
	 * Sets the PurchaseNow Menu Item
	 * 
	 * @param menu
	 *            PurchaseNow Menu Item.
	 */
	private void setPurchaseMenu(ACMenuItem menu) {
		m_purchaseNowMenu = menu;
	}

	/**
	 * Gets the PurchaseNow Menu Item
	 * 
	 * @return The PurchaseNow Menu item for Subscription menu.
	 */
	public ACMenuItem getPurchaseMenu() {
		return m_purchaseNowMenu;
	}

	/**
	 * Sets The PurchaseNow ACAction object
	 * 
	 * @param action
	 *            PurchaseNow ACAction.
	 */
	private void setPurchaseAction(ACAction action) {
		m_purchaseNowAction = action;
	}

	/**
	 * Gets The PurchaseNow ACAction object
	 * 
	 * @return The PurchaseNow ACAction.
	 */
	public ACAction getPurchaseAction() {
		return m_purchaseNowAction;
	}

	/**
	 * Sets the ReminderNow Menu Item
	 * 
	 * @param menu
	 *            ReminderNow Menu Item.
	 */
	private void setReminderMenu(ACMenuItem menu) {
		m_reminderNowMenu = menu;
	}

	/**
	 * Gets the ReminderNow Menu Item
	 * 
	 * @return The ReminderNow Menu item for Subscription menu.
	 */
	public ACMenuItem getReminderMenu() {
		return m_reminderNowMenu;
	}

	/**
	 * Sets The ReminderNow ACAction object
	 * 
	 * @param action
	 *            ReminderNow ACAction.
	 */
	private void setReminderAction(ACAction action) {
		m_reminderNowAction = action;
	}

	/**
	 * Gets The ReminderNow ACAction object
	 * 
	 * @return The ReminderNow ACAction.
	 */
	public ACAction getReminderAction() {
		return m_reminderNowAction;
	}

	/**
	 * Initialize information containers.
	 */
	public void initInfo() {
		try {

			// Set Subscriptions Manager Menu Item.
			ManageSubscriptionsAction subsAction = new ManageSubscriptionsAction("Subscription");

			String mnemonicStr = "";
			Integer mnemonicInt = 0;

			TIJMenu subsMenu = new TIJMenu("Action.Subscription.Name");

			mnemonicStr = ResourceManagement.getResources().getString("Action.Subscription.MenuItem.MnemonicKey", "###");
			// The mnemonic is the first character's code, for example "S" gives 83. An empty
			// string throws before any field is set, so the constructor then fails.
			mnemonicInt = new Integer(mnemonicStr.charAt(0));
			subsMenu.setMnemonic(mnemonicInt.intValue());

			// Blank icon reserves space so the menu text lines up.
			subsMenu.setIcon(ACMenuItem.BLANK_ICON);

			// Set members
			setSubsMenu(subsMenu);
			// The menu and action are stored only after the mnemonic succeeds. Each later pair is
			// stored right after it is built.
			setSubsAction(subsAction);

			// Build and retrieve action - Call back to action below.
			PurchaseNowAction purchaseAction = new PurchaseNowAction("PurchaseNow");
			ACMenuItem purchaseMenu = new ACMenuItem(purchaseAction, true);

			// Set members
			setPurchaseMenu(purchaseMenu);
			setPurchaseAction(purchaseAction);

			// Build and retrieve action - Call back to action below.
			ReminderSettingsAction reminderAction = new ReminderSettingsAction("ReminderSettings");
			ACMenuItem reminderMenu = new ACMenuItem(reminderAction, true);
			// Set members
			setReminderMenu(reminderMenu);
			setReminderAction(reminderAction);

			// The group lets at most one of the two items be selected at a time.
			ButtonGroup group = new ButtonGroup();

			subsMenu.add(purchaseMenu);
			group.add(purchaseMenu);

			subsMenu.add(reminderMenu);
			group.add(reminderMenu);

		} catch (Exception ex) {
			LOG.error("Issue initilizing reminder information. " + ex);
		}
	}

	/** Access the menu. */
	public TIJMenu getMenu() {
		return null;
	}

	/** Access the action. */
	public ACAction getAction() {
		return null;
	}

}
