/*
 * Shows the text built from the model's multiple and hides it after three seconds through one
 * posted Runnable. start, stopAnim and release all cancel that same Runnable, so an old hide never
 * fires late.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.base.bean.Win500Model;

/** The banner of a win of 500 times or more, shown for a few seconds. */
public class Win500View extends AppCompatTextView {
    private static final long SHOW_MS = 3000;
    /**
     * Kept as one object because a fresh method reference would not match in removeCallbacks.
     */
    private final Runnable hide = this::stopAnim;

    public Win500View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Win500Model model) {
        removeCallbacks(hide);
        setText("恭喜中得" + model.getMutil() + "倍大奖");
        setVisibility(VISIBLE);
        postDelayed(hide, SHOW_MS);
    }

    public void stopAnim() {
        removeCallbacks(hide);
        setVisibility(GONE);
    }

    public void release() {
        stopAnim();
        setText(null);
    }
}
