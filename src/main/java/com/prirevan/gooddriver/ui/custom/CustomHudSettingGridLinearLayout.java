/*
 * A LinearLayout that draws dashed grey lines splitting its area into equal columns and rows.
 * setGrid stores the counts and invalidates, and onDraw reads them, so no lines appear before
 * setGrid is called.
 */
package com.prirevan.gooddriver.ui.custom;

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
	
	/**
	 * Counts of equal cells across and down; 0 or 1 draws no line on that axis.
	 */
	private int column = 0;
	private int row = 0;
	private void init()
	{
		if (isInEditMode()) return;
		
		mPaint.setColor(Color.parseColor("#606060"));
		mPaint.setStrokeWidth(1);
		
		PathEffect effects = new DashPathEffect(new float[]{10,5},0);
		mPaint.setPathEffect(effects); 
		
		// LinearLayout skips onDraw by default, so without this the grid never appears; in edit
		// mode the early return above leaves that default in place.
		setWillNotDraw(false);
	}
	
	private final Paint mPaint = new Paint();
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		
		// Spacing between lines; with width 300 and 3 columns it is 100, and the loop below draws
		// 2 lines at x 100 and 200.
		float xL = column == 0 ? 0 : width * 1.0f / column;
		float yL = row == 0 ? 0 : height * 1.0f / row;
		for (int i = 1; i <= (column - 1); i++) canvas.drawLine(xL * i, 0, xL * i, height, mPaint);
		for (int i = 1; i <= (row - 1); i++) canvas.drawLine(0, yL * i, width, yL * i, mPaint);
	}
	
	public void setGrid(int column, int row)
	{
		this.column = column;
		this.row = row;
		invalidate();
	}
}
