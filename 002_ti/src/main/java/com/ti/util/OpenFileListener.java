package com.ti.util;

/**
 * interface used to notifiy listeners that an open file request has happened
 */
public interface OpenFileListener {

  /**
   * causes the open request to happen through the listener
   * 
   * @param filePath
   *          path of the file to open
   */
  public abstract void openRequested(String filePath);

}
