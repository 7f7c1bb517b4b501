/*
 * Finds the platform's default temporary directory and creates a new, uniquely named subdirectory
 * in it. The name is the given prefix followed by a random number. If no free name is found, it
 * throws IOException.
 */
package com.ti.eps.fileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Random;

////////////////////////////////////////////////////
// Class:   CreateTempDir
// Purpose: Creates temporary directories.
////////////////////////////////////////////////////
public class CreateTempDir
{
    ////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////
    private CreateTempDir()
    {
    }

    ////////////////////////////////////////////////////////////////////////
    // Method:  create()
    // Purpose: Create a unique, non-existent directory with the
    //          specified prefix.  The directory will be created
    //          in the default temp directory.
    ////////////////////////////////////////////////////////////////////////
    public static File create(String prefix)
    throws IOException
    {
        File tempFile = null;
        try
        {
            // This temp file is made only to learn where the default temp directory is, and it is
            // deleted below. File.createTempFile rejects a prefix shorter than three characters
            // with IllegalArgumentException, which this catch does not wrap.
            tempFile = File.createTempFile(prefix,"");
        }
        catch (IOException ioe)
        {
            throw new IOException("Cannot generate temp directory");
        }
        File systemTempDir = new File(tempFile.getParent());
        tempFile.delete();

        boolean done = false;
        File tempDir = null;
        int randomInt = 0;
        Random rand = new Random();
        done = false;
        // Up to 1000 tries, each with a name from 0 to 99999, such as prefix "emu" giving
        // "emu4217". mkdir returns false if the name was taken after the exists check, and the
        // loop then tries again.
        for (int i=0; i < 1000 && !done; i++)
        {
            randomInt = rand.nextInt(100000);
            tempDir = new File(systemTempDir,prefix+randomInt);
            if (!tempDir.exists() && tempDir.mkdir())
            {
                done = true;
            }
        }
        if (done == false)
        {
            throw new IOException("Cannot generate unique temp directory");
        }
        
        return tempDir;
    }
}
