/*
 * Stand-in for TI's activation wizard (old, JNI-backed), which can't be had here. It stands for an
 * activation server that activates nothing: every wizard ends with the wizard's ERROR code (2)
 * and no ActivationListener is ever told of an activation.
 */
package com.ti.eps.activation;

import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class ActivationUI {
	private static final int ERROR = 2;

	private static final Logger LOG = Logger.getLogger(ActivationUI.class.getName());

	private final Locale locale;
	private String logDir;
	private String version;
	private boolean productionURL;

	public ActivationUI(Locale locale) {
		this.locale = locale;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setIsProductionURL(boolean productionURL) {
		this.productionURL = productionURL;
	}

	public void initLogging() {
		LOG.info("Activation " + version + " (" + locale + "), log folder " + logDir);
	}

	/** Nothing is ever activated, so the listener is never told. */
	public void addActivationListener(ActivationListener listener) {
	}

	public int createActivationWizard(JFrame parent, boolean launchedFromApp) {
		return createActivationWizard();
	}

	public int createActivationWizard() {
		LOG.warning("No activation server" + (productionURL ? " (production)" : "") + ": activation failed");
		return ERROR;
	}
}
