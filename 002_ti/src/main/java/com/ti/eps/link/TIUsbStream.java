/*
 * Declares native methods to list USB streams, read or abort a device-type query and free each
 * stream; dispose and the device-type read share the instance lock.
 */
package com.ti.eps.link;

public class TIUsbStream implements TIStream
{
    private long m_native_ptr = 0;

    public synchronized void dispose()
    {
        native_delete();
    }
    private native void native_delete();
    
    public synchronized native String getConnectedDeviceType();
    
    public native void abortGettingConnectedDeviceType();
    
    public static native TIUsbStream[] enumerateStreams();
    
    /**
     * Null is ignored; each element is disposed and its slot set to null, so the array keeps its
     * length.
     */
    public static void dispose(TIUsbStream[] streams)
    {
        if (null == streams)
        {
            return;
        }
        int idx;
        for (idx = 0; idx < streams.length; idx++)
        {
            streams[idx].dispose();
            streams[idx] = null;
        }
    }
}
