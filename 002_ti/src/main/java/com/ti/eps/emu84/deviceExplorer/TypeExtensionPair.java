/*
 * Holds one device type name with its computer file extension; ArrayToMap turns an array of pairs
 * into a HashMap from type to extension, where a later duplicate type overwrites an earlier one.
 */
package com.ti.eps.emu84.deviceExplorer;

import java.util.HashMap;
import java.util.Map;

class TypeExtensionPair
{
    private String m_type;
    private String m_extension;    

    TypeExtensionPair(String type, String extension)
    {
        m_type = type;
        m_extension = extension;        
    }
    
    String getType()
    {
        return m_type;
    }
    
    String getExtension()
    {
        return m_extension;
    }
        
    static Map ArrayToMap( TypeExtensionPair [] array) 
    {
        Map map = new HashMap();
        for (int i=0; i<array.length; i++)
        {
            map.put( array[i].getType(), array[i].getExtension());
        }
        return map;
    }
}
