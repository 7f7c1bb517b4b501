package com.ti.eps.emu84.app;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Adjusts the toolbar pane to the window's width when the window is resized.
class ToolbarResizeListener extends ComponentAdapter
{
    final ScriptEditorWnd owner;
    ToolbarResizeListener(ScriptEditorWnd s_wnd) {
        owner = s_wnd;
    }
    
    public void componentResized(ComponentEvent e)
    {
        Object obj = e.getSource();
        // Only resizes of a ScriptEditorWnd are handled. The width comes from the resized window,
        // not from owner.
        if(obj instanceof ScriptEditorWnd)
        {
            ScriptEditorWnd s_wnd = (ScriptEditorWnd) obj;
            int width = s_wnd.getWidth();
            owner.adjustToolbarpaneSize(width);
        }
    }
}
