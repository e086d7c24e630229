/*
 * Draws a grid of straight lines over a LinearLayout, splitting its full width into column equal
 * cells and its height into row equal cells. The counts, colour and stroke width come from XML
 * attributes or from the setters, and each setter invalidates so onDraw repaints with the new
 * values. Because it is drawn in onDraw, the grid sits beneath the child views.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.app.R;

/**
 * 方格LinearLayout；只支持画直线
 *
 */
public class CustomGridLinearLayout extends LinearLayout
{
    /**
     * These are numbers of cells, not lines: the grid draws column + 1 vertical and row + 1
     * horizontal lines, edges included.
     */
    private int column = 0, row = 0;
    private final Paint mPaint = new Paint();

    public CustomGridLinearLayout(Context context)
    {
        super(context);
        init(0, 0, Color.TRANSPARENT, 1);
    }

    public CustomGridLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomGridLinearLayout);
        init(a.getInteger(R.styleable.CustomGridLinearLayout_column, 0), a.getInteger(R.styleable.CustomGridLinearLayout_row, 0), a.getColor(R.styleable.CustomGridLinearLayout_gridcolor, Color.TRANSPARENT), a.getDimension(R.styleable.CustomGridLinearLayout_linewidth, 0));
        a.recycle();
    }

    private void init(int column, int row, int color, float strockWidth)
    {
        this.column = column;
        this.row = row;
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strockWidth);
        if (isInEditMode())
            return;
        // A LinearLayout skips onDraw by default, so drawing must be enabled for the grid to
        // appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int wight = getWidth();
        int height = getHeight();

        // A zero count gives a cell size of 0, so that axis draws a single line at 0; a negative
        // count skips the loop and draws no lines.
        float columns = column == 0 ? 0 : wight * 1f / column; // 每列宽度
        float rows = row == 0 ? 0 : height * 1f / row; // 每行高度

        // With a width of 300 and 3 columns, the vertical lines fall at x = 0, 100, 200 and 300.
        for (int i = 0; i <= column; i++)
        {
            canvas.drawLine(i * columns, 0, i * columns, height, mPaint);
        }

        for (int i = 0; i <= row; i++)
        {
            canvas.drawLine(0, i * rows, wight, i * rows, mPaint);
        }
    }

    /**
     * 设置每次份数
     *
     * @param columns 竖向份数
     * @param rows    横相份数
     */
    public void setGrid(int columns, int rows)
    {
        this.column = columns;
        this.row = rows;
        invalidate();
    }

    public void setGridColor(int color)
    {
        mPaint.setColor(color);
        invalidate();
    }

    public void setGridWidth(float gridWidth)
    {
        mPaint.setStrokeWidth(gridWidth);
        invalidate();
    }
}
