/*
 * Shows one modal, undecorated about dialog over the main frame and closes it again. showAbout
 * builds the dialog only when none is open, and the dialog's constructor disables the owner frame.
 * closeSplashScreen re-enables the frame, then disposes the dialog and clears the static reference
 * so that a later call can build a new one. Inside the dialog, initGui first creates and lays out
 * the labels, and setAppData then fills them from resource strings: the version, a trial expiry
 * text when the activation library's paid flag is false, and a link label that opens its URL in a
 * browser.
 */
package com.ti.eps.emu84.app;

import com.apple.eio.FileManager;
import com.ti.util.BufferedImageUtil;
import com.ti.util.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class About
{
    /**
     * Owner frame, kept so that closeSplashScreen can re-enable it.
     */
    private static JFrame m_mainFrame;

    /**
     * Null while no about dialog is open. showAbout checks it so that only one dialog exists at a
     * time, and closeSplashScreen resets it.
     */
    private static AboutDialog m_splashScreen = null;

    private static final Logger m_logger = Logger
            .getInstance(About.class);

    /**
     * Instances exist only to serve as the enclosing object that the inner AboutDialog needs.
     */
    private About() {}

    public static void showAbout(JFrame mainFrame)
    {
        if (m_splashScreen == null)
        {
            About about = new About();
            m_mainFrame = mainFrame;
            // AboutDialog is a non-static inner class, so it is created through an About instance.
            // The field is assigned before setVisible so that closeSplashScreen, which runs while
            // the modal dialog is up, finds it.
            m_splashScreen = about.new AboutDialog(m_mainFrame);
            // The dialog is modal, so this call blocks until closeSplashScreen hides it.
            m_splashScreen.setVisible(true);
        }
    }

    public static void closeSplashScreen()
    {
        try
        {
            // Undoes the owner.setEnabled(false) in the AboutDialog constructor; without it the
            // main window would stay unusable after the dialog closes.
            m_mainFrame.setEnabled(true);
            m_splashScreen.setVisible(false);
            m_splashScreen.dispose();
            // Clearing the reference lets the next showAbout call build a fresh dialog.
            m_splashScreen = null;
        }
        catch (RuntimeException exp)
        {
            // Runtime failures are logged and then rethrown to the caller.
            m_logger.error("closeSplashScreen",exp);
            throw exp;
        }
        catch (Exception exp)
        {
            m_logger.error("showAbout",exp);
        }
    }

    /**
     * Each component field holds a label created in initGui. The public setters cast these back to
     * JLabel, so an override of a create method must still return a JLabel, except for the buttons
     * panel.
     */
    class AboutDialog extends JDialog
    {
		private static final long serialVersionUID = 1L;

		protected Component bgComponent;

        protected Component appNameComponent;

        protected Component buildComponent;

        protected Component linkComponent;

        protected Component copyrightComponent;

        protected Component tiCopyrightComponent;

        protected Component buttonsComponent;

        /**
         * URL opened when the link label is clicked; setLink assigns it.
         */
        private String linkUrl;

        protected JButton okButton;
        
        protected Component trialDaysComponent;

        public AboutDialog(Frame owner)
        {
            super(owner);
            // The owner stays disabled until closeSplashScreen re-enables it.
            owner.setEnabled(false);

            // modal, non resizeable
            setModal(true);
            setResizable(false);

            setTitle(ResourceManagement.getResources()
                    .getString("Dialog.About.Title","###"));
            // Window closing is handled by the listener added in initGui, which goes through
            // closeSplashScreen so that the owner gets re-enabled.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            // Must come before pack makes the dialog displayable; Swing throws
            // IllegalComponentStateException otherwise.
            setUndecorated(true);

            // init ui
            initGui();
            // Runs after initGui because the setters cast the components that initGui creates; in
            // the other order those fields would still be null.
            setAppData();

            // default ok button
            getRootPane().setDefaultButton(okButton);

            // and pack
            pack();

            // Placed after pack so that the centring uses the final size.
            setLocationRelativeTo(owner);
        }

        private void setAppData()
        {
            // Stays null if the image cannot be loaded, and the background label then shows no
            // icon.
            ImageIcon bgIcon = null;
            try
            {
                // set the proper background
                bgIcon = Utils.createImageIcon(ResourceManagement
                        .getResources().getString("Dialog.About.BGImage","###"));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            String appName = ResourceManagement.getResources().getString(
                    "Dialog.About.Appname","###");
            // The version is wrapped in HTML so that the JLabel renders it centred, bold and in a
            // larger font.
            String buildText = "<html><center><font size=4><b>"
                    + getVersion() + "</b></html>";
            String copyright = ResourceManagement.getResources().getString(
                    "Dialog.About.Copyrights","###");
            String tiCopyright = ResourceManagement.getResources().getString(
                    "Dialog.About.TICopyrights","###");
            String linkText = ResourceManagement.getResources().getString(
                    "Dialog.About.LinkText","###");
            String linkUrl = ResourceManagement.getResources().getString(
                    "Dialog.About.LinkURL","###");
            
            // Stays empty for paid builds, which leaves the trial label blank.
            String result = "";
            if(!(com.ti.eps.activation.jni.Activation
    	            .isPaidVersionFlag()))
            {
            	String trialDays = ResourceManagement.getResources().getString("Dialog.About.TrialDays","###");
            	String trialDaysS = new String(getTrial30ExpiryCal());
                Object[] trialDate = { new String(getTrial30ExpiryCal()) };
                // The regex matches the literal text "[expirationDate]" and replaces its first
                // occurrence with the expiry string from the activation library. replaceFirst
                // treats a $ or a backslash in that string as special.
                result = trialDays.replaceFirst("\\[expirationDate]", trialDaysS);
            }

            setAppName(appName);
            setBuild(buildText);
            setCopyright(copyright);
            setTICopyright(tiCopyright);
            setBgIcon(bgIcon);
            setLink(linkText, linkUrl);
            setTrialDays(result);
            ((JLabel) buildComponent).setToolTipText(getVersion());
        }

        protected void setDefaults()
        {
        }

        protected String getVersion()
        {
            String version;
            // Boolean.getBoolean is true only when the system property isTrial equals "true",
            // ignoring case.
            if (Boolean.getBoolean("isTrial"))
            {
                version = ResourceManagement.getResources().getString(
                        "Trial","###") + " ";
            }
            else
            {
                version = "";
            }

            version += ResourceManagement.getResources().getString(
                    "BuildVersion","###") + " "
                    + ResourceManagement.getResources().getString(
                            "BuildDate","###");

            // Result is "<Trial> <BuildVersion> <BuildDate>"; the trial prefix and its trailing
            // space appear only when the property is set.
            return version;
        }

        protected void initGui()
        {
            // OK button
            okButton = new JButton(ResourceManagement.getResources().getString(
                    "Dialog.About.OK.Name","###"));
            // Uses the first character of the resource string; an empty string would throw
            // StringIndexOutOfBoundsException.
            okButton.setMnemonic(ResourceManagement.getResources().getString(
                    "Dialog.About.OK.Mnemonic","###").charAt(0));
            // The OK button, window closing and Escape all lead to closeSplashScreen, so every way
            // out re-enables the owner and clears the static reference.
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    About.closeSplashScreen();
                }
            });
            // listen for close
            addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    About.closeSplashScreen();
                }
            });
            // listen for escape key
            getRootPane().getActionMap().put("cancelAction",
                    new AbstractAction()
                    {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e)
                        {
                            About.closeSplashScreen();
                        }
                    });
            // Binds the Escape key to the cancelAction entry registered just above.
            getRootPane().getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"),
                    "cancelAction");

            // The components must exist before the layout below uses them and before setAppData
            // fills them.
            bgComponent = createBgComponent();

            // general componenets
            appNameComponent = createAppNameComponent();
            buildComponent = createBuildComponent();
            linkComponent = createLinkComponent();
            copyrightComponent = createCopyrightComponent();
            tiCopyrightComponent = createTICopyrightComponent();
            buttonsComponent = createButtonsPanel();
            trialDaysComponent = createtrialDaysComponent();

            JPanel content = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.fill = GridBagConstraints.BOTH;

            // blank area
            content.add(Box.createVerticalStrut(65), gbc);
            gbc.gridy++;
            // app name
            content.add(appNameComponent, gbc);
            gbc.gridy++;
            content.add(trialDaysComponent, gbc);
            gbc.gridy++;
            // Version
            content.add(buildComponent, gbc);
            gbc.gridy++;
            // link
            gbc.fill = GridBagConstraints.NONE;
            // Fill NONE keeps the link at its preferred size, so the hand cursor and the click
            // area cover only its text.
            content.add(linkComponent, gbc);
            gbc.gridy++;

            gbc.weighty = 1;
            gbc.fill = GridBagConstraints.BOTH;
            content.add(tiCopyrightComponent, gbc);
            gbc.gridy++;
            gbc.weighty = 1;
            gbc.fill = GridBagConstraints.BOTH;
            content.add(copyrightComponent, gbc);
            gbc.gridy++;

            // button
            gbc.weighty = 0;
            // The button row gets weighty 0, so it keeps its preferred height.
            content.add(buttonsComponent, gbc);

            // background - first column over 8 rows
            gbc.gridy = 0;
            // Spans all eight rows of column 0, so the background image lies under the whole
            // stack.
            gbc.gridheight = 8;
            // Added last, so it is painted beneath the labels added earlier. It keeps weighty 0
            // and fill BOTH from the button row.
            content.add(bgComponent, gbc);
            
            // set overall look
            content.setBorder(BorderFactory.createEtchedBorder());
            content.setBackground(Color.white);
            getContentPane().add(content);
        }

        public void setBgIcon(Icon bgIcon)
        {
            ((JLabel) bgComponent).setIcon(bgIcon);
        }

        public void setAppName(String htmlText)
        {
            ((JLabel) appNameComponent).setText(htmlText);
        }

        public void setBuild(String htmlText)
        {
            ((JLabel) buildComponent).setText(htmlText);
        }

        public void setLink(String linkText, String linkUrl)
        {
            ((JLabel) linkComponent).setText(linkText);
            // Stored for the mouse listener, which reads the field only at click time, so a later
            // setLink takes effect.
            this.linkUrl = linkUrl;
        }

        public void setCopyright(String htmlText)
        {
            ((JLabel) copyrightComponent).setText(htmlText);
        }

        private void setTrialDays(String htmlText)
        {
        	((JLabel) trialDaysComponent).setText(htmlText);
        }
        
        public void setTICopyright(String htmlText)
        {
            ((JLabel) tiCopyrightComponent).setText(htmlText);
        }

        protected Component createBgComponent()
        {
            JLabel c = new JLabel();
            return c;
        }

        protected Component createAppNameComponent()
        {
            JLabel c = new JLabel("Name");
            // The other labels use a preferred width of 10, so the column width comes from this
            // 200-pixel label or from the background icon.
            c.setPreferredSize(new Dimension(200, 120));
            c.setHorizontalAlignment(SwingConstants.CENTER);
            c.setVerticalAlignment(SwingConstants.CENTER);
            return c;
        }

        protected Component createBuildComponent()
        {
            JLabel c = new JLabel("Build");
            c.setPreferredSize(new Dimension(10, 25));
            c.setHorizontalAlignment(SwingConstants.CENTER);
            c.setVerticalAlignment(SwingConstants.TOP);
            return c;
        }

        protected Component createLinkComponent()
        {
            final JLabel c = new JLabel("Link");
            c.setHorizontalAlignment(SwingConstants.CENTER);
            c.setVerticalAlignment(SwingConstants.CENTER);
            c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            // add a listener to visit the link
            c.addMouseListener(new MouseAdapter()
            {
                // Fires on a mouse release over the label and passes whatever URL the field holds
                // at that moment.
                public void mouseReleased(MouseEvent e)
                {
                    launchDefaultBrowser(linkUrl);
                }
            });

            return c;
        }

        protected Component createCopyrightComponent()
        {
            JLabel c = new JLabel("Info");
            c.setPreferredSize(new Dimension(10, 30));
            c.setHorizontalAlignment(SwingConstants.CENTER);
            c.setVerticalAlignment(SwingConstants.CENTER);
            return c;
        }
        protected Component createtrialDaysComponent()
        {
            JLabel c = new JLabel("Info");
            c.setPreferredSize(new Dimension(30, 25));
            c.setHorizontalAlignment(SwingConstants.CENTER);
            c.setVerticalAlignment(SwingConstants.CENTER);
            return c;
        }
        protected Component createTICopyrightComponent()
        {
            JLabel c = new JLabel("TIInfo");
            c.setPreferredSize(new Dimension(10, 50));
            c.setHorizontalAlignment(SwingConstants.CENTER);
            c.setVerticalAlignment(SwingConstants.CENTER);
            return c;
        }        
        protected Component createButtonsPanel()
        {
            // Zero gaps, so the OK button sits flush and centred in the 55-pixel-high row.
            JPanel c = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            c.add(okButton);
            // Transparent, so the white content panel and the background image show through.
            c.setOpaque(false);
            c.setPreferredSize(new Dimension(10, 55));
            return c;
        }
        
        public  String getTrial30ExpiryCal()
        {
        	// A result of 1 means the activation library reports the software as activated, and
        	// the method then returns null; otherwise it returns the library's expiration string.
        	int ret = com.ti.eps.activation.jni.Activation.isPaidVersion();
            if (ret == 1)
            {
                // The software is activated
                return null;
            }
        	String exp = com.ti.eps.activation.jni.Activation.getExpirationDate();
        	return exp;
        }
        protected void launchDefaultBrowser(String url)
        {

            // A null URL opens nothing.
            if (url == null) return;
            
            // On macOS the URL is opened through FileManager.openURL; an IOException is only
            // printed.
            if (BufferedImageUtil.isMac())
            {
                try
                {
                    FileManager.openURL(url);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // On other systems the URL is passed as an argument to explorer.exe. exec errors
                // are printed, and the dialog stays open.
                final String[] cmdArray = { "explorer.exe", url };

                try
                {
                    Runtime.getRuntime().exec(cmdArray);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
}
