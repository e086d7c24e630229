/*
 * Adds a number paint sized at 50 units of the parent's scale ratio; its metrics are cached on the
 * first draw and cleared on resize, like the title paint's.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.PaintUtils;

public abstract class AbsIndexValueTextView extends AbsIndexTextView
{
    private Paint valuePaint;

    private Paint.FontMetrics valueFontMetrics;

    public AbsIndexValueTextView(Context context)
    {
        super(context);

        initValuePaint();
    }

    public AbsIndexValueTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        initValuePaint();
    }

    public AbsIndexValueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initValuePaint();
    }

    private void initValuePaint()
    {
        valuePaint = PaintUtils.createNumberPaint(getContext());
    }

    public final float scaleByValueHeight(int size)
    {
        // Text height at the 50-unit reference size, scaled to size: a size of 25 gives half of
        // it.
        float scaler = PaintUtils.getTextHeight(valueFontMetrics) / 50.0f;
        return scaler * size;
    }

    public final Paint getValuePaint()
    {
        return valuePaint;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Has to run first so the parent has set the ratio that baseTextScale(50) uses.
        super.onDraw(canvas);

        if (valueFontMetrics == null)
        {
            valuePaint.setTextSize(baseTextScale(50));
            valueFontMetrics = valuePaint.getFontMetrics();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The parent clears the ratio and this clears the value metrics, so both are rebuilt
        // together on the next draw.
        valueFontMetrics = null;
    }
}
