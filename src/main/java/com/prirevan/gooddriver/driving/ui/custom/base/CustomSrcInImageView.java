/*
 * Tints the drawn image by filling the view's bounds with a colour through a SRC_IN paint, which
 * keeps that colour only where the image already has pixels. The colour comes from the paintColor
 * attribute or from setColor. Transparent, the default, skips the fill entirely. The fill rect
 * tracks the view size in onSizeChanged.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;

public class CustomSrcInImageView extends BaseSrcInImageView {
    private RectF rect;

    public CustomSrcInImageView(Context context) {
        super(context);
        setPaintColor(Color.TRANSPARENT);
    }

    public CustomSrcInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setPaintColor(typedArray.getColor(R.styleable.gooddriver_paintColor, Color.TRANSPARENT));
        typedArray.recycle();
    }

    public CustomSrcInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setPaintColor(typedArray.getColor(R.styleable.gooddriver_paintColor, Color.TRANSPARENT));
        typedArray.recycle();
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image must be drawn first so the SRC_IN fill has destination pixels to colour.
        super.onDraw(canvas);

        if (paint.getColor() != Color.TRANSPARENT) {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (rect == null) {
            rect = new RectF();
        }

        rect.set(0, 0, w, h);
    }

    /**
     * Unlike the constructor path, this also requests a redraw so the new tint shows at once.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
