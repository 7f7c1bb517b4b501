package com.ti.util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The program's option pane: the JOptionPane dialogs, plus a dialog that
 * shows an unexpected error and logs it.
 */
public class TIOptionPane extends JOptionPane {
	private static final long serialVersionUID = 1L;

	/**
	 * Logs the throwable as an error and shows its message with the error code
	 * and location the log gives it.
	 * 
	 * @param errorKey
	 *            key of the message ("errorKey.text") shown when the resources
	 *            hold no message for the error code
	 * @param parent
	 *            the frame the dialog belongs to
	 * @param res
	 *            the application resources
	 * @param log
	 *            the logger of the caller
	 * @param t
	 *            the throwable
	 */
	public static void showExceptionDialog(String errorKey, JFrame parent,
			TIAppResources res, Logger log, Throwable t) {
		ExceptionDetail detail = log.error(errorKey + ": " + t, t);
		String message = detail.getMessage(res, res.getString(errorKey + ".text", errorKey))
				+ "\n" + res.getString(errorKey + ".code", "Error code:") + " "
				+ detail.getCode() + "-" + detail.getLocation();
		showMessageDialog(parent, message, res.getString("AppName", ""), ERROR_MESSAGE);
	}
}
