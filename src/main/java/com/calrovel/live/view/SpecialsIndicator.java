/*
 * Paints the pager's indicator line as a horizontal gradient: setmNewColors stores the colours,
 * and every page selection rebuilds the paint's shader over the line's current left and right
 * edges.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/** The tab line indicator in a left-to-right gradient of the given colours. */
public class SpecialsIndicator extends LinePagerIndicator {
    private int[] colors;

    public SpecialsIndicator(Context context) {
        super(context);
    }

    public void setmNewColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void onPageSelected(View title) {
        super.onPageSelected(title);
        // LinearGradient needs at least two colours, so a null or one-colour array clears the
        // shader instead.
        paint.setShader(colors == null || colors.length < 2 ? null
                : new LinearGradient(line.left, 0, line.right, 0, colors, null, Shader.TileMode.CLAMP));
    }
}
