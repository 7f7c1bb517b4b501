/*
 * Converts between an XML file that lists disabled keys and collections of TIEmulator84VirtualKey.
 * Reading parses the file with the Xerces DOM parser, with external entities and external DTD
 * loading turned off. It then walks the element children of the document's first child and maps
 * each "value" attribute through TIEmulator84VirtualKey.findKey. Writing produces the same shape:
 * an emulatorDisableKeys root with one key element per entry.
 */
package com.ti.eps.emu84.util;

import com.ti.eps.emu.TIEmulator84VirtualKey;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DisableKeyXMLParser {

	private DisableKeyXMLParser() { } // No instantiating this class.
	
	public static TIEmulator84VirtualKey[] xmlToDisableKeyArray(String disableKeysXMLPath) throws SAXException, IOException {
        Vector disableKeyVec = xmlToDisableKeyVector(disableKeysXMLPath);
        // Copies the vector into a typed array in the same order.
        TIEmulator84VirtualKey[] disableKeys = (TIEmulator84VirtualKey[])disableKeyVec.toArray(new TIEmulator84VirtualKey[disableKeyVec.size()]);
		return disableKeys;
    }

    /**
     * Child element names are not checked; only each element's "value" attribute matters. Values
     * that findKey does not recognize are skipped without error, and duplicates are kept.
     */
    public static Vector xmlToDisableKeyVector(String disableKeysXMLPath) throws SAXException, IOException {
		try {
	        Vector disableKeyVec = new Vector();
	        DOMParser parser = new DOMParser();
	        // Do not resolve external entities or external DTDs.
	        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        parser.parse(disableKeysXMLPath);
	        Document document = parser.getDocument();
	        Node firstChild = document.getFirstChild();
	        NodeList documentChildren = firstChild.getChildNodes();
	        for (int i = 0; (documentChildren != null) && (i < documentChildren.getLength()); i++) {
	            Node keyNode = documentChildren.item(i);
	            // Skips whitespace text, comments and any other non-element nodes between the key
	            // elements.
	            if (keyNode.getNodeType() != Node.ELEMENT_NODE) {
	            	continue;
	            }
	            NamedNodeMap keyNodeMap = keyNode.getAttributes();
	            Node valueAttribute = keyNodeMap.getNamedItem("value");
	            // An element without a "value" attribute makes valueAttribute null, which throws
	            // here and is turned into a SAXException below.
	            String valueAttributeValue = valueAttribute.getNodeValue();
	            TIEmulator84VirtualKey emulatorKey = TIEmulator84VirtualKey.findKey(valueAttributeValue);
	            if (emulatorKey != null) {
	            	disableKeyVec.add(emulatorKey);
	            }
	        }
	        return disableKeyVec;
		}
		catch (NullPointerException e) {
			throw new SAXException("Not a valid disable key XML file.");
		}
    }
    
    public static void keyVectorToXML(Vector keys, String disableKeysXMLPath) throws IOException {        
        FileWriter writer = new FileWriter(disableKeysXMLPath);
        // Writes everything on one line, using each entry's toString as the value attribute;
        // reading the file back restores an entry only if findKey accepts that string.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><emulatorDisableKeys version=\"1.0\">");
        for (int i = 0; i < keys.size(); i++) {
        	writer.write("<key value=\"" + keys.get(i).toString() + "\"/>");
        }
        writer.write("</emulatorDisableKeys>");
        writer.close();
    }
}
