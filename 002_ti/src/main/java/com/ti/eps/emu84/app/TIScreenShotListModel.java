/*
 * Keeps screen shots as plain Objects in an ArrayList and tells Swing list listeners after each
 * add or remove.
 */
package com.ti.eps.emu84.app;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * List model holding screen shots in an ArrayList.
 */

public class TIScreenShotListModel extends AbstractListModel
                                   implements Serializable
{
    public int getSize() 
    {
        return list.size();
    }
    
    public Object getElementAt( int index) 
    {
        return list.get( index); 
    }
    
    public void addElement( Object newElement) 
    {
        list.add( newElement ); 
        // Listeners are told the whole list changed, not just the appended index.
        fireContentsChanged(this, 0, getSize() );
    }
    
    public void removeElementAt( int index) 
    { 
        list.remove( index); 
        fireContentsChanged( this, 0, getSize() );
    }

    public void removeAll() 
    { 
        // Size is read before clearing, since getSize returns zero afterwards.
        int size = getSize();
        list.removeAll( list ); 
        // An empty list fires no event, avoiding an interval ending at -1.
        if (size > 0)
            fireIntervalRemoved( this, 0, size - 1 );
    }

    private ArrayList list;

    public TIScreenShotListModel()
    {
        super();
        list = new ArrayList();
    }
}
