/*
 * Draws its drawable rotated about a pivot given as fractions of its size, with the angle derived
 * from a value through ValueToDegrees. setValue jumps straight to the mapped angle.
 * setValueAnimated instead walks toward it one step per posted frame, using RotateForwardRunnable
 * and RotateBackwardRunnable, which call back into animateTo. A loop mode spins the view
 * continuously with RotateLoopRunnable while it is attached and its window is visible. The
 * degrees, degreesPerFrame and loopTask fields are package-visible so those runnables can read and
 * compare them.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomRotateImageView extends ImageView {
    private final ValueToDegrees viewParams;
    private final RotatePoint rotatePoint;
    float degrees = 0F;
    private float upDegreesStep = 1F;
    private float downDegreesStep = 1F;

    /**
     * Non-null only from an attach with loop mode on until detach; RotateLoopRunnable stops
     * re-posting once this no longer refers to it.
     */
    Runnable loopTask;
    private boolean loopAnimation = false;
    float degreesPerFrame = 1F;

    public CustomRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rotatePoint = RotatePoint.fromAttributes(context, attrs);
        viewParams = ValueToDegrees.fromAttributes(context, attrs);
        // viewParams must already be assigned here because clampValue reads its range.
        setValue(clampValue(viewParams.getCurrentValue()));
        initDefaults();
    }

    public CustomRotateImageView(Context context, ValueToDegrees viewParams) {
        super(context);
        this.rotatePoint = RotatePoint.create();
        this.viewParams = viewParams;
        setValue(clampValue(viewParams.getCurrentValue()));
        initDefaults();
    }

    public CustomRotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initDefaults() {
        setUpDegreesStep(1F);
        setDownDegreesStep(1F);
        setLoopAnimation(false);
        setAnimationDuration(1000);
    }

    /**
     * Swaps the bounds when the maximum is below the minimum, so a descending scale still clamps;
     * e.g. min 100, max 0 and value 120 gives 100.
     */
    private float clampValue(float value) {
        float max = getMaxValue();
        float min = getMinValue();
        if (max < min) {
            max = getMinValue();
            min = getMaxValue();
        }

        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }

        return value;
    }

    /**
     * Moves at most one step per call and posts a runnable for the rest; from 0° to 3.5° with step
     * 1 it draws 1, 2, 3, then 3.5.
     */
    final void animateTo(float degrees) {
        final float curDegrees = this.degrees;
        if (degrees > curDegrees + this.upDegreesStep) {
            float newDegrees = curDegrees + this.upDegreesStep;
            setDegrees(newDegrees);
            post(new RotateForwardRunnable(this, newDegrees, degrees));
        } else if (degrees < curDegrees - this.downDegreesStep) {
            float newDegrees = curDegrees - this.downDegreesStep;
            setDegrees(newDegrees);
            post(new RotateBackwardRunnable(this, newDegrees, degrees));
        } else {
            setDegrees(degrees);
        }
    }

    final void setDegrees(float degrees) {
        if (degrees != this.degrees) {
            this.degrees = degrees;
            invalidate();
        }
    }

    private void setDownDegreesStep(float downDegreesStep) {
        this.downDegreesStep = downDegreesStep <= 0F ? 1F : downDegreesStep;
    }

    private void setUpDegreesStep(float upDegreesStep) {
        this.upDegreesStep = upDegreesStep <= 0F ? 1F : upDegreesStep;
    }

    public void setValueAnimated(float value) {
        animateTo(viewParams.valueToAngle(clampValue(value)));
    }

    /**
     * Maps each step's offset from the minimum value to an angle and takes its magnitude; a zero
     * result falls back to 1 degree.
     */
    public void setDegreesStep(float upStep, float downStep) {
        setUpDegreesStep(Math.abs(viewParams.angleFor(upStep + getMinValue())));
        setDownDegreesStep(Math.abs(viewParams.angleFor(downStep + getMinValue())));
    }

    public final float getMaxValue() {
        return viewParams.getMaxValue();
    }

    public final float getMinValue() {
        return viewParams.getMinValue();
    }

    public ValueToDegrees getViewParams() {
        return this.viewParams;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // loopTask is created only here, so setLoopAnimation(true) must be called before the view
        // is attached.
        if (loopAnimation && loopTask == null) {
            loopTask = new RotateLoopRunnable(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loopTask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = canvas.save();
        // The pivot is the rotate point's fraction times the view size, e.g. (0.5, 0.5) on a
        // 200×100 view gives (100, 50).
        canvas.rotate(degrees - viewParams.getFromDegrees(), getWidth() * this.rotatePoint.getX(), getHeight() * this.rotatePoint.getY());
        super.onDraw(canvas);
        canvas.restoreToCount(i);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        Runnable loopTask = this.loopTask;
        if (loopTask != null) {
            if (visibility == VISIBLE) {
                post(loopTask);
            } else {
                removeCallbacks(loopTask);
            }
        }
    }

    public void setAnimationDuration(int duration) {
        if (duration > 0) {
            // Assumes RotateLoopRunnable's 100 ms frame delay: 1000 ms gives 360 / 10 = 36 degrees
            // per frame, one full turn per duration. Non-positive durations leave the rate
            // unchanged.
            degreesPerFrame = 360F / (duration / 100F);
        }
    }

    public void setLoopAnimation(boolean loopAnimation) {
        this.loopAnimation = loopAnimation;
    }

    public void setValue(float value) {
        viewParams.setCurrentValue(value);
        setDegrees(viewParams.valueToAngle(clampValue(value)));
    }

    public void setValueStep(float step) {
        setDegreesStep(step, step);
    }
}
