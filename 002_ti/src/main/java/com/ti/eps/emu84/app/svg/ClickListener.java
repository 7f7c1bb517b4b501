package com.ti.eps.emu84.app.svg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.MouseEvent;

/**
 * Helper class used to listen to Events (such as "mousedown", "mouseup", etc)
 * from the SVG document and translates them into action performed events
 * for buttons.
 * 
 * TODO: Note that the class is exported as public beacuse it is being used by another class.
 * It needs to be refactored to make it not public if is possible.
 *
 */
public class ClickListener implements EventListener 
{
    private ActionListener m_buttonListener = null;
    
    public ClickListener(ActionListener buttonListener)
    {
        m_buttonListener = buttonListener;
        
        if (null == buttonListener) 
        {
            throw new IllegalArgumentException("Null listener for ClickListener.");
        }
    }
    
    /**
     * Any event that is not a MouseEvent fails the cast with ClassCastException.
     */
    public void handleEvent(Event arg0) 
    {
        MouseEvent event = (MouseEvent) arg0;
        // only the primary mouse button
        if (event.getButton() == 0) 
        {
            arg0.stopPropagation();
            if ("mousedown".equals(event.getType())
                    || "mouseup".equals(event.getType()) 
                    || "mouseout".equals(event.getType())) 
            {
                m_buttonListener.actionPerformed(new ActionEvent(
                    m_buttonListener,
                    event.getDetail(), event.getType()));
            }
        }
    }
}
