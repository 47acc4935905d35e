package com.pince.share;

import android.graphics.Bitmap;

/** Stand-in for the pince share SDK: what to share, and where. */
public class UShareEntity {
    final Platform platform;
    Bitmap bitmap;
    String url;

    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A link to share (a web page). */
    public void setUrl(String url) {
        this.url = url;
    }
}
