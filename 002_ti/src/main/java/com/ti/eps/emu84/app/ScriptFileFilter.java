/*
 * Filters a Swing file chooser's listing for the script editor window. Directories are kept so the
 * user can move between folders. A file is kept only when the extension given by TIFileFilter
 * equals the script extension. Every other file is rejected, and its name is logged at trace
 * level.
 */
package com.ti.eps.emu84.app;

import com.ti.util.TIFileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// A FileFilter that offers only directories and files with the script extension.
class ScriptFileFilter extends FileFilter
{
    final ScriptEditorWnd owner;
    ScriptFileFilter(ScriptEditorWnd s_wnd) {
        owner = s_wnd;
    }
    public boolean accept(File f) 
    {
        if (f.isDirectory()) {
            return true;
        }
        // A null extension, meaning the file has none, fails the check below. String.equals also
        // makes the match case-sensitive.
        String ext = TIFileFilter.getExtension(f);
        if (ext != null && ext.equals(TIFileFilter.TISV_SCRIPT)) {
            return true;
        } else {
            // The guard skips building the message when trace logging is off.
            if(ScriptEditorWnd.LOG.isTraceEnabled()) {
                ScriptEditorWnd.LOG.trace("Filename '" + f.getName() 
                        + "' does not end with '." + TIFileFilter.TISV_SCRIPT 
                        + "' so is not be offered.");
            }
        }
        return false;
    }
    public String getDescription() 
    {
        return TIFileFilter.TISV_SCRIPT_DESC;
    }
}
