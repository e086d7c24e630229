/*
 * Text view that draws a thin red ring behind its number. onDraw paints a red disc, covers it with
 * a white disc one dp smaller, then lets the parent draw the text on top.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.prirevan.gooddriver.i.DensityUtils;
import com.prirevan.gooddriver.ui.custom.CustomResizeNumberTextView;

public class DrivingCameraTextView extends CustomResizeNumberTextView
{
    private Paint mRingPaint;
    /**
     * Ring width in pixels: 1 dp converted for the screen density.
     */
    private int thickness = 0;

    public DrivingCameraTextView(Context context)
    {
        super(context);

        init();
    }

    public DrivingCameraTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public DrivingCameraTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init()
    {
        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.FILL);
        mRingPaint.setAntiAlias(true);
        thickness = DensityUtils.dpToPx(getContext(), 1);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // These hold the full width and height; the circle centre is half of each.
        int centerx = getWidth();
        int centery = getHeight();

        float radius;
        // The radius is half the shorter side; for example, 80 by 60 gives a circle of radius 30
        // centred at (40, 30).
        if (centerx > centery) radius = centery / 2f;
        else radius = centerx / 2f;

        // red ring: a red disc covered by a slightly smaller white disc
        mRingPaint.setColor(Color.RED);
        canvas.drawCircle(centerx / 2f, centery / 2f, radius, mRingPaint);
        mRingPaint.setColor(Color.WHITE);
        canvas.drawCircle(centerx / 2f, centery / 2f, radius - thickness, mRingPaint);

        // Called last so the text is painted over the ring instead of being hidden by the white
        // disc.
        super.onDraw(canvas);
    }

}
