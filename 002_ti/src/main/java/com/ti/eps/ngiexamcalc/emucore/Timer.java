/*
 * Counts emulated clock ticks down from a preset value and flags when the count runs out,
 * reloading itself so that it fires again and again while switched on.
 */
package com.ti.eps.ngiexamcalc.emucore;

public class Timer {
    public long tick;
    public boolean f_timer_goesoff;
    public boolean f_onoff;
    public long m_preset_scale;
    public long m_current_scale;

    public Timer()
    {
    	f_timer_goesoff = false;
        f_onoff = false;

        m_preset_scale = 0;
        m_current_scale = 0;
        tick = 1;
    }

    public void Time_Pass(int time)    //time is represented by number of clock ticks
    {
        if (f_onoff){
            // Example: with preset 100 and current 30, Time_Pass(40) gives -10, so the timer goes
            // off and reloads 100, and the overshoot is dropped. f_timer_goesoff stays set here
            // until other code clears it.
            m_current_scale -= time;
            if (m_current_scale <= 0) {
                f_timer_goesoff = true;
                m_current_scale = m_preset_scale;
            }
        }
    }
    public void Reset(){
        m_current_scale = m_preset_scale;
    }
    public void StopTimer(){
        f_onoff = false;
    }
    public void StartTimer(){
        f_onoff = true;
        m_current_scale = m_preset_scale;
    }
    public void SetTimerPresetScale(long value){
        m_preset_scale = value;
    }
    boolean GetStatus(){
        return f_onoff;
    }
    public void SetTick(long value){
        tick = value;
    }
    public long GetTick(){
        return tick;
    }
    public long GetCurrentScale(){
        return m_current_scale;
    }
}
