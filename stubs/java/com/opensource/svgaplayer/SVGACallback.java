package com.opensource.svgaplayer;

/** Part of the SVGA player stand-in: told when a movie has played to its end. */
public interface SVGACallback {
    /**
     * Only onFinished; the library's callback also has onPause, onRepeat and onStep.
     */
    void onFinished();
}
