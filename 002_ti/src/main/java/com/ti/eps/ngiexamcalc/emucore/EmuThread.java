/*
 * Runs the emulated processor on its own thread: each pass of the loop executes one instruction,
 * advances both timers by the cycles it took, and fires an LCD update event when the core flags a
 * redraw. A shared lock lets Stop pause the loop and block until it has paused, and Continue
 * resume it.
 */
package com.ti.eps.ngiexamcalc.emucore;

import com.ti.eps.ngiexamcalc.utils.TIActionSource;

import java.awt.event.ActionEvent;

public class EmuThread extends Thread {

	ProcessorCoreT4x m_t49;
	ProcessorCoreT4xFunctions m_t49_func;
	public boolean f_emu_alive = true;
	public boolean f_run = true;
    public boolean f_display_data_ready = false;
	private String m_EmuThreadSyncObj = new String("EmuThreadSyncObj");
	/**
	 * Static, so every EmuThread fires to the same listeners, and they run on this thread while it
	 * holds the loop lock.
	 */
	public static TIActionSource calcUpdateLCD = new TIActionSource();
	public static final String UPDATELCD = "Update LCD";
	public EmuThread(String name, ProcessorCoreT4x t49,
        ProcessorCoreT4xFunctions t49_func) {

		super(name);
		m_t49 = t49;
		m_t49_func = t49_func;
	}
	public void run() {
		while (f_emu_alive == true) {
			synchronized (m_EmuThreadSyncObj) {
				if (f_run == true) {
					Step();
				} else {
					// Wakes a Stop waiting on the lock; since Step runs under the same lock, no
					// instruction is in progress at this point.
					m_EmuThreadSyncObj.notifyAll();
				}
			}
		}
	}
	boolean Step() {
		boolean Status;
		Status = m_t49_func.Instruction();
		int cycle = m_t49_func.GetCurrTState();
		if (m_t49.f_updatescr == true) {
			f_display_data_ready = true;
			m_t49.f_updatescr = false;
			calcUpdateLCD.fireActionPerformed(new ActionEvent(this, 0, UPDATELCD));
		}
		m_t49.m_pTimer[0].Time_Pass(cycle); // TIMER1
		if (m_t49.m_pTimer[0].f_timer_goesoff && m_t49.m_pTimer[0].f_onoff) {
			m_t49_func.OnTimer(0);
		}
		m_t49.m_pTimer[1].Time_Pass(cycle); // TIMER2
		if (m_t49.m_pTimer[1].f_timer_goesoff && m_t49.m_pTimer[1].f_onoff) {
			m_t49_func.OnTimer(1);
		}
		return Status;
	}
	public void Start() {
		synchronized (m_EmuThreadSyncObj) {
			f_run = true;
			super.start();
		}
	}
	public void Continue() {
		synchronized (m_EmuThreadSyncObj) {
			f_run = true;
		}
	}
	public void Stop() {
		synchronized (m_EmuThreadSyncObj) {
			if (f_run == false)
				return;
			f_run = false;
			try {
				m_EmuThreadSyncObj.wait();
			} catch (InterruptedException e) {}
		}
	}
}
