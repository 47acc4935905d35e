/*
 * Draws level badges as bitmaps and reads VIP levels from strings. The badge method takes its
 * density and drawable from the context given at construction.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;

/** A user's level as a badge picture. */
public class UserMemberLevel {
    private final Context context;

    public UserMemberLevel(Context context) {
        this.context = context;
    }

    /** The level badge with "Lv" and the level on it. */
    public Bitmap getLevelIcon(String level) {
        // Sizes are in dp scaled by density, so at density 2 the badge is 72 by 32 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.round(36 * density);
        int height = Math.round(16 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to the bitmap's full bounds, whatever its own size is.
        Drawable background = ContextCompat.getDrawable(context, R.drawable.icon_level_bg);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centres the text vertically. Ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the middle by half the glyph height. A null level shows
        // as Lv0.
        canvas.drawText("Lv" + (level == null ? "0" : level), width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    /** Whether the VIP level (a number) is a VIP's. */
    public boolean isVip(String vipLevel) {
        try {
            // Null, empty or non-numeric text throws NumberFormatException and counts as not VIP;
            // "0" and negative numbers also give false.
            return Integer.parseInt(vipLevel) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
