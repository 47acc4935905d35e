/*
 * Receives swipe progress, each finished swipe with the removed item and its direction, and the
 * list becoming empty.
 */
package com.calrovel.live.external.tab.match.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动监听
 */
public interface OnSwipeListener<T> {

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onEmpty();
}
