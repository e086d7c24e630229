/*
 * Holds one black, filled Paint for image views that composite with a PorterDuff transfer mode.
 * Each constructor builds the paint after the parent constructor, and subclasses then choose the
 * mode through setMode.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.PaintUtils;

public abstract class BaseXfermodeImageView extends CustomImageView {

    protected final Paint paint;

    public BaseXfermodeImageView(Context context) {
        super(context);
        paint = applyDefaultStyle();
    }

    public BaseXfermodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = applyDefaultStyle();
    }

    public BaseXfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = applyDefaultStyle();
    }

    /**
     * Static, so each call returns a new Paint from PaintUtils.createPaint rather than changing
     * the field.
     */
    public static Paint applyDefaultStyle() {
        Paint paint = PaintUtils.createPaint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Replaces the transfer mode on the shared paint, so it works only once paint is assigned;
     * that is why subclasses call it after super(...).
     */
    public final void setMode(PorterDuff.Mode mode) {
        paint.setXfermode(new PorterDuffXfermode(mode));
    }
}
