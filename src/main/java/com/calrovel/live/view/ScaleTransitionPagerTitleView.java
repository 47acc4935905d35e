/*
 * Extends the library's title view so that selection sets scale 1 and deselection sets 0.75, each
 * after the superclass has applied its own state.
 */
package com.calrovel.live.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** A tab title shown full size while its page is selected and smaller otherwise. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    /**
     * Deselected titles are drawn at three-quarter size around the view's pivot.
     */
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
