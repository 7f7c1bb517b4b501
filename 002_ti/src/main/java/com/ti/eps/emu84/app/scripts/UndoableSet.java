package com.ti.eps.emu84.app.scripts;

import javax.swing.undo.CompoundEdit;

/**
 * The edits made between an UndoableTIInitEnd initialization and its end,
 * undone and redone as one step.
 */
public class UndoableSet extends CompoundEdit {

  /** default serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * @return true if no edit has been added to the set.
   */
  public boolean isEmpty() {
    // This reads CompoundEdit's protected list, which addEdit fills.
    return edits.isEmpty();
  }
}
