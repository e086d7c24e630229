/*
 * Package-private base for title-and-value views. It stores the inherited title and value paints
 * in titlePaint6 and valuePaint3, so subclasses such as CenterTextView draw with them directly.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexValueTextView;

/**
 * 标题与值
 */
abstract class AbsIndexValueTextViewV2 extends AbsIndexValueTextView {
    final Paint titlePaint6;
    final Paint valuePaint3;

    public AbsIndexValueTextViewV2(Context context) {
        super(context);

        // Both paints are read only after super(...) returns, and all three constructors assign
        // them the same way.
        titlePaint6 = getTitlePaint();
        valuePaint3 = getValuePaint();
    }

    public AbsIndexValueTextViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        titlePaint6 = getTitlePaint();
        valuePaint3 = getValuePaint();
    }

    public AbsIndexValueTextViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        titlePaint6 = getTitlePaint();
        valuePaint3 = getValuePaint();
    }
}
