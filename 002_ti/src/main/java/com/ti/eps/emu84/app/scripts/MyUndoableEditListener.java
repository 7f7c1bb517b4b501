package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ApplicationMainForm;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Remembers the edits of the script document in the undo manager and updates the menus.
 * The edits between an UndoableTIInitEnd initialization and its end are kept as one UndoableSet.
 */
public class MyUndoableEditListener implements UndoableEditListener {

  /** The undo manager of the script panel */
  protected UndoManager m_undo = null;

  /** The group being filled, null when no group is open */
  protected UndoableSet m_group = null;

  /** Number of groups opened inside the open group */
  protected int m_nested = 0;

  /**
   * Constructor
   * @param undo manager receiving the edits
   */
  public MyUndoableEditListener(UndoManager undo) {
    m_undo = undo;
  }

  /**
   * Remembers the edit, or opens or closes a group on the initialization and end markers.
   */
  public synchronized void undoableEditHappened(UndoableEditEvent e) {
    UndoableEdit edit = e.getEdit();
    if (edit instanceof UndoableTIInitEnd) {
      if (((UndoableTIInitEnd) edit).isInit()) {
        // A group left empty is started again; one that holds edits takes the new one in
        if (null == m_group || m_group.isEmpty()) {
          m_group = new UndoableSet();
          m_nested = 0;
        } else {
          m_nested++;
        }
      } else if (0 < m_nested) {
        m_nested--;
      } else if (null != m_group) {
        m_group.end();
        if (!m_group.isEmpty()) {
          m_undo.addEdit(m_group);
        }
        m_group = null;
      }
    } else if (null != m_group) {
      m_group.addEdit(edit);
    } else {
      m_undo.addEdit(edit);
    }
    ApplicationMainForm.getUndoAction().updateUndoState(m_undo);
    ApplicationMainForm.getRedoAction().updateRedoState(m_undo);
  }
}
