package com.ti.eps.emu84.app;

/**
 * Interface defines methods necessary for the various Emulator script elements
 * 
 *
 */
public interface IEmuScriptElement
{
	/** returns the name of the script icon **/
	public String getName();
	/** add key to script document **/
	public void addToDocument(org.w3c.dom.Document domDocument); 
}
