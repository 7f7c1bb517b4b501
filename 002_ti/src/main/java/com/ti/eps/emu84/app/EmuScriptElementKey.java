package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30Key;
import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulator34Key;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.skins.SkinsConfig;
import com.ti.eps.emu84.app.skins.Version;
import com.ti.util.Logger;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/*****************************************************************************************************************************
* This is a Key in a Script.  It knows how to represent itself as a String and how to save itself to a Document.
*******************************************************************************************************************************/

public class EmuScriptElementKey implements IEmuScriptElement, Serializable
{

    /** TI Logger */
    private static final Logger LOG = Logger.getInstance(EmuScriptElementKey.class); 
    
    /**
     * The same attribute names are used for reading and writing, so a saved key reads back the
     * same way.
     */
    protected static final String valueAttrName = "value";
    protected static final String durationAttrName = "duration";
    
    private TIEmulatorKey keyName; // the name of the key this object represents
    
    private int m_duration = 0;


    /**
     * Setup the key with nothing
     */
    public EmuScriptElementKey()
    {
    }


    /**
     * Setup the key with its name
     * @param key_name
     */
    public EmuScriptElementKey(TIEmulatorKey key_name)
    {
        setKeyName(key_name);
    }


    /**
     * Setup the key based on the XML that contains the definition of it.  If there are any problems with the XML the key
     * will not have a name.
     * @param keyNode
     */
    public EmuScriptElementKey(Node keyNode)
    {
        // A missing value attribute or an unknown key name ends in the catch below. The error is
        // logged and getKeyName then returns null.
        TIEmulatorKey emulatorKey;
        
        try {
            emulatorKey = null;
            NamedNodeMap keyNodeMap = keyNode.getAttributes();
            Node valueAttribute = keyNodeMap.getNamedItem(valueAttrName);
            String valueAttributeValue = valueAttribute.getNodeValue();

            // The key table depends on the product version and the current view. College is
            // checked first, and the 84 table is the fallback.
            if (Version.isCollege())
                emulatorKey = TIEmulatorCollegeKey.findKey(valueAttributeValue);
            else if (Version.isMV30X34() && SkinsConfig.isView30X())
                emulatorKey = TIEmulator30Key.findKey(valueAttributeValue);
            else if (Version.isMV30X34() && SkinsConfig.isView34X())
                emulatorKey = TIEmulator34Key.findKey (valueAttributeValue);
            else if (Version.isMV30XPro())
                emulatorKey = TIEmulator30XProKey.findKey (valueAttributeValue);
            else
                emulatorKey = TIEmulator84Key.findKey(valueAttributeValue);

            if (emulatorKey == null)
                throw new NullPointerException();
            
            setKeyName(emulatorKey);

            // Get Duration if present
            valueAttribute = keyNodeMap.getNamedItem(durationAttrName);
            // Duration is optional. A non-numeric value is logged and left at 0, but the key
            // itself is still set.
            if (valueAttribute != null)
            {
                try
                {
                    setDuration(Integer.valueOf(valueAttribute.getNodeValue()).intValue());
                }
                catch (NumberFormatException nfe)
                {
                    LOG.error("Bad Duration Value " + valueAttribute);
                }
            }
        }
        catch (NullPointerException e)
        {
            LOG.error("Malformed " + getClass().getName() + " XML");
        }
    }
    
    
    /**
     * The element is appended to the document's first child, which must already exist as the
     * script root.
     */
    public void addToDocument(Document domDocument)
    {
        Node keyNode = domDocument.createElement("key");
        Node valueAttributeNode = domDocument.createAttribute(valueAttrName);
        valueAttributeNode.setNodeValue(getName());
        keyNode.getAttributes().setNamedItem(valueAttributeNode);
        
        // Set Duration attribute if not 0
        if (getDuration() > 0)
        {
            Node durationAttributeNode = domDocument.createAttribute(durationAttrName);
            durationAttributeNode.setNodeValue(Integer.toString(getDuration()));
            keyNode.getAttributes().setNamedItem(durationAttributeNode);
        }

        domDocument.getFirstChild().appendChild(keyNode);
    }


    public String toString()
    {
        return getKeyName().toString();
    }

    /**
     * Get the keys keycode
     */
    public int getKeyCode()
    {
        return getKeyName().getKeyCode();
    }

    public String getName()
    {
        return keyName.toString();
    }

    public void setKeyName(TIEmulatorKey keyName)
    {
        this.keyName = keyName;
    }

    public TIEmulatorKey getKeyName()
    {
        return keyName;
    }

    
    public void setDuration(int durationToHold)
    {
        m_duration = durationToHold;
    }
    
    public int getDuration()
    {
        return m_duration;
    }
    
}
