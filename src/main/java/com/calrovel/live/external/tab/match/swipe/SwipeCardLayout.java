/*
 * Stacks every adapter item centered in the RecyclerView, shows only position 0, and turns a
 * horizontal drag on that card into an ItemTouchHelper swipe. Each card gets the same touch
 * listener, which uses SwipeItem as a gate and the static clickPending flag to tell a tap from a
 * drag. When MyItemTouchHelperCallback removes a swiped item, the resulting relayout makes the
 * next item position 0 and so visible.
 */
package com.calrovel.live.external.tab.match.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCardLayout extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    public SwipeItem swipeItem;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Static, so shared by every instance: set on each down and cleared once a swipe starts.
     */
    public static boolean clickPending = false;

    public SwipeCardLayout(@NonNull RecyclerView recyclerView, @NonNull ItemTouchHelper itemTouchHelper) {

        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets each layout pass reuse the views rather than adding them again.
        detachAndScrapAttachedViews(recycler);
        // 只显示最上面一张，其余隐藏
        for (int position = getItemCount() - 1; position >= 0; position--) {
                // Walking from the last position down adds position 0 last, so it is the topmost
                // child.
                View itemView = recycler.getViewForPosition(position);
                addView(itemView);
                measureChildWithMargins(itemView, 0, 0);
                //计算margin值
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(itemView);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(itemView);
                // Centering example: width 1080 and card 900 leave 180, giving a left offset of
                // 90.
                int leftMargin = widthSpace / 2;
                int topMargin = heightSpace / 2;
                //进行布局
                layoutDecoratedWithMargins(itemView, leftMargin, topMargin, leftMargin + getDecoratedMeasuredWidth(itemView), topMargin + getDecoratedMeasuredHeight(itemView));

                itemView.setOnTouchListener(touchListener);

                if (position == 0) {
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    // GONE cards are neither drawn nor touched, so only the top card reacts.
                    itemView.setVisibility(View.GONE);
                }
        }
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private float downX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                clickPending=true;
            }
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE) {
                // The 40 is raw pixels: down at x 100 and a move to x 145 differ by 45, which
                // starts the swipe.
                if (swipeItem != null && swipeItem.canSwipe()&&Math.abs((event.getX()-downX))>40f) {
                    itemTouchHelper.startSwipe(childViewHolder);
                    if (clickPending)
                            clickPending=false;
                }
            }
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                // A release with no swipe started counts as a tap and is forwarded as a click;
                // every other event is consumed, so with swiping disallowed or no SwipeItem set no
                // click fires.
                if (swipeItem != null && swipeItem.canSwipe()&&clickPending) {
                    recyclerView.getChildViewHolder(v).itemView.performClick();
                    return false;
                }
            }
            return true;
        }
    };

    private <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setSwipeItem(SwipeItem swipeItem) {
        this.swipeItem = swipeItem;
    }

    public interface SwipeItem {
        boolean canSwipe();
    }

}
