package com.ti.eps.emu84.app.SDA;

import com.ti.eps.emu84.app.ApplicationMainForm;
import com.ti.eps.emu84.app.ResourceManagement;
import com.ti.eps.emu84.app.Utils;
import com.ti.eps.emu84.util.GuiUtils;
import com.ti.util.Logger;
import com.ti.util.MessageUtils;
import com.ti.util.TIOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * An undecorated modal About box. Escape only hides it, while OK and the window close operation
 * dispose it.
 */
public class AboutDialog extends EscapeDialog {

	private static final long serialVersionUID = -7407821410914727980L;

	private final static Logger LOG = Logger.getInstance(AboutDialog.class);

	protected Component bgComponent;
	protected Component appNameComponent;
	protected Component buildComponent;
	protected Component expiryComponent;
	protected Component linkComponent;
	protected Component copyrightComponent;

	protected Component buttonsComponent;
	private String linkUrl;

	protected JButton okButton;

	private Window window;
	private Color foregroundColor;
	private Color backgroundColor;

	/**
	 * Editor pane that shows the copyright text.
	 */
	private JEditorPane jep;

	private ApplicationMainForm mApp;

	public AboutDialog(ApplicationMainForm app) {
		this(app, "");
	}

	public AboutDialog(ApplicationMainForm app, String messagePrefix) {
		super(app.getMainFrame(), true);
		mApp = app;
		window = mApp.getMainFrame();
		// The colours must be set before init, because every create method reads them while
		// building its component.
		foregroundColor = Color.BLACK;
		backgroundColor = Color.WHITE;
		init(messagePrefix);
	}

	/**
	 * Initialize the dialog content.
	 */
	protected void init(String messagePrefix) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Made the About Dialog Undecorated.
		setUndecorated(true);
		
		// Adding name to the About Dialog.
		setName("About.Screen");

		// initUI must run before setData, because setData casts the components that initUI
		// creates. pack must come after both, so the size fits the final text.
		initUI();
		setData(messagePrefix);
		getRootPane().setDefaultButton(okButton);
		pack();
		// Centres on the main frame first. The listener below re-centres on the screen only when
		// that position would push the dialog past the screen's bottom or right edge.
		setLocationRelativeTo(window);
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentShown(ComponentEvent evt) {
				double bottomScreenEdge = AboutDialog.this.getLocationOnScreen().getY() + AboutDialog.this.getHeight();
				double rightScreenEdge = AboutDialog.this.getLocationOnScreen().getX() + AboutDialog.this.getWidth();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Only the bottom and right edges are checked. setLocationRelativeTo(null) centres
				// the dialog on the screen.
				if (bottomScreenEdge > screenSize.getHeight() || rightScreenEdge > screenSize.getWidth()) {
					AboutDialog.this.setLocationRelativeTo(null);
				}
			}
		});
	}

	/**
	 * Init the UI elements.
	 */
	protected void initUI() {
		// The button must exist before createButtonsPanel adds it and before init makes it the
		// default button for Enter.
		okButton = new JButton();
		okButton.addActionListener(new OKActionListener());
		okButton.setName("About.button.OK");

		// Create the component parts.
		bgComponent = createBgComponent();
		appNameComponent = createAppNameComponent();
		buildComponent = createBuildComponent();

		// This calls getExpiryInfo, so mApp must already be assigned. The constructor does that
		// before init.
		expiryComponent = createExpiryComponent();

		linkComponent = createLinkComponent();
		copyrightComponent = createCopyrightComponent();
		buttonsComponent = createButtonsPanel();

		// Create the content panel.
		JPanel content = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		// Layout the component parts.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;

		// Strut the components down to get them below our icon.
		content.add(Box.createVerticalStrut(75), gbc);

		gbc.gridy = 1;
		content.add(appNameComponent, gbc);

		gbc.gridy++;
		content.add(buildComponent, gbc);

		gbc.gridy++;
		content.add(expiryComponent, gbc);

		gbc.gridy++;
		// With NONE, the link panel keeps its preferred width instead of stretching across the
		// column.
		gbc.fill = GridBagConstraints.NONE; // Prevent hot-link underlines from
		// extending the whole width

		// Include the text and link here
		JPanel linkPanel = new JPanel();
		linkPanel.setOpaque(false);
		JLabel prefix = new JLabel(ResourceManagement.getResources().getString("about.link.prefix.text", "###"));
		prefix.setName("About.JLabel.Prefix");
		prefix.setForeground(foregroundColor);
		linkPanel.add(prefix);
		linkPanel.add(linkComponent, gbc);
		JLabel sufix = new JLabel(ResourceManagement.getResources().getString("about.link.sufix.text", "###"));
		sufix.setName("About.JLabel.Sufix");
		sufix.setForeground(foregroundColor);
		linkPanel.add(sufix);

		content.add(linkPanel, gbc);

		gbc.gridy++;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(4, 8, 4, 8);
		content.add(copyrightComponent, gbc);
		// The margins are reset so the buttons and the background get no insets.
		gbc.insets = new Insets(0, 0, 0, 0);

		gbc.gridy++;
		gbc.weighty = 0.0;
		content.add(buttonsComponent, gbc);

		gbc.gridy = 0;
		gbc.gridheight = 7;
		// It is added last so it gets the highest child index. Swing paints that child first, so
		// it sits beneath the rows it overlaps.
		content.add(bgComponent, gbc);

		content.setBorder(BorderFactory.createEmptyBorder());
		content.setBackground(Color.white);
		
		getContentPane().add(content);
	}

	/**
	 * Create and return the component that shows the main background icon.
	 * 
	 * @return {@link Component} for the Background icon.
	 */
	protected Component createBgComponent() {
		JLabel c = new JLabel();
		c.setName("About.JLabel.Backgroun");

		c.setForeground(foregroundColor);
		return c;
	}

	/**
	 * Create and return the component that displays the application name.
	 * 
	 * @return Component that displays the application name.
	 */
	protected Component createAppNameComponent() {
		JLabel c = new JLabel("");
		c.setName("About.JLabel.AppName");

		c.setForeground(foregroundColor);
		// The 200-pixel width is the largest fixed preferred width here. The narrow rows below are
		// stretched to the column width by fill BOTH.
		c.setPreferredSize(new Dimension(200, 130));
		c.setHorizontalAlignment(SwingConstants.CENTER);
		c.setVerticalAlignment(SwingConstants.CENTER);
		return c;
	}

	/**
	 * Create and return the component that displays the build.
	 * 
	 * @return Component that displays the build.
	 */
	protected Component createBuildComponent() {
		JEditorPane c = new JEditorPane();
		c.setName("About.JEditorPane.Build");

		c.setContentType("text/html");
		c.setForeground(foregroundColor);
		c.setPreferredSize(new Dimension(20, 25));
		c.setEditable(false);
		c.setOpaque(false);

		return c;
	}

	/**
	 * Create and return the component that displays the Expiry information.
	 * 
	 * @return Component that displays the expiry information.
	 */
	protected Component createExpiryComponent() {
		JEditorPane c = new JEditorPane();
		c.setName("About.JEditorPane.Expiry");

		c.setContentType("text/html");

		String trialStr;
		// The text is set only when the license info is non-null. Otherwise the pane stays empty.
		if ((trialStr = getExpiryInfo()) != null)
			c.setText(trialStr);
		c.setPreferredSize(new Dimension(20, 20));
		c.setEditable(false);
		c.setOpaque(false);
		return c;
	}

	/**
	 * Create and return the component that displays the purchase/register link.
	 * 
	 * @return Component that displays the link.
	 */
	protected Component createLinkComponent() {
		JLabel c = new JLabel("Link");
		c.setName("About.JLabel.Link");

		c.setHorizontalAlignment(SwingConstants.CENTER);
		c.setVerticalAlignment(SwingConstants.CENTER);
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		c.setForeground(foregroundColor);
		c.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				LOG.info("About Link Clicked");
				// The URL comes from setLink, which setData calls after the components are built.
				if (!doLocalizedURLBrowserLaunch(linkUrl)) {
					LOG.info("doLocalizedURLBrowserLaunch failed!");
				}
			}
		});
		return c;
	}

	/**
	 * @param defualtURL
	 *            the URL to use if any of the other URLs are not available
	 * @return true if succeeded and false if not
	 */
	private boolean doLocalizedURLBrowserLaunch(String defualtURL) {
		// Any exception from the launch shows an error dialog and yields false. The mouse handler
		// only logs the false.
		boolean result = false;
		try {
			// Call the default Java browser - if URL is null/empty - oh well
			GuiUtils.launchDefaultBrowser(getLocalizedLinkConstant(defualtURL));
			// Log success
			LOG.info("Launched Browser!");
			// Return
			result = true;
			// Exception handling
		} catch (Exception ioe) {
			// Do error message effective in and of itself
			doErrorMsg("guiUtils.launchDefaultBrowser");
			// Log exception
			LOG.info("actionPerformed Exception:", ioe);
			// Return
			result = false;
		}
		return result;
	}

	/**
	 * Implement error message to user
	 * 
	 * @param error
	 *            the error message expected to be a localized message
	 */
	private void doErrorMsg(String error) {
		// Null becomes an empty string, so wordWrap always gets a string.
		if (error == null) {
			error = "";
		}
		TIOptionPane.showMessageDialog(this, MessageUtils.wordWrap(error), ResourceManagement.getResources().getString("app.error", "###"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @param default_URL
	 *            the URL to use if any of the other URLs are not available
	 * @return the link url if found default URL if not
	 */
	private String getLocalizedLinkConstant(String default_URL) {
		// Null becomes an empty string, so the fallback never returns null.
		if (default_URL == null) {
			default_URL = "";
		}
		// Initialize local URL
		String link = null;

		// LinksConstants.TI_EDUCATION_HOME is preferred. The given URL is used only when that
		// constant is blank or reading it throws.
		try {
			// Capture URL
			link = LinksConstants.TI_EDUCATION_HOME;
			// If link not available, get defalt
			if (link == null || link.equalsIgnoreCase("")) {
				// Log
				LOG.info("getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned null or blank!");
				// Get defalt
				link = default_URL;
				// Log
				LOG.info("getLocalizedLinkConstant assigning default value:" + default_URL);
			}
			// Error handling
		} catch (Exception e) {
			// Log
			LOG.info("getLocalizedLinkConstant Exception:", e);
			// Get defalt
			link = default_URL;
			// Log
			LOG.info("getLocalizedLinkConstant assigning default value:" + default_URL);
		}
		// Return
		return link;
	}

	/**
	 * Create and return the component that shows the copyright text.
	 * 
	 * @return Component that shows the copyright text.
	 */
	protected Component createCopyrightComponent() {
		JEditorPane c = new JEditorPane();
		c.setName("About.JEditorPane.Copyright");

		c.setContentType("text/html");
		c.setEditable(false);
		c.setForeground(foregroundColor);
		c.setBackground(backgroundColor);
		c.setPreferredSize(new Dimension(8, 40));
		jep = c;
		JScrollPane sp = new JScrollPane(c);
		sp.setPreferredSize(new Dimension(8, 40));
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp.setForeground(foregroundColor);
		sp.setBackground(backgroundColor);
		return sp;
	}

	/**
	 * Create and return the component that holds the buttons.
	 * 
	 * @return Component that holds the buttons.
	 */
	protected Component createButtonsPanel() {
		JPanel c = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		c.add(okButton);
		c.setOpaque(false);
		c.setPreferredSize(new Dimension(10, 55));
		return c;
	}

	/**
	 * Sets the ok button text.
	 * 
	 * @param text
	 *            the text to set.
	 */
	public void setOkText(String text) {
		okButton.setText(text);
	}

	/**
	 * Sets the background icon.
	 * 
	 * @param bgIcon
	 *            the icon to set.
	 */
	public void setBgIcon(Icon bgIcon) {
		((JLabel) bgComponent).setIcon(bgIcon);
	}

	/**
	 * Sets the AppName.
	 * 
	 * @param htmlText
	 *            the text to set.
	 */
	public void setAppName(String htmlText) {
		((JLabel) appNameComponent).setText(htmlText);
	}

	/**
	 * Sets the build.
	 * 
	 * @param htmlText
	 *            the text to set.
	 */
	public void setBuild(String htmlText) {
		((JEditorPane) buildComponent).setText(htmlText);
	}

	/**
	 * Sets the Link.
	 * 
	 * @param linkText
	 *            the text to set.
	 * @param linkUrl
	 *            the url to set.
	 */
	public void setLink(String linkText, String linkUrl) {
		((JLabel) linkComponent).setText(linkText);
		this.linkUrl = linkUrl;
	}

	/**
	 * Sets the copyright text.
	 * 
	 * @param htmlText
	 *            the text to set.
	 */
	public void setCopyright(String htmlText) {
		// A null htmlText throws here, because StringBuffer rejects null.
		StringBuffer sb = new StringBuffer(htmlText);
		String searchStr = "color:black";
		String replaceStr = "color:white";
		int idx = sb.indexOf(searchStr);
		// Only the first "color:black" is replaced, and only when it starts after index 0. A match
		// at the very start is left unchanged.
		if (idx > 0) {
			sb.replace(idx, idx + searchStr.length(), replaceStr);
		}
		htmlText = sb.toString();

		// The pane is set only after createCopyrightComponent has run. Before that, this call
		// changes nothing.
		if (jep != null) {
			jep.setText(htmlText);
			// The caret is moved to 0 so the scroll pane opens at the top of the text.
			jep.setCaretPosition(0);
		}
	}

	protected String getBuildInfo(String prefix) {
		String textColor = "<FONT COLOR= #000000>";
		String buildInfo = ResourceManagement.getResources().getString(prefix + "about.build", "###");
		buildInfo += " " + getVersionInfo();
		// For example, a build label "Build" with version "1.0" renders as bold, centred, size-4
		// "Build 1.0".
		buildInfo = "<html>" + "<center>" + "<font size=4>" + "<b>" + textColor + buildInfo + "</b>" + "</font>" + "</center>" + "</html>";
		return buildInfo;
	}

	private String getExpiryInfo() {
		return mApp.getLicense().getLicenseInfo();
	}

	private class OKActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This disposes the dialog and releases its resources, unlike Escape, which only hides
			// it.
			dispose();
		}
	}

	protected String getVersionInfo() {
		String version = ResourceManagement.getResources().getString("BuildVersion", "###");
		return version;
	}

	/**
	 * Retrieves the application title.
	 */
	public static String getAppTitle() {
		
		String appName = ResourceManagement.getResources().getString("ShortAppName", "###");
		return appName;
	}

	/**
	 * Set the data in the visual components from the resource keys that start
	 * with the given prefix.
	 */
	private void setData(String prefix) {
		Icon bgIcon = null;

		bgIcon = Utils.createImageIcon(ResourceManagement.getResources().getString("Dialog.About.BGImage", "###"));

		String title = getAppTitle();
		String appName = "<html><b><font size=6><center>" + title + "</font><br><font size=5>" + ResourceManagement.getResources().getString(prefix + "about.description", "###") + "</font></center><br></b>";

		// With license checks on, a paid version adds no extra line and an unpaid one adds the
		// trial line. With checks off, the DEV BUILD line is always added.
		if (mApp.getLicense().isLicenseCheckEnabled()) {
			if (!mApp.getLicense().isPaidVersion()) {
				appName += "<font size=3><center><b>" + ResourceManagement.getResources().getString("app.versionType.trial", "###") + "</b></center></font></html>";
			}
		} else {
			appName += "<font size=3><b>DEV BUILD</b></font></html>";
		}

		String buildText = getBuildInfo(prefix);
		String copyright = ResourceManagement.getResources().getString("Dialog.About.Copyrights", "###");

		String tiCopyright = ResourceManagement.getResources().getString("Dialog.About.TICopyrights", "###");
		copyright = tiCopyright + copyright;

		String okText = ResourceManagement.getResources().getString(prefix + "about.ok", "###");
		String linkText = ResourceManagement.getResources().getString(prefix + "about.link.text", "###");
		String linkUrl = ResourceManagement.getResources().getString(prefix + "about.link.url", "###");
		setOkText(okText);
		setBgIcon(bgIcon);
		if (appName != null) {
			setAppName(appName);
		}
		setBuild(buildText);
		setCopyright(copyright);
		setLink(linkText, linkUrl);
	}
}
