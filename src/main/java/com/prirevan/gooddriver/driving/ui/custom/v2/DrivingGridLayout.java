/*
 * Frame layout that draws a grid of grey dashed lines over its children, splitting its size into
 * the columns and rows given to setGridSize. No lines appear until then.
 */
package com.prirevan.gooddriver.driving.ui.custom.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 网格
 */
public class DrivingGridLayout extends FrameLayout {
    private int columns = 0;
    private int rows = 0;
    private final Paint gridPaint = new Paint();

    public DrivingGridLayout(Context context) {
        super(context);
        initPaint();
    }

    public DrivingGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // In the layout editor the paint stays at its defaults and drawing is not enabled.
        if (isInEditMode()) {
            return;
        }
        gridPaint.setColor(Color.parseColor("#606060"));
        gridPaint.setStrokeWidth(1.0f);
        float[] lines = new float[2];
        lines[0] = 10.0f;    // 实线长度
        lines[1] = 5.0f;    // 间隔长度
        PathEffect effect = new DashPathEffect(lines, 0);
        gridPaint.setPathEffect(effect);
        // FrameLayout skips its own drawing by default; clearing this flag makes the framework
        // call draw.
        this.setWillNotDraw(false);
    }

    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the lines land on top of the children.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Example: a width of 300 and 3 columns give 100, and the loop draws lines at 100 and 200.
        // With 0 or 1 columns no vertical line is drawn; rows work the same way with the height.
        float wc = columns == 0 ? 0f : 1f * width / columns;
        float hr = rows == 0 ? 0f : 1f * height / rows;

        for (int i = 1; i <= columns - 1; i++) {
            canvas.drawLine(wc * i, 0, wc * i, height, gridPaint);
        }
        for (int i = 1; i <= rows - 1; i++) {
            canvas.drawLine(0, hr * i, width, hr * i, gridPaint);
        }
    }
}
