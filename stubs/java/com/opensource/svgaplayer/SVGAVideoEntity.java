package com.opensource.svgaplayer;

/**
 * Part of the SVGA player stand-in: a fetched movie. The renderer reads no frames from the file, so
 * every movie runs the player's usual 20 frames a second for 2 seconds.
 */
public class SVGAVideoEntity {
    public int getFPS() {
        return 20;
    }

    public int getFrames() {
        return 40;
    }
}
