package com.ti.eps.emu84.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the resources of a view's skin jar. Names may start with '/', as
 * with Class.getResource; they are taken from the root of the jar.
 */
public class JarClassLoader extends URLClassLoader {

	/**
	 * @param url the jar, as jar:file:...jar!/
	 */
	public JarClassLoader(URL url) {
		super(new URL[] { url });
	}

	public URL getResource(String name) {
		return super.getResource(name.startsWith("/") ? name.substring(1) : name);
	}
}
