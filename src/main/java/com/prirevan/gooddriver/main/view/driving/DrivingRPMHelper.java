/*
 * Draws an RPM reading as a horizontal bar by setting a TextView's width as a share of its
 * parent's width, where 4000 fills the whole parent. setColor changes the bar background and
 * reapplies the stored value.
 */
package com.prirevan.gooddriver.main.view.driving;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DrivingRPMHelper
{
    private final float MAX_VALUE = 4000;// 转速

    private TextView mRPMTextView = null;

    private int mValue = 0;

    public DrivingRPMHelper(TextView rpmTextView)
    {
        mRPMTextView = rpmTextView;
    }

    /**
     * Example: with a 400 px parent, a value of 1000 gives 1000 / 4000 * 400 = 100 px. A zero
     * value, or a width that truncates to zero, gives 1 px. Widths past the parent are clamped, so
     * 6000 gives 400.
     */
    private int getWidth(View parentView, int value)
    {
        if (value == 0)
            return 1;
        int parentWidth = parentView.getWidth();
        int width = (int) (value / MAX_VALUE * parentWidth);
        if (width == 0)
            return 1;
        return width > parentWidth ? parentWidth : width;
    }

    private void resetColor(int newColor)
    {
        mRPMTextView.setBackgroundColor(newColor);
    }

    public void setColor(int newColor)
    {
        resetColor(newColor);
        // Reapplies the last value so the bar width is laid out again after the color change.
        setValue(mValue);
    }

    public void setValue(int value)
    {
        mValue = value;
        ViewGroup.LayoutParams layoutParams = mRPMTextView.getLayoutParams();
        layoutParams.width = getWidth((View) mRPMTextView.getParent(), value);
        mRPMTextView.setLayoutParams(layoutParams);
    }
}
