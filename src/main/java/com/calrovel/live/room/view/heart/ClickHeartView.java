/*
 * Adds a new ImageView for each tap and animates it up and out with the view's animator, removing
 * it when the animation ends. A lifecycle hook cancels and removes any hearts still in flight.
 */
package com.calrovel.live.room.view.heart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.calrovel.live.R;

import java.util.Random;

/** The like area: each tap sends a heart floating up from the bottom, drifting and fading out. */
public class ClickHeartView extends FrameLayout implements LifecycleObserver {
    private static final long RISE_MS = 2000;
    private final Random random = new Random();

    public ClickHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.room_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The heart rises the view's full height and drifts sideways by up to half the width
        // either way. For a width of 400 px, the random factor from -0.5 to 0.5 gives a drift from
        // -200 to 200 px.
        heart.animate().translationY(-getHeight()).translationX((random.nextFloat() - 0.5f) * getWidth())
                .alpha(0f).setDuration(RISE_MS).withEndAction(() -> removeView(heart)).start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clearHearts() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }
}
