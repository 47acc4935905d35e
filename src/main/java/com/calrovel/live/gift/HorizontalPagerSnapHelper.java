/*
 * Snaps a paged RecyclerView so that the target page's centre lines up with the container's
 * centre, as PagerSnapHelper does. Its scroller is four times slower than the LinearSmoothScroller
 * default, and it does not snap when the first or last item already sits flush against its edge.
 * attachToRecyclerView keeps its own reference to the RecyclerView, which distanceToCenter and the
 * scroller read. The orientation helpers are created lazily and cached.
 */
package com.calrovel.live.gift;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPagerSnapHelper extends PagerSnapHelper {
    @Nullable
    private OrientationHelper horizontalHelper;
    @Nullable
    private OrientationHelper verticalHelper;
    private RecyclerView recyclerView;

    /**
     * Created on the first call and reused afterwards, even if a different layout manager is
     * passed later.
     */
    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        return horizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper( layoutManager);
        }

        return verticalHelper;
    }

    @Override
    protected LinearSmoothScroller createScroller( RecyclerView.LayoutManager layoutManager) {
        // Without scroll vector support no scroller is returned, so flings are not turned into a
        // smooth snap.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                    if (recyclerView == null) return;

                    // Measured against the found target so that the scroll ends with it centred.
                    int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                    int dx = snapDistances[0];
                    int dy = snapDistances[1];
                    // The duration comes from the longer of the two axes; a time of zero leaves
                    // the action unchanged.
                    int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                    if (time > 0) {
                        action.update(dx, dy, time, mDecelerateInterpolator);
                    }
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel. At 480 dpi this is about 0.21 ms, so a 1080-pixel
                    // page takes about 225 ms of linear scroll before the deceleration adjustment.
                    return 100f / (displayMetrics.densityDpi);
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Set before super, because attaching immediately snaps the existing view through
        // distanceToCenter, which needs this field. Passing null clears it, which makes
        // onTargetFound return early.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 holds the horizontal offset and index 1 the vertical; an axis the layout manager
        // cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }


    private int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, OrientationHelper helper) {
        // The first item flush with the start, or the last item flush with the end padding, is
        // left where it is: scrolling stops and 0 is returned, so an edge page is not pulled
        // toward the centre.
        if (helper.getDecoratedStart(targetView) == 0 && recyclerView.getChildAdapterPosition(targetView) == 0
                || helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding() && recyclerView.getChildAdapterPosition(targetView) == recyclerView.getAdapter().getItemCount() - 1) {
            recyclerView.stopScroll();
            return 0;
        }
        // Despite its name, this is the child's centre: its decorated start plus half its
        // decorated size.
        final int childStart = helper.getDecoratedStart(targetView)+helper.getDecoratedMeasurement(targetView)/2;
        final int containerCenter;

        // Example: start padding 0 and total space 1080 give a centre of 540. A child starting at
        // 100 with width 1080 has its centre at 640, so 100 is returned and the list scrolls 100
        // pixels forward.
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childStart - containerCenter;
    }
}
