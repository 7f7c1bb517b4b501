package com.ti.eps.emu84.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.filechooser.FileFilter;

/**
 * Swing file filter of the PC file chooser (TIFileChooser); the twin of
 * CustomFileNameExtFilter, which does the same for the Mac FileDialog.
 */
public class CustomFileFilter extends FileFilter {
    private ArrayList<String> extensions=null;
    private String description=null;
    private boolean m_seekStartsWith=false;
    private boolean m_isDefault=false;

    public CustomFileFilter(boolean seekStartsWith, String extension, String description, boolean isDefault){
        if(extension!=null) 
            addExtension(extension);
        if(description!=null) 
            setDescription(description);
        m_seekStartsWith = seekStartsWith;     
        m_isDefault =isDefault;
    }

    /*
     * Get the extension of a file.
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    public boolean accept(File file)
    {
        if(file.isDirectory()){
                return true;
        }

        String fileext = getExtension(file);
        if(fileext != null)
        {
            if( m_seekStartsWith ){
                 return containStartWith(fileext);
            }
            return extensions.contains(fileext);
        }
        return false;		
    }	

    public void addExtension(String extension){
	if(extensions == null){
		extensions = new ArrayList();
	}
	extensions.add(extension.toLowerCase());
    }

    public ArrayList<String> getExtensions(){
        return this.extensions;
    }

    public void setDescription(String desc) {
        description = desc;
    }
		
    public String getDescription() {
        return description;
    }
    
    public boolean containStartWith(String ext){
        Iterator iter=extensions.iterator();
        while ( iter.hasNext() ){
            String start = (String) iter.next();
            if ( start != null )
                if(ext.startsWith(start)){
                    return true;
                }
        }
        return false;
    }

    public String getSelExtension(){
        if (null != extensions ){
            Iterator iter=extensions.iterator();
            if ( iter.hasNext() )
                return (String) iter.next();
        }
        return null;
    }
    
    public boolean isDefault(){
        return m_isDefault;
    }
}
