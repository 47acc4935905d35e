/*
 * Decides once per gesture, on ACTION_DOWN, whether the touch began inside the registered view's
 * on-screen bounds. For the rest of that gesture the pager then never intercepts, which leaves the
 * drag to the child.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The room's pager between the overlay and the bare video; a drag begun on the given view does not page. */
public class RoomViewPager extends ViewPager {
    private View view;
    private boolean onView;

    public RoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view (the link-mic window) whose drags are its own. */
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            // Compares raw screen coordinates with the view's global visible rectangle, so a
            // hidden, detached or fully offscreen view never blocks paging.
            onView = view != null && view.getVisibility() == VISIBLE && view.getGlobalVisibleRect(bounds)
                    && bounds.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
        // Short-circuits, so the superclass never sees events of a gesture that began on the view.
        return !onView && super.onInterceptTouchEvent(ev);
    }
}
