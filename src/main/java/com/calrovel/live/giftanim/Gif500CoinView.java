/*
 * Draws coins as filled circles that move in a straight line from their start points to one target
 * over a one-second ValueAnimator. startAnim begins a flight with a single coin, and
 * addIfAnimating adds more coins that share that flight's progress, so they all arrive together.
 * The update listener stores the animated fraction and redraws, and onDraw turns the screen points
 * into this view's own coordinates. When the flight ends, the coins are cleared and the view is
 * hidden; that end listener was added before the caller's, so it runs first.
 */
package com.calrovel.live.giftanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Coins that fly from a big win to the host's avatar. Points are in screen coordinates; a win that
 * comes during a flight adds its coin to it.
 */
public class Gif500CoinView extends View {
    private static final long FLIGHT_MS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PointF> starts = new ArrayList<>();
    private final PointF target = new PointF();
    /**
     * Reused buffer for this view's position on screen, filled again on every draw.
     */
    private final int[] origin = new int[2];
    private ValueAnimator flight;
    /**
     * Fraction of the flight from 0 to 1, shared by every coin.
     */
    private float progress;

    public Gif500CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
    }

    /** Adds a coin to the running flight; false when none runs. */
    public boolean addIfAnimating(PointF from) {
        if (flight == null || !flight.isRunning()) {
            return false;
        }
        // A copy is stored, so later changes to the caller's point do not move the coin. A late
        // coin uses the current progress, so at 0.6 it first appears 60% of the way along its
        // path.
        starts.add(new PointF(from.x, from.y));
        return true;
    }

    public void startAnim(PointF from, PointF to, Animator.AnimatorListener listener) {
        starts.clear();
        starts.add(new PointF(from.x, from.y));
        target.set(to);
        flight = ValueAnimator.ofFloat(0f, 1f).setDuration(FLIGHT_MS);
        flight.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                starts.clear();
                setVisibility(GONE);
            }
        });
        flight.addListener(listener);
        flight.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getLocationOnScreen(origin);
        // 8 dp converted to pixels, so coins keep the same physical size on any screen density.
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (PointF start : starts) {
            // Linear interpolation minus this view's screen offset: start x 100, target x 500,
            // progress 0.25 and a view at screen x 40 draw the coin at 100 + 400 * 0.25 - 40 =
            // 160.
            float x = start.x + (target.x - start.x) * progress - origin[0];
            float y = start.y + (target.y - start.y) * progress - origin[1];
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
