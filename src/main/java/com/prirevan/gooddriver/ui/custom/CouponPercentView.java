/*
 * Draws a ring split at a percentage. From the top, a fixed light arc sweeps 3.6° per percent
 * clockwise, and the configured colour fills the rest of the circle. Colour, stroke width and
 * starting percent come from the gooddriver attributes; setPercent moves the split and redraws.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.app.R;

public class CouponPercentView extends View {
    private Paint mPaint;
    private float percent = 0.0f;
    private int color = 0;

    public CouponPercentView(Context context) {
        super(context);
        init(0, 0.0f, 0);
    }

    public CouponPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(typedArray.getColor(R.styleable.gooddriver_paintColor, 0),
                typedArray.getDimension(R.styleable.gooddriver_strokeWidth, 0),
                typedArray.getFloat(R.styleable.gooddriver_percent, 0));
        typedArray.recycle();
    }

    public CouponPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(typedArray.getColor(R.styleable.gooddriver_paintColor, 0),
                typedArray.getDimension(R.styleable.gooddriver_strokeWidth, 0),
                typedArray.getFloat(R.styleable.gooddriver_percent, 0));
        typedArray.recycle();
    }

    private void init(int paintColor, float strokeWidth, float percent) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        // The colour is held apart from the paint because onDraw switches the paint between two
        // colours on every draw.
        this.color = paintColor;
        this.percent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With radius 0 the oval is exactly the padded area; the stroke is centred on it, so half
        // its width falls past the padding edge.
        int radius = 0;
        RectF oval = new RectF();
        oval.left = getPaddingLeft() + radius;
        oval.top = getPaddingTop() + radius;
        oval.right = getWidth() - getPaddingRight() + radius;
        oval.bottom = getHeight() - getPaddingBottom() + radius;
        String c = "#EFEAD9";
        mPaint.setColor(Color.parseColor(c));
        // For percent 30 this arc starts at the top and sweeps 108°.
        canvas.drawArc(oval, -90.0f, 3.6f * percent, false, mPaint);
        mPaint.setColor(color);
        // For percent 30 this arc starts at 18° (108 − 90) and sweeps 252°, so the two arcs close
        // the full 360°.
        canvas.drawArc(oval, 3.6f * percent - 90.0f, 360.0f - 3.6f * percent, false, mPaint);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }
}
