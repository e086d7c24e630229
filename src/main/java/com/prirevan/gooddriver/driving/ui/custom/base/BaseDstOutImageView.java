/*
 * Image view base that sets the inherited paint's transfer mode to PorterDuff DST_OUT in each
 * constructor, so shapes later drawn with that paint erase the pixels they cover.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public abstract class BaseDstOutImageView extends BaseXfermodeImageView {

    public BaseDstOutImageView(Context context) {
        super(context);
        applyDstOutMode();
    }

    public BaseDstOutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDstOutMode();
    }

    public BaseDstOutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDstOutMode();
    }

    /**
     * Runs only after super(...) returns, which is when the paint field has been assigned.
     */
    private void applyDstOutMode() {
        setMode(PorterDuff.Mode.DST_OUT);
    }
}
