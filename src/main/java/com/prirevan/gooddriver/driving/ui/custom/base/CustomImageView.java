/*
 * Abstract ImageView base whose constructors each pass the new view to LayerUtils.useSoftwareLayer
 * right after the parent constructor. Every subclass, including the transfer-mode views in this
 * package, therefore gets that layer setup.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.util.LayerUtils;

public abstract class CustomImageView extends ImageView {
    public CustomImageView(Context context) {
        super(context);
        applyDefaultStyle();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        LayerUtils.useSoftwareLayer(this);
    }
}
