/*
 * Number text view that paints a red ring under its text. It draws a red disc, then a white disc
 * inset by ringWidth, which is set from one dp through DisplayUtil.dpToPx, and finally the
 * superclass draws the text on top.
 */
package com.prirevan.gooddriver.driving.ui.custom.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * 行车显示文字的控件
 * 红色圆环背景上显示数字
 */
public class DrivingCameraTextView extends CustomResizeNumberTextView {
    private int ringWidth = 0;
    private Paint paint;

    public DrivingCameraTextView(Context context) {
        super(context);
        initPaint();
    }

    public DrivingCameraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrivingCameraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        ringWidth = DisplayUtil.dpToPx(getContext(), 1.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The radius is half the shorter side, so the circle fits the view: 100 by 60 gives 30,
        // and the white disc of 30 minus ringWidth leaves a red band ringWidth wide.
        float radius = width > height ? height : width;
        radius /= 2;

        paint.setColor(Color.RED);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2f, height / 2f, radius - ringWidth, paint);

        // Called last so the text is drawn over both discs; calling it first would let the discs
        // cover the text.
        super.onDraw(canvas);
    }
}
