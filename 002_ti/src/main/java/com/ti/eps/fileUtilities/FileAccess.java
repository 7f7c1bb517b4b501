/*
 * Coordinates edit and use access to one file through sibling marker files, so separate FileAccess
 * objects or processes on the same path share state only through the file system. The edit lock is
 * just the presence of one marker file. The use count is a 4-byte int stored in a second file, and
 * a missing file means zero. Every read-modify-write of that count is done between acquireMutex
 * and releaseMutex on a third file. Each exit path, including each throw, deletes the mutex file
 * first, so other users are not left waiting.
 */
package com.ti.eps.fileUtilities;

import com.ti.eps.emu84.app.ResourceManagement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//////////////////////////////////////////////////////////////////////////////
// Class FileAccess:
//      Controls Open, Use, Edit access to a file.
//
//////////////////////////////////////////////////////////////////////////////
public class FileAccess
{
    /////////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////////
    private File m_file;
    /**
     * The edit lock is held whenever this file exists, whichever FileAccess created it.
     */
    private File m_editStatusFile;
    /**
     * Holds the use count as one big-endian int; the file is deleted when the count drops to zero.
     */
    private File m_useStatusFile;
    /**
     * Exists only while a counting method is between acquireMutex and releaseMutex.
     */
    private File m_useMutexFile;
    
    /////////////////////////////////////////////////////////////////////////////
    // Constructor for a FileAccess object
    /////////////////////////////////////////////////////////////////////////////
    public FileAccess( String  filepath ) throws IOException
    {
        // Try and create an object representing the file at the
        // end of the file path.
        m_file = new File( filepath );
        // A directory fails here as well as a missing path, so later methods can assume a regular
        // file.
        if ( !m_file.exists() || !m_file.isFile() )
            throw new IOException( ResourceManagement.getResources().getString( "Error.FileNotFound" ) );
        
        // Create objects to represent status file(s)
        m_editStatusFile = new File( pathMinusExtension(filepath)+"_LCCEDT" );
        // For "C:\LCC\bobo.txt" the three markers are "C:\LCC\bobo_LCCEDT", "C:\LCC\bobo_LCCUSE"
        // and "C:\LCC\bobo_LCCMUT", next to the file itself.
        m_useStatusFile = new File( pathMinusExtension(filepath)+"_LCCUSE" );
        m_useMutexFile = new File( pathMinusExtension(filepath)+"_LCCMUT" );
    }

    /////////////////////////////////////////////////////////////////////////////
    // Does this file have an EDIT lock?
    /////////////////////////////////////////////////////////////////////////////
    public boolean hasEditLock()
    {
        return m_editStatusFile.exists();
    }
     
    /////////////////////////////////////////////////////////////////////////////
    // Set an EDIT lock on this file.
    /////////////////////////////////////////////////////////////////////////////
    public boolean setEditLock() throws IOException
    {
        try
        {
            // createNewFile creates the file atomically and returns true only to the caller that
            // created it. A second call returns false even from the same object, as the test in
            // main shows (true, then false).
            if ( m_editStatusFile.createNewFile() )
                return true;
            return false;
        }
        catch( Exception e )
        {
            // Any failure, including a SecurityException, is reported as IOException naming the
            // lock file.
            throw new IOException( "Problems creating edit lock file " + m_editStatusFile.getAbsolutePath() );
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Release an EDIT lock on this file.
    /////////////////////////////////////////////////////////////////////////////
    public void releaseEditLock() throws IOException
    {
        if ( m_editStatusFile.exists() )
        {
            // A failed delete is ignored when the file is already gone, for example removed by
            // another user. Releasing with no lock present does nothing, and no ownership is
            // checked.
            if ( !m_editStatusFile.delete() )
            {
                if ( m_editStatusFile.exists() )
                    throw new IOException( "Cannot remove the edit lock file " + m_editStatusFile.getAbsolutePath() );
            }
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Get current use count
    /////////////////////////////////////////////////////////////////////////////
    public int useCount() throws IOException
    {
        // Grab the mutex
        acquireMutex();
        
        int usageCount = 0;
        // A missing use file means no recorded uses, so 0 is returned without reading anything.
        if ( m_useStatusFile.exists() )
        {
            FileInputStream fis;
            try
            {
                // The file may vanish between the exists check and opening it; this is treated as
                // a count of 0.
                fis = new FileInputStream( m_useStatusFile );
            }
            catch( FileNotFoundException fnfe )
            {
                // Release the mutex - by definition the use file does
                // not exist therefore no usage has been recorded.
                releaseMutex();
                return usageCount;
            }
            DataInputStream dis = new DataInputStream( fis );
            try
            {
                // readInt needs 4 bytes, so an empty or short file raises EOFException and is
                // reported as a read problem.
                usageCount = dis.readInt();
                dis.close();
            }
            catch ( IOException ioe )
            {
                releaseMutex();
                // The mutex is released before throwing, so that other users of the count are not
                // blocked.
                throw new IOException( "Problems reading usage count file " + m_useStatusFile.getAbsolutePath() );
            }
        }
        
        // Release the MUTEX
        releaseMutex();
        
        return usageCount;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Add to the current use count
    /////////////////////////////////////////////////////////////////////////////
    public void addUse() throws IOException
    {
        // Grab the mutex
        acquireMutex();
        
        int usageCount = 0;        
        // createNewFile returns true only when no use file existed, which selects the "write 1"
        // branch. Otherwise the stored count is read and incremented, so a stored 2 becomes 3.
        if ( !m_useStatusFile.createNewFile() )
        {
            FileInputStream fis;
            try
            {
                fis = new FileInputStream( m_useStatusFile );
            }
            catch( FileNotFoundException fnfe )
            {
                releaseMutex();
                throw new IOException( "Problems reading usage count file " + m_useStatusFile.getAbsolutePath() );
            }
            DataInputStream dis = new DataInputStream( fis );
            try
            {
                usageCount = dis.readInt();
                dis.close();
            }
            catch ( IOException ioe )
            {
                releaseMutex();
                throw new IOException( "Problems reading usage count file " + m_useStatusFile.getAbsolutePath() );
            }
            
            // Write the incremented count back to the file.
            try
            {
                // writeUseFile replaces the whole file with the new 4-byte value.
                writeUseFile( m_useStatusFile, usageCount+1);
            }
            catch ( IOException ioe )
            {
                releaseMutex();
                throw new IOException( "Problems writing usage count file " + m_useStatusFile.getAbsolutePath() );
            }
        }
        else
        {
            // File didn't exist prompt to write the incremented count back to the file.
            try
            {
                // The file was just created empty, so counting starts at 1.
                writeUseFile( m_useStatusFile, 1);
            }
            catch ( IOException ioe )
            {
                releaseMutex();
                throw new IOException( "Problems writing usage count file " + m_useStatusFile.getAbsolutePath() );
            }
        }
        
        // Release the MUTEX
        releaseMutex();
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Release a use
    /////////////////////////////////////////////////////////////////////////////
    public void releaseUse() throws IOException
    {
        // Grab the mutex
        acquireMutex();
        
        int usageCount = 0;
        // With no use file the count is already zero and nothing changes, so extra releases never
        // drive it below zero.
        if ( m_useStatusFile.exists() )
        {
            FileInputStream fis;
            try
            {
                fis = new FileInputStream( m_useStatusFile );
            }
            catch( FileNotFoundException fnfe )
            {
                releaseMutex();
                throw new IOException( "Problems reading usage count file " + m_useStatusFile.getAbsolutePath() );
            }
            DataInputStream dis = new DataInputStream( fis );
            try
            {
                usageCount = dis.readInt();
                dis.close();
            }
            catch ( IOException ioe )
            {
                releaseMutex();
                throw new IOException( "Problems reading usage count file " + m_useStatusFile.getAbsolutePath() );
            }
            // A stored 1, or any smaller value, deletes the file, and useCount then reports 0. A
            // stored 3 is rewritten as 2.
            if ( usageCount <= 1 )
            {
                if ( !m_useStatusFile.delete() )
                {
                    // As with the locks, a failed delete only matters if the file is still there.
                    if ( m_useStatusFile.exists() )
                    {
                        releaseMutex();
                        throw new IOException( "Cannot remove the usage count file " + m_useStatusFile.getAbsolutePath() );
                    }
                }
            }
            else
            {
                // Write the decremented count back to the file.
                try
                {
                    writeUseFile( m_useStatusFile, usageCount-1);
                }
                catch ( IOException ioe )
                {
                    releaseMutex();
                    throw new IOException( "Problems writing usage count file " + m_useStatusFile.getAbsolutePath() );
                }
            }
        }
        
        // Release the mutex
        releaseMutex();
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Reset use count (force to zero) by deleting the use file
    /////////////////////////////////////////////////////////////////////////////
    public void resetUse() throws IOException
    {
        // Unlike addUse and releaseUse, this deletes the count file without taking the mutex file.
        if ( m_useStatusFile.exists() )
        {
            if ( !m_useStatusFile.delete() )
            {
                if ( m_useStatusFile.exists() )
                    throw new IOException( "Cannot remove the usage count file " + m_useStatusFile.getAbsolutePath() );
            }
        }       
    }

    /////////////////////////////////////////////////////////////////////////////
    // Write usage count number in a binary file
    /////////////////////////////////////////////////////////////////////////////
    private void writeUseFile( File file, int useCount ) throws FileNotFoundException, IOException
    {
        // FileOutputStream truncates any existing contents, and writeInt writes exactly 4 bytes
        // with the high byte first, the format readInt expects.
        FileOutputStream fos = new FileOutputStream( file );
        DataOutputStream dos = new DataOutputStream( fos );
        dos.writeInt( useCount );
        dos.close();
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Get the files path without the extension if it has one.
    // Returns the file name if the file has no extension.
    /////////////////////////////////////////////////////////////////////////////
    private String pathMinusExtension( String path )
    {
        // The search covers the whole path, not only the file name. "C:\LCC\bobo.txt" gives
        // "C:\LCC\bobo", while "C:\a.b\data" gives "C:\a", because the last dot is in the
        // directory.
        int dotIndex = path.lastIndexOf(".");
        if ( dotIndex >= 0 )
        {
            return path.substring(0,dotIndex);
        }
        return path;
    }    
    
    /////////////////////////////////////////////////////////////////////////////
    // Acquire the usage count MUTEX file
    /////////////////////////////////////////////////////////////////////////////
    private void acquireMutex() throws IOException
    {
        // Polls every 200 ms. After 26 failed attempts, about 5 seconds of sleeping, the loop
        // breaks and the method returns without throwing.
        int attempts = 0;
        try
        {
            while ( !m_useMutexFile.createNewFile() )
            {
                if ( attempts >= 25 )
                    break;
                
                // Wait for a fifth of a second
                Thread.sleep(200);
                
                attempts++;
            }
        }
        catch( Exception e )
        {
            // An InterruptedException from sleep, or a SecurityException, is reported as
            // IOException.
            throw new IOException( "Problems creating usage count MUTEX file " + m_useMutexFile.getAbsolutePath() );
        }
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // Release the usage count MUTEX file
    /////////////////////////////////////////////////////////////////////////////
    private void releaseMutex() throws IOException
    {
        // Does nothing when the mutex file is absent, so calling it on an error path is harmless.
        if ( m_useMutexFile.exists() )
        {
            if ( !m_useMutexFile.delete() )
            {
                if ( m_useMutexFile.exists() )
                    throw new IOException( "Cannot remove usage count MUTEX file " + m_useMutexFile.getAbsolutePath() );
            }
        }
    }    
    
    /////////////////////////////////////////////////////////////////////////////
    // main
    /////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args)
    {
        // Test get/set use counts.
        try
        {
            // The target file is created first because the constructor rejects a missing file.
            // Starting with no marker files, the printed counts run 1, 2, 3, 3, 2, 1, 0.
            File bobo = new File( "C:\\LCC\\bobo.txt" );
            bobo.createNewFile();
            
            FileAccess access1 = new FileAccess( "C:\\LCC\\bobo.txt" );
            System.out.println( "Created access1" );
            
            // A second object on the same path sees the same count, because the count lives only
            // in the shared use file.
            FileAccess access2 = new FileAccess( "C:\\LCC\\bobo.txt" );
            System.out.println( "Created access2" );
            
            // Test use counts
            access1.addUse();
            System.out.println( "access1.addUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access1.addUse();
            System.out.println( "access1.addUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access2.addUse();
            System.out.println( "access2.addUse()" );
            System.out.println( "access2.useCount() = " + access2.useCount() );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access1.releaseUse();
            System.out.println( "access1.releaseUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access1.releaseUse();
            System.out.println( "access1.releaseUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access1.releaseUse();
            System.out.println( "access1.releaseUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            
            // Test edit locks
            System.out.println( "access1.hasEditLock() = " + access1.hasEditLock() );
            // Expected output is true, then false, since the lock file already exists after the
            // first call.
            System.out.println( "access1.setEditLock() = " + access1.setEditLock() );
            System.out.println( "access1.setEditLock() = " + access1.setEditLock() );
            System.out.println( "access1.hasEditLock() = " + access1.hasEditLock() );
            access1.releaseEditLock();
            System.out.println( "access1.releaseEditLock()" );
            System.out.println( "access1.hasEditLock() = " + access1.hasEditLock() );
            // A second release finds no lock file and does nothing, so hasEditLock stays false.
            access1.releaseEditLock();
            System.out.println( "access1.releaseEditLock()" );
            System.out.println( "access1.hasEditLock() = " + access1.hasEditLock() );
            
            // Did access one remove it's use?
            access1.releaseUse();
            System.out.println( "access1.releaseUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );

            // Test a reset
            access1.resetUse();
            System.out.println( "access1.resetUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access1.addUse();
            System.out.println( "access1.addUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            access1.resetUse();
            System.out.println( "access1.resetUse()" );
            System.out.println( "access1.useCount() = " + access1.useCount() );
            
        }
        catch( Exception e )
        {
            // The first exception ends the test run, and any later steps are skipped.
            e.printStackTrace();
        }
    }
}
