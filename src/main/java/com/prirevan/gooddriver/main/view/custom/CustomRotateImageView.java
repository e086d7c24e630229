/*
 * An ImageView that rotates its image by an angle mapped linearly from a value, around a pivot
 * given as fractions of its width and height. Four styled attributes set the value range and the
 * angle range it maps onto. setValue jumps straight to the angle for a value; postSetValue steps
 * toward it, moving at most one up or down step per posted runnable. setValueStep converts a value
 * step into those degree steps, and setRotatePoint picks the pivot either from the preset
 * constants or from raw fractions.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;

public class CustomRotateImageView extends ImageView {
    /**
     * 中央，默认
     */
    public final static int POINT_CENTER = 0;
    /**
     * 左上
     */
    public final static int POINT_LEFT_TOP = 1;
    /**
     * 上中
     */
    public final static int POINT_TOP_CENTER = 2;
    /**
     * 右上
     */
    public final static int POINT_TOP_RIGHT = 3;
    /**
     * 右中
     */
    public final static int POINT_RIGHT_CENTER = 4;
    /**
     * 右下
     */
    public final static int POINT_RIGHT_BOTTOM = 5;
    /**
     * 中下
     */
    public final static int POINT_BOTTOM_CENTER = 6;
    /**
     * 左下
     */
    public final static int POINT_LEFT_BOTTOM = 7;
    /**
     * 左中
     */
    public final static int POINT_LEFT_CENTER = 8;
    /**
     * Current rotation applied in onDraw; setDegrees is the only method that changes it.
     */
    float mDegrees = 0;
    /**
     * Both steps are kept at 1 or more by their setters, so an animation moves by at least one
     * degree per posted step.
     */
    private float mUpDegreesStep = 1;// 角度变大时的单位角度
    private float mDownDegreesStep = 1;// 角度变小时的单位角度
    private float mRotateX = 0.5f;// 旋转点的X比例,默认图片中央
    private float mRotateY = 0.5f;// 旋转点的Y比例,默认图片中央
    private final int MIN_VALUE;
    private final int MAX_VALUE;
    private final int MIN_DEGREES;
    private final int MAX_DEGREES;

    public CustomRotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRotateImageView);
        // Defaults: values 0 to 100 mapped onto 0 to 360 degrees.
        MIN_VALUE = typedArray.getInt(3, 0);
        MAX_VALUE = typedArray.getInt(1, 100);
        MIN_DEGREES = typedArray.getInt(2, 0);
        MAX_DEGREES = typedArray.getInt(0, 360);
        typedArray.recycle();

        // The angle starts at MIN_DEGREES, which is also what setValue(MIN_VALUE) maps to, so the
        // initial setValue leaves it unchanged and no redraw is posted.
        mDegrees = MIN_DEGREES;
        setRotatePoint(POINT_CENTER);
        setValueStepOne();
        setValue(MIN_VALUE);
    }

    /**
     * 格式化要设置的数值
     */
    private float formatValue(float newValue) {
        float maxValue = MAX_VALUE;
        float minValue = MIN_VALUE;
        // Swapping the bounds lets a range given with MIN_VALUE above MAX_VALUE still clamp: with
        // 100 and 0, an input of 150 becomes 100.
        if (maxValue < minValue) {
            maxValue = MIN_VALUE;
            minValue = MAX_VALUE;
        }
        if (newValue > maxValue) {
            return maxValue;
        } else if (newValue < minValue) {
            return minValue;
        } else {
            return newValue;
        }
    }

    /**
     * 根据值获取角度
     */
    private float getDegrees(float newValue) {
        // Example with the defaults: value 25 gives 0 + 360*25/100 = 90 degrees. When MAX_VALUE
        // equals MIN_VALUE this is a float division by zero, giving NaN or infinity rather than an
        // exception.
        return MIN_DEGREES + (MAX_DEGREES - MIN_DEGREES) * (newValue - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    /**
     * 渐变效果
     */
    final void postSetDegrees(final float newDegrees) {
        // Example: at 0 degrees with step 1 and target 3.5 the angle goes 1, 2, 3 on successive
        // runnables; then 3.5 is within one step and is set directly.
        if (newDegrees > mDegrees + mUpDegreesStep) {
            final float temp = mDegrees + mUpDegreesStep;
            setDegrees(temp);
            post(new Runnable() {
                @Override
                public void run() {
                    // The chain goes on only while the angle is still the one this step set; if
                    // another call has changed it meanwhile, this chain stops and the newer one
                    // takes over.
                    if (temp == mDegrees) {
                        postSetDegrees(newDegrees);
                    }
                }
            });
        } else if (newDegrees < mDegrees - mDownDegreesStep) {
            final float temp = mDegrees - mDownDegreesStep;
            setDegrees(temp);
            post(new Runnable() {
                @Override
                public void run() {
                    if (temp == mDegrees) {
                        postSetDegrees(newDegrees);
                    }
                }
            });
        } else {
            // Within one step of the target, so the angle lands on it exactly.
            setDegrees(newDegrees);
        }
    }

    /**
     * 直接设置角度
     */
    private void setDegrees(float newDegrees) {
        if (newDegrees != mDegrees) {
            mDegrees = newDegrees;
            // postInvalidate can be called from any thread; the redraw is requested only when the
            // angle actually changes.
            postInvalidate();
        }
    }

    /**
     * 设置角度缩减的单位角度
     */
    private void setDownDegreesStep(float stepDegrees) {
        mDownDegreesStep = stepDegrees < 1 ? 1 : stepDegrees;
    }

    /**
     * 设置角度增大的单位角度
     */
    private void setUpDegreesStep(float stepDegrees) {
        mUpDegreesStep = stepDegrees < 1 ? 1 : stepDegrees;
    }

    /**
     * @return 最大值
     */
    public final int getMaxValue() {
        return MAX_VALUE;
    }

    /**
     * @return 最小值
     */
    public final int getMinValue() {
        return MIN_VALUE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200x100 view with POINT_LEFT_BOTTOM rotates about (0, 100).
        canvas.rotate(mDegrees, getWidth() * mRotateX, getHeight() * mRotateY);
        super.onDraw(canvas);
    }

    /**
     * 渐变设置值
     */
    public void postSetValue(float value) {
        // The value is clamped to the range, mapped to an angle, then approached step by step.
        postSetDegrees(getDegrees(formatValue(value)));
    }

    /**
     * 设置旋转点
     */
    public void setRotatePoint(float rotateX, float rotateY) {
        // The fractions are not clamped, so values outside 0 to 1 put the pivot outside the view;
        // nothing is invalidated, so the change shows at the next redraw.
        mRotateX = rotateX;
        mRotateY = rotateY;
    }

    /**
     * 设置旋转点
     */
    public void setRotatePoint(int point) {
        switch (point) {
            case POINT_CENTER:
                setRotatePoint(0.5f, 0.5f);
                break;
            case POINT_LEFT_TOP:
                setRotatePoint(0, 0);
                break;
            case POINT_TOP_CENTER:
                setRotatePoint(0.5f, 0);
                break;
            case POINT_TOP_RIGHT:
                setRotatePoint(1, 0);
                break;
            case POINT_RIGHT_CENTER:
                setRotatePoint(1, 0.5f);
                break;
            case POINT_RIGHT_BOTTOM:
                setRotatePoint(1, 1);
                break;
            case POINT_BOTTOM_CENTER:
                setRotatePoint(0.5f, 1);
                break;
            case POINT_LEFT_BOTTOM:
                setRotatePoint(0, 1);
                break;
            case POINT_LEFT_CENTER:
                setRotatePoint(0, 0.5f);
                break;
            default:
                // Unknown codes fall back to the centre.
                setRotatePoint(0.5f, 0.5f);
                break;
        }
    }

    /**
     * 设置值
     */
    public void setValue(float value) {
        setDegrees(getDegrees(formatValue(value)));
    }

    /**
     * 设置步进值
     */
    public void setValueStep(float stepValue) {
        setValueStep(stepValue, stepValue);
    }

    /**
     * 设置步进值
     */
    public void setValueStep(float upStepValueProgress, float downStepValueProgress) {
        // A value step becomes the angle covered by that many units from the start of the range:
        // with 0 to 100 mapped onto 0 to 360, a step of 5 gives 18 degrees. Any result under 1
        // becomes 1 through the step setters.
        setUpDegreesStep(getDegrees(MIN_VALUE + upStepValueProgress) - MIN_DEGREES);
        setDownDegreesStep(getDegrees(MIN_VALUE + downStepValueProgress) - MIN_DEGREES);
    }

    /**
     * 步进角度为1
     */
    public void setValueStepOne() {
        // Sets one-degree steps whatever the value and angle ranges are.
        setUpDegreesStep(1);
        setDownDegreesStep(1);
    }
}
