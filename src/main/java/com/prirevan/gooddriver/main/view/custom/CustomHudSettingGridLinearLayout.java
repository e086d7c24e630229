/*
 * Draws dashed gray divider lines over a LinearLayout, splitting its width into equal columns and
 * its height into equal rows; setGrid sets the two counts and triggers a redraw.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomHudSettingGridLinearLayout extends LinearLayout
{
    private int column = 0;
    private int row = 0;
    private final Paint mPaint = new Paint();

    public CustomHudSettingGridLinearLayout(Context context)
    {
	super(context);
	init();
    }

    public CustomHudSettingGridLinearLayout(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	init();
    }

    private void init()
    {
	// In the layout editor the paint keeps its defaults and onDraw stays disabled, so no grid is
	// shown there.
	if (!isInEditMode())
	{
	    mPaint.setColor(Color.parseColor("#606060"));
	    mPaint.setStrokeWidth(1);

	    final int pattern_w = 10;
	    final int pattern_h = 5;
	    // Each dash is 10 pixels drawn followed by 5 pixels skipped, starting at phase 0.
	    PathEffect effects = new DashPathEffect(new float[] { pattern_w, pattern_h }, 0);
	    mPaint.setPathEffect(effects);

	    setWillNotDraw(false); // 启用onDraw以绘制网格线
	}
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
	super.onDraw(canvas);

	final int width = getWidth();
	final int height = getHeight();
	// A count of 0 gives a step of 0, and its loop below runs zero times, so no lines are drawn.
	// For example, width 300 with 3 columns gives a step of 100 and lines at x=100 and x=200.
	final float widthStep = column == 0 ? 0 : width * 1.0f / column;
	final float heightStep = row == 0 ? 0 : height * 1.0f / row;
	for (int c = 1; c <= column - 1; c++)
	{
	    canvas.drawLine(widthStep * c, 0, widthStep * c, height, mPaint);
	}
	for (int r = 1; r <= row - 1; r++)
	{
	    canvas.drawLine(0, heightStep * r, width, heightStep * r, mPaint);
	}
    }

    public void setGrid(int column, int row)
    {
	this.column = column;
	this.row = row;
	invalidate();
    }
}
