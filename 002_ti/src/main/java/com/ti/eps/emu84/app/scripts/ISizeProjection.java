package com.ti.eps.emu84.app.scripts;

import com.ti.eps.emu84.util.TIDimension;

/**
 * Sizing of a pane within its parent: the minimum size, the size a pane takes
 * for a proposed size (projection), and the conversion between the size of a
 * parent and the size left for the pane.
 */
public interface ISizeProjection {

	public TIDimension getCurrentMinimum();

	public void setCurrentMinimum(TIDimension newMinVal);

	public TIDimension calcCurrentMinimumFromParent(TIDimension parentMinSize);

	public TIDimension calcCurrentMinimum();

	public boolean isValidSize(TIDimension pnewSize);

	/** The size closest to pcurrentSize that keeps pminimumSize. */
	public TIDimension projectionEnsureMin(TIDimension pcurrentSize, TIDimension pminimumSize)
			throws NullPointerException;

	/** Same as projectionEnsureMin unless a pane has its own. */
	public default TIDimension ProjectionEnsureMin(TIDimension pcurrentSize, TIDimension pminimumSize)
			throws NullPointerException {
		return projectionEnsureMin(pcurrentSize, pminimumSize);
	}

	/** Same as projectionEnsureMin unless a pane has its own. */
	public default TIDimension projectionNewMinSize(TIDimension pcurrentSize, TIDimension pminimumSize)
			throws NullPointerException {
		return projectionEnsureMin(pcurrentSize, pminimumSize);
	}

	/** The size the pane takes when pnewSize is proposed. */
	public TIDimension projectionSize(TIDimension pnewSize) throws NullPointerException;

	public int getParentHeightDifference();

	public int getParentWidthDifference();

	public TIDimension getChildSizeFromParent(TIDimension parentSize) throws NullPointerException;

	public TIDimension getParentSizeFromChild(TIDimension childSize) throws NullPointerException;

	/** 2 while the program resizes, 1 otherwise. */
	public int getSizeStatus();

	public void setSizeStatus(int newStatus);

	/** Sets the sizes of the pane and its children. */
	public void executeSetSize(TIDimension pnewSize);
}
