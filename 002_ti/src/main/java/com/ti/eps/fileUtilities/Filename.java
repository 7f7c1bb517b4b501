package com.ti.eps.fileUtilities;

import com.ti.util.BufferedImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

////////////////////////////////////////////////////
// Class:   Filename
// Purpose: To process filenames.
////////////////////////////////////////////////////
public class Filename
{
    ////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////
    public static final int MAX_FILE_NAME_LENGTH = 100;
    //windows max file path length.
    public static final int MAX_OS_WIN_FILE_PATH_LENGTH = 255;
    //mac max file path length
    public static final int MAX_OS_MAC_FILE_PATH_LENGTH = 1024;
    //mac max file name length
    public static final int MAX_OS_MAC_FILE_NAME_LENGTH = 255;

    ////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////
    private static final String VALID_REGEXP_STR = "[0-9a-zA-Z _.]*";
    /**
     * Directory names may not contain dots.
     */
    private static final String VALID_REGEXP_STR_DIR = "[0-9a-zA-Z _]*";
    /**
     * A negated class: strips every character except letters, digits, space and underscore, dots
     * included. "a.b-c" becomes "abc".
     */
    private static final String FIXER_REGEXP_STR = "[^0-9a-zA-Z _]";
    /**
     * The same, but keeps dots, so "a.b-c" becomes "a.bc".
     */
    private static final String FIXER_REGEXP_STR_EXT = "[^0-9a-zA-Z _.]";

    public static final String PATH_DELIMITER = "/";
    


    ////////////////////////////////////////////////////////////////////////
    // Method:  getValidName()
    // Purpose: Takes a filename and returns a valid filename.
    //          If the filename is invalid then it will fix it by removing
    //          invalid characters.
    //          It also truncates to a suitable max filename length.
    ////////////////////////////////////////////////////////////////////////
    public static String getValidName(String filename)
    {
        return getValidName(filename,VALID_REGEXP_STR,FIXER_REGEXP_STR);
    }

    public static String getValidNameAndExt(String filename)
    {
        return getValidName(filename,VALID_REGEXP_STR,FIXER_REGEXP_STR_EXT);
    }
    
    public static String getValidName(String filename, String pV, String pF)
    {
        // Valid names still pass through truncate, so length is capped either way.
        if(isValid(filename,pV))
        {
            return truncate(filename);        
        }
        return truncate(fixName(filename,pF));
    }


    ////////////////////////////////////////////////////////////////////////
    // Method:  getValidName()
    // Purpose: Takes a file and returns a valid filename.
    ////////////////////////////////////////////////////////////////////////
    public static String getValidName(File filename)
    {
        return getValidName(filename.getName());
    }

    ////////////////////////////////////////////////////////////////////////
    // Method:  getFileExtension()
    // Purpose: Get the file extension, e.g. file = abc.cnd, this method
    //          returns "cnd". The string is returned in lower case.
    ////////////////////////////////////////////////////////////////////////
    public static String getFileExtension(File file)
    {
        // Returns the last dot-separated part in lower case, e.g. "Prog.8XP" gives "8xp" and
        // "x.tar.gz" gives "gz". Without a dot it returns "".
        if(file.getName().indexOf('.') < 0)
            return "";
        StringTokenizer tok = new StringTokenizer(file.getName(),".");
        String ext = null;
        while(tok.hasMoreTokens())
        {
            ext = tok.nextToken();
        }
        return ext == null ? "" : ext.toLowerCase();
    }


    ////////////////////////////////////////////////////////////////////////
    // Method:  isValidDirectoryName()
    // Purpose: Returns true if it contains valid characters only.
    ////////////////////////////////////////////////////////////////////////
    public static boolean isValidDirectoryName(String name)
    {
        return isValid(name,VALID_REGEXP_STR_DIR);
    }

    /**
    ////////////////////////////////////////////////////////////////////////
    // Method:  isValidFilenameLength()
    // Purpose: Takes a file and returns true if it is a valid length
    */  
    public static boolean isValidFilenameLength(File file)
    {
        if(BufferedImageUtil.isMac())
        //mac and windows path lengths differ
        {
            return isValidFilenameLength(file,MAX_OS_MAC_FILE_PATH_LENGTH );
        }
        return isValidFilenameLength(file,MAX_OS_WIN_FILE_PATH_LENGTH);
    }

    public static boolean isValidFilenameLength(File file, int maxLen)
    {
        // Only the name component is measured here, not the full path.
        return isValidFilenameLength(file.getName(), maxLen);
    }
    
    public static boolean isValidFilenameLength(String name)
    {
        //mac and windows permit different path lengths
        if(BufferedImageUtil.isMac())
        {
            return isValidFilenameLength(name, MAX_OS_MAC_FILE_PATH_LENGTH);
        }
        return isValidFilenameLength(name, MAX_OS_WIN_FILE_PATH_LENGTH);
    }
    
    public static boolean isValidFilenameLength(String name, int maxLen)
    {
        /**
         * On the Mac both the path and the file name length are limited.
         */
        if(BufferedImageUtil.isMac())
        {
            // On the Mac both the whole string and its last component are checked, the latter
            // against 255.
            File f = new File(name);
            String filename=f.getName();

            if(name.length() > maxLen)
                return false;           
            if(filename.length() > MAX_OS_MAC_FILE_NAME_LENGTH)
                return false;
                   
            return true;
        }//endif Mac OS X
        else
        {
            return name.length() <= maxLen;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////
    // Method:  isValid()
    // Purpose: Returns true if it just contains valid characters.
    ////////////////////////////////////////////////////////////////////////
    public static boolean isValid(String name)
    {
        return isValid(name,VALID_REGEXP_STR);
    }

    public static boolean isValid(String name, String regexp)
    {
        // matches() must cover the whole string. With "*" the empty string is valid. A null name
        // throws.
        if( !name.matches(regexp) )
        {
            return false;
        }        
        return true;
    }

    ////////////////////////////////////////////////////////////////////////
    // Method:  fixName()
    // Purpose: Removes any character that is not alpha-numeric, a space
    //          or an underscore.
    ////////////////////////////////////////////////////////////////////////
    public static String fixName(String name)
    {
        return fixName(name, FIXER_REGEXP_STR);
    }

    public static String fixName(String name, String regexp)
    {
        Pattern p = Pattern.compile(regexp);
        Matcher m = p.matcher(name);
        String s = m.replaceAll("");
        return s;
    }


    ////////////////////////////////////////////////////////////////////////
    // Method:  truncate()
    // Purpose: Truncates the name to 100 characters and appends "... " to
    //          the end if it's over 100 characters.
    ////////////////////////////////////////////////////////////////////////
    public static String truncate(String name)
    {
        return truncate(name,MAX_FILE_NAME_LENGTH);
    }


    ////////////////////////////////////////////////////////////////////////
    // Method:  truncate()
    // Purpose: Truncates the name to [len] characters and appends "... " to
    //          the end if it's over [len] characters.
    ////////////////////////////////////////////////////////////////////////
    public static String truncate(String name, int len)
    {
        // The result can exceed len by 4, e.g. a 101-character name gives 100 characters plus "...
        // ", 104 in all.
        if( name.length() > len)  
            return name.substring(0,len) + "... ";
        return name;
    }

    /////////////////////////////////////////////////////////////////////////
    // Method   : truncatePathname
    // Input    : String, int
    // Return   : String
    // Purpose  : Returns a pathname s.t. it does not exceed
    //            the maxsize.
    /////////////////////////////////////////////////////////////////////////
    public static String truncatePathname( String s, int maxsize )
    {
        if( s.length() <= maxsize )
            return s;

        //
        // Build a list of paths-elements.
        //
        ArrayList list = new ArrayList();
        // Splits on backslashes only. A path using "/" becomes a single element and is cut by
        // substring.
        StringTokenizer st = new StringTokenizer(s,"\\");
        while(st.hasMoreTokens())
        {
            list.add(st.nextToken());
        }

        return getLongestName(list,1,maxsize);
    }

    /////////////////////////////////////////////////////////////////////////
    // Method   : getLongestName
    // Input    : List, int, int
    // Return   : String
    // Purpose  : Recursively finds the longest pathname possible.
    /////////////////////////////////////////////////////////////////////////
    private static String getLongestName( List list, int level, int maxsize )
    {
        String ret = "";
        String s   = getPath(list,level);
            
        // Adds leading elements while the result stays shorter than maxsize. E.g.
        // "C:\a\b\c\d\file.txt" with maxsize 18 gives "C:\a\...\file.txt", 17 characters. This
        // always stops by level size-1, whose result is the input plus "...\" and so too long.
        if( s.length() >= maxsize )
        {
            // Even one leading element does not fit, so the result is cut to maxsize-3 characters
            // and "..." is appended.
            if( level == 1 )
                return s.substring(0,maxsize-3) + "...";
            else
                return getPath(list,level-1);
        }
        else
        {
            return getLongestName(list,level+1,maxsize);
        }        
    }

    /////////////////////////////////////////////////////////////////////////
    // Method: getPath
    // Input : List, int
    // Return: String
    // Purpose: Returns the first [idx] path elements, "..." and the last
    //          path element.
    /////////////////////////////////////////////////////////////////////////
    private static String getPath( List l, int idx )
    {
        // Builds the first idx elements, then "...\", then the last element.
        StringBuffer sb = new StringBuffer();
        
        for( int i = 0; i < idx; i++ )
        {
            sb.append(l.get(i));
            sb.append("\\");
        }

        sb.append("...\\");
        sb.append(l.get(l.size()-1));

        return sb.toString();
    }
}
