package com.ti.eps.emu84.app;

import com.ti.util.Logger;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Script element for the Home step. It carries no data, so the node constructor ignores its
 * argument and toString gives only the name.
 */
public class EmulatorGoToHome implements IEmuScriptElement,Serializable
{
	/**Variables **/
	//Logger
	private final static Logger LOG = Logger.getInstance(EmulatorPause.class);
	/**
	 * Name of the script element
	 **/
	public static final String name = "Home";
		
		/**Constructors **/
		/**Empty constructor**/
		public EmulatorGoToHome()
		{
		}
		
		/**Setup constructor**/
		public EmulatorGoToHome(Node keyNode)
		{
			
		}

		/**Methods**/
		/** add key to script document **/
		public void addToDocument(org.w3c.dom.Document domDocument)
		{
			// Written as an empty element appended to the document's first child, which is taken
			// to be the script root.
			Node keyNode = domDocument.createElement("Home");
			//Add key to the document
			domDocument.getFirstChild().appendChild(keyNode);
		}

		/** returns the name of the script icon **/
		public String getName()
		{
			return name;
		}
		
		public String toString()
		{
			return getName();		
		}
			
	
}
