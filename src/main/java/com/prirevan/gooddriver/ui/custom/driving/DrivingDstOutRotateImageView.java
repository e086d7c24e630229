/*
 * Rotating gauge. A value clamped to a min–max range is mapped to an angle. The canvas is rotated
 * by that angle around the centre, the image is drawn, and a pie slice of the same angle is erased
 * from the rotated image. The range and angles come from the CustomRotateImageView attributes,
 * defaulting to 0–100 and 0–360 degrees. setValue clamps the value and redraws.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.prirevan.gooddriver.app.R;

public class DrivingDstOutRotateImageView extends DrivingDstOutImageView
{
    private final float mMinValue;
    private final float mMaxValue;
    private final float mMinDegrees;
    private final float mMaxDegrees;

    /**
     * Kept within mMinValue to mMaxValue by _setValue.
     */
    private float mValue = 0;

    public DrivingDstOutRotateImageView(Context context)
    {
        super(context);

        mMinValue = 0F;
        mMaxValue = 100F;
        mMinDegrees = 0F;
        mMaxDegrees = 360F;

        _setValue(mMinValue);
    }

    public DrivingDstOutRotateImageView(Context context, AttributeSet attrs)
    {
        // Delegates with defStyle 0 so both attribute constructors share one reading path.
        this(context, attrs, 0);
    }

    public DrivingDstOutRotateImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRotateImageView);

        float minValue = typedArray.getFloat(R.styleable.CustomRotateImageView_min_value, 0F);
        float maxValue = typedArray.getFloat(R.styleable.CustomRotateImageView_max_value, 100F);
        float minDegrees = typedArray.getFloat(R.styleable.CustomRotateImageView_min_degrees, 0F);
        float maxDegrees = typedArray.getFloat(R.styleable.CustomRotateImageView_max_degrees, 360F);
        float currentValue = typedArray.getFloat(R.styleable.CustomRotateImageView_current_value, minValue);

        typedArray.recycle();

        mMinValue = minValue;
        mMaxValue = maxValue;
        mMinDegrees = minDegrees;
        mMaxDegrees = maxDegrees;

        _setValue(currentValue);
    }

    private void _setValue(float value)
    {
        if (value > mMaxValue) value = mMaxValue;
        else if (value < mMinValue) value = mMinValue;

        mValue = value;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();
        // The unfilled fraction of the range times the angle span. With the defaults, value 25
        // gives (1 - 0.25) * 360 = 270, while value 100 gives 0: no rotation and nothing erased.
        float rotate = (1f - (mValue - mMinValue) / (mMaxValue - mMinValue)) * (mMaxDegrees - mMinDegrees);
        canvas.rotate(rotate, getWidth() / 2F, getHeight() / 2F);
        super.onDraw(canvas);
        // Drawn inside the rotated canvas, so the slice from mMaxDegrees sweeping back by rotate
        // turns with the image; restore then removes the rotation.
        canvas.drawArc(mRectF, mMaxDegrees, -rotate, true, mPaint);
        canvas.restore();
    }

    public void setValue(float value)
    {
        _setValue(value);
        invalidate();
    }

}
