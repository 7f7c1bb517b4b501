package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorCollegeKey;
import com.ti.eps.emu.TIEmulatorKey;

/** Runs under TICollegePlusEmulator (its own surefire execution). */
class TICollegePlusProductTest extends T4xProductChecks {

    /**
     * Keys handed to T4xProductChecks when this product is checked.
     */
    TIEmulatorKey[] keys() {
        return new TIEmulatorKey[] { TIEmulatorCollegeKey.ONE, TIEmulatorCollegeKey.TWO };
    }
}
