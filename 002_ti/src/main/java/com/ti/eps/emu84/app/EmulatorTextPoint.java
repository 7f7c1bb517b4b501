package com.ti.eps.emu84.app;

import com.ti.eps.emu84.util.ScriptUtil;
import com.ti.util.Logger;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Text Point space holder for the script file
 * 
 *
 */
public class EmulatorTextPoint implements IEmuScriptElement,Serializable
{
	/**Variables **/
	//Logger
	private final static Logger LOG = Logger.getInstance(EmulatorTextPoint.class);
	/**
	 * Name of the script element
	 **/
	public static final String name = "Text_Point";
		
		/**Constructors**/
		/**Empty constructor**/
		public EmulatorTextPoint()
		{
		}
		
		/**Setup constructor**/
		public EmulatorTextPoint(Node keyNode)
		{
			// Only the first child's value is read. For the single CDATA section written by
			// addToDocument, that is the whole text. With no children the text stays empty.
			try
			{
				NodeList nodeList = keyNode.getChildNodes();

				if(nodeList.getLength() > 0)
				{
					Node currentNode = nodeList.item(0);
					setText(currentNode.getNodeValue());
				
				}
				
			}
			catch(NullPointerException e)
			{
				// A null keyNode ends up here, and the text keeps its empty default.
				LOG.error("Malformed " + getClass().getName() + " XML");
			}
		}

	/**Methods**/
		/** add key to script document **/
		public void addToDocument(org.w3c.dom.Document domDocument)
		{
			Node keyNode = domDocument.createElement("textPoint");
			// The text is stored as CDATA so markup characters in it need no escaping.
			Node textNode = domDocument.createCDATASection(text);
			keyNode.appendChild(textNode);
			//Add key to the document
			domDocument.getFirstChild().appendChild(keyNode);

		}

		/** returns the name of the script icon **/
		public String getName()
		{
			return name;
		}

		/** gets the text of the script icon **/
		public String getText()
		{
			return text;
		}
		/** gets the text in a HTML format **/
		protected String getHTML()
		{
			// Wrapping in <html> makes Swing components render the text as HTML, with line breaks
			// converted by ScriptUtil.
			return "<html>"+ScriptUtil.hardRetsToBR(text)+"</html>";
		}
		
		/** sets the text of the script icon **/
		public void setText(String text)
		{
			this.text = text;
		}
		
		public String toString()
		{
			// There is no separator between name and text, e.g. "Text_PointHello".
			return getName() + text;		
		}

	private String text="";
	
}
