package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener of the script document. While a collapse operation is pending it lets that
 * collapse make its own changes; any other removal is followed by a collapse of the icons
 * it brought together, and any other change ends the undo group that was opened for it.
 */
public class ScriptDocListener implements DocumentListener {

  /** The script panel of the document */
  protected ScriptEditorPanel m_panel = null;

  /** The collapse operation in progress, null if none */
  protected CollapseRepeated m_collapse = null;

  /**
   * Constructor
   * @param panel script panel of the document listened to
   */
  public ScriptDocListener(ScriptEditorPanel panel) {
    m_panel = panel;
  }

  /**
   * Sets the collapse operation that makes the next document changes.
   * @param collapse
   */
  public synchronized void setCollapseOp(CollapseRepeated collapse) {
    m_collapse = collapse;
  }

  /**
   * Ends the collapse operation in progress.
   */
  public synchronized void clearCollapsing() {
    m_collapse = null;
  }

  public void insertUpdate(DocumentEvent e) {
    afterChange(-1);
  }

  public void removeUpdate(DocumentEvent e) {
    afterChange(e.getOffset());
  }

  public void changedUpdate(DocumentEvent e) {
  }

  /**
   * Once the document is no longer being changed, collapses the icons around a removal
   * and ends the undo group.
   * @param removedAt offset of the removal, -1 for an insertion
   */
  protected synchronized void afterChange(final int removedAt) {
    if (null != m_collapse) {
      return;
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (0 <= removedAt) {
          m_panel.collapseAfterDelete(removedAt, null);
        }
        new CollapseRepeated(m_panel).fireUndoEnd();
      }
    });
  }
}
