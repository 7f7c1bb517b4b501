package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator30XProKey;
import com.ti.eps.emu.TIEmulatorKey;

/** Runs under TI30XProMVEmulator (its own surefire execution). */
class TI30XProMVProductTest extends T4xProductChecks {

    /**
     * The first key is used for most checks; the second changes the LCD after a state is saved.
     */
    TIEmulatorKey[] keys() {
        return new TIEmulatorKey[] { TIEmulator30XProKey.ONE, TIEmulator30XProKey.TWO };
    }
}
