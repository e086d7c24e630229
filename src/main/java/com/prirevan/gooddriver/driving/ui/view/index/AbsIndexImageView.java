/*
 * Base view that turns on anti-aliasing and bitmap filtering for everything drawn after its
 * onDraw, so subclasses get smoothed output when they call super.onDraw before drawing.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbsIndexImageView extends View
{
    private PaintFlagsDrawFilter drawFilter;

    public AbsIndexImageView(Context context)
    {
        super(context);

        initView();
    }

    public AbsIndexImageView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    public AbsIndexImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView()
    {
        // Makes sure onDraw runs, so the filter is set for subclasses.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Created once and reused; it sets both flags on every paint and clears none.
        if (drawFilter == null)
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        canvas.setDrawFilter(drawFilter);
    }
}
