/*
 * Adds a scale factor to AbsIndexTextView that getRadius multiplies into the base radius and that
 * setScale replaces. It starts at 1, so the radius is unchanged until setScale is called.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;

public abstract class AbsIndexTextViewV3 extends AbsIndexTextView {
    public AbsIndexTextViewV3(Context context) {
        super(context);
    }

    public AbsIndexTextViewV3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsIndexTextViewV3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With a base radius of 100 and a scale of 0.5 this returns 50.
     */
    @Override
    public float getRadius() {
        return super.getRadius() * scale;
    }

    private float scale = 1;

    public final float getScale() {
        return scale;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }
}
