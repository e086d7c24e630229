/*
 * Shifts its drawable by a fraction of its own width and height, each fraction derived from a
 * value clamped to a horizontal or vertical range. setValueX and setValueY apply the shift at
 * once. animateValueY steps toward a vertical target by posting TranslateForwardRunnable or
 * TranslateBackwardRunnable, which re-enter animateTranslateY. translateY is package-visible so
 * those runnables can check it has not changed between frames.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;

public class CustomTranslateImageView extends ImageView {
    private final float minX;
    private final float maxX;
    private final float minY;
    private final float maxY;
    private float translateX = 0F;
    float translateY = 0F;
    private float scaleX = 1;
    private float scaleY = 1;
    private int stepX = 1;
    private int stepY = 1;

    public CustomTranslateImageView(Context context, float minX, float maxX, float minY, float maxY) {
        super(context);
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        setScale(1, 1);
        setSteps(1, 1);
        setValueX(this.minX);
        setValueY(this.minY);
    }

    public CustomTranslateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Ranges default to 0 when attributes are absent, and starting values default to the range
     * minimums.
     */
    public CustomTranslateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTranslateImageView);
        this.minX = typedArray.getFloat(R.styleable.CustomTranslateImageView_min_value_x, 0f);
        this.maxX = typedArray.getFloat(R.styleable.CustomTranslateImageView_max_value_x, 0f);
        this.minY = typedArray.getFloat(R.styleable.CustomTranslateImageView_min_value_y, 0f);
        this.maxY = typedArray.getFloat(R.styleable.CustomTranslateImageView_max_value_y, 0f);

        float valueX = typedArray.getFloat(R.styleable.CustomTranslateImageView_current_value_x, minX);
        float valueY = typedArray.getFloat(R.styleable.CustomTranslateImageView_current_value_y, minY);

        typedArray.recycle();

        setScale(1, 1);
        setSteps(1, 1);

        setValueX(valueX);
        setValueY(valueY);
    }

    /**
     * Clamps into [minX, maxX], then returns (value − minX − maxX) / (maxX − minX); e.g. range
     * 0..10 and value 5 give (5 − 0 − 10) / 10 = −0.5. A zero-width range returns 0.
     */
    private float clampValueX(float value) {
        if (value < minX) {
            value = minX;
        } else if (value > maxX) {
            value = maxX;
        }

        float x = maxX - minX;
        if (x == 0) {
            return 0;
        } else {
            return (value - minX - maxX) / x;
        }
    }

    /**
     * postInvalidate queues the redraw, so this may also be called off the UI thread.
     */
    private void setTranslate(float translateX, float translateY) {
        this.translateX = translateX;
        this.translateY = translateY;

        postInvalidate();
    }

    private float clampValueY(float value) {
        if (value < minY) {
            value = minY;
        } else if (value > maxY) {
            value = maxY;
        }

        float y = maxY - minY;
        if (y == 0) {
            return 0;
        } else {
            return (value - minY - maxY) / y;
        }
    }

    /**
     * Moves at most stepY per call and posts a runnable for the rest, so a target within one step
     * is reached directly; e.g. from 0 to −2.5 with step 1 it goes −1, −2, then −2.5.
     */
    final void animateTranslateY(float ratioY) {
        float curTranslateY = this.translateY;
        if (ratioY > curTranslateY + this.stepY) {
            float newTranslateY = curTranslateY + this.stepY;
            setTranslateY(newTranslateY);
            post(new TranslateForwardRunnable(this, newTranslateY, ratioY));
        } else if (ratioY < curTranslateY - this.stepY) {
            float newTranslateY = curTranslateY - this.stepY;
            setTranslateY(newTranslateY);
            post(new TranslateBackwardRunnable(this, newTranslateY, ratioY));
        } else {
            setTranslateY(ratioY);
        }
    }

    /**
     * Skips the redraw when the value is unchanged.
     */
    private void setTranslateX(float translateX) {
        if (translateX == this.translateX) {
            return;
        }
        setTranslate(translateX, this.translateY);
    }

    private void setTranslateY(float translateY) {
        if (translateY == this.translateY) {
            return;
        }
        setTranslate(this.translateX, translateY);
    }

    public void animateValueY(float value) {
        animateTranslateY(clampValueY(value));
    }

    /**
     * Multiplies the pixel offset in onDraw; it does not request a redraw by itself.
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setSteps(int stepX, int stepY) {
        setStepX(stepX);
        setStepY(stepY);
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinY() {
        return minY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pixel offset is size × fraction × scale, e.g. width 200, translateX −0.5 and scaleX
        // 1 give −100; it is applied before super.onDraw so the drawable is drawn shifted.
        canvas.translate(getWidth() * translateX * scaleX, getHeight() * translateY * scaleY);
        super.onDraw(canvas);
    }

    public void setDrawableResource(int resource) {
        setImageResource(resource);
    }

    /**
     * Values below 1 are raised to 1, so each animation step always moves.
     */
    public void setStepX(int stepX) {
        if (stepX < 1) {
            stepX = 1;
        }
        this.stepX = stepX;
    }

    public void setStepY(int stepY) {
        if (stepY < 1) {
            stepY = 1;
        }
        this.stepY = stepY;
    }

    /**
     * X has no animated path; it always jumps.
     */
    public void setValueX(float value) {
        setTranslateX(clampValueX(value));
    }

    public void setValueY(float value) {
        setTranslateY(clampValueY(value));
    }
}
