/*
 * Red theme base for index text views that exposes the parent's title Paint as titlePaint7, so
 * subclasses in this package draw everything with that one Paint.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.red;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.v3.AbsIndexTextViewV3;

public abstract class AbsRedTextView extends AbsIndexTextViewV3
{
    /**
     * Set during field initialisation, after the parent constructor has run. The Paint is shared
     * by every draw step, so each step sets its own colour, size, skew, scale and alignment before
     * drawing.
     */
    final Paint titlePaint7 = getTitlePaint();

    public AbsRedTextView(Context context)
    {
        super(context);
    }

    public AbsRedTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AbsRedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
