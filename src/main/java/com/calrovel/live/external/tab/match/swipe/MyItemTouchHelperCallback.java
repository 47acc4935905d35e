/*
 * Lets cards be swiped sideways only when the RecyclerView uses SwipeCardLayout, then removes the
 * swiped item from the list the adapter shows and reports it. Dragging is off and swipes never
 * start from ItemTouchHelper's own gesture detection, so a swipe begins only when
 * SwipeCardLayout's touch listener calls startSwipe.
 */
package com.calrovel.live.external.tab.match.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    private List<T> items;
    private OnSwipeListener<T> listener;

    public MyItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> items) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(items);
    }

    private <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions; LEFT and RIGHT swipes only for SwipeCardLayout, otherwise 0 turns
        // swiping off.
        return makeMovementFlags(0, recyclerView.getLayoutManager() instanceof SwipeCardLayout ?
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.itemView.setOnTouchListener(null);

        // The layout position is used as the list index, so the list must be in the order the
        // adapter lays out.
        int adapterPosition = viewHolder.getLayoutPosition();
        T removed = items.remove(adapterPosition);
        adapter.notifyItemRemoved(adapterPosition);

        if (listener != null) {
            // Removing the last item reports onEmpty instead of onSwiped, so that item is not
            // passed on; any direction other than LEFT is reported as RIGHT.
            if (items.size() > 0) {
                listener.onSwiped(viewHolder,
                        removed, direction == ItemTouchHelper.LEFT ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
            } else {
                listener.onEmpty();
            }
        }
    }


    public void setOnSwipeListener(OnSwipeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return super.getMoveThreshold(viewHolder);
    }
    /**
     * Width times the swipe threshold, e.g. 1080 px at the default 0.5 gives 540 px.
     */
    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }
}
