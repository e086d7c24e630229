package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shrinks towards its centre: at 0 percent it fills the view, at 100 percent it is
 * gone. The card's finish animation drives it step by step through setSmallingPercent.
 */
public class CustomFlexibleRingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mSmallingPercent = 0;

    public CustomFlexibleRingView(Context context) {
        this(context, null);
    }

    public CustomFlexibleRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlexibleRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setSmallingPercent(int percent) {
        mSmallingPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getSmallingPercent() {
        return mSmallingPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || mSmallingPercent >= 100) return;
        float stroke = Math.max(1f, size / 20f);
        float radius = (size / 2f - stroke / 2f) * (100 - mSmallingPercent) / 100f;
        if (radius <= 0) return;
        mPaint.setStrokeWidth(stroke);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
