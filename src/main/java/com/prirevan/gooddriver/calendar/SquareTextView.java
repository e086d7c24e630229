/*
 * A TextView kept square by letting its width decide its height both when measuring and when its
 * size changes.
 */
package com.prirevan.gooddriver.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {
    public SquareTextView(Context context) { super(context); }

    public SquareTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as both specs, so a cell 120 px wide is measured as 120 x 120.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
