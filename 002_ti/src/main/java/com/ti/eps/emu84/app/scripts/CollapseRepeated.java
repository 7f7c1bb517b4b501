package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.ScriptEditorPanel;
import com.ti.eps.emu84.app.TIScriptIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.undo.UndoableEdit;

/**
 * Collapses repeated key icons of a script panel into one icon holding the repeat count,
 * and decrements or splits them again on delete. The icons are found by their transition
 * position. The document changes of one collapse are bracketed by the UndoableTIInitEnd
 * markers, so that they undo as one step.
 */
public class CollapseRepeated {

  /** The script panel the icons belong to */
  protected ScriptEditorPanel m_panel = null;

  /** Icons of the document changed by this collapse, with their state before the change */
  protected List<IConXChangeSet> m_changes = new ArrayList<IConXChangeSet>();

  /** Inserted icon, placed in the document unless it collapsed into a neighbour */
  protected TIScriptIcon m_toInsert = null;

  /** Caret position once the icons are replaced, -1 if not set */
  protected int m_initialPos = -1;

  /**
   * Constructor
   * @param panel script panel holding the icons
   */
  public CollapseRepeated(ScriptEditorPanel panel) {
    m_panel = panel;
  }

  /**
   * Sends the beginning of an undo group to the undo listeners of the document.
   */
  public void fireUndoInit() {
    fireUndo(new UndoableTIInitEnd(this, UndoableTIInitEnd.INIT_GROUPING));
  }

  /**
   * Sends the end of an undo group to the undo listeners of the document.
   */
  public void fireUndoEnd() {
    fireUndo(new UndoableTIInitEnd(this, UndoableTIInitEnd.END_GROUPING));
  }

  protected void fireUndo(UndoableEdit edit) {
    Document doc = m_panel.getDocument();
    if (doc instanceof AbstractDocument) {
      UndoableEditEvent event = new UndoableEditEvent(doc, edit);
      UndoableEditListener[] listeners = ((AbstractDocument) doc).getUndoableEditListeners();
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].undoableEditHappened(event);
      }
    }
  }

  /**
   * Takes one repeat off the icon.
   * @param icon document icon at its transition position
   * @return the icon with its state before the change, or null when the icon
   * holds a single key and is deleted as a whole.
   */
  public IConXChangeSet Decrement(TIScriptIcon icon) {
    if (!icon.toDecrement()) {
      return null;
    }
    IConXChangeSet set = addChange(new IConXChangeSet(icon, icon.getClone()));
    icon.decrementRepeatCount();
    return set;
  }

  /**
   * Sets the caret position to restore once the icons are replaced.
   * @param pos
   */
  public void setInitialPos(int pos) {
    m_initialPos = pos;
  }

  /**
   * Collapses an icon being inserted with its left and right neighbours of the same key.
   * @param left icon left of the insertion, may be null
   * @param inserted icon to insert, its transition position is the insertion offset
   * @param right icon right of the insertion, may be null
   * @return the rightmost neighbour changed, from which the collapse goes on; null if none.
   */
  public IConXChangeSet collapseThree(TIScriptIcon left, TIScriptIcon inserted, TIScriptIcon right) {
    IConXChangeSet continueSet = null;
    if (inserted.isValidForCollapse(left)) {
      continueSet = addChange(new IConXChangeSet(left, left.getClone()));
    }
    if (inserted.isValidForCollapse(right)) {
      continueSet = addChange(new IConXChangeSet(right, right.getClone()));
    }
    inserted.tryToCollapseInsertion(left, right);
    m_toInsert = inserted;
    if (0 > m_initialPos) {
      m_initialPos = inserted.getTransitionPos();
    }
    return continueSet;
  }

  /**
   * Goes on collapsing rightwards after an insertion.
   * @param set icon changed by the insertion, may be null
   */
  public void collapseInsCycle(IConXChangeSet set) {
    if (null != set) {
      collapseRight(set.getIcon());
    }
  }

  /**
   * Collapses the changed icon with the same keys on its right.
   * @param set icon changed, with its state before the change
   */
  public void collapseChangeCycle(IConXChangeSet set) {
    collapseRight(addChange(set).getIcon());
  }

  /**
   * Moves the repeats of the same keys following the icon into it, up to the maximum count.
   */
  protected void collapseRight(TIScriptIcon icon) {
    int pos = icon.getTransitionPos() + 1;
    TIScriptIcon next = m_panel.getIconAtPosition(pos);
    while (0 < icon.getRepeatCount() && next != icon && icon.isValidForCollapse(next)) {
      next.setTransitionPos(pos);
      addChange(new IConXChangeSet(next, next.getClone()));
      icon.tryToCollapseTwo(next);
      icon = next;
      next = m_panel.getIconAtPosition(++pos);
    }
  }

  /**
   * Puts the changes into the document as one undo group: icons left without repeats are
   * deleted, the others replaced, and the inserted icon placed.
   */
  public void replaceIcons() {
    List<IConXChangeSet> changed = new ArrayList<IConXChangeSet>();
    for (IConXChangeSet set : m_changes) {
      if (set.getIcon().getRepeatCount() != set.getClone().getRepeatCount()) {
        changed.add(set);
      }
    }
    boolean toInsert = null != m_toInsert && 0 < m_toInsert.getRepeatCount();
    if (changed.isEmpty() && !toInsert) {
      return;
    }
    fireUndoInit();
    for (IConXChangeSet set : changed) {
      fireUndo(new UndoableTIScriptIcon(set.getIcon(), set.getClone(), m_panel));
    }
    // From right to left, so that the positions still to change stay valid
    Collections.sort(changed, new Comparator<IConXChangeSet>() {
      public int compare(IConXChangeSet a, IConXChangeSet b) {
        return b.getIcon().getTransitionPos() - a.getIcon().getTransitionPos();
      }
    });
    int caret = m_initialPos;
    for (IConXChangeSet set : changed) {
      TIScriptIcon icon = set.getIcon();
      int pos = icon.getTransitionPos();
      if (toInsert && pos < m_toInsert.getTransitionPos()) {
        caret += insert();
        toInsert = false;
      }
      if (icon.getToDeleteFlag()) {
        m_panel.deleteDocIcon(pos);
      } else {
        m_panel.replaceIconOnDecrement(icon, pos, pos + 1);
      }
    }
    if (toInsert) {
      caret += insert();
    }
    m_panel.setCaretPosition(Math.max(0, Math.min(caret, m_panel.getDocLenght())));
    fireUndoEnd();
  }

  /**
   * Places the inserted icon at its transition position.
   * @return 1 if it is placed at or before the caret position
   */
  protected int insert() {
    int pos = m_toInsert.getTransitionPos();
    m_panel.select(pos, pos);
    m_toInsert.refreshImage();
    m_panel.insertIcon(m_toInsert);
    return pos <= m_initialPos ? 1 : 0;
  }

  /**
   * Forgets the changes, so that the collapse can be used again.
   */
  public void clearLists() {
    m_changes.clear();
    m_toInsert = null;
    m_initialPos = -1;
  }

  /**
   * Keeps the change of an icon once, with its state before the first change.
   * @return the change kept for the icon
   */
  protected IConXChangeSet addChange(IConXChangeSet set) {
    for (IConXChangeSet kept : m_changes) {
      if (kept.getIcon() == set.getIcon()) {
        return kept;
      }
    }
    m_changes.add(set);
    return set;
  }
}
