/*
 * A plain FrameLayout type that ChatLineRecyclerView takes as its PK frame; it adds no behaviour
 * of its own.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The room's PK frame, which the gift-info list lies over. */
public class MyFrameLayout extends FrameLayout {
    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
