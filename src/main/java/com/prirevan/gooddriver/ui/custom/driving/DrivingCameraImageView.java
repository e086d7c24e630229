/*
 * Draws a number centred on top of an image. The text, its colour and its size come from the
 * paintText, paintColor and paintTextSize attributes, and setSpeeLimit later replaces or clears
 * the text. init builds the paint with the number font from assets and centre alignment. Whenever
 * there is text it also caches the font height, which onDraw uses to place the baseline so the
 * glyphs sit vertically centred.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;

public class DrivingCameraImageView extends ImageView
{
    private String mSpeedLimit = null;
    private Paint mSpeedLimitPaint;
    /**
     * Line height from the font metrics (bottom minus top), cached for vertical centring.
     */
    private float mFontHeight = 0;

    public DrivingCameraImageView(Context context)
    {
        super(context);

        // Without attributes the text colour is 0, the size is 10 pixels and no text is shown.
        init(0, 10, null);
    }

    public DrivingCameraImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        int paintColor = typedArray.getColor(R.styleable.gooddriver_paintColor, 0);
        // getDimension returns pixels, so the default of 10 means 10 pixels, not dp.
        float paintTextSize = typedArray.getDimension(R.styleable.gooddriver_paintTextSize, 10);
        String paintText = typedArray.getString(R.styleable.gooddriver_paintText);

        init(paintColor, paintTextSize, paintText);

        typedArray.recycle();
    }

    public DrivingCameraImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        int paintColor = typedArray.getColor(R.styleable.gooddriver_paintColor, 0);
        float paintTextSize = typedArray.getDimension(R.styleable.gooddriver_paintTextSize, 10);
        String paintText = typedArray.getString(R.styleable.gooddriver_paintText);

        init(paintColor, paintTextSize, paintText);

        typedArray.recycle();
    }

    private void init(int paintColor, float paintTextSize, String paintText)
    {
        mSpeedLimitPaint = new Paint();
        mSpeedLimitPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf"));
        mSpeedLimitPaint.setAntiAlias(true);
        mSpeedLimitPaint.setTextSize(paintTextSize);
        mSpeedLimitPaint.setColor(paintColor);
        mSpeedLimitPaint.setTextAlign(Paint.Align.CENTER);

        mSpeedLimit = paintText;
        if (mSpeedLimit != null)
        {
            Paint.FontMetrics fm = mSpeedLimitPaint.getFontMetrics();
            mFontHeight = fm.bottom - fm.top;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mSpeedLimit != null)
        {
            // Centre alignment makes x the horizontal middle. The baseline sits half the font
            // height below the vertical middle; for example, height 100 and font height 40 give y
            // = 70.
            canvas.drawText(mSpeedLimit, getWidth() / 2.0F, (getHeight() + mFontHeight) / 2.0F, mSpeedLimitPaint);
        }
    }

    /**
     * Values of 0 or below clear the number. If it is already cleared, the method returns without
     * invalidating, so no redraw is requested. Positive values are shown as their decimal text.
     */
    public void setSpeeLimit(int value)
    {
        if (value <= 0)
        {
            if (mSpeedLimit == null) return;

            mSpeedLimit = null;
        } else
        {
            mSpeedLimit = value + "";
            Paint.FontMetrics fm = mSpeedLimitPaint.getFontMetrics();
            mFontHeight = fm.bottom - fm.top;
        }

        invalidate();
    }
}
