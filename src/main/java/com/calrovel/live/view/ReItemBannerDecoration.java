/*
 * Gives the adapter's first item no gap and every other item the superclass's 4dp gap on each
 * side.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** ReItemDecoration's gaps for a grid whose first row is a full-width header (the banner), which keeps none. */
public class ReItemBannerDecoration extends ReItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed has NO_POSITION (-1), so it gets the normal gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
