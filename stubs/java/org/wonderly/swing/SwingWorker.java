package org.wonderly.swing;

import java.awt.EventQueue;

/**
 * Stand-in for Gregg Wonderly's org.wonderly.swing.SwingWorker (not served by
 * any registry): a small working replacement with the members the program
 * calls. start() runs setup() on the event thread, then construct() on a
 * worker thread, then finished() back on the event thread.
 */
public abstract class SwingWorker {

	/** Work done on the event thread before construct(). */
	protected void setup() {
	}

	/** The work itself, on a worker thread. */
	public abstract Object construct();

	/** Work done on the event thread after construct(). */
	protected void finished() {
	}

	public void start() {
		try {
			if (EventQueue.isDispatchThread()) {
				setup();
			} else {
				EventQueue.invokeAndWait(this::setup);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		new Thread(() -> {
			try {
				construct();
			} finally {
				EventQueue.invokeLater(this::finished);
			}
		}, "SwingWorker").start();
	}
}
