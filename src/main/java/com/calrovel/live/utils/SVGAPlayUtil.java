/*
 * Counts releases in a generation number. decode remembers the number at its start and passes a
 * result on only if no release has happened since.
 */
package com.calrovel.live.utils;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/** Fetches SVGA movies for the room; release() drops the answers of fetches still on their way. */
public class SVGAPlayUtil {
    private static final SVGAPlayUtil instance = new SVGAPlayUtil();
    private int generation;

    public static SVGAPlayUtil getInstance() {
        return instance;
    }

    /** The movie at url, or onError for a bad address or a failed fetch. */
    public void decode(Context context, String url, SVGAParser.ParseCompletion completion) {
        int asked = generation;
        try {
            new SVGAParser(context).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Example: a fetch started at generation 0 and answered after one release sees
                    // 1 and is dropped. Fetches started after the release deliver normally.
                    if (asked == generation) {
                        completion.onComplete(videoItem);
                    }
                }

                @Override
                public void onError() {
                    if (asked == generation) {
                        completion.onError();
                    }
                }
            });
        } catch (Exception e) {
            // A malformed url fails in new URL, so onError is called at once on the caller's
            // thread.
            completion.onError();
        }
    }

    public void release() {
        generation++;
    }
}
