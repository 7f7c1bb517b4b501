package com.ti.eps.emu84.app.scripts;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Will control the undoable initialization and end of the script icon
 * action until the next app user action.
 */
public class UndoableTIInitEnd extends AbstractUndoableEdit {

  /** default serialVersionUID */
  private static final long serialVersionUID = 1L;

  /** keyword for identifying the beginning of the undo group */
  public static final String INIT_GROUPING = "init";

  /** keyword for identifying the end of the undo group */
  public static final String END_GROUPING = "end";

  /** 
   * Maintain the type (initialization or end) of the undoable edit.
   */
  private String m_type = END_GROUPING;
 
  /**
   * If set, identifies the collapsing definition for this undoable edit collapsing
   */
  CollapseRepeated m_collapse = null;
    
  /**
   * Constructor to create the edit representing the beginning or end of a group of edits.
   * Will use the keywords INIT_GROUPING and END_GROUPING to identify the edit type.
   * @param collapse
   * @param type
   */
  public UndoableTIInitEnd(CollapseRepeated collapse, String type ) {
    // The type should be INIT_GROUPING or END_GROUPING. Any other string makes both isInit and
    // isEnd return false, and a null type makes them throw.
    super();
    m_type = type;
    m_collapse = collapse;
  }

  /**
   * @return the INIT_GROUPING or END_GROUPING constant(s) 
   * depending on the edit type undoable edit.
   */
  public String getPresentationName() {
    // Returns the grouping keyword itself rather than a readable label, so edits can be identified
    // by it.
    return m_type; 
  }
  
  public CollapseRepeated getCollapse() {
    return m_collapse;
  }
  
  /**
   * True only when a collapse definition was given. A null collapse marks a plain group boundary.
   */
  public boolean isCollapsing() {
    boolean returnVal = false;
    if(null != m_collapse) {
      returnVal = true;
    }
    return returnVal;
  }
  
  /**
   * @return true if the undoable edit is the initialization of the 
   * undoable sequence, false if it is the end.
   */
  public boolean isInit() {
    // Exact, case-sensitive match against the keyword.
    return m_type.equals(INIT_GROUPING);
  }
  
  /** 
   * @return true if the undoable edit is the end of the sequence,
   * false if it is the initialization of the undoable sequence. 
   */
  public boolean isEnd() {
    return m_type.equals(END_GROUPING);
  }
  
  /**
   * @return a string representing the current object
   * followed by the type (initialization or end) and the collapse repeated definition if present
   */
  public String toString() {
    return super.toString() + " - " + m_type + " - " + m_collapse;
  }
}
