/*
 * A LinearLayout whose measured height is capped at a fraction of the display height in pixels,
 * half by default. A cap of 0 or less turns the limit off.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;

public class CustomMaxHeightLinearLayout extends LinearLayout
{

    private int mMaxHeight = 0;

    public CustomMaxHeightLinearLayout(Context context)
    {
        super(context);

        setMaxHeight(getScreenHeight() / 2);
    }

    public CustomMaxHeightLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        // Example: a 1920-pixel display with heightPercent 0.5 gives a cap of 960. A value of 0 or
        // less stores 0, which disables the cap.
        float heightPercent = attributes.getFloat(R.styleable.gooddriver_heightPercent, 0.5f);
        setMaxHeight(heightPercent <= 0 ? 0 : (int) (getScreenHeight() * heightPercent));
        attributes.recycle();
    }

    private int getScreenHeight()
    {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mMaxHeight > 0)
        {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Exact and at-most sizes are clamped and keep their mode; an unspecified height is
            // turned into an at-most spec at the cap.
            switch (heightMode)
            {
                case MeasureSpec.EXACTLY:
                    // Example: with a cap of 960, EXACTLY 1200 becomes EXACTLY 960, while EXACTLY
                    // 800 is left as it is.
                    heightSize = (heightSize > mMaxHeight) ? mMaxHeight : heightSize;
                    break;
                case MeasureSpec.AT_MOST:
                    heightSize = (heightSize > mMaxHeight) ? mMaxHeight : heightSize;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightSize = mMaxHeight;
                    heightMode = MeasureSpec.AT_MOST;
                    break;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int h)
    {
        // No new layout is requested here, so the new cap applies from the next measure pass.
        mMaxHeight = h;
    }

}
