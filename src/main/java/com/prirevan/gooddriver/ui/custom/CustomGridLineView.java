/*
 * Draws one dashed line through the middle of the view's padded area, either horizontal or
 * vertical. Both constructors go through init, which sets up a stroke paint with a dash pattern.
 * init accepts the orientation only if it is one of LinearLayout's two values. onDraw reads that
 * orientation, and setOrientation changes it and redraws.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class CustomGridLineView extends View
{
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at 0, which equals LinearLayout.HORIZONTAL, so any rejected orientation leaves a
     * horizontal line.
     */
    private int orientation = 0;

    /**
     * Lines created in code start transparent, with stroke width 0, which Paint draws as a
     * one-pixel hairline.
     */
    public CustomGridLineView(Context context, int orientation)
    {
        super(context);
        init(Color.TRANSPARENT, 0, orientation);
    }

    public CustomGridLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(a.getColor(R.styleable.gooddriver_paintColor, Color.TRANSPARENT), a.getDimension(R.styleable.gooddriver_strokeWidth, 0), AttrsConfig.getOrientation(a));
        a.recycle();
    }

    private void init(int color, float strockWidth, int orientation)
    {
        // Uses software layer rendering so the DashPathEffect is honoured when the line is drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速

        mPaint.setColor(color);
        mPaint.setStrokeWidth(strockWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        // Dashes are 10dp long, with gaps a third of that; at a density of 2 that is 20 px on and
        // about 6.7 px off.
        float dashLength = DisplayUtil.dpToPx(getContext(), 10); // 虚线长度
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength / 3}, 0));

        // Values other than HORIZONTAL or VERTICAL are ignored, and the current orientation is
        // kept.
        switch (orientation)
        {
            case LinearLayout.HORIZONTAL:
            case LinearLayout.VERTICAL:
                this.orientation = orientation;
                break;
        }

        if (isInEditMode())
            return;

        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int wight = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        float x1, y1, x2, y2;

        switch (orientation)
        {
            case LinearLayout.HORIZONTAL:
                // The line is centred within the padding: a height of 100 with 10 px top and
                // bottom padding gives y = 10 + 80 / 2 = 50, and the line runs from the left
                // padding edge to the right one.
                y1 = y2 = paddingTop + (height - paddingTop - paddingBottom) / 2F;
                x1 = paddingLeft;
                x2 = wight - paddingRight;
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                break;
            case LinearLayout.VERTICAL:
                // The vertical case mirrors the horizontal one: the x position is centred between
                // the left and right padding, and the line spans from the top padding edge to the
                // bottom one.
                x1 = x2 = paddingLeft + (wight - paddingLeft - paddingRight) / 2F;
                y1 = paddingTop;
                y2 = height - paddingBottom;
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                break;
        }
    }

    public void setOrientation(int orientation)
    {
        switch (orientation)
        {
            case LinearLayout.HORIZONTAL:
            case LinearLayout.VERTICAL:
                break;
            default:
                return;
        }

        // Redraws only when the value actually changes.
        if (this.orientation != orientation)
        {
            this.orientation = orientation;

            invalidate();
        }
    }
}
