/*
 * Base view that sizes a centred title paint from the view's own size. On the first draw after a
 * size change, onDraw derives a scale ratio from getBaseTextLinkSize, which defaults to half the
 * shorter side, sets the title text to 20 units of that ratio and caches its font metrics. The
 * helper scalers then size other elements relative to that 20-unit reference, and onSizeChanged
 * clears both cached values so the next draw recomputes them.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.driving.ui.util.PaintUtils;
import com.prirevan.gooddriver.driving.ui.util.RatioUtils;

public abstract class AbsIndexTextView extends View
{
    private float baseTextSize = 0.0f;// 字体大小的换算比例

    private Paint titlePaint;
    private Paint.FontMetrics titleFontMetrics;

    public static float scaleByDensity(int textSize, int fontSize)
    {
        return RatioUtils.toRatio(textSize) * fontSize;
    }

    public static Paint createTitlePaint()
    {
        Paint paint = PaintUtils.createPaint();
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public AbsIndexTextView(Context context)
    {
        super(context);

        initPaint();
    }

    public AbsIndexTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        initPaint();
    }

    public AbsIndexTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint()
    {
        titlePaint = createTitlePaint();

        setWillNotDraw(false);
    }

    /**
     * Returns 0 until the first draw has cached the metrics. After that it scales the font bottom
     * measured at the 20-unit size, so a size of 40 gives twice that bottom.
     */
    public final float fontHeightScale(float size)
    {
        float scaler;
        Paint.FontMetrics titleFontMetrics = getTitleFontMetrics();
        if (titleFontMetrics == null)
        {
            scaler = 0.0f;
        } else
        {
            scaler = titleFontMetrics.bottom / 20.0f;
            scaler *= size;
        }
        return scaler;
    }

    /**
     * 计算字体大小
     */
    public final float baseTextScale(float baseTextSize)
    {
        return this.baseTextSize * baseTextSize;
    }

    /**
     * Measures the text height at the 20-unit reference size, so its result depends on onDraw
     * having already run.
     */
    public final float fontSizeScale(float size)
    {
        float scaler = PaintUtils.getTextHeight(getTitleFontMetrics()) / 20.0f;
        return scaler * size;
    }

    /**
     * 获得字体的基础数值，用于动态调整字符大小[默认按照半径处理]
     */
    protected float getBaseTextLinkSize()
    {
        return getRadius();
    }

    public float getRadius()
    {
        int width = getWidth();
        int height = getHeight();
        // Half the shorter side: 300 by 200 gives 100.
        return (width > height ? height : width) / 2.0f;
    }

    public final Paint.FontMetrics getTitleFontMetrics()
    {
        return titleFontMetrics;
    }

    public final Paint getTitlePaint()
    {
        return titlePaint;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The ratio has to come first, because baseTextScale multiplies by it to set the title
        // size.
        if (baseTextSize <= 0.0f)
            baseTextSize = RatioUtils.toRatio(getBaseTextLinkSize());
        if (titleFontMetrics == null)
        {
            titlePaint.setTextSize(baseTextScale(20));
            titleFontMetrics = titlePaint.getFontMetrics();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero and null mark both values as stale for the next onDraw.
        baseTextSize = 0.0f;
        titleFontMetrics = null;
    }

    public final void setTypeface(Typeface typeface)
    {
        if (typeface == null)
            return;

        titlePaint.setTypeface(typeface);

        invalidate();
    }
}
