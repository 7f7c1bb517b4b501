package com.ti.eps.fileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

////////////////////////////////////////////////////
// Class:   JarExtractor
// Purpose: To extract files from a jar file.
////////////////////////////////////////////////////
public class JarExtractor
{
    /////////////////////////////////////////////////////////////////////
    // Method: URLisJarEmbeddedPath()
    // Input : String
    // Return: boolean
    // Pupose: Returns true if the string is embedded in a jar file.
    /////////////////////////////////////////////////////////////////////
    public static boolean URLisJarEmbeddedPath( String path )
    {
        // Any "!" counts, even one that is part of an ordinary file name.
        return ( path.indexOf("!") != -1 );
    }
    
    protected static String URLFileProtocolString = "file:";
    
    //JAR paths may be input that look like so:
    //file:/C:/EPSForge/CollectionsBinary.jar!/com/ti/collections/CollectionsIcon.gif
    //or get input that looks like so:
    // file:/C:/Program%20Files/Java/j2re1.4.0/lib/ext/sunjce_provider.jar
    //we need to extract only the part after "file:" up to the '!' 
    //e.g. /C:/EPSForge/CollectionsBinary.jar...and convert the %20 to space, to create
    //a real path.
    public static String getJarPathFromURL(String path){
        int startIndex = 0;
        int endIndex = path.length();
        
        int indexOfFileColon = path.indexOf(URLFileProtocolString);         
        if (indexOfFileColon != -1){
            // Skips the length of "file:" wherever it occurs, so it is handled only as a prefix.
            startIndex = URLFileProtocolString.length();
        }
        
        int indexOfBang = path.indexOf("!");         
        if (indexOfBang != -1){
            endIndex = indexOfBang;
        }
        
        // E.g. "file:/C:/dir/x.jar!/a/b.gif" gives "/C:/dir/x.jar". Only %20 is decoded; other
        // escapes stay.
        return path.substring( startIndex, endIndex ).replaceAll( "\\%20", " ");
    }
    
    public static void extractFileFromJAR( File fileZip, String entryPath, File fileDest )
    {
        try
        {
            ZipFile zip = new ZipFile( fileZip );
            InputStream is    = zip.getInputStream(zip.getEntry(entryPath));
            OutputStream os   = new FileOutputStream( fileDest );
            copy(is, os);
            os.close();
        }
        catch ( Exception exp )
        {
            // Any failure, including an entry not found in the archive, is rethrown unchecked with
            // the cause attached.
            throw new RuntimeException( "Unable to extract " + entryPath + " from " + fileZip, exp );
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream and closes neither stream; the caller owns both.
     */
    static void copy( InputStream is, OutputStream os ) throws IOException
    {
        int read = 0;
        byte[] buffer = new byte[1024];
        while ((read = is.read(buffer)) != -1)
        {
            os.write(buffer, 0, read);
        }
        os.flush();
    }


}
