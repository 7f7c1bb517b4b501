/*
 * Stand-in for TI's SDA activation wizard, which can't be had here. It stands for an activation
 * server that activates nothing and offers no trial: every wizard ends with ACTIVATION_FAILED.
 */
package com.ti.eps.activation.client;

import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class ClientActivationUI {
	public static final int ACTIVATION_SUCCESSFUL = 0;
	public static final int ACTIVATION_FAILED = 2;

	private static final Logger LOG = Logger.getLogger(ClientActivationUI.class.getName());

	private boolean silent;
	private Locale locale;
	private String logDir;
	private String version;
	private String appId;
	private int productId;
	private String licenseDir;
	private String clientApp;
	private String featureName;
	private String featureVersion;

	public void setSilentActivation(boolean silent) {
		this.silent = silent;
	}

	public void showProgress() {
		LOG.info("Activation wizard: contacting the activation server...");
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setLicenseDir(String licenseDir) {
		this.licenseDir = licenseDir;
	}

	public void setClientApp(String clientApp) {
		this.clientApp = clientApp;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public void setFeatureVersion(String featureVersion) {
		this.featureVersion = featureVersion;
	}

	public int createActivationWizard(JFrame parent, boolean modal) {
		LOG.warning("No activation server for " + featureName + " " + featureVersion + " (" + appId + "/"
				+ productId + ", " + clientApp + " " + version + ", " + locale + (silent ? ", silent" : "")
				+ ", licenses in " + licenseDir + ", log in " + logDir + "): activation failed");
		return ACTIVATION_FAILED;
	}
}
