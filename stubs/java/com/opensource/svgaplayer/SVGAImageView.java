package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view (no registry serves the player): a renderer, so a plain
 * image view that draws no SVGA animation. It runs a set movie for the movie's length and then
 * tells its callback the movie finished.
 */
public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private final Runnable finish = () -> {
        if (callback != null) {
            callback.onFinished();
        }
    };

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        removeCallbacks(finish);
        if (videoItem != null) {
            // The fixed 40 frames at 20 fps post onFinished after 2000 ms, once; the library view
            // repeats per its loops setting.
            postDelayed(finish, videoItem.getFrames() * 1000L / videoItem.getFPS());
        }
    }

    public void stopAnimation() {
        removeCallbacks(finish);
    }
}
