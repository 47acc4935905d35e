/*
 * A countdown driven by one Handler runnable on the main looper. start records the end time,
 * reports the full value and schedules the first tick. Each tick reports the seconds left and
 * reschedules itself until zero, and then tells the over listener with cid. cancel removes the
 * pending tick.
 */
package com.calrovel.live.view.CountdownView;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Counts whole seconds down to zero on the main thread: a tick each second, then the over listener. */
public class CountdownTime {

    public interface OnTimeCountdownOverListener {
        /** cid is the number the countdown was started with (the list position). */
        void onTimeCountdownOver(int cid);
    }

    interface OnTickListener {
        void onTick(long secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long seconds;
    private final int cid;
    private final OnTickListener tickListener;
    private OnTimeCountdownOverListener overListener;
    /**
     * uptimeMillis at which the count reaches zero; set by start.
     */
    private long endAt;

    /** Counts against the end time, so late ticks do not add up. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(endAt - SystemClock.uptimeMillis(), 0);
            // Rounds up, so 1500 ms left reports 2.
            long secondsLeft = (left + 999) / 1000;
            tickListener.onTick(secondsLeft);
            if (secondsLeft > 0) {
                // Waits only until the shown value should drop. With 1500 ms left and 2 shown, the
                // next run is 500 ms later, when 1000 ms remain.
                handler.postDelayed(this, left - (secondsLeft - 1) * 1000);
            } else if (overListener != null) {
                // Reached only after a final onTick(0) has been reported.
                overListener.onTimeCountdownOver(cid);
            }
        }
    };

    CountdownTime(long seconds, int cid, OnTickListener tickListener) {
        // Negative seconds become 0.
        this.seconds = Math.max(seconds, 0);
        this.cid = cid;
        this.tickListener = tickListener;
    }

    void setOverListener(OnTimeCountdownOverListener listener) {
        overListener = listener;
    }

    /** Shows the start value; a countdown at zero or below stays at zero and tells nobody. */
    void start() {
        endAt = SystemClock.uptimeMillis() + seconds * 1000;
        tickListener.onTick(seconds);
        if (seconds > 0) {
            // The first tick comes a full second after start, when the display should drop by one.
            handler.postDelayed(tick, 1000);
        }
    }

    void cancel() {
        // Removes the pending tick, which stops both further ticks and the over call.
        handler.removeCallbacks(tick);
    }
}
