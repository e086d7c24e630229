/*
 * Draws one filled rectangle at a fixed width-to-height ratio, made as large as fits and centred
 * in the view. The ratio and an initial colour come from styled attributes and are fixed at
 * construction; only the colour can change later, through setRectangleColor. The default colour is
 * fully transparent, so nothing is visible until a colour is given.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.R;

/**
 * 矩形控件
 */
public class CustomRectangleView extends View {

    /**
     * Width divided by height; 1, a square, when either attribute is missing or not positive.
     */
    private final float WIDTH_HEIGHT_RATE;

    private final Paint mPaint = new Paint();

    public CustomRectangleView(Context context) {
        super(context);
        WIDTH_HEIGHT_RATE = 1;

        int rectangleColor = 0x00000000;
        setRectangleColor(rectangleColor);
    }

    public CustomRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour, width and height are read by index 0, 1 and 2, so they depend on the order
        // of the attributes declared for this styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRectangleView);
        int rectangleColor = typedArray.getColor(0, 0x00000000);
        int width = typedArray.getInt(1, 0);
        int height = typedArray.getInt(2, 0);
        typedArray.recycle();
        if (width > 0 && height > 0) {
            // For example, width 16 and height 9 give a ratio of about 1.78.
            WIDTH_HEIGHT_RATE = width * 1.0f / height;
        } else {
            WIDTH_HEIGHT_RATE = 1;
        }
        setRectangleColor(rectangleColor);
    }

    public CustomRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRectangleView);
        int rectangleColor = typedArray.getColor(0, 0x00000000);
        int width = typedArray.getInt(1, 0);
        int height = typedArray.getInt(2, 0);
        typedArray.recycle();
        if (width > 0 && height > 0) {
            WIDTH_HEIGHT_RATE = width * 1.0f / height;
        } else {
            WIDTH_HEIGHT_RATE = 1;
        }
        setRectangleColor(rectangleColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Before layout assigns a size there is nothing to fit, so drawing is skipped.
        if (width == 0 || height == 0) {// 无法判断大小
            return;
        }

        RectF realityRectF;
        if (height * WIDTH_HEIGHT_RATE > width) {// 宽度满了
            // Example: a 300x400 view with ratio 16/9 has 400*1.78=711 > 300, so the height is
            // 300/1.78=168.75 and top is (400-168.75)/2=115.6, leaving equal bands above and
            // below.
            float bitmapHeight = width / WIDTH_HEIGHT_RATE;
            float top = (height - bitmapHeight) / 2;
            realityRectF = new RectF(0, top, width, top + bitmapHeight);
        } else if (height * WIDTH_HEIGHT_RATE < width) {// 高度满了
            // Example: a 400x100 view with ratio 1 has 100 < 400, so the width is 100 and left is
            // (400-100)/2=150.
            float bitmapWidth = height * WIDTH_HEIGHT_RATE;
            float left = (width - bitmapWidth) / 2;
            realityRectF = new RectF(left, 0, left + bitmapWidth, height);
        } else {// 刚好
            realityRectF = new RectF(0, 0, width, height);
        }

        canvas.drawRect(realityRectF, mPaint);
    }

    public void setRectangleColor(int color) {
        // Paint fills by default, so the rectangle is solid; invalidate redraws it with the new
        // colour.
        mPaint.setColor(color);
        invalidate();
    }
}
