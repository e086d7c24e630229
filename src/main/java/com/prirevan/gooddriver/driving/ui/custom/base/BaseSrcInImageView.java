/*
 * Image view base that sets the inherited paint's transfer mode to PorterDuff SRC_IN in each
 * constructor, so colour drawn with that paint shows only over pixels the view has already drawn.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public abstract class BaseSrcInImageView extends BaseXfermodeImageView {

    public BaseSrcInImageView(Context context) {
        super(context);
        applySrcInMode();
    }

    public BaseSrcInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySrcInMode();
    }

    public BaseSrcInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySrcInMode();
    }

    /**
     * Must run after super(...), because paint is assigned in the parent constructor.
     */
    private void applySrcInMode() {
        setMode(PorterDuff.Mode.SRC_IN);
    }
}
