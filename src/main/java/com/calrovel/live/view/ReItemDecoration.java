/*
 * Puts the same density-scaled gap on all four sides of every item.
 */
package com.calrovel.live.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps of a two-column grid: 4dp around each cell, so 8dp between neighbours. */
public class ReItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // At density 3 the gap is 12 px. The cast truncates, so density 2.625 gives 10 rather than
        // 10.5.
        int gap = (int) (4 * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, gap, gap, gap);
    }
}
