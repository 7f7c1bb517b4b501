/*
 * Moves or copies a selection of script icons between ScriptEditorPanel instances through Swing
 * drag-and-drop and the clipboard. createTransferable records the source selection's offsets and
 * wraps the selected icons. importData reads them back through the JVM-local icon-array flavor on
 * the target. exportDone deletes the recorded range from the source on a MOVE and then sets
 * f_selection_delete_complete. When a drop is handled before that deletion, importData parks the
 * icons in imageArray and exportDone inserts them afterwards, so the deletion always runs first.
 * KPHPanel can only act as a drag source: drops on it are refused and its own content is never
 * removed.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.dnd.ImageIconArraySelection;
import com.ti.eps.emu84.app.scripts.CollapseRepeated;
import com.ti.eps.emu84.app.scripts.ScriptDocListener;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

@SuppressWarnings("serial")
public class PictureTransferHandler extends TransferHandler 
{
	/**
	 * Only localTIScriptIconArrayFlavor is accepted by canImport and read by importData.
	 */
	DataFlavor localTIScriptIconArrayFlavor, serialTIScriptIconArrayFlavor, imageFlavor;

	/**
	 * The MIME type names the TIScriptIcon array class, so this flavor matches only transfers made
	 * inside the same JVM that carry that array type.
	 */
	String localTIScriptIconArrayType = DataFlavor.javaJVMLocalObjectMimeType +
			  ";class=\"" +
			  com.ti.eps.emu84.app.TIScriptIcon[].class.getName() +
			  "\"";				

	/**
	 * Offsets taken from the source selection in createTransferable; exportDone removes exactly
	 * this range, e.g. start 3 and end 7 give length 4, so 4 icons are removed from offset 3.
	 */
	int selectionstart, selectionend, selectionlength;
	/**
	 * Set to false by a clipboard export and to true by a drag; exportDone uses it to decide
	 * whether a MOVE must wait for a recorded drop target before deleting.
	 */
	boolean is_drag = true;
	/**
	 * False from createTransferable until exportDone has removed the source range; while it is
	 * false, importData holds the dropped icons instead of inserting them.
	 */
	boolean f_selection_delete_complete;
	boolean f_mouse_outside_script_editor_panel = false;

	protected Clipboard clipboard = null;
	ScriptEditorPanel sourcePic = null;
	ScriptEditorPanel droppic = null;
	/**
	 * Icons received by importData that are still waiting for exportDone to insert them.
	 */
	TIScriptIcon[] imageArray;
	javax.swing.ImageIcon dummy = new javax.swing.ImageIcon();

	public PictureTransferHandler() 
	{
        try 
        {
        	// If the icon-array class cannot be resolved, a message is printed and this flavor
        	// field stays null.
        	localTIScriptIconArrayFlavor = new DataFlavor(localTIScriptIconArrayType);
        } 
        catch (ClassNotFoundException e) 
        {
        	System.out.println("PictureTransferHandler: unable to create data flavor");
        }
        
        serialTIScriptIconArrayFlavor = new DataFlavor(TIScriptIcon[].class,
                                                       "TIScriptIconArray");  
        imageFlavor = DataFlavor.imageFlavor;
	}
    /**
     * Required to support copying to the clipboard.
    */
	public void setSystemClipboard(Clipboard sys_clip) {
		clipboard = sys_clip;
	}

	public boolean importData(JComponent c, 
							  Transferable t) 
	{
		// The target is recorded so that exportDone can see a drop happened and can insert
		// deferred icons into it.
		droppic = (ScriptEditorPanel)c;
		
        if (droppic instanceof KPHPanel) 
        {
		    //	Be sure the imageArray no longer has an old picture:
            imageArray = null;			
            
            //	bail as KPHPanel does not accept drops, but provides drag source:
            return false;
        }  
		
        //	If we can't handle any of the imported
		//	flavors, ignore the drop.
        if (!canImport(c, t.getTransferDataFlavors())) 
        {
			
            return false;
        }

        try 
        {
            imageArray = (TIScriptIcon[])(t.getTransferData(localTIScriptIconArrayFlavor));
            // Inserting only after the source removal keeps the recorded offsets pointing at the
            // original icons when source and target are the same panel.
            if(imageArray != null && f_selection_delete_complete)
            {
            	droppic.myinsertIcons(imageArray);
            	
            	imageArray = null;
            }
        } 
        catch (UnsupportedFlavorException ufe) 
        {
        	System.out.println("importData: unsupported data flavor");
        	return false;
        } 
        catch (IOException ieo) 
        {
        	System.out.println("importData: I/O exception");
        	return false;
        }
		
        // Also returns true when the insertion was deferred to exportDone.
        return true;
    }
	
	public int getSelectionLength()
	{
		return selectionlength;
	}

	protected Transferable createTransferable(JComponent c) 
	{
		//	Sources other than a ScriptEditorPanel get an empty transferable.
		if (!(c instanceof ScriptEditorPanel))
        {
            return new ImageIconArraySelection((TIScriptIcon[])null);
        }

        //	remember the selection of the source panel:
		sourcePic = (ScriptEditorPanel)c;
		// These offsets are kept on the handler because the source selection may change before
		// exportDone deletes the range.
		selectionstart = sourcePic.getSelectionStart();
		selectionend = sourcePic.getSelectionEnd();
		selectionlength = selectionend - selectionstart;

		TIScriptIcon[] iconArray = sourcePic.getSelectionFromScriptPanel();

		// Each new transfer starts with the deletion pending.
		f_selection_delete_complete = false;

		
		ImageIconArraySelection iias = null;

		iias = new ImageIconArraySelection(iconArray);
		
		// Cleared so that a drag ending without any importData call leaves droppic null, and
		// exportDone then keeps the source selection.
		droppic = null;
		
		return iias;
	}
	
	
	public int getSourceActions(JComponent c) 
	{
        // Both copy and move are offered; only a MOVE makes exportDone delete the source range.
        return COPY_OR_MOVE;
	}

	/** This is called before each export
	 *  Check before for groupingCollapse and setup before changes occur
	 */ 
	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int action)
	{
		// A fresh CollapseRepeated is shared with the panel and its ScriptDocListener, and its
		// undo init is fired, before super starts the drag and before any of the drag's document
		// edits occur.
		if( null != comp 
			&& comp instanceof ScriptEditorPanel )
		{
			ScriptEditorPanel undoComp = (ScriptEditorPanel)comp;
			// Setup Collabse operation
			setGroupingCollapse( new CollapseRepeated( undoComp ) );
			undoComp.setDragGroupingCollapse( getGroupingCollapse() );
			getGroupingCollapse().fireUndoInit();
			
			ScriptDocListener docLis = (ScriptDocListener) undoComp.getDocumentListener();
			docLis.setCollapseOp( getGroupingCollapse() );
		}
		
		is_drag = true;
		super.exportAsDrag( comp, e, action );

	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action) 
	{
		// A clipboard cut is a MOVE with is_drag false, so exportDone deletes the selection
		// without waiting for a drop.
		is_drag = false;
		super.exportToClipboard( comp, clip, action);
	}
	
	protected void exportDone(JComponent c, Transferable data, int action) 
	{
		// Assumes the source is a ScriptEditorPanel; any other component makes this cast throw
		// ClassCastException.
		sourcePic = (ScriptEditorPanel)c;
		
		//	A move removes the selection from the source; a drag only once it was dropped.
		if (action == MOVE && (!is_drag || droppic != null) )
		{
			// Returning here also leaves f_selection_delete_complete unchanged and any parked
			// icons still in imageArray.
			if(sourcePic instanceof KPHPanel)
				return;
			
			StyledDocument doc = sourcePic.getStyledDocument();
            try 
            {
                doc.remove(selectionstart, selectionend - selectionstart);
            } 
            catch (BadLocationException ble) 
            {
                // If the recorded range no longer fits the document, the error is printed and
                // exportDone goes on to the pending insertion.
                System.err.println("Couldn't remove initial text.");
            }
        }

        f_selection_delete_complete = true;
        
        //	Icons received before the source was updated are inserted now.
        if(imageArray != null)
        {
        	if(sourcePic instanceof KPHPanel)
        	{
			    //	Be sure the imageArray no longer has an old picture:
	            imageArray = null;
	            
	            //	bail as KPHPanel does not accept drops
        		return;
        	}
        	
        	// droppic is the target recorded by importData when it parked these icons.
        	droppic.myinsertIcons(imageArray);
        	imageArray = null;
        }
	}

    //Private methods

    private boolean hasTIScritIconArrayFlavor(DataFlavor[] flavors) 
    {
    	for (int i=0; i<flavors.length; i++) 
        {
    		if (localTIScriptIconArrayFlavor.equals(flavors[i])) 
            {
                return true;
            }
        }
        
    	return false;
    }

    private boolean hasimageFlavor(DataFlavor[] flavors) 
    {
    	for (int i=0; i<flavors.length; i++) 
        {
    		if (imageFlavor.equals(flavors[i])) 
            {
                return true;
            }
        }
        
    	return false;
    }
	
	public boolean canImport(JComponent c, DataFlavor[] flavors) 
	{
		// Accepts when any offered flavor is the local icon-array flavor; an image-only transfer
		// is refused.
		for (int i=0; i<flavors.length; i++) 
        {
			if (localTIScriptIconArrayFlavor.equals(flavors[i])) 
            {
				return true;
            }
        }
        
        return false;
    }
	
	/**
	 * Replaced with a new instance by every exportAsDrag on a ScriptEditorPanel.
	 */
	CollapseRepeated m_groupingCollapse = null;

	public CollapseRepeated getGroupingCollapse()
	{
		return m_groupingCollapse;
	}


	public void setGroupingCollapse( CollapseRepeated groupCollapse )
	{
		m_groupingCollapse = groupCollapse;
	}

	public boolean isGroupingCollapse()
	{
		// Becomes true after the first drag from a panel and stays true unless
		// setGroupingCollapse(null) is called.
		return null != m_groupingCollapse;
	}


}
