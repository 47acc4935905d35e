/*
 * Thin wrappers around Glide, each starting one request tied to the view and putting the result
 * into it. The result can be plain, circle-cropped, center-cropped with rounded corners, or
 * reported to a listener. rounded() picks the transformation that both corner loaders share.
 */
package com.calrovel.live.utils.Gilde;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.live.utils.ScreenUtils;

/** Loads the server's image URLs into views. */
public class GlideHelper {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadUserIcon(ImageView view, String url) {
        // Uses the same circle crop as loadAvatar.
        loadAvatar(view, url);
    }

    public static void loadAvatar(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Cropped to the view, corners rounded by radius dp (0: square). */
    public static void loadRoundCorner(ImageView view, String url, int radius) {
        Glide.with(view).load(url).apply(rounded(view, radius)).into(view);
    }

    /** A drawable resource, as loadRoundCorner; margin dp of padding around it. */
    public static void loadRoundCornerRes(ImageView view, int resId, int radius, int margin) {
        int padding = ScreenUtils.dip2px(view.getContext(), margin);
        // The padding stays on the view after the load.
        view.setPadding(padding, padding, padding, padding);
        Glide.with(view).load(resId).apply(rounded(view, radius)).into(view);
    }

    private static RequestOptions rounded(ImageView view, int radius) {
        // CenterCrop runs before RoundedCorners so the corners are rounded on the view-sized
        // image. The radius goes from dp to px first, so 8 dp at density 2 is 16 px.
        return radius <= 0 ? RequestOptions.centerCropTransform()
                : new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(view.getContext(), radius)));
    }

    /** Shows the placeholder until the image is in, and tells the target whether it came. */
    public static void loadImage(ImageView view, String url, int placeholder, final onRequestImageViewTarget target) {
        Glide.with(view).load(url).placeholder(placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
                target.onLoadFailed();
                // Returning false here and below lets Glide go on with its own handling of the
                // view, so the target only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
                target.onResourceReady(resource);
                return false;
            }
        }).into(view);
    }

    /**
     * Callers subclass this to hear the result of a load, and both methods must be implemented.
     */
    public abstract static class onRequestImageViewTarget {
        public abstract void onLoadFailed();

        public abstract void onResourceReady(Drawable resource);
    }
}
