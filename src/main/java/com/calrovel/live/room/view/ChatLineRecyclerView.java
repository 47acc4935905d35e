/*
 * Lets a chat list pass touches through its blank area. When a PK frame has been set and a touch
 * hits no item, onTouchEvent returns false, so the event goes on to the views beneath.
 */
package com.calrovel.live.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A message list that lies over the PK frame: while one is set, touches on the list's empty part
 * are left to the PK frame beneath.
 */
public class ChatLineRecyclerView extends RecyclerView {
    private MyFrameLayout pkView;

    public ChatLineRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPkView(MyFrameLayout pkView) {
        this.pkView = pkView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no PK frame set, the list handles every touch as usual, including touches on its
        // empty part.
        if (pkView != null && findChildViewUnder(e.getX(), e.getY()) == null) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}
