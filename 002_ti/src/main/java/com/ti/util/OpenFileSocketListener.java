package com.ti.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides a socket on localhost for listening for file paths to open, and notifies the registered
 * listeners of them.
 */
public class OpenFileSocketListener extends Thread {

  private boolean listening = true;
  private ServerSocket serverSocket = null;
  private int port = -1;
  private int timeout = 3000;
  private List m_listenerList;

  private static final Logger LOG = Logger.getInstance(OpenFileSocketListener.class);

  /**
   * OpenFileSocketListener constructor.
   * 
   * @param portNumber
   *          port to listen on for string of filepath to open.
   */
  public OpenFileSocketListener(int portNumber) {
    super();

    m_listenerList = null;

    port = portNumber;
  }

  public void run() {
    try {
      // Binds to the loopback address only. A backlog of 0 means the platform default is used.
      serverSocket = new ServerSocket(port, 0, InetAddress.getByName("localhost"));

      // open with a timeout value
      serverSocket.setSoTimeout(timeout);

      while (listening) {
        try {
          // accept exits the block if timeout length exceeded.
          ClientThread ct = new ClientThread(serverSocket.accept(), this);
          // run() is called directly, so each client is handled on this thread and the next
          // connection waits until it finishes.
          ct.run();
        } catch (SocketTimeoutException ste) {
          // do nothing
        }
      }

      serverSocket.close();

    } catch (IOException e) {
      LOG.error("Could not listen on port:" + port);
    }
  }

  public void setKeepListening(boolean flag) {
    this.listening = flag;
  }

  public void addListener(OpenFileListener ofl) {
    if (null == m_listenerList) {
      m_listenerList = new LinkedList();
    }
    m_listenerList.add(ofl);
  }

  public void removeListener(OpenFileListener ofl) {
    m_listenerList.remove(ofl);
  }

  public void fireNotification(String filePath) {

    // Listeners are notified in the order they were added.
    Iterator it = m_listenerList.iterator();
    while (it.hasNext()) {
      ((OpenFileListener) it.next()).openRequested(filePath);
    }
  }
}
