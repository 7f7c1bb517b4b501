/*
 * Checks and enforces the product license at startup and on license-manager events, and runs the
 * activation wizard when no usable license is found. The constructor calls initActivation, which
 * verifies classes, loads the SDA license manager with this object as validation listener, then
 * calls isLicenced; a false result opens the client activator. Many failure paths show an error
 * dialog (skipped in silent mode), shut down the license manager and call System.exit with its own
 * status code. The remaining public methods sort the loaded license for the UI: paid or trial, a
 * title suffix and an HTML info string.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.eps.host.SDAVerifier;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.SDAValidationEvent;
import com.ti.eps.sda.SDAValidationListener;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExceptionHandler;
import com.ti.eps.sda.gui.SDAReminderDialog;
import com.ti.util.Logger;
import com.ti.util.MessageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class License 
implements SDAValidationListener {
	/**
	 * Shared singleton that supplies the feature name, app id, product id, exe name and icons used
	 * for both license loading and activation.
	 */
	private ProductConfig productConfig = ProductConfig.getInstance();

	/**
	 * Set before initActivation runs, because the error dialogs raised during startup take their
	 * parent frame and app name from it.
	 */
	private ApplicationMainForm mApp = null;
	/**
	 * Passed both to loadLicenseMgr and to the activation wizard, so the two must stay equal for
	 * the activated license to match the loaded feature.
	 */
	private static final String FEATURE_VERSION = "1.0";
	private static final Logger LOG = Logger.getInstance(License.class);

	protected License(ApplicationMainForm app) {
		this.mApp = app;

		// Initialize Shared Data Folder
		UserPropertyManagement.getSharedDataFolder();

		// Runs the whole license check inside the constructor, so building a License can end the
		// process through System.exit.
		initActivation();
	}

	@Override
	public void validationPerformed(final SDAValidationEvent validEvent) {
		if (!validEvent.isValid()) {
			LOG.error("License expired...shutting down!");
			// The error dialog and shutdown are queued on the Swing event thread rather than run
			// on the caller's thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						String msg = SDAMessages.getMessage("c03") + "\n\n"
						+ ResourceManagement.getResources().getString("app.license.expired", "###");
						CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
								MessageUtils.wordWrap(msg),
								mApp.getAppName()
								+ " - "
								+ ResourceManagement.getResources().getString("App.Error",
										"###"), null);
					} catch (Exception e) {
						LOG.debug("license - catch validationperformed - " + e);
						LOG.error("", e);
					}
					// Outside the try, so the app exits even when building or showing the error
					// dialog throws.
					mApp.exitApp();
				}
			});
		} else {
			LOG.info("Rx:License is valid event...");
		}
	}

	/**
	 * Returns true only for a non-trial license of companion, single seat, volume or concurrent
	 * type; a trial license yields false even though it loaded. Some SDAException codes return
	 * false so the GUI can react, while the others end the process.
	 */
	protected boolean isLicenced() {
		boolean isLicensed = false;
		String msg = null;
		String featureName = "";
		try {
			featureName = productConfig.getFeatureName();
			LOG.info("Acquiring license for: " + featureName + " ver:"
					+ FEATURE_VERSION);

			SDALMAccess.loadLicense();
			// check for correct license type
			if (SDALMAccess.hasTrialLicense()) {
				LOG.info("Found trial license...");
				isLicensed = false;
			} else {
				if (SDALMAccess.hasCompanionLicense()) {
					LOG.info("Found companion license...");
					isLicensed = true;
				} else if (SDALMAccess.hasSingleLicense()) {
					LOG.info("Found single seat license...");
					isLicensed = true;
				} else if (SDALMAccess.hasVolumeLicense()) {
					LOG.info("Found node locked volume/single seat license...");
					isLicensed = true;
				} else if (SDALMAccess.hasConcurrentLicense()) {
					LOG.info("Found concurrent license...");
					isLicensed = true;
				}

				// The subscription reminder is checked only for a license that already counts as
				// licensed; the reminder is marked issued right after the dialog is shown.
				if (isLicensed) {
					if (SDALMAccess.hasSubscriptionLicense()) {
						LOG.info("Found subscription license...");
						if (SDALMAccess.isExpirationPending()) {
							SDAReminderDialog.showDialog();
							SDALMAccess.setExpirationReminderIssued();
						}
					}
				}
			}
		} catch (SDAException se) {
			LOG.debug("license - catch isLicensed - " + se);
			// The log labels this code as an unexpected date or time change; after the error
			// dialog, the loop below keeps calling the exit paths instead of returning.
			if ("c24".equalsIgnoreCase(se.getMsgCode())) {
				LOG.error("Unexpected Date/Time change detected...");
				msg = SDAMessages.getMessage(se.getMsgCode());
				CustomWizard.displayStandardErrorWithContactTI(this.mApp
						.getMainFrame(), MessageUtils.wordWrap(msg), this.mApp
						.getAppName()
						+ " - "
						+ ResourceManagement.getResources().getString(
						"App.Error", "###"), null);
				while (true) {
					if (mApp.isAfterActivation()) {
						LOG.info("Prompting to save and close:c24...");
						mApp.exitApp();
					} else {
						LOG.info("Closing abruptly...");
						// closeAbruptly logs this value and exits with status 1.
						closeAbruptly(-11);
					}

				}
			} else if ("c02".equalsIgnoreCase(se.getMsgCode())
					|| "c18".equalsIgnoreCase(se.getMsgCode())) {
				// continue to gui and display suitable message there
				LOG.error("Found expired license:" + se.getMsgCode());
				// Codes logged as an expired license return false without a dialog here, leaving
				// the message to the GUI.
				return isLicensed;
			} else if ("c22".equalsIgnoreCase(se.getMsgCode())
					|| "c23".equalsIgnoreCase(se.getMsgCode())) {
				// Codes logged as a failed migration show their SDA message and then return false
				// instead of exiting.
				LOG.error("License Migration failed:" + se.getMsgCode());
				msg = SDAMessages.getMessage(se.getMsgCode());
				CustomWizard.displayStandardErrorWithContactTI(this.mApp
						.getMainFrame(), MessageUtils.wordWrap(msg), this.mApp
						.getAppName()
						+ " - "
						+ ResourceManagement.getResources().getString(
						"App.Error", "###"), null);
				return isLicensed;
			} else {
				// A FileNotFoundException cause gets the missing-files resource text with the
				// [E:ini] suffix; other causes get their message from SDAExceptionHandler.
				if (se.getCause() instanceof FileNotFoundException) { // for
					// missing
					// .ini
					// file
					msg = ResourceManagement.getResources().getString(
							"app.run.error.missingFiles", "###")
							+ "[E:ini]";
				} else {
					try {
						msg = SDAExceptionHandler.getMessage(se);
					} catch (Exception e) {
						LOG.debug("license - catch getMessage - " + e);
						LOG.error(msg, e);
						// If SDAExceptionHandler throws, msg is still null here, so the
						// missing-files text with E:msg is used.
						if (msg == null || "".equalsIgnoreCase(msg)) {
							msg = ResourceManagement.getResources().getString(
									"app.run.error.missingFiles", "###")
									+ "E:msg";
						}
					}
				}
				LOG.error(msg, se);
				// The splash is disposed before the dialog so the dialog is not left behind it.
				ApplicationMainForm.splashScreen.dispose(true);
				if (!isSilentActivation()) {
					CustomWizard.displayStandardErrorWithContactTI(this.mApp
							.getMainFrame(), MessageUtils.wordWrap(msg), this.mApp
							.getAppName()
							+ " - "
							+ ResourceManagement.getResources().getString(
							"App.Error", "###"), null);
				}

				// Releases and shuts down the license manager before System.exit(-1).
				shutdownSDALicenseManager();

				System.exit(-1);
			}
		}

		return isLicensed;

	}

	/**
	 * Builds the client identity passed to loadLicenseMgr; the exe name is cut at its first dot,
	 * so "app.exe" gives "app" and a name with no dot is kept whole. Any exception, such as a
	 * missing icon, is logged and gives null.
	 */
	private SDAClientIdentifier getClientInfo() {
		SDAClientIdentifier returnId = null;
		try {
			String appId = productConfig.getAppID();
			String exeName = productConfig.getProductExe();
			String[] exeNameParts = exeName.split("\\.");
			String appVer = ProductConfig.getVersionString();
			int prodId = productConfig.getProductID();
			Icon appImg = productConfig.getSplashScreenIcon();
			ImageIcon appIcon = productConfig.getAppImageIcon();
			returnId = new SDAClientIdentifier(appId, exeNameParts[0], appVer,
					prodId, appImg, appIcon.getImage());

		} catch (Exception ex) {
			LOG.error("Issue getting client info. ", ex);
		}
		return returnId;
	}

	/**
	 * Loads the license manager with this object as validation listener. A SDAException shows an
	 * error and exits with -1; any other exception is only logged and the method returns false.
	 */
	protected boolean loadSDALicenseManager() {

		boolean isLoaded = false;
		String featureName = "";
		String featureVer = "";
		String msg = null;
		featureName = productConfig.getFeatureName();
		featureVer = FEATURE_VERSION;
		LOG.info("Loading license manager for: " + featureName + " ver:"
				+ featureVer);

		try {
			LOG.debug("Before - LoadlicenseManager - featurename"+featureName);
			LOG.debug("Before - LoadlicenseManager - feaver "+featureVer);
			// getClientInfo is called once here for the log and again for the real call, so the
			// identifier is built twice.
			LOG.debug("Before - LoadlicenseManager - clientinfo"+getClientInfo());

			SDALMAccess.loadLicenseMgr(featureName, featureVer, this,
					getClientInfo());
			isLoaded = true;
		} catch (SDAException se) {
			LOG.debug("license - catch loadSDALicenseManager - " + se);
			// Same message selection as in isLicenced: FileNotFoundException cause gives the
			// [E:ini] text, otherwise SDAExceptionHandler text, with the E:msg fallback.
			if (se.getCause() instanceof FileNotFoundException) { // for
				// missing
				// .ini
				// file
				msg = ResourceManagement.getResources().getString(
						"app.run.error.missingFiles", "###")
						+ "[E:ini]";
			} else {
				try {
					msg = SDAExceptionHandler.getMessage(se);
				} catch (Exception e) {
					LOG.debug("license - catch loadSDALicenseManager getMessage - " + e);
					LOG.error(msg, e);
					if (msg == null || "".equalsIgnoreCase(msg)) {
						msg = ResourceManagement.getResources().getString(
								"app.run.error.missingFiles", "###")
								+ "E:msg";
					}
				}
			}
			LOG.error(msg, se);
			ApplicationMainForm.splashScreen.dispose(true);
			if (!isSilentActivation()) {
				CustomWizard.displayStandardErrorWithContactTI(this.mApp
						.getMainFrame(), MessageUtils.wordWrap(msg), this.mApp
						.getAppName()
						+ " - "
						+ ResourceManagement.getResources().getString(
						"App.Error", "###"), null);
			}
			shutdownSDALicenseManager();

			System.exit(-1);
		} catch (Exception ex) {
			LOG.debug("license - catch loadSDALicenseManager general - " + ex);
			LOG.error("some SDA exception ", ex);
		} 

		return isLoaded;
	}

	/**
	 * The license is released only while it is valid, but shutdown sits in finally so it still
	 * runs when the release throws. Every Throwable is logged and swallowed, so callers may use
	 * this just before System.exit.
	 */
	protected void shutdownSDALicenseManager() {
		try {
			if (isLicenseCheckEnabled()) {
				if (SDALMAccess.isValidLicense()) {
					LOG.info("Releasing license...");
					SDALMAccess.releaseLicense();
				}
			}
		} catch (Throwable t) {
			LOG.error("LM shutdown", t);
		} finally {
			try {
				if (isLicenseCheckEnabled()) {
					SDALMAccess.shutdown();
				}
			} catch (SDAException e) {
				LOG.error("LM shutdown", e);
			} catch (Throwable t) {
				LOG.error("LM shutdown", t);
			}
		}

	}

	/**
	 * Configures and runs the activation wizard and returns its result, which stays
	 * ACTIVATION_FAILED if any Throwable is thrown. The finally block decides the process's fate,
	 * so on most paths this method exits instead of returning.
	 */
	public int launchClientActivator() {
		int result = ClientActivationUI.ACTIVATION_FAILED;
		try {
			ClientActivationUI activationWizard = new ClientActivationUI();

			// Silent mode turns off the wizard's visible progress; otherwise progress is shown.
			if (isSilentActivation()) {
				activationWizard.setSilentActivation(true);
			} else {
				activationWizard.showProgress();
			}

			// Set some attributes
			activationWizard.setLocale(Locale.getDefault());

			activationWizard.setLogDir(UserPropertyManagement.getLogDirectory());

			activationWizard
			.setVersion(ProductConfig.getVersionString());

			// Activation back end unique id for product being activated
			activationWizard.setAppId(productConfig.getAppID());

			activationWizard.setProductId(productConfig.getProductID());

			// Set the path to the license info directory.
			String licDir = System.getProperty("app.slas.licDir");
			String userTemp = System.getProperty("user.temp.path");
			LOG.debug("launch UI - app.slas.licDir - " + licDir);
			LOG.debug("launch UI - user.temp.path - " + userTemp);
			
			// The license folder is the app.slas.licDir property plus a "license" subfolder; when
			// the property is unset, null is passed on unchanged.
			if (licDir != null) {
				licDir += File.separator + "license";
			}
			activationWizard.setLicenseDir(licDir);
			LOG.info("launch UI - License folder:" + licDir);

			// set path to executable
			activationWizard.setClientApp(".\\"
					+ productConfig.getProductExe());

			// set feature name
			activationWizard.setFeatureName(productConfig.getFeatureName());

			// Set the feature version for this product.
			activationWizard.setFeatureVersion(FEATURE_VERSION);

			result = activationWizard.createActivationWizard(null, true);
			LOG.error("Activation wizard returned:" + result);

		} catch (Throwable t) {
			LOG.debug("launch UI - license - catch - " + t);
			LOG.error("createActivationWizard", t);
		}
		finally {
			/*
			 * Rogue condition where the user has chosen to start the App with
			 * trial/expired license the fly
			 */
			if (result == 110
					&& SDALMAccess.getTrialRemainingDays() != 0) {
				LOG.info("User chose to continue in trial license from wizard...");
				if (!mApp.isAfterActivation()) {
					LOG.info("Setting splash screen visible while launching...");
					ApplicationMainForm.splashScreen.setVisible(true);
				}
				// continue in trial license;
			} else {
				// Outside that trial case, non-Mac platforms always exit with -2 here, even after
				// a successful activation.
				if (!PlatformManagement.isMac()) {
					LOG.error("Exiting after Activation wizard");
					System.exit(-2);
				} else {
					if (result != ClientActivationUI.ACTIVATION_SUCCESSFUL) {
						LOG.error("Exiting Activation unsuccessful");
					}

					LOG.info("Activation successful, Releasing license...");
					try {
						// On Mac the current license is released and isLicenced runs again so the
						// newly activated license is picked up in the same process.
						SDALMAccess.releaseLicense();
					} catch (SDAException e1) {
						LOG.debug("license - catch releaseLicense - " + e1);
						LOG.error("releaseLicense error... exiting", e1);
						System.exit(-5);
					}
					if (isLicenced()) {
						LOG.info("Acquired license after Activation...");
						if (mApp.isAfterActivation()) {
							LOG.info("Setting title after activation...");
							setTitleAfterActivation();
						} else {
							LOG.info("Setting splash screen visible while launching...");
							ApplicationMainForm.splashScreen.setVisible(true);
						}
					} else {
						LOG.error("Could not acquire license after successful activation, exiting");
						// After a failed re-check the app keeps running only with a trial license
						// that has days left; otherwise it exits with -4.
						if (!SDALMAccess.hasTrialLicense()
								|| SDALMAccess.getTrialRemainingDays() == 0) {
							System.exit(-4);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The smartview84 property takes precedence over the nspire property, and the
	 * appNspireSilentActivation environment variable is read only when neither is set. Only a
	 * case-insensitive "true" counts, so an unset variable (null) or any other text gives false.
	 */
	protected boolean isSilentActivation() {
		String silentNS = System.getProperty("app.nspire.silentActivation", "NOT_DEFINED");
		String silentSV = System.getProperty("app.smartview84.silentActivation", "NOT_DEFINED");
		String silent = "NOT_DEFINED";
		if (!silentSV.equalsIgnoreCase("NOT_DEFINED")) {
			silent = silentSV;
		} else if (!silentNS.equalsIgnoreCase("NOT_DEFINED")) {
			silent = silentNS;
		}

		if (silent.equalsIgnoreCase("NOT_DEFINED")) {
			silent = System.getenv("appNspireSilentActivation");
		}

		if (silent != null && silent.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isSafenet() {

		return true;
	}

	/**
	 * Treats write access to both SDA preference files as admin rights; any exception during the
	 * check gives false.
	 */
	public boolean hasAdminPrivileges() {
		boolean isWritable = false;
		try {
			isWritable = hasWriteAccessToPrefs();
		} catch (Exception e) {
			LOG.debug("license - catch launchClientActivator - " + e);
			LOG.error("check for admin privilege", e);
		}
		LOG.info("User has write SDF privileges:" + isWritable);		
		return isWritable;
	}

	/**
	 * A trial license is never paid, even when a paid type also matches, and no matching type at
	 * all also gives false.
	 */
	public boolean isPaidVersion() {
		boolean isPaid = false;
		if (isSafenet()) {
			if (SDALMAccess.hasTrialLicense()) {
				isPaid = false; // Trial
			} else if (SDALMAccess.hasSingleLicense() || SDALMAccess.hasVolumeLicense()
					|| SDALMAccess.hasCompanionLicense()
					|| SDALMAccess.hasSubscriptionLicense() || SDALMAccess.hasConcurrentLicense()) {
				isPaid = true;
			}
		}
		return isPaid;
	}

	public boolean isPaidSubsriptionLicense() {
		boolean isPaid = false;
		if (isSafenet()) {
			if (SDALMAccess.hasSubscriptionLicense()) {
				return true;
			}
		}
		return isPaid;
	}

	public boolean isPaidCompanionLicense() {
		boolean isPaid = false;
		if (isSafenet()) {
			if (SDALMAccess.hasCompanionLicense()) {
				return true;
			}
		}
		return isPaid;
	}

	/**
	 * Gives the title suffix: " [trial text]" for an unpaid license, an empty string for a paid
	 * one, and a developer-build marker when license checks are off.
	 */
	protected String getAppTitle() {
		String title = "";
		if (isLicenseCheckEnabled()) {
			if (!this.isPaidVersion()) {
				title = " [" + ResourceManagement.getResources().getString(
						"app.versionType.trial", "###") + "]";
			}
		} else {
			title = " [DEV BUILD - DO NOT DISTRIBUTE]";
		}
		return title;
	}

	/**
	 * Builds an HTML block, or returns null when nothing applies, as for a paid single seat
	 * license. Each later branch resets expiryInfo, so companion text replaces subscription text,
	 * which replaces trial text.
	 */
	public String getLicenseInfo() {
		String expiryInfo = null;
		if (!isLicenseCheckEnabled()) {
			return "Developer Build [DISABLE_LICENSE_CHECK]";
		}

		Calendar cal = null;
		if (!this.isPaidVersion() && isSafenet()) {
			cal = Calendar.getInstance();
			// The trial expiry date is today plus the remaining days; 12 days left gives the date
			// 12 days from now, formatted yyyy-MM-dd.
			cal.add(Calendar.DATE, SDALMAccess.getTrialRemainingDays());

			SimpleDateFormat formatter;
			String expiryMsg;

			try {
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				expiryMsg = MessageUtils.formatMessage("app.trial.expires", 
						"" + SDALMAccess.getTrialPeriod());
				expiryMsg += " " + formatter.format(cal.getTime());
				if (expiryInfo == null) {
					expiryInfo = "<html>";
				}
				expiryInfo += "<center><font color=red>" + expiryMsg
				+ "</font></center>";
			} catch (Exception e) {
				LOG.debug("license - catch getLicenseInfo - " + e);
				expiryInfo = "<center>Problem retrieving Date</center>";
			}

		}

		cal = null;
		if (isPaidSubsriptionLicense()) {
			cal = Calendar.getInstance();
			cal.setTime(SDALMAccess.getLicenseExpirationDate());

			SimpleDateFormat formatter;
			String expiryMsg = "";
			expiryInfo = null;

			expiryMsg = ResourceManagement.getResources().getString(
			"about.subscription.expires", "###");

			formatter = new SimpleDateFormat("yyyy-MM-dd");
			expiryMsg += " " + formatter.format(cal.getTime());
			if (expiryInfo == null) {
				expiryInfo = "<html>";
			}
			expiryInfo += "<center><font color=red>" + expiryMsg
			+ "</font></center>";
		}

		if (isPaidCompanionLicense()) {
			String expiryMsg = "";
			String textColor;
			expiryInfo = null;

			textColor = "<font color= #000000>";
			expiryMsg = ResourceManagement.getResources().getString(
					"about.companionId", "###");

			// The companion text is the companionId resource string followed directly by the
			// device number, with no separator.
			expiryMsg += SDALMAccess.getDeviceNumber();
			if (expiryInfo == null) {
				expiryInfo = "<html>";
			}
			expiryInfo += "<center><font size=3><div style=font-family:arial>"
				+ textColor + expiryMsg + "</div></font></center>";

		}

		// The closing tag is added only when some branch built content.
		if (expiryInfo != null) {
			expiryInfo += "</html>";
		}

		return expiryInfo;
	}

	/**
	 * Always exits with status 1; the argument only goes into the log line.
	 */
	public void closeAbruptly(int why) {
		LOG.error("Application closed abruptly " + why);
		System.exit(1);
	}

	protected void verifyClasses() throws SecurityException {
		SDAVerifier.verifyClasses();
	}

	/**
	 * Order matters: class verification comes first, then loading the manager, then the license
	 * check, since isLicenced depends on the loaded manager.
	 */
	private void initActivation() {
		
		// Run all license check, activation initialization code
		// only if flag is enabled
		if (isLicenseCheckEnabled()) {
			if (this.isSafenet()) {
				if (!ApplicationMainForm.isNoSplash()) {
					// The splash is kept on screen for at least 3000 ms unless no-splash mode is
					// on.
					ApplicationMainForm.splashScreen
					.setMinVisibleTime(3000);
					ApplicationMainForm.splashScreen.setVisible(true);
					ApplicationMainForm.splashScreen
					.setProgressBarValue(5, ResourceManagement
							.getResources().getString(
									"app.splashScreen.progressTxt4",
									"###"));
				}

				try {
					verifyClasses();

					loadSDALicenseManager();
					LOG.info("Loaded license manager...");

					if (!isLicenced()) {
						ApplicationMainForm.splashScreen
						.setVisible(false);
						ApplicationMainForm.splashScreen.dispose(true);
						// An unlicensed start goes to the activator, which exits the process
						// unless activation or the trial path allows it to go on.
						launchClientActivatorApplicationStart();
					} 

					// Silent runs end with status 0 here once licensing is done, whether or not a
					// license was found.
					if (isSilentActivation()) {
						LOG.info("Exiting app since silent flag is present...");
						System.exit(0);
					}

				} catch (SecurityException se) {
					LOG.debug("Security exception - " + se);
					if (!isSilentActivation()) {
						String msg = ResourceManagement.getResources()
						.getString(
								"app.run.error.missingFiles",
								"###");
						CustomWizard.displayStandardErrorWithContactTI(
								this.mApp.getMainFrame(),
								MessageUtils.wordWrap(msg),
								ProductConfig.getAppTitle()
								+ " - "
								+ ResourceManagement
								.getResources()
								.getString(
										"App.Error",
										"###"), null);
					}
					System.exit(-1);	
				}
			} else {
				LOG.error("Error IllegalStateException SDA classes.");
				throw new IllegalStateException("Illegal application state. ");

			}
		}
	}

	/**
	 * Refreshes the activation info in the main form only once the app is past activation; errors
	 * are logged and ignored.
	 */
	public void setTitleAfterActivation() {

		// Modify UI to display that license has been found.
		try {
			if (mApp.isAfterActivation()) {
				mApp.updateActivationInfo();
			}
		} catch (Exception e) {
			LOG.error("Could not disable the action...", e);
		}
	}

	private boolean hasWriteAccessToPrefs() {
		File myAdminFile = new File(SDAUtil.getAdminPrefsFile());
		File myUserFile = new File(SDAUtil.getUserPrefsFile());

		// File.canWrite is false for a missing file, so both preference files must exist and be
		// writable.
		return (myAdminFile.canWrite() && myUserFile.canWrite());
	}

	public boolean isLicenseCheckEnabled() {
		return true;
	}

	/**
	 * Exits with -5 when the activator returns 1 or ACTIVATION_FAILED; any other returned result
	 * shows the main frame.
	 */
	public void launchClientActivatorApplicationStart() {
		int result = launchClientActivator();		
		if((result == 1) || (result == ClientActivationUI.ACTIVATION_FAILED)) {
			System.exit(-5);
		}
		else {
			ApplicationMainForm.getInstance().getMainFixFrame().setVisible(true);
		}
	}

}
