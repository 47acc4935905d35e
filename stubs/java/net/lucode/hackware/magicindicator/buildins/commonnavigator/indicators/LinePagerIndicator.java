package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for MagicIndicator's line indicator: a rounded line lineHeight high, yOffset above the
 * bottom, under the selected title: as wide as the title (by default) or its text
 * (MODE_WRAP_CONTENT), xOffset narrower on each side.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The library's MODE_EXACTLY (2), a line of set width, is not defined here, so any mode but
     * this one spans the whole title.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF line = new RectF();
    private int mode;
    private float roundRadius;
    private float yOffset;
    private float xOffset;
    private float lineHeight;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPageSelected(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        // The text's width is taken as the title less its side padding; the library asks a
        // measurable title for its content bounds.
        if (mode == MODE_WRAP_CONTENT) {
            left += title.getPaddingLeft();
            right -= title.getPaddingRight();
        }
        line.set(left + xOffset, getHeight() - yOffset - lineHeight, right - xOffset, getHeight() - yOffset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }
}
