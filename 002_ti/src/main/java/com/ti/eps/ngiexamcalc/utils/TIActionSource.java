/*
 * Keeps a list of ActionListener objects and calls each one in the order added when an event is
 * fired; EmuThread uses one to announce LCD updates.
 */
package com.ti.eps.ngiexamcalc.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

public class TIActionSource
{
    public TIActionSource(){
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice for each event.
     */
    public void addActionListener( ActionListener listener ) {
        actionListeners.add( listener );
    }

    public void removeActionListener( ActionListener listener ) {
        actionListeners.remove( listener );
    }

    /**
     * The consumed check runs before every listener, so a key event already consumed on arrival
     * reaches no listener, and one consumed by a listener stops the rest.
     */
    public void fireActionPerformed(ActionEvent event) {
        Iterator listenerIterator = actionListeners.iterator();

        Object actionSource = event.getSource();
        // stop notifying once a key event source has been consumed
        while (listenerIterator.hasNext()) {
            if ( actionSource instanceof KeyEvent ) {
                KeyEvent e = (KeyEvent) actionSource;
                if ( ( e.isConsumed() ) ) {
                    break;
                }
            }
            Object nextListener = listenerIterator.next();
            if( nextListener instanceof ActionListener ) {
                ((ActionListener)nextListener).actionPerformed( event );
            }
        }
    }

    private ArrayList actionListeners = new ArrayList();
}
