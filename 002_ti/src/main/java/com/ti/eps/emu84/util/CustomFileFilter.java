package com.ti.eps.emu84.util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

import com.ti.eps.emu84.app.Utils;

/**
 * Swing file filter of the PC file chooser (TIFileChooser); the twin of
 * CustomFileNameExtFilter, which does the same for the Mac FileDialog and
 * holds the extensions for this one.
 */
public class CustomFileFilter extends FileFilter {
    private CustomFileNameExtFilter filter;

    public CustomFileFilter(boolean seekStartsWith, String extension, String description, boolean isDefault){
        filter = new CustomFileNameExtFilter(seekStartsWith, extension, description, isDefault);
    }

    /*
     * Get the extension of a file.
     */
    public static String getExtension(File f) {
        return Utils.getExtension(f);
    }

    public boolean accept(File file)
    {
        return filter.accept(file.getParentFile(), file.getName());
    }	

    public void addExtension(String extension){
        filter.addExtension(extension);
    }

    public ArrayList<String> getExtensions(){
        return filter.getExtensions();
    }

    public String getDescription() {
        return filter.getDescription();
    }

    public String getSelExtension(){
        return filter.getSelExtension();
    }
    
    public boolean isDefault(){
        return filter.isDefault();
    }
}
