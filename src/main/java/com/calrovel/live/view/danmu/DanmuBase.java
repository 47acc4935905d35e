/*
 * A one-line coloured text view that fly moves by translation from the parent's right edge to
 * minus the parent's width over eight seconds, then detaches from its parent. A tap forwards the
 * room only when both room and callback were given.
 */
package com.calrovel.live.view.danmu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.base.bean.live.LiveModel;

/**
 * One danmaku crossing its lane from the right edge to past the left one, then gone. A danmaku sent
 * from another room takes the viewer there when tapped.
 */
public class DanmuBase extends TextView {
    private static final long CROSSING_MS = 8000;

    /** What a tapped danmaku asks of the room. */
    public interface DanmuOnClick {
        /** Go to the room the danmaku was sent from. */
        void onTransferRequest(LiveModel liveModel);
    }

    public DanmuBase(Context context, CharSequence text, int color, LiveModel room, DanmuOnClick onClick) {
        super(context);
        setText(text);
        setTextColor(color);
        setSingleLine();
        if (room != null && onClick != null) {
            setOnClickListener(v -> onClick.onTransferRequest(room));
        }
    }

    /** Crosses a parent of the given width from right to left. */
    public void fly(int parentWidth) {
        setTranslationX(parentWidth);
        // Speed depends on the parent, not the text: a 1080-pixel parent means 2160 pixels
        // travelled in 8000 ms.
        animate().translationX(-parentWidth).setDuration(CROSSING_MS).withEndAction(() -> {
            // The view may already be off its parent when the animation ends, so it removes itself
            // only if a parent remains.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }).start();
    }
}
