package com.ti.util;

/**
 * General Description:
 * This thread will start our thread and make sure the start method 
 * completes.  This will allow for predictable running of threads.
 *
 */
public class CleanStartThread extends Thread {

	/**
	 * With waitTilRunning set, the caller blocks until run() finishes and calls notifyAll. An
	 * interrupt ends the wait early and is swallowed.
	 */
	public synchronized void start (boolean waitTilRunning)  {
		super.start();
		
		try {
			if (waitTilRunning)
				wait();
		}
		catch (InterruptedException e)  {

		}
	}
	
	public synchronized void run() {
		super.run();

		notifyAll();
	}
	
}
