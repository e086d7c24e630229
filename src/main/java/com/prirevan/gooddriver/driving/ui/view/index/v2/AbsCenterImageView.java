/*
 * Centre image view that only forwards two constructors to IndexImageView; with no Context-only
 * constructor, callers must pass an AttributeSet argument, which may be null.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.common.IndexImageView;

/**
 * 正中
 * 图片
 */
public class AbsCenterImageView extends IndexImageView {
    public AbsCenterImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCenterImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
