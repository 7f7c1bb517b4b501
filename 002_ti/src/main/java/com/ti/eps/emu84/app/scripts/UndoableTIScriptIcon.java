package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.app.TIScriptIcon;
import com.ti.util.Logger;

import java.awt.Component;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Make undo/redo operation possible over script icon
 */
public class UndoableTIScriptIcon extends AbstractUndoableEdit {
  /** Logger */
  private static final Logger LOG = Logger.getInstance(UndoableTIScriptIcon.class);
  
  /** Default serial ID version */
  public static final long serialVersionUID = 1L;
  
  /** The script icon the operation was done on */
  protected TIScriptIcon m_currentIcon = null;

  /** Keeps the state of the script icon before doing the operation */
  protected TIScriptIcon m_beforeIcon = null;
  
  /** Container that holds the icons of the macro panel */
  protected Component m_parentContainer = null;
  
  /** Clone to interchange between undo/redo */
  protected TIScriptIcon m_interchangeClone = null;
  
  /**
   * Constructor to create the inverse operation of drawing icon 
   * @param pCurrentIcon
   * @param pBeforeIcon
   * @param parent
   */
  public UndoableTIScriptIcon(TIScriptIcon pCurrentIcon, TIScriptIcon pBeforeIcon, Component parent) {
    super();
    
    // Save icons references
    m_currentIcon = pCurrentIcon;
    // Both icons are kept by reference. pBeforeIcon must hold the state from before the change, or
    // undo restores the wrong state.
    m_beforeIcon = pBeforeIcon;
    m_parentContainer = parent;
  }
 
  /**
   * @return the presentation name for this edit. This should be a short description
   * suitable for a menu item (e.g. "set bold text").
   */
  public String getPresentationName() {
    // Same label for every instance, whatever change was made.
    return "Repeat Change"; 
  }
  
  /**
   * Undoes the change on the script icon.
   */
  public void undo() {
    try {
      // Throws when the edit cannot be undone. The catch below then only logs it, and the icon is
      // left as it was.
      super.undo();
      
      // Save the current image in case of future redo operation
      m_interchangeClone = m_currentIcon.getClone();
      
      // Load image back to original state
      m_currentIcon.makeEqualsTo(m_beforeIcon);
      // Rebuild the image so it matches the state just copied in.
      m_currentIcon.refreshImage();
      
      // Repaint current container
      m_parentContainer.repaint(); 
      
    } catch (Exception ex) {
      // Something wrong happened
      LOG.error("Undo action could'nt be completed.");
    }
  }

  /**
   * Redoes an undone change.
   */
  public void redo() {
    try {
      // Throws unless undo ran before, so the copy below always has a clone saved by that undo.
      super.redo();
      
      // Load image back to state before undoing
      m_currentIcon.makeEqualsTo(m_interchangeClone);
      m_currentIcon.refreshImage();
          
      // Repaint current container
      m_parentContainer.repaint(); 
    } catch (Exception ex) {
      // Something wrong happened
      LOG.error("Redo action could'nt be completed.");
    }
  }
  
}
