/*
 * An ImageView that clips its drawn image to a rounded rectangle whose corner radii are a quarter
 * of its width and a quarter of its height, then strokes a light border on the same outline. The
 * border paint is built once in init and used on every draw.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomRoundCornerImageView extends ImageView {
    private Paint mStokePaint = null;

    public CustomRoundCornerImageView(Context context) {
        super(context);
        init();
    }

    public CustomRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mStokePaint = new Paint();
        mStokePaint.setStyle(Paint.Style.STROKE);
        mStokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The 3-pixel stroke is centred on the outline, and the clip is still active when it is
        // drawn, so only its inner half shows.
        mStokePaint.setStrokeWidth(3);
        mStokePaint.setAntiAlias(true);
        mStokePaint.setColor(Color.parseColor("#F1F4F6"));
        mStokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 裁剪出圆角区域，只在其中绘制图片
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // Example: a 200x100 view gets radii 50 by 25, so the corners are elliptical.
        path.addRoundRect(new RectF(0, 0, width, height), width / 4.0f, height / 4.0f,
                Path.Direction.CW);

        try {
            // If the canvas cannot clip to a path, the exception is printed and the image is drawn
            // without rounded corners.
            canvas.clipPath(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
        canvas.drawRoundRect(new RectF(0, 0, width, height), width / 4.0f, height / 4.0f, mStokePaint);
    }

}
