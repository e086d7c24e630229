/*
 * Image view base that switches the inherited paint to PorterDuff DST_IN after the parent
 * constructor builds it, so drawing with that paint keeps existing pixels only in proportion to
 * the paint's alpha.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public abstract class BaseDstInImageView extends BaseXfermodeImageView {

    public BaseDstInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDstInMode();
    }

    public BaseDstInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDstInMode();
    }

    private void applyDstInMode() {
        setMode(PorterDuff.Mode.DST_IN);
    }
}
