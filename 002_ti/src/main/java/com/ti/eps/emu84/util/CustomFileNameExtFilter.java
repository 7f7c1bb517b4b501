/*
 * Accepts directories, and accepts files whose extension matches a list of lowercase entries. The
 * extension comes from CustomFileFilter.getExtension. A match is exact by default, or a prefix
 * match in seek-starts-with mode. Each instance also carries a description, a default flag and a
 * first extension, which CustomFilenameFilterSV reads when it combines several filters.
 */
package com.ti.eps.emu84.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;

public class CustomFileNameExtFilter implements FilenameFilter {
    /**
     * Entries are lowercased by addExtension. The constructors that take an extension create this
     * list only when the extension is non-null; addExtension creates it on demand.
     */
    private ArrayList<String> extensions=null;
    private String description=null;
    private int mFileSelectionMode=2;
    /**
     * When true, a file matches if its extension starts with any stored entry instead of equaling
     * one.
     */
    private boolean m_seekStartsWith=false;
    /**
     * Read through isDefault by CustomFilenameFilterSV.getDefaultExtension.
     */
    private boolean m_isDefault=false;
    
    public CustomFileNameExtFilter(){     
        extensions = new ArrayList();
    }
    public CustomFileNameExtFilter(boolean seekStartsWith){     
        extensions = new ArrayList();
        m_seekStartsWith = seekStartsWith;
    }
    
    public CustomFileNameExtFilter(String extension, String description){
        if(extension!=null) 
            addExtension(extension);
        if(description!=null) 
            setDescription(description);
    }
		
    public CustomFileNameExtFilter(boolean seekStartsWith, String extension, String description, boolean isDefault){
        if(extension!=null) 
            addExtension(extension);
        if(description!=null) 
            setDescription(description);
        m_seekStartsWith = seekStartsWith;     
        m_isDefault =isDefault;
    }
    public CustomFileNameExtFilter(boolean seekStartsWith, String extension, String description){
        if(extension!=null) 
            addExtension(extension);
        if(description!=null) 
            setDescription(description);
        m_seekStartsWith = seekStartsWith;     
    }
    public boolean accept(File filedir, String name)
    {
        File file = new File(filedir, name);

        // Directories are always accepted so that folders stay navigable whatever the extensions
        // are.
        if(file.isDirectory()){
                return true;
        }

        String fileext = CustomFileFilter.getExtension(file);
        // Files with no extension are rejected. Otherwise the extension is compared
        // case-sensitively against the lowercase entries.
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
	// Stores the lowercase form, so "8XP" is kept as "8xp"; duplicates are kept.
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
    public void setFileSelectionMode(int mode){
        mFileSelectionMode = mode;
    }
    
    /**
     * Returns true on the first entry that the extension begins with, skipping null entries. For
     * example, with entries ["8x"], "8xp" matches and "txt" does not.
     */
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
    /**
     * Returns the first entry in insertion order, or null if the list is missing or empty.
     */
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
