/*
 * Draws count dots, centred horizontally and vertically, with the selected dot in a highlight
 * colour and the others translucent. setCount and setSelectPosition redraw the view.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of page dots, the selected page's dot highlighted. */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int selectPosition;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 3dp scaled to pixels.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres lie four radii apart, which leaves a gap of two radii between neighbouring dots.
        float step = radius * 4;
        // Places the first centre so that the row is centred. With width 300, radius 6 and 5 dots,
        // step is 24 and x = (300 - 96) / 2 = 102.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // A selectPosition outside 0 to count - 1 highlights no dot.
            paint.setColor(i == selectPosition ? 0xFFFF9600 : 0x66FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
