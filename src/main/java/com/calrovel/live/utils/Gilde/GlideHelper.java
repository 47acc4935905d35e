package com.calrovel.live.utils.Gilde;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

/** Loads the server's image URLs into views. */
public class GlideHelper {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadUserIcon(ImageView view, String url) {
        loadAvatar(view, url);
    }

    public static void loadAvatar(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Shows the placeholder until the image is in, and tells the target whether it came. */
    public static void loadImage(ImageView view, String url, int placeholder, final onRequestImageViewTarget target) {
        Glide.with(view).load(url).placeholder(placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                target.onLoadFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                target.onResourceReady(resource);
                return false;
            }
        }).into(view);
    }

    public abstract static class onRequestImageViewTarget {
        public abstract void onLoadFailed();

        public abstract void onResourceReady(Drawable resource);
    }
}
