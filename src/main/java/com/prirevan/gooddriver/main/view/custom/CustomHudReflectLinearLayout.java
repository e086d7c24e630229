/*
 * Draws its content flipped upside down while reflection is on, and draws as a plain LinearLayout
 * otherwise.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomHudReflectLinearLayout extends LinearLayout
{
    private boolean isShowReflect = false;

    public CustomHudReflectLinearLayout(Context context)
    {
	super(context);
    }

    public CustomHudReflectLinearLayout(Context context, AttributeSet attrs)
    {
	super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
	// Mirrors the canvas vertically about the view's center before the layout draws, so its top
	// edge ends up at the bottom.
	if (isShowReflect)
	{
	    canvas.scale(1, -1, getWidth() / 2.0f, getHeight() / 2.0f);
	}
	super.onDraw(canvas);
    }

    public void setShowReflect(boolean isShowReflect)
    {
	if (this.isShowReflect != isShowReflect)
	{
	    this.isShowReflect = isShowReflect;
	    // onDraw runs only while reflection is on, and is skipped again once it is turned off.
	    setWillNotDraw(!isShowReflect);
	    invalidate();
	}
    }
}
