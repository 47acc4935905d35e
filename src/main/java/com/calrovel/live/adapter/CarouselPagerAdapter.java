/*
 * Makes a ViewPager appear to loop. The adapter reports ten times the real page count and maps
 * each virtual position back to a real one with modulo. After every update it also jumps without
 * animation away from the first and last virtual positions. Subclasses supply only the real count
 * and real pages, and those pages must be Views because the final methods compare and remove them
 * as Views.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.calrovel.live.view.CarouselViewPager;

/**
 * ViewPager 无限循环轮播的 Adapter
 */
public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends androidx.viewpager.widget.PagerAdapter {

    /**
     * 乘法因子
     */
    private final static int MULTIPLIER = 10;

    private V viewPager;

    public CarouselPagerAdapter(V viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 按真实位置创建 Item
     */
    @NonNull
    public abstract Object instantiateRealItem(@NonNull ViewGroup container, int position);

    /**
     * 获取真正的数量
     */
    @IntRange(from = 0)
    public abstract int getRealCount();

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 将循环位置映射为真实位置
     */
    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 real pages there are 30 virtual positions, and position 14 builds real page 14 %
        // 3 = 2.
        return instantiateRealItem(container, position % getRealCount());
    }

    /**
     * 滑到首尾时跳回中间区域，实现无限循环
     */
    @Override
    public final void finishUpdate(@NonNull ViewGroup container) {

        // 不足以循环滑动的数量，直接跳过
        if (getCount() <= 1) {
            return;
        }

        int position = viewPager.getCurrentItem();

        // Each jump lands on a position that shows the same real page: with 3 pages, 0 goes to 3
        // (3 % 3 = 0) and 29 goes to 2 (29 % 3 = 2).
        if (position == 0) {
            position = getRealCount();
            viewPager.setCurrentItem(position, false);
        } else if (position == getCount() - 1) {
            position = getRealCount() - 1;
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 获取 Adapter 拥有的数量
     */
    @Override
    public final int getCount() {
        // With 0 or 1 real pages the count is not multiplied, so the guard in finishUpdate turns
        // off looping for a single page.
        return getRealCount() > 1 ?
                // 真实数量的 10 倍，不超过 Integer.MAX_VALUE
                getRealCount() * MULTIPLIER > Integer.MAX_VALUE ?
                        Integer.MAX_VALUE : getRealCount() * MULTIPLIER : getRealCount();
    }
}
