/*
 * A TextView that shifts its drawn content by a fraction of its own size, driven by values clamped
 * into a range for each axis. setValueX and setValueY clamp the input and map it through
 * getTranslateValueX or getTranslateValueY to a fraction. They store that fraction via
 * setTranslateTo, which requests a redraw. onDraw then translates the canvas by width or height
 * times that fraction before the normal text drawing. Ranges come from the constructor arguments
 * or from the CustomTranslateImageView styleable, and both constructors start at the maximum
 * values.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

public class CustomTranslateTextView extends TextView {

    /**
     * Fractions of width and height by which onDraw shifts the canvas; 0 means no shift.
     */
    private float mTranslateX = 0;
    private float mTranslateY = 0;

    /**
     * Range bounds fixed at construction; setValueX and setValueY clamp into them.
     */
    private final float MIN_VALUE_X;
    private final float MAX_VALUE_X;

    private final float MIN_VALUE_Y;
    private final float MAX_VALUE_Y;

    public CustomTranslateTextView(Context context, float min_value_x, float max_value_x, float min_value_y, float max_value_y) {
        super(context);

        MIN_VALUE_X = min_value_x;
        MAX_VALUE_X = max_value_x;

        MIN_VALUE_Y = min_value_y;
        MAX_VALUE_Y = max_value_y;

        setTranslateTo(0, 0);
        setValueX(MAX_VALUE_X);
        setValueY(MAX_VALUE_Y);
    }

    public CustomTranslateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTranslateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Any missing attribute defaults to 0, and a range of zero width makes the shift 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTranslateImageView);

        MIN_VALUE_X = a.getFloat(R.styleable.CustomTranslateImageView_min_value_x, 0);
        MAX_VALUE_X = a.getFloat(R.styleable.CustomTranslateImageView_max_value_x, 0);

        MIN_VALUE_Y = a.getFloat(R.styleable.CustomTranslateImageView_min_value_y, 0);
        MAX_VALUE_Y = a.getFloat(R.styleable.CustomTranslateImageView_max_value_y, 0);

        // The array is released only after all four reads; it must not be read afterward.
        a.recycle();

        setValueX(MAX_VALUE_X);
        setValueY(MAX_VALUE_Y);
    }

    /**
     * Maps a clamped value to a shift fraction. With range 0..100, value 100 gives (100-0-100)/100
     * = 0, 50 gives -0.5 and 0 gives -1, so lower values shift further left. An empty range
     * returns 0 instead of dividing by zero.
     */
    private float getTranslateValueX(float value) {
        float up = MAX_VALUE_X - MIN_VALUE_X;
        if (up != 0) {
            return ((value - MIN_VALUE_X) - MAX_VALUE_X) / (up);
        }
        return 0;
    }

    private float getTranslateValueY(float value) {
        float up = MAX_VALUE_Y - MIN_VALUE_Y;
        if (up != 0) {
            return ((value - MIN_VALUE_Y) - MAX_VALUE_Y) / (up);
        }
        return 0;
    }

    private void setTranslateTo(float x, float y) {
        mTranslateX = x;
        mTranslateY = y;

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View draws the background before onDraw, so only the text moves while the colour set by
        // setColor stays in place.
        canvas.translate(getWidth() * mTranslateX, getHeight() * mTranslateY);
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setValueX(float valueX) {
        if (valueX < MIN_VALUE_X) {
            valueX = MIN_VALUE_X;
        } else if (valueX > MAX_VALUE_X) {
            valueX = MAX_VALUE_X;
        }

        float translateValueX = getTranslateValueX(valueX);
        // Skips the redraw when the fraction is unchanged.
        if (translateValueX != mTranslateX) {
            setTranslateTo(translateValueX, mTranslateY);
        }
    }

    public void setValueY(float valueY) {
        if (valueY < MIN_VALUE_Y) {
            valueY = MIN_VALUE_Y;
        } else if (valueY > MAX_VALUE_Y) {
            valueY = MAX_VALUE_Y;
        }

        float translateValueY = getTranslateValueY(valueY);
        if (translateValueY != mTranslateY) {
            setTranslateTo(mTranslateX, translateValueY);
        }
    }

}
