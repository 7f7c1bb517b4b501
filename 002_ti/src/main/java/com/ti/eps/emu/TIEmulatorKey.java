package com.ti.eps.emu;

/**
 * Interface class for calculator keypress.
 * 
 */
public interface TIEmulatorKey
{
  
  /**
   * Redeclared so implementations return the key name, which lookups match against.
   */
  public String toString();
  
  public int getKeyCode();

  public int getKeyHardwareCode();
}
