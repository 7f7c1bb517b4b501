/*
 * Shows a progress bar in a dialog and, if cancellation is enabled before showing, a Cancel button
 * that only raises a flag. Callers build the dialog, show it, push values with setProgress from
 * any thread and poll hasBeenCanceled to stop their own work. The dialog never closes itself.
 */
package com.ti.util;

import com.ti.eps.emu84.app.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends JDialog {

  protected JProgressBar m_progbar;
  protected int m_progress;
  protected boolean m_cancelable;
  protected boolean m_beenCanceled;
  protected JButton m_cancelBtn;

  public ProgressDialog(Frame parent, boolean modal, int min, int max) {

    super(parent, modal);

    m_progbar = new JProgressBar();
    m_progress = 0;
    m_cancelable = false;
    m_beenCanceled = false;
    m_cancelBtn = null;

    m_progbar.setMinimum(min);
    m_progbar.setMaximum(max);
    // The bar starts indeterminate, so values passed to setProgress only show after
    // setIndeterminate(false).
    m_progbar.setIndeterminate(true);

    getContentPane().add(m_progbar, BorderLayout.CENTER);

    setSize(450, 100);
    setLocationRelativeTo(parent);
    // The window's close control is ignored, so only code can dismiss the dialog.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  public void setCancelable(boolean cancelable) {
    m_cancelable = cancelable;
  }

  public void setIndeterminate(boolean newValue) {
    m_progbar.setIndeterminate(newValue);
  }

  public void setProgress(int progress) {
    m_progress = progress;
    // The value goes through the field and is read on the event thread when the task runs, so
    // rapid calls may show only the latest value.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        m_progbar.setValue(m_progress);
      }
    });
  }

  /**
   * Check to see if the cancel button has been pressed.
   * 
   * @return true, if the ProgressDialog was cancelled.
   */
  public boolean hasBeenCanceled() {
    return (m_beenCanceled);
  }

  public void show() {
    // setCancelable must be called before show, because the button is only built here.
    if (m_cancelable) {
      JPanel panel = new JPanel();
      m_cancelBtn = new JButton(ResourceManagement.getResources().getString("Prompt.Cancel"));
      panel.add(m_cancelBtn);
      getContentPane().add(panel, BorderLayout.SOUTH);
      m_cancelBtn.addActionListener(new ActionListener( ) {
        public void actionPerformed(final ActionEvent event) {
          m_beenCanceled = true;
          m_cancelBtn.setEnabled(false);
          m_cancelBtn.setText(ResourceManagement.getResources().getString("Prompt.Cancelling"));
        }
      });
    }
    super.show();
  }

}
