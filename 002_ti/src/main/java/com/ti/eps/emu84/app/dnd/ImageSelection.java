/*
 * Wraps one BufferedImage as a Transferable that offers only the standard image flavor, so it can
 * go on the clipboard or be dragged. The three flavor methods agree on that single flavor, and
 * losing clipboard ownership does nothing.
 */
package com.ti.eps.emu84.app.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

//*****************************************************************************
// One image (a screen of the calculator) for the clipboard and drag and drop;
// ScreenShotArraySeletion does the same for several images.
public
class ImageSelection implements Transferable,ClipboardOwner
{

    /**
     * Held by reference, so changes made to the image after construction show in later transfers.
     */
    protected BufferedImage image;

    //*************************************************************************
    public
    ImageSelection(BufferedImage image)
    {
        this.image = image;
    }

    //*************************************************************************
    public
    Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException
    {
        // Any other flavor falls through to the exception below instead of returning null.
        if (DataFlavor.imageFlavor.equals(dataFlavor))
        {
            return image;
        }

        throw new UnsupportedFlavorException(dataFlavor);
    }

    //*************************************************************************
    public
    DataFlavor[] getTransferDataFlavors()
    {
        // A new array on each call, so a caller that changes it leaves later calls unaffected.
        return new DataFlavor[] {
            DataFlavor.imageFlavor
        };
    }

    //*************************************************************************
    public
    boolean isDataFlavorSupported(DataFlavor dataFlavor)
    {
        // Same test as getTransferData, so a flavor reported as supported never makes that method
        // throw.
        return (
            DataFlavor.imageFlavor.equals(dataFlavor)
           );
    }

    //*************************************************************************
    public
    void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

}
// EOF
