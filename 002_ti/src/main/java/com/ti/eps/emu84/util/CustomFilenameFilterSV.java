/*
 * Combines several CustomFileNameExtFilter members: a file is accepted if it is a directory or if
 * any member accepts it, so each member applies its own exact or prefix rule. The class also picks
 * an extension to preselect, either the first member's first extension or the first extension of
 * the first member flagged as default.
 */
package com.ti.eps.emu84.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;

public class CustomFilenameFilterSV implements FilenameFilter {
    /**
     * Null members are tolerated by accept and by both extension lookups.
     */
    private ArrayList <CustomFileNameExtFilter> filters=null;
    private String description=null;
    
    public CustomFilenameFilterSV(){     
        filters = new ArrayList();
    }
    
    
    /**
     * Builds a single member from the arguments; the same description is stored both on the member
     * and on this group. addFilter creates the list on demand.
     */
    public CustomFilenameFilterSV(boolean seekStartsWith, String extension, String description, boolean isDefault){
        CustomFileNameExtFilter temfilter = new CustomFileNameExtFilter(seekStartsWith, extension, description, isDefault);
        addFilter(temfilter);
        setDescription(description);
    }
    public CustomFilenameFilterSV(String extension, String description){
        CustomFileNameExtFilter temfilter = new CustomFileNameExtFilter(extension, description);
        addFilter(temfilter);
        setDescription(description);
    }
    
    public boolean accept(File filedir, String name)    {
        File file = new File(filedir, name);        
        if(file.isDirectory()){            
            return true;
        }
                
        // Files with no extension are rejected before any member is consulted.
        String fileext = CustomFileFilter.getExtension(file);
        if(fileext != null){
            Iterator <CustomFileNameExtFilter> iter=filters.iterator();
            
            // Stops at the first member that accepts, so the order of members does not change the
            // result, only how much work is done.
            while(iter.hasNext()){
                CustomFileNameExtFilter tempFilter=iter.next();
                if ( tempFilter != null )
                    if( tempFilter.accept(filedir, name))
                        return true;        
            }
        }
        return false;		
    }	

    public void addFilter(CustomFileNameExtFilter filter){
	if(filters == null){
            filters = new ArrayList();
	}
	filters.add(filter);
    }
    /**
     * Members added through this overload are never flagged as default.
     */
    public void addFilter(boolean seekStartsWith, String extension, String description){        
        CustomFileNameExtFilter temFilter = new CustomFileNameExtFilter(seekStartsWith, extension, description);
        addFilter(temFilter); 
    }
    
    public void addFilter(boolean seekStartsWith, String extension, String description, boolean isDefault){        
        CustomFileNameExtFilter temFilter = new CustomFileNameExtFilter(seekStartsWith, extension, description, isDefault);
        addFilter(temFilter); 
    }
    
    public ArrayList<CustomFileNameExtFilter> getFilters(){
            return filters;
    }

    public void setDescription(String desc) {
            description = desc;
    }
		
    public String getDescription() {
        return description;
    }
    
    /**
     * Looks only at the first member; if it is null, the result is null even when later members
     * exist.
     */
    public String getFirstExtension(){
        if ( null != filters ){
            Iterator <CustomFileNameExtFilter> iter=filters.iterator();
            if ( iter.hasNext() ){
                CustomFileNameExtFilter tempFilter=iter.next();
                if ( tempFilter != null )
                    return tempFilter.getSelExtension();
            }
        }
        return null;
    }
    
    /**
     * Returns the first extension of the first member flagged as default, or null if none is. For
     * example, with members [8xp (not default), 8xk (default)] it returns "8xk".
     */
    public String getDefaultExtension(){
        if ( null != filters ){
            Iterator <CustomFileNameExtFilter> iter=filters.iterator();
            while ( iter.hasNext() ){
                CustomFileNameExtFilter tempFilter=iter.next();
                if ( tempFilter != null ){
                    if ( tempFilter.isDefault())
                        return tempFilter.getSelExtension();
                }
            }
        }
        return null;
    }
}
