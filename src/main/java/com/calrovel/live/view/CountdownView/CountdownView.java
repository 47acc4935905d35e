/*
 * Wraps CountdownTime. Each startCountdown cancels the previous count and starts a new one, whose
 * ticks write the formatted seconds into the text and which gets the current over listener.
 * showFront decides whether a zero hour is shown.
 */
package com.calrovel.live.view.CountdownView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** A text counting seconds down as [HH:]MM:SS; a new start replaces the running countdown. */
public class CountdownView extends AppCompatTextView {
    private CountdownTime countdown;
    private CountdownTime.OnTimeCountdownOverListener overListener;
    /**
     * True by default, so the hours show even when they are zero.
     */
    private boolean showFront = true;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the hours stand in front when they are zero. */
    public void setShowFront(boolean showFront) {
        this.showFront = showFront;
    }

    /** Counts seconds down for the item id; cid goes back to the over listener. */
    public void startCountdown(long seconds, String id, int cid) {
        if (countdown != null) {
            // Cancelling keeps the old count from writing into the text or calling the over
            // listener.
            countdown.cancel();
        }
        countdown = new CountdownTime(seconds, cid, this::showSeconds);
        // Each new count gets the stored listener; setTiemOverListener also passes a later
        // listener to the running count.
        countdown.setOverListener(overListener);
        countdown.start();
    }

    public void setTiemOverListener(CountdownTime.OnTimeCountdownOverListener listener) {
        overListener = listener;
        if (countdown != null) {
            countdown.setOverListener(listener);
        }
    }

    private void showSeconds(long seconds) {
        long hours = seconds / 3600;
        if (showFront || hours > 0) {
            // For example, 3725 s shows 01:02:05.
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60));
        } else {
            // Minutes are not wrapped here, but this branch only runs under an hour: 125 s shows
            // 02:05.
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
