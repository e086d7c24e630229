/*
 * A number-font text view that sets its pixel text size from its own laid-out size: the width
 * divided by textLength, capped at the height. textLength comes from styled attribute index 0 or
 * setTextLength and defaults to 1; the size is recomputed only when a layout changes the view's
 * bounds.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prirevan.gooddriver.R;

/**
 * 自定义TextView,用于长度自动适应,内部包含默认的自定义字体
 *
 */
public class CustomResizeNumberTextView extends CustomNumberTextView {
    /**
     * Divisor applied to the view width; a larger value gives smaller text.
     */
    private float textLength = 1f;
    /**
     * Last text size applied, in pixels, used to skip setting the same size again.
     */
    private float size = 0;

    public CustomResizeNumberTextView(Context context) {
        super(context);
    }

    public CustomResizeNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomResizeNumberTextView);
        textLength = typedArray.getFloat(0, textLength);
        typedArray.recycle();
    }

    public CustomResizeNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomResizeNumberTextView);
        textLength = typedArray.getFloat(0, textLength);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputing only on a bounds change keeps the setTextSize call, which asks for a new
        // layout, from repeating on every pass.
        if (changed) {
            float width = getWidth();
            float height = getHeight();

            float size = width / textLength;
            // Example: width 300 and textLength 4 give 75, capped to 60 when the height is 60. The
            // negated test also replaces NaN, from a zero width and zero textLength, with the
            // height.
            if (!(size <= height)) {
                size = height;
            }

            if (size != this.size) {
                this.size = size;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this.size);
            }
        }
    }

    /**
     * 设置TextLength
     */
    public void setTextLength(float length) {
        // Values under 1 become 1; the new value takes effect at the next layout that changes the
        // view's bounds.
        textLength = length < 1 ? 1 : length;
    }
}
