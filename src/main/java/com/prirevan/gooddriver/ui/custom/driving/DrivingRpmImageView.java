/*
 * Rev gauge. A value clamped to 0–4000 is mapped to up to 270 degrees. After the image draws, the
 * unreached part of the dial is erased as a pie slice with the inherited DST_OUT paint. The
 * starting value comes from the value attribute, and setValue clamps and redraws.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.prirevan.gooddriver.app.R;

public class DrivingRpmImageView extends DrivingDstOutImageView
{
    private final static float MAX_VALUE = 4000;

    private float mValue = 0;

    public DrivingRpmImageView(Context context)
    {
        super(context);

        init(0);
    }

    public DrivingRpmImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        float value = typedArray.getFloat(R.styleable.gooddriver_value, 0);

        init(value);

        typedArray.recycle();
    }

    public DrivingRpmImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        float value = typedArray.getFloat(R.styleable.gooddriver_value, 0);

        init(value);

        typedArray.recycle();
    }

    private void init(float value)
    {
        if (value > MAX_VALUE) value = MAX_VALUE;
        else if (value < 0) value = 0;

        mValue = value;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // For example, 2000 gives 2000 / 4000 * 270 = 135 degrees.
        float rotate = mValue / MAX_VALUE * 270;
        super.onDraw(canvas);
        // Starts at 45 degrees and sweeps counter-clockwise by the remaining 270 - rotate. At 2000
        // it erases 135 degrees, at 0 the full 270, and at 4000 nothing.
        canvas.drawArc(mRectF, 45, -(270 - rotate), true, mPaint);
    }

    public void setValue(float value)
    {
        if (value > MAX_VALUE) value = MAX_VALUE;
        else if (value < 0) value = 0;

        mValue = value;
        invalidate();
    }
}
