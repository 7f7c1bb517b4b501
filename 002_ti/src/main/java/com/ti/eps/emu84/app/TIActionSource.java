/*
 * Keeps a list of ActionListeners and passes an ActionEvent to each one in the order they were
 * added. When the event's source is a KeyEvent, its consumed flag is checked before each listener
 * is called. A listener that consumes the key event therefore stops delivery to the listeners
 * after it.
 */
package com.ti.eps.emu84.app;

import com.ti.util.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

public class TIActionSource 
{
    private static final Logger LOG = Logger.getInstance(TIActionSource.class);

    /**
     * Duplicates are allowed, so a listener added twice is notified twice. Remove takes out only
     * the first match.
     */
    public void addActionListener( ActionListener l)
    {
        actionListeners.add( l);
    }
    
    public void removeActionListener( ActionListener l)
    {
        actionListeners.remove( l);
    }
    
    public void fireActionPerformed( ActionEvent evt)
    {
        // ArrayList's iterator fails fast, so adding or removing a listener during delivery throws
        // ConcurrentModificationException.
        Iterator i = actionListeners.iterator();
        Object src = evt.getSource();
        
        while( i.hasNext() )
        {
        	// Stop notifying once a source key event has been consumed.
        	if( src instanceof KeyEvent )
        	{
        		KeyEvent kevt = (KeyEvent)src;
        		if ( kevt != null )
        		{
        			if ( kevt.isConsumed() )
        			{
        				break; 
        			}
        		}
        	}
        	Object listener = i.next();
        	if( listener instanceof ActionListener )
        	{
        		ActionListener al = (ActionListener)listener;
        		al.actionPerformed( evt );
        	}
    
        }
    }
    
    private ArrayList actionListeners;
    
    public TIActionSource()
    {
        super();
        actionListeners = new ArrayList();
    }
}
