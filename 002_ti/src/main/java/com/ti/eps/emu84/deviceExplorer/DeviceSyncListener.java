package com.ti.eps.emu84.deviceExplorer;

import java.util.EventListener;

/**
 * Listener for an event that occurs after a resync 
 * with attached emulator-device is complete.
 */
public interface DeviceSyncListener extends EventListener {
    /** The polling on the device is done. */
    void syncDone();    
}
