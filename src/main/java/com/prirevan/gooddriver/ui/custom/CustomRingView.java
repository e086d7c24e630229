/*
 * Draws a ring chart over the ImageView's own content: each value in mDatas becomes an arc
 * sweeping its share of the total times 360 degrees. Arcs start at 90 degrees, straight down since
 * canvas angles run clockwise from 3 o'clock, and continue clockwise, with colors cycling through
 * COLORS. The ring sits in the largest centered square, with a stroke a fifth of its side.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomRingView extends ImageView {
    public static final int COLOR_YELLOW = Color.parseColor("#FBA62E");
    public static final int COLOR_RED = Color.parseColor("#F26A55");
    public static final int COLOR_DEEP_BLUE = Color.parseColor("#2467B1");
    public static final int COLOR_BLUE = Color.parseColor("#5495FF");
    public static final int COLOR_CYAN = Color.parseColor("#5DCAB5");
    
    /**
     * Arc i takes COLORS[i % 5], so a sixth value repeats yellow.
     */
    public static final int[] COLORS = { COLOR_YELLOW, COLOR_RED, COLOR_DEEP_BLUE, COLOR_BLUE, COLOR_CYAN };
    
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRectF = null;
    
    private int mFromAngle = 90;
    /**
     * The default values sum to 100, so each reads as a percentage.
     */
    private float[] mDatas = { 30, 25, 10, 10, 25 };
    
    public CustomRingView(Context context) {
        super(context);
        init();
    }
    
    public CustomRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CustomRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        // drawData overrides this width on every draw.
        mPaint.setStrokeWidth(30);
        mPaint.setColor(COLORS[0]);
    }
    
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        drawData(canvas);
    }
    
    private void drawData(Canvas canvas) {
        if (mDatas == null) return;
        float total = 0;
        for (float item : mDatas) {
            total += item;
        }
        // A non-positive total falls back to 100, so all-zero data draws zero-length arcs instead
        // of dividing by zero.
        if (total <= 0) total = 100;
        
        int width = getWidth();
        int height = getHeight();
        
        float left = 0;
        float top = 0;
        float x2, y2;
        float strokeWidth;
        
        // 圆形
        if (width > height) {
            strokeWidth = height / 5.0f;
            left = (width - height) / 2.0f;
            top = 0;
            x2 = left + height;
            y2 = top + height;
        } else {
            strokeWidth = width / 5.0f;
            left = 0;
            top = (height - width) / 2.0f;
            x2 = left + width;
            y2 = top + width;
        }
        mPaint.setStrokeWidth(strokeWidth);
        
        if (mRectF == null) {
            // The oval is inset by a whole stroke although the stroke is centered on it, leaving
            // half a stroke between ring and square; the example above gives (70, 20)-(130, 80).
            mRectF = new RectF(left + strokeWidth, top + strokeWidth, x2 - strokeWidth, y2 - strokeWidth);
        } else {
            mRectF.set(left + strokeWidth, top + strokeWidth, x2 - strokeWidth, y2 - strokeWidth);
        }
        
        float fromAngle = mFromAngle;
        for (int i = 0; i < mDatas.length; i++) {
            mPaint.setColor(COLORS[i % COLORS.length]);
            float sweepAngle = mDatas[i] / total * 360;
            canvas.drawArc(mRectF, fromAngle, sweepAngle, false, mPaint);
            fromAngle += sweepAngle;
        }
        
    }
    
    public void setData(float[] data) {
        // The array is kept by reference, so later edits show on the next redraw.
        mDatas = data;
        invalidate();
    }
    
}
