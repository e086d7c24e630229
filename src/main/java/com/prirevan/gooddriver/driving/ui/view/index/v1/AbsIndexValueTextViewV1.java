/*
 * Base for the v1 value text views that holds the title and value paints from
 * AbsIndexValueTextView in final fields and center-aligns the value paint, so subclasses pass the
 * x of the text's center when drawing a value.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexValueTextView;

abstract class AbsIndexValueTextViewV1 extends AbsIndexValueTextView {

    final Paint titlePaint4;
    final Paint valuePaint2;

    public AbsIndexValueTextViewV1(Context context) {
        super(context);
        this.titlePaint4 = getTitlePaint();
        this.valuePaint2 = getValuePaint();
        this.initValuePaint2();
    }

    public AbsIndexValueTextViewV1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.titlePaint4 = getTitlePaint();
        this.valuePaint2 = getValuePaint();
        this.initValuePaint2();
    }

    public AbsIndexValueTextViewV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titlePaint4 = getTitlePaint();
        this.valuePaint2 = getValuePaint();
        this.initValuePaint2();
    }

    /**
     * Called last in each constructor because valuePaint2 is only assigned on the line just before
     * it.
     */
    private void initValuePaint2() {
        valuePaint2.setTextAlign(Paint.Align.CENTER);
    }

}
