package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Part of the SVGA player stand-in: fetches a movie file off the main thread and hands the movie
 * (or the failure) to the completion on the main thread.
 */
public class SVGAParser {
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion completion) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) > 0) {
                    // the renderer draws nothing: the file is only read through
                }
                // Any readable stream yields the same empty movie; the library parses the data and
                // calls onError when it is bad.
                SVGAVideoEntity movie = new SVGAVideoEntity();
                main.post(() -> completion.onComplete(movie));
            } catch (Exception e) {
                main.post(completion::onError);
            }
        }).start();
    }
}
