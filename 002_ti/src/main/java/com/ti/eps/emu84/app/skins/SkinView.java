/*
 * Holds one skin's ID, its allowed color names and a default color. Equality compares only skin
 * IDs, which lets SkinGUI.fixColorPerView find a registered skin with indexOf on a new SkinView
 * built from just the ID.
 */
package com.ti.eps.emu84.app.skins;

import java.util.LinkedList;

public class SkinView {
    String m_skinID;
    protected LinkedList <String> m_colors = new LinkedList <String>();
    protected String m_DefaultColor = ""; // set by the constructor or taken from the first loaded color

    public SkinView(String skinID){
        setSkinID(skinID);
    }
    
    public SkinView(String skinID, String[] colors) {
        this.setSkinID(skinID);
        this.loadColors(colors);
    }

    /**
     * The default is set before loadColors, so a non-empty defColor is kept. An empty one is
     * replaced by the first color.
     */
    public SkinView(String skinID, String[] colors, String defColor) {
        this.setSkinID(skinID);
        this.setDefaultColor(defColor);
        this.loadColors(colors);
    }
    
    public LinkedList <String> getColors(){
        return m_colors;
    }
    
    // Placeholder: returns the current colors unchanged.
    public LinkedList<String> loadColors(String path){
        return m_colors;
    }
    
    /**
     * Colors are appended in order, and null or empty entries are not added. A null or empty array
     * leaves the list unchanged. Example: with no default, {"Silver","Blue"} gives default Silver
     * and list [Silver, Blue].
     */
    public LinkedList<String> loadColors(String[] colors){
        if (null == colors || 0 >= colors.length ){
            return m_colors;
        }else{
            for (int i=0; i<colors.length;i++) {
                if ("".equals(m_DefaultColor))
                    m_DefaultColor = colors[i];
                if (null != colors[i] && !"".equals(colors[i]))
                    m_colors.add(colors[i]);
            }
        }
        return m_colors;
    }

    public String getSkinID(){
        return m_skinID;
    }
    
    private void setSkinID(String skinID)
    throws IllegalArgumentException {
        if (null == skinID && "".equals(skinID))
            throw new IllegalArgumentException("Skin name is not valid.");
        m_skinID = skinID;
    }
    
    @Override
    public String toString(){
        return m_skinID;
    }
    
    @Override
    public boolean equals(Object anObject){
        if (this == anObject )
            return true;
        // The ID comparison is case-sensitive, and colors and the default are ignored.
        if (anObject instanceof SkinView)
            return ((SkinView)anObject).getSkinID().equals(this.getSkinID());
        return false;
    }

    public String getDefaultColor(){
        return m_DefaultColor;
    }
    
    private void setDefaultColor(String color){
            m_DefaultColor = color;
    }
}
