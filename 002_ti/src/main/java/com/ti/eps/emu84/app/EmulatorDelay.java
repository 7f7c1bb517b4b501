/*
 * Script element for a delay point that holds no data: the XML constructor reads nothing from its
 * node, addToDocument appends an empty delay element under the document's first child, and getName
 * and toString both return the fixed name Delay_Point.
 */
package com.ti.eps.emu84.app;

import com.ti.util.Logger;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/******************************************************************************************
* A delay point in an emulator script.
*******************************************************************************************/

public class EmulatorDelay implements IEmuScriptElement, Serializable
{

    /** TI Logger */
    private static final Logger LOG = Logger.getInstance(EmulatorDelay.class);
    
    public static final String name = "Delay_Point";

    /**
     * Default Constructor
     */
    public EmulatorDelay()
    {
    }

    public EmulatorDelay(Node keyNode)
    {

    }

    public void addToDocument(Document domDocument)
    {
        Node node = domDocument.createElement("delay");
        domDocument.getFirstChild().appendChild(node);
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }

}
