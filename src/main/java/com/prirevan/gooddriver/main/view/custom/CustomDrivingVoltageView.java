/*
 * Draws an empty chart background: a solid left axis and bottom axis placed inside the padding,
 * and a dashed grid that divides the whole view into ten columns and ten rows. The paints are set
 * up once in init and reused on every draw.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CustomDrivingVoltageView extends View {

    private final int ROW_HEIGHT = 10;//有多少条横格
    private final int COLUMN_WIDTH = 10;//有多少个竖格
    private final Paint mPaint = new Paint();
    private final Paint mGridPaint = new Paint();
    private final Paint mLinePaint = new Paint();

    public CustomDrivingVoltageView(Context context) {
        super(context);

        init();
    }

    public CustomDrivingVoltageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomDrivingVoltageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(8f);

        mGridPaint.setColor(Color.parseColor("#606060"));
        mGridPaint.setStrokeWidth(1f);

        // Along each grid line, dashes are drawn for 10 pixels and then skipped for 5 pixels.
        DashPathEffect effect = new DashPathEffect(new float[]{10, 5}, 0);
        mGridPaint.setPathEffect(effect);

        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        //画两条线
        canvas.drawLine(paddingLeft, paddingTop, paddingLeft, height - paddingBottom, mLinePaint);
        canvas.drawLine(paddingLeft, height - paddingBottom, width - paddingRight, height - paddingBottom, mLinePaint);

        // Example: a 500 by 300 view gives cells 50 wide and 30 high; the loops draw lines at
        // cells 1 through 9, so the outer edges get no grid line.
        final float columnWidth = width * 1.0f / COLUMN_WIDTH;
        final float rowHeight = height * 1.0f / ROW_HEIGHT;
        //画竖格
        for (int i = 1; i <= ROW_HEIGHT - 1; i++) {
            canvas.drawLine(columnWidth * i, 0, columnWidth * i, height, mGridPaint);
        }
        //画横格
        for (int i = 1; i <= ROW_HEIGHT - 1; i++) {
            canvas.drawLine(0, rowHeight * i, width, rowHeight * i, mGridPaint);
        }
    }

    private final ArrayList<Float> xValues = new ArrayList<>();
    private final ArrayList<Float> yValues = new ArrayList<>();

    public void setColor(int color) {
        this.mPaint.setColor(color);
    }

}
