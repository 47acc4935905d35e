/*
 * Parses HTML with an image getter that loads only asset-URL images from the app's assets and
 * gives each one its intrinsic size.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;
import java.io.InputStream;

/** A text that shows HTML whose images are the app's assets (file:///android_asset/...). */
public class RichText extends AppCompatTextView {
    private static final String ASSET = "file:///android_asset/";

    public RichText(Context context) {
        super(context);
    }

    /** Shows the HTML; an image that is not an asset, or is missing, is left out. */
    public void setRichText(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, source -> {
            // Any other source, such as a web URL, gets no drawable.
            if (source == null || !source.startsWith(ASSET)) {
                return null;
            }
            try (InputStream in = getContext().getAssets().open(source.substring(ASSET.length()))) {
                Drawable drawable = Drawable.createFromStream(in, source);
                if (drawable != null) {
                    // A drawable's bounds start empty, so without this the image would take no
                    // space.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            } catch (IOException e) {
                return null;
            }
        }, null));
    }
}
