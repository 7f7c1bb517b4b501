package com.ti.eps.fileUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

////////////////////////////////////////////////////
// Class:   FileCopy
// Purpose: Copies a file, or a stream, to a file.
////////////////////////////////////////////////////
public class FileCopy
{
    ////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////
    private FileCopy()
    {
    }

    /////////////////////////////////////////////////////////////////////
    // Method:  copy()
    // Purpose: Copy the file from to the file to (replaced if present).
    /////////////////////////////////////////////////////////////////////
    public static void copy( File from, File to ) throws IOException
    {
        InputStream is = new FileInputStream( from );
        try
        {
            copy( is, to );
        }
        finally
        {
            is.close();
        }
    }

    /////////////////////////////////////////////////////////////////////
    // Method:  copy()
    // Purpose: Copy what is left in the stream to the file to.
    //          The stream is left open.
    /////////////////////////////////////////////////////////////////////
    public static void copy( InputStream is, File to ) throws IOException
    {
        OutputStream os = new FileOutputStream( to );
        try
        {
            JarExtractor.copy( is, os );
        }
        finally
        {
            os.close();
        }
    }
}
