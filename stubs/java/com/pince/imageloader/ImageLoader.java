package com.pince.imageloader;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/** Stand-in for the pince image loader, handing on to Glide. */
public final class ImageLoader {
    private static Context context;

    private ImageLoader() {
    }

    public static void a(Context value) {
        context = value.getApplicationContext();
    }

    /** Pauses the image requests of a fragment. */
    public static void a(Object tag) {
        if (tag instanceof Fragment && ((Fragment) tag).getContext() != null) {
            Glide.with((Fragment) tag).pauseRequests();
        }
    }

    /** Resumes them. */
    public static void b(Object tag) {
        if (tag instanceof Fragment && ((Fragment) tag).getContext() != null) {
            Glide.with((Fragment) tag).resumeRequests();
        }
    }
}
