package com.ti.eps.emu84.app;

/**
 * Marks the emulator panes the test agency can drive.
 */
public interface ITestAgency {
}
