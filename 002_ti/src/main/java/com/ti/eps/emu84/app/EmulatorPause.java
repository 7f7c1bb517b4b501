package com.ti.eps.emu84.app;

import com.ti.util.Logger;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Pause Point space holder for the script file
 * 
 *
 */
public class EmulatorPause implements IEmuScriptElement,Serializable
{
	/**Variables **/
	//Logger
	private final static Logger LOG = Logger.getInstance(EmulatorPause.class);
	/**
	 * Name of the script element
	 **/
	public static final String name = "Pause_Point";
		
	/** Constructors **/
		/**Empty constructor**/
		public EmulatorPause()
		{
		}
		
		/**Setup constructor**/
		public EmulatorPause(Node keyNode)
		{
			
		}

		/**Methods**/
		/** add key to script document **/
		public void addToDocument(org.w3c.dom.Document domDocument)
		{
			// The tag written is "pause", not the display name "Pause_Point". It is appended empty
			// under the document's first child, which is taken to be the script root.
			Node keyNode = domDocument.createElement("pause");
			//Add key to the document
			domDocument.getFirstChild().appendChild(keyNode);
		}

		/** returns the name of the script icon **/
		public String getName()
		{
			return name;
		}
		
		/**
		 * A pause holds no data, so only the name is shown.
		 */
		public String toString()
		{
			return getName();		
		}

		
	
}
