/*
 * Turns a backpack gift into a line of sender, receiver and gift name, and hands it to the
 * inherited scene queue.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.model.BagGiftAnimModel;
import com.opensource.svgaplayer.SVGAImageView;

/** The animation of backpack gifts, queued like the big gifts' scenes. */
public class BagGiftAnimation extends NewSceneAnimation {

    public BagGiftAnimation(Context context) {
        super(context);
    }

    public void show(SVGAImageView anim, BagGiftAnimModel model, TextView content, RelativeLayout view, Context context) {
        // Joins the names in the same form as the big-gift line; the scene waits behind any scenes
        // already queued.
        enqueue(view, anim, content, model.getSendName() + " 送给 " + model.getReciveName() + " " + model.getGifeName());
    }
}
