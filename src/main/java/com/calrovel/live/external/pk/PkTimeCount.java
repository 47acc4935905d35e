/*
 * Runs a countdown on a Handler, reporting the remaining milliseconds to a listener on each tick
 * and the configured finish code when time is up. getInstance hands out one shared timer and reset
 * overwrites its settings. start fixes an absolute deadline that every tick measures against, so
 * slow ticks do not stretch the total time. start, stop and each tick share the instance lock.
 */
package com.calrovel.live.external.pk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class PkTimeCount {
    private static final int MSG_TICK=1;
    private static PkTimeCount instance;

    private boolean cancelled = false;

    private long millisInFuture;
    private long countDownInterval;
    private int finishCode;
    private TimeFinishLister listener;

    public PkTimeCount(long millisInFuture, long countDownInterval, int finishCode, TimeFinishLister listener) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.finishCode = finishCode;
        this.listener = listener;
    }

    public static synchronized PkTimeCount getInstance(long millisInFuture, long countDownInterval, int finishCode, TimeFinishLister listener) {
        if (instance == null) {
            instance = new PkTimeCount(millisInFuture, countDownInterval, finishCode, listener);
        } else {
            instance.reset(millisInFuture, countDownInterval, finishCode, listener);
        }
        return instance;
    }

    public void reset(long millisInFuture, long countDownInterval, int finishCode, TimeFinishLister listener) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.finishCode = finishCode;
        this.listener = listener;
    }


    private long finishTime;


    /**
     * A zero or negative duration reports finish at once, with no tick, on the calling thread.
     */
    public synchronized PkTimeCount start() {
        cancelled= false;
        if (millisInFuture <= 0) {
            finish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        // Clearing queued ticks before posting the first one keeps a restart from running two tick
        // chains at once.
        handler.removeMessages(MSG_TICK);
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    public final synchronized void stop() {
        // The flag also covers a tick already dequeued but waiting on the lock, which then returns
        // without notifying.
        this.cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Built with the no-argument constructor, the handler runs ticks on the looper of the thread
     * that creates this object.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (PkTimeCount.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    finish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    notifyTick(millisLeft);
                    // 减去上面耗的时间
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // Example with a 1000 ms interval: 3500 ms left and a 30 ms tick gives 970 ms;
                    // a 2300 ms tick gives -1300, raised to 700 by adding the interval twice,
                    // skipping the missed ticks; 400 ms left and a 30 ms tick gives 370, never
                    // below 0.
                    if (millisLeft < countDownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = countDownInterval - lastTickDuration;
                        // adjust for next tick if behind
                        while (delay < 0) delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    public void finish() {
        if (listener!=null){
            listener.onFinish(finishCode);
        }
    }


    public void notifyTick(long millisLeft) {
        if (listener!=null){
            listener.onTick(millisLeft);
        }
    }

    interface TimeFinishLister{
        void onFinish(int code);
        void onTick(long millisUntilFinished);
    }
}
