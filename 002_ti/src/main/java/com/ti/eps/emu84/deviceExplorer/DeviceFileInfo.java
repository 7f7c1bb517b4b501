package com.ti.eps.emu84.deviceExplorer;

import java.util.Map;

/**
 * This class is a wrapper around the data read from the DeviceTableModel (the model
 * for the DeviceFileView.)
 * 
 * Device Type vs. File Name extension
 * Different types of Device Object files are distinguished on the 
 * computer filesystem by their extension.
 */
public class DeviceFileInfo {
    /** Name string. */
    private String m_name;
    /** Type string. */
    private String m_type;
    /** Size int. */
    private int m_size;
    /** MemType string. */
    private String m_memType;
    
    /**
     * These indices must match the order of s_FieldNames, toStringArray, fromStringArray and
     * DeviceTableModel.getValueAt.
     */
    public static final int NAME_FIELD_ID = 0;
    public static final int TYPE_FIELD_ID = 1;
    public static final int SIZE_FIELD_ID = 2;
    public static final int MEM_TYPE_FIELD_ID = 3;
    
    /**
     * Each name also forms a resource key, for example "DeviceExplorer.Column.Ram/Archive".
     */
    private static String[] s_FieldNames = { "Name", "Type", "Size", "Ram/Archive" };
    
    /** 
     * Device type / computer file extension pairs.
     */
    static TypeExtensionPair [] s_typeExtensionArray = new TypeExtensionPair [] {
         new TypeExtensionPair("AppVariable",".8xv")
        ,new TypeExtensionPair("FlashApp",".8xk")
        ,new TypeExtensionPair("List",".8xl")
        ,new TypeExtensionPair("Real[]",".8xl")
        ,new TypeExtensionPair("RealList",".8xl")
        ,new TypeExtensionPair("Complex[]",".8xl")
        ,new TypeExtensionPair("ComplexList",".8xl")
        ,new TypeExtensionPair("RealMatrix",".8xm")
        ,new TypeExtensionPair("Real[][]",".8xm")
        ,new TypeExtensionPair("Real",".8xn")
        ,new TypeExtensionPair("UnitFraction",".8xn") 
        ,new TypeExtensionPair("Complex",".8xc")
        ,new TypeExtensionPair("GDB",".8xd")
        ,new TypeExtensionPair("ParametricGdb",".8xd")
        ,new TypeExtensionPair("PolarGdb",".8xd")
        ,new TypeExtensionPair("PolarRange",".8xd")
        ,new TypeExtensionPair("DiffEqRange",".8xr")
        ,new TypeExtensionPair("ParametricRange",".8xr")
        ,new TypeExtensionPair("Function",".8xf")
        ,new TypeExtensionPair("NativeFunction",".8xf")
        ,new TypeExtensionPair("GeometryFigure",".8xa")
        ,new TypeExtensionPair("GeometryMacro",".8xx")
        ,new TypeExtensionPair("Group",".8xg")
        ,new TypeExtensionPair("Picture",".8xi")
        ,new TypeExtensionPair("Program",".8xp")
        ,new TypeExtensionPair("ProtProgram",".8xp")
        ,new TypeExtensionPair("String",".8xs")
        ,new TypeExtensionPair("FlashCertificate",".8xq")
        ,new TypeExtensionPair("WindowRange",".8xw")
        ,new TypeExtensionPair("UserZoomWin",".8xz")
        ,new TypeExtensionPair("TableSetup",".8xt")
        ,new TypeExtensionPair("BackupImage",".8xb")
        ,new TypeExtensionPair("BaseCode",".8xu")
        ,new TypeExtensionPair("Equation",".8xy")
    };
    
    /**
     * Map from type to extension used for getComputerFileName().
     */
    static Map s_typeExtensionMap = TypeExtensionPair.ArrayToMap(s_typeExtensionArray);
    
    /**
     * Creates a new DeviceFileInfo.
     * @param name
     * @param type
     * @param size
     * @param memType
     */
    public DeviceFileInfo(String name, String type, int size, String memType) {
        m_name = name;
        m_type = type;
        m_size = size;
        m_memType = memType;
    }

    /**
     * Gets the name.
     * @return String 
     */
    public String getName() {
        return m_name;
    }

    /**
     * Gets the type.
     * @return String
     */
    public String getType() {
        return m_type;
    }

    /**
     * Gets the size.
     * @return int
     */
    public int getSize() {
        return m_size;
    }

    /**
     * Gets the memType.
     * @return String 
     */
    public String getMemType() {
        return m_memType;
    }    
    
    /** 
     * Use the device type to determine which .8x file extension to use on the saved-to-computer file.
     * @return String File name with extension.
     */
    public String getComputerFileName()
    {
        // A type not in the table, or a null type, gets the ".bad" extension.
        Object obj = s_typeExtensionMap.get(getType());
        String extension = ".bad";
        if ((obj != null) && (obj instanceof String))
        {
            extension = (String)obj;
        }
        // A '/' in the device name would create a subfolder under the chosen directory, so it is
        // replaced. For example, "A/B" of type "Real" becomes "A_B.8xn".
        String fixedName = getName().replace('/','_');
        return ( fixedName + extension );
    }
    
    /**
     * Gets the number of elements to show/get for this table.
     * @return int maximum number of columns
     */
    public static int getNumElements()
    {
        return s_FieldNames.length;
    }
    
    /**
     * @return array of column header strings.
     */
    public static String[] getFieldNames()
    {
        // This returns the shared array itself, so changing an entry changes the column names for
        // every caller.
        return s_FieldNames;
    }
    
    /**
     * Return a String array representing each column of a row of
     * this DeviceFileView.
     * @return String [] of column-ordered strings. 
     */
    public String[] toStringArray()
    {
        // The slot order follows the *_FIELD_ID constants.
        String [] sarray = new String[getNumElements()];
        sarray[0] = m_name; 
        sarray[1] = m_type;
        sarray[2] = Integer.toString(m_size);
        sarray[3] = m_memType;
        return sarray;
    }
    
    /**
     * Construct DeviceFileInfo from a semicolon-delimited string returned by TIEmulator's getDirectory().
     * @param linkModuleFileInfoStr
     * @return DeviceFileInfo 
     */
    public static DeviceFileInfo fromLMString(String linkModuleFileInfoStr)
    {
        String delimit = ";";
        // The expected form is "name;type;size;memType". Fewer than four pieces throws
        // ArrayIndexOutOfBoundsException, and that includes an empty last field, because split
        // drops trailing empty strings. A non-numeric size throws NumberFormatException.
        String [] pieces = linkModuleFileInfoStr.split(delimit);
        return new DeviceFileInfo(pieces[0], pieces[1], Integer.parseInt(pieces[2]), pieces[3] );
    }
    
    /**
     * Construct DeviceFileInfo from string[] array.
     * @param strArray array of strings with column (name, type, size, memType) contents.
     * @return DeviceFileInfo with corresponding field values.
     */
    public static DeviceFileInfo fromStringArray(String[] strArray)
    {
        String name = strArray[0];
        String type = strArray[1];
        String sizeStr = strArray[2];
        // A non-numeric size throws NumberFormatException.
        int size=Integer.parseInt(sizeStr);
        String memType = strArray[3];
        return new DeviceFileInfo(name, type, size, memType);
    }    
}
