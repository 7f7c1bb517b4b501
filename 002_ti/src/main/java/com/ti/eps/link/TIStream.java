/*
 * Declares a link that reports its connected device type, can abort that query and releases
 * itself.
 */
package com.ti.eps.link;

public interface TIStream
{
    public String getConnectedDeviceType();
    
    public void abortGettingConnectedDeviceType();
    
    public void dispose();
}
