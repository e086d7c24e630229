/*
 * Package-private base for the second-version index text views. It adds a shared accent colour and
 * a secondary dim colour, and keeps the inherited title paint in titlePaint5.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;

abstract class AbsIndexTextViewV2 extends AbsIndexTextView {
    static final int accentColor = Color.parseColor("#52DDFE");
    static final int dimColor = Color.parseColor("#ADADAD");// 次要颜色
    final Paint titlePaint5;

    public AbsIndexTextViewV2(Context context) {
        super(context);
        // The paint is fetched after the superclass constructor returns; each constructor assigns
        // this final field exactly once.
        titlePaint5 = getTitlePaint();
    }

    public AbsIndexTextViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titlePaint5 = getTitlePaint();
    }

    public AbsIndexTextViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titlePaint5 = getTitlePaint();
    }
}
