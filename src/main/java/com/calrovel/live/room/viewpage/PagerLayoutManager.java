/*
 * Adds a PagerSnapHelper so flings settle on one page, and watches layout and scroll state for the
 * page that settled. When that page differs from the last one, select releases the old page, moves
 * the shared container into the new one and then reports the selection. The first page is selected
 * at the first completed layout after setReloadListener.
 */
package com.calrovel.live.room.viewpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list one full screen at a time. The page that settles is "selected": the room's overlay
 * (the container view) moves onto it and the listener hears of it, after the page it left is
 * released. Positions given to the listener are rooms (VerticalAdapter's real positions); the first
 * page shown is reported as -1000.
 */
public class PagerLayoutManager extends LinearLayoutManager {
    public static final int FIRST_PAGE = -1000;

    public interface IreloadInterface {
        void onPageSelected(int position, boolean bottom, View itemView);

        /** Asked before a scroll by scrollDistance: 0 stops it, -1 lets it go on. */
        int interceptScroll(int scrollDistance);

        void onPageRelease(boolean isNext, int position, View itemView);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private IreloadInterface listener;
    private View container;
    private int current = RecyclerView.NO_POSITION;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept for room(), which reads the adapter through it.
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
    }

    /** Whether the user may page now. */
    public boolean canScroll() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll() && super.canScrollVertically();
    }

    public void setInitPosition(int position) {
        scrollToPosition(position);
    }

    /** container: the view that rides on the selected page. */
    public void setReloadListener(View container, IreloadInterface listener) {
        this.container = container;
        this.listener = listener;
    }

    /** The room of the selected page, -1 before one is. */
    public int getCurrentPosition() {
        return current == RecyclerView.NO_POSITION ? -1 : room(current);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A veto returns 0 so no pixels are consumed. Any answer but 0 lets the scroll through,
        // and a zero dy never asks.
        if (dy != 0 && listener != null && listener.interceptScroll(dy) == 0) {
            return 0;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        View page = snapHelper.findSnapView(this);
        // Selects only while nothing is selected yet, so later layouts never repeat the first
        // selection.
        if (current == RecyclerView.NO_POSITION && listener != null && page != null) {
            select(page);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View page = snapHelper.findSnapView(this);
        // A settle back onto the same page reports nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null && page != null && getPosition(page) != current) {
            select(page);
        }
    }

    private void select(View page) {
        int position = getPosition(page);
        boolean first = current == RecyclerView.NO_POSITION;
        if (!first) {
            // isNext compares adapter positions, so moving from 5 to 6 gives true. The old page's
            // view may be null once it is no longer laid out.
            listener.onPageRelease(position > current, room(current), findViewByPosition(current));
        }
        current = position;
        // A view can have only one parent, so the container leaves its old page before it is added
        // to the new one. The page's root must be a ViewGroup.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        ((ViewGroup) page).addView(container);
        // bottom is true only at the adapter's last position, which under VerticalAdapter's count
        // is Integer.MAX_VALUE - 1.
        listener.onPageSelected(first ? FIRST_PAGE : room(position), position == getItemCount() - 1, page);
    }

    private int room(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Example: with VerticalAdapter over 3 rooms, page 7 is room 1; with any other adapter,
        // the position is the room.
        return adapter instanceof VerticalAdapter ? ((VerticalAdapter) adapter).getRealPosition(position) : position;
    }

    /** Lets the listener and the container go. */
    public void release() {
        // With no listener, layouts and scrolls select nothing more.
        listener = null;
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
    }
}
