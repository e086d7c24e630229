/*
 * Fuel bar that erases the part beyond the current level. After the image draws, onDraw builds a
 * slanted quadrilateral from the level to the right end and fills it with the inherited DST_OUT
 * paint. setPercent clamps the level to 0–1 and redraws; the level starts at 1.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

public class DrivingNowFuelImageView extends DrivingDstOutImageView
{
    private Path mPath;
    private float mPercent = 1;

    public DrivingNowFuelImageView(Context context)
    {
        super(context);

        init();
    }

    public DrivingNowFuelImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public DrivingNowFuelImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init()
    {
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The path is reused across frames and only reset.
        if (mPath == null) mPath = new Path();
        else mPath.reset();

        int width = getWidth();
        int height = getHeight();

        float h = height * 1F;

        // slanted quadrilateral erasing the part of the bar beyond the current percent
        float a_x = (width - h) * mPercent;
        float b_x = width - h;
        float c_x = width;
        float d_x = h + a_x;

        float a_y = 0;
        float b_y = 0;
        float c_y = height;
        float d_y = height;

        mPath.moveTo(a_x, a_y);
        mPath.lineTo(b_x, b_y);
        mPath.lineTo(c_x, c_y);
        mPath.lineTo(d_x, d_y);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Replaces the base class's centred square with the full view bounds.
        mRectF.set(0F, 0F, w, h);
    }

    public void setPercent(float percent)
    {
        if (percent < 0) percent = 0;
        else if (percent > 1) percent = 1;

        mPercent = percent;
        invalidate();
    }
}
