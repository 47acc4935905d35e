/*
 * start runs a three-second CountDownTimer that writes the whole seconds left into the text on
 * each tick and calls the listener at the end. stop cancels the timer without calling the
 * listener.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The seconds left on the boot image, counted down from three; then the listener goes on. */
public class CountDownView extends AppCompatTextView {
    private static final int SECONDS = 3;

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private OnCountDownFinishListener listener;
    private CountDownTimer timer;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    /** A new start replaces the running count. */
    public void start() {
        // Cancelling first keeps two timers from both reaching onFinish.
        stop();
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisLeft) {
                // Rounds up, so 2999 ms left shows 3 rather than 2. The first tick comes at start
                // with about 3000 ms left and shows 3.
                setText(String.valueOf((millisLeft + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a stop from inside the listener finds
                // nothing to cancel and a start from inside it is not undone.
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
