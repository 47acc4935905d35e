package com.calrovel.live.view.CountdownView;

import android.os.Handler;
import android.os.Looper;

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
    private final int cid;
    private final OnTickListener tickListener;
    private OnTimeCountdownOverListener overListener;
    private long secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            tickListener.onTick(secondsLeft);
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else if (overListener != null) {
                overListener.onTimeCountdownOver(cid);
            }
        }
    };

    CountdownTime(long seconds, int cid, OnTickListener tickListener) {
        this.secondsLeft = Math.max(seconds, 0);
        this.cid = cid;
        this.tickListener = tickListener;
    }

    void setOverListener(OnTimeCountdownOverListener listener) {
        overListener = listener;
    }

    /** Shows the start value; a countdown at zero or below stays at zero and tells nobody. */
    void start() {
        tickListener.onTick(secondsLeft);
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    void cancel() {
        handler.removeCallbacks(tick);
    }
}
