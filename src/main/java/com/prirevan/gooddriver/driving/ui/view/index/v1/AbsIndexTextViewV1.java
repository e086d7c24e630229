/*
 * Base for the v1 index text views that holds the title paint from AbsIndexTextView in a final
 * field, titlePaint3, for subclasses in this package to draw with.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;

abstract class AbsIndexTextViewV1 extends AbsIndexTextView {

    final Paint titlePaint3;

    public AbsIndexTextViewV1(Context context) {
        super(context);
        // Each constructor has to assign the final field itself, so all three repeat this call.
        this.titlePaint3 = getTitlePaint();

    }

    static final int highlightColor = Color.parseColor("#AFF2FF");// 浅蓝色

    public AbsIndexTextViewV1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.titlePaint3 = getTitlePaint();

    }

    public AbsIndexTextViewV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titlePaint3 = getTitlePaint();

    }

}
