/*
 * A plain ViewPager with the two constructors needed for creation in code and from layouts; all
 * paging behaviour comes from the superclass.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The pager of an endless carousel; its CarouselPagerAdapter does the looping. */
public class CarouselViewPager extends ViewPager {

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
