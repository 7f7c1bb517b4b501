/*
 * Accepts directories, and accepts files whose extension, from CustomFileFilter.getExtension,
 * exactly equals one of a lowercase list. The description and selection mode are only stored and
 * returned for callers.
 */
package com.ti.eps.emu84.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class CustomFilenameFilter implements FilenameFilter {
    private ArrayList<String> extensions=null;
    private String description=null;
    private int mFileSelectionMode=2;
    
    public CustomFilenameFilter(){     
        extensions = new ArrayList();
    }
    
    public CustomFilenameFilter(String extension, String description){
        // The list is created before the optional extension is added, so it is never null after
        // construction.
        extensions = new ArrayList();
        if(extension!=null) 
            addExtension(extension);
        if(description!=null) 
            setDescription(description);
    }
    
    public boolean accept(File filedir, String name)
    {
        File file = new File(filedir, name);

        // Directories are accepted so that navigation is not blocked.
        if(file.isDirectory()){
            return true;
        }

        String fileext = CustomFileFilter.getExtension(file);
        // A missing extension rejects the file; a present one must equal a stored lowercase entry.
        if(fileext != null)
        {
            return extensions.contains(fileext);
        }
        return false;		
    }	


    public void addExtension(String extension){
	if(extensions == null){
            extensions = new ArrayList();
	}
	// Lowercases on insert, so "TXT" is stored as "txt"; duplicates are kept.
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
     * Returns the mode as stored, 2 unless it was set; accept does not consult it.
     */
    public int getMFileSelectionMode(){
        return mFileSelectionMode;
    }
    
}
