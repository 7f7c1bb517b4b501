/*
 * Turns a parsed XML script document into a list of script icon objects, and prepares plain text
 * for HTML display. Nodes the factory can build become script icons, and any other node keeps its
 * raw node value.
 */
package com.ti.eps.emu84.util;

import com.ti.eps.emu84.app.EmuFactory;
import com.ti.eps.emu84.app.IEmuScriptElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ScriptUtil {
	
	public static List<Serializable> documentToScriptIcons(Document document)
	{
		// Only the direct children of the document's first child are visited, in document order.
		NodeList documentChildren = document.getFirstChild().getChildNodes();
		List<Serializable> scriptIcons = new ArrayList<Serializable>();
		for(int i=0;documentChildren!=null && i<documentChildren.getLength();i++)
		{
			IEmuScriptElement scriptElement = EmuFactory.createScriptElement(documentChildren.item(i));
			if(scriptElement==null)
			{
				//In case the factory could not build a script element
				//the node value is kept as is
				scriptIcons.add(documentChildren.item(i).getNodeValue());
			}
			else
			{
				scriptIcons.add(EmuFactory.createTIScriptIcon(scriptElement));
			}
		}
		return scriptIcons;
	}
	
	public static String hardRetsToBR(String plain)
	{
	    StringBuffer sb = new StringBuffer();
	    for(int i=0;i<plain.length();i++)
	    {
		char curChar = plain.charAt(i);
		if(curChar=='\n')
		{
		    sb.append("<br>");
		    continue;
		}
		// A leading slash gets "&nbsp" placed before it, so "/a\nb" becomes "&nbsp/a<br>b".
		if(curChar=='/' && i==0)
		{
		    sb.append("&nbsp");
		}
		sb.append(curChar);

	    }
	    return sb.toString();
	}

}
