package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Stand-in for banner 1.4: makes a page's view and shows an image (a path or URL) in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
