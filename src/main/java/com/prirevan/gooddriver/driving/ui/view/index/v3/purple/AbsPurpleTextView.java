/*
 * Base view of the purple package that keeps the paint returned by getTitlePaint in titlePaint2
 * for its subclasses.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.purple;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.v3.AbsIndexTextViewV3;

abstract class AbsPurpleTextView extends AbsIndexTextViewV3 {
    public AbsPurpleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPurpleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Field initializers run after the superclass constructor returns, so getTitlePaint is called
     * on a fully built base view.
     */
    final Paint titlePaint2 = getTitlePaint();
}
