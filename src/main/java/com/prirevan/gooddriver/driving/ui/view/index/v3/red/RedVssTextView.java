/*
 * Draws the speed number for the red ring gauge in large white skewed text, slightly left of
 * centre and raised, using the shared titlePaint7. RedRingLayout feeds it through setVssValue, and
 * a redraw is requested only when the value changes.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.red;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;

class RedVssTextView extends AbsRedTextView
{
    private float vssValue = 0;

    public RedVssTextView(Context context)
    {
        super(context);
        init();
    }

    public RedVssTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public RedVssTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public float getRadius()
    {
        // Shrinks the parent's radius by 750/1292, so a radius of 1292 becomes 750.
        return super.getRadius() * 750 / 1292F;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawVss(canvas);
    }

    private void drawVss(Canvas canvas)
    {
        titlePaint7.setTextSize(baseTextScale(200));
        titlePaint7.setTextSkewX(-0.3f);
        titlePaint7.setTextScaleX(0.75f);
        //往左偏移点
        final float x = getWidth() / 2f - 15;

        final float textSize = fontSizeScale(200);
        // Centred like the other views' text, then raised by another 10% of the scaled size.
        final float y = getHeight() / 2f + textSize / 2 - fontHeightScale(200) - textSize * 0.1f;

        canvas.drawText(ValueFormatter.formatDecimal(vssValue), x, y, titlePaint7);
    }

    private void init()
    {
        // The colour is set once here. drawVss never sets it, so it relies on nothing else in this
        // view changing the Paint's colour.
        titlePaint7.setColor(Color.WHITE);
    }

    public void setVssValue(float value)
    {
        // Equal values skip invalidate, so steady speed readings cause no redraw.
        if (value != vssValue)
        {
            vssValue = value;
            invalidate();
        }
    }
}
