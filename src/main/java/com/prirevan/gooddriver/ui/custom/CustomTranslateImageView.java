/*
 * An ImageView that shifts its drawing by a fraction of its own size, computed from a value on
 * each axis. Each axis clamps its value to its range and turns it into a fraction. onDraw
 * multiplies that fraction by the view size and a per-axis factor, then translates the canvas.
 * setValueX and setValueY jump to the new shift, while the postSet methods move one step per
 * posted frame. Both shift fields are written only through setTranslateTo, which requests the
 * redraw.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;

public class CustomTranslateImageView extends ImageView
{
	/**
	 * Views made in code take their ranges directly and start at the minimum of each, with factor
	 * 1 and step 1 on both axes.
	 */
	public CustomTranslateImageView(Context context, float minValueX, float maxValueX, float minValueY, float maxValueY)
	{
		super(context);
		MIN_VALUE_X = minValueX;
		MAX_VALUE_X = maxValueX;
		MIN_VALUE_Y = minValueY;
		MAX_VALUE_Y = maxValueY;
		setTranslatePoint(1, 1);
		setStep(1, 1);
		setValueX(MIN_VALUE_X);
		setValueY(MIN_VALUE_Y);
	}
	
	public CustomTranslateImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomTranslateImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTranslateImageView);
		MIN_VALUE_X = ta.getFloat(R.styleable.CustomTranslateImageView_min_value_x, 0);
		// All range attributes default to 0, so an axis with none set has an empty range and stays
		// unshifted.
		MAX_VALUE_X = ta.getFloat(R.styleable.CustomTranslateImageView_max_value_x, 0);
		MIN_VALUE_Y = ta.getFloat(R.styleable.CustomTranslateImageView_min_value_y, 0);
		MAX_VALUE_Y = ta.getFloat(R.styleable.CustomTranslateImageView_max_value_y, 0);
		float currentValueX = ta.getFloat(R.styleable.CustomTranslateImageView_current_value_x, MIN_VALUE_X);
		float currentValueY = ta.getFloat(R.styleable.CustomTranslateImageView_current_value_y, MIN_VALUE_Y);
		ta.recycle();
		setTranslatePoint(1, 1);
		setStep(1, 1);
		setValueX(currentValueX);
		setValueY(currentValueY);
	}
	
	private float mTranslateX = 0;
	private float mTranslateY = 0;
	private float mTranslatePx = 1, mTranslatePy = 1;
	/**
	 * Steps are whole numbers in the same units as the shift fraction, so one step moves a full
	 * view width or height.
	 */
	private int mStepX = 1;
	private int mStepY = 1;
	private final float MIN_VALUE_X;
	private final float MAX_VALUE_X;
	private final float MIN_VALUE_Y;
	private final float MAX_VALUE_Y;
	
	private float getTranslateValueX(float value)
	{
		if (value < MIN_VALUE_X)
			value = MIN_VALUE_X;
		else if (value > MAX_VALUE_X)
			value = MAX_VALUE_X;
		float offset = MAX_VALUE_X - MIN_VALUE_X;
		if (offset == 0) return 0;
		// With range 0..100, value 100 gives 0, 50 gives -0.5 and 0 gives -1, a shift left or up
		// by that share of the view.
		return (value - MIN_VALUE_X - MAX_VALUE_X) / offset;
	}
	
	private float getTranslateValueY(float value)
	{
		if (value < MIN_VALUE_Y)
			value = MIN_VALUE_Y;
		else if (value > MAX_VALUE_Y)
			value = MAX_VALUE_Y;
		float offset = MAX_VALUE_Y - MIN_VALUE_Y;
		if (offset == 0) return 0;
		return (value - MIN_VALUE_Y - MAX_VALUE_Y) / offset;
	}
	
	// Moves towards the target one step per posted frame; a newer target stops an older chain.
	private void postSetTranslateX(final float translateX)
	{
		// Gaps of at most one step are closed at once; with step 1, a move from 0 to -0.5 lands in
		// a single call without posting.
		if (translateX > mTranslateX + mStepX)
		{
			final float temp = mTranslateX + mStepX;
			setTranslateX(temp);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mTranslateX) postSetTranslateX(translateX);
				}
			});
		}
		else if (translateX < mTranslateX - mStepX)
		{
			final float temp = mTranslateX - mStepX;
			setTranslateX(temp);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mTranslateX) postSetTranslateX(translateX);
				}
			});
		}
		else
			setTranslateX(translateX);
	}
	
	/**
	 * Steps the same way as the X method, using mStepY and mTranslateY.
	 */
	private void postSetTranslateY(final float translateY)
	{
		if (translateY > mTranslateY + mStepY)
		{
			final float temp = mTranslateY + mStepY;
			setTranslateY(temp);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mTranslateY) postSetTranslateY(translateY);
				}
			});
		}
		else if (translateY < mTranslateY - mStepY)
		{
			final float temp = mTranslateY - mStepY;
			setTranslateY(temp);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mTranslateY) postSetTranslateY(translateY);
				}
			});
		}
		else
			setTranslateY(translateY);
	}
	
	/**
	 * The single place where both shifts change; it uses postInvalidate, which may be called from
	 * any thread.
	 */
	private void setTranslateTo(float translateX, float translateY)
	{
		this.mTranslateX = translateX;
		this.mTranslateY = translateY;
		postInvalidate();
	}
	
	private void setTranslateX(float translateX)
	{
		if (translateX == mTranslateX) return;
		setTranslateTo(translateX, mTranslateY);
	}
	
	private void setTranslateY(float translateY)
	{
		if (translateY == mTranslateY) return;
		setTranslateTo(mTranslateX, translateY);
	}
	
	public float getMaxX()
	{
		return MAX_VALUE_X;
	}
	
	public float getMaxY()
	{
		return MAX_VALUE_Y;
	}
	
	public float getMinX()
	{
		return MIN_VALUE_X;
	}
	
	public float getMinY()
	{
		return MIN_VALUE_Y;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// With width 200, shift -0.5 and factor 1, the image draws 100 px to the left. The canvas
		// is moved before super.onDraw so that the image itself moves.
		canvas.translate(getWidth() * mTranslateX * mTranslatePx, getHeight() * mTranslateY * mTranslatePy);
		
		super.onDraw(canvas);
	}
	
	public void postSetValueX(float valueX)
	{
		postSetTranslateX(getTranslateValueX(valueX));
	}
	
	public void postSetValueY(float valueY)
	{
		postSetTranslateY(getTranslateValueY(valueY));
	}
	
	public void setDrawableResource(int resId)
	{
		setImageResource(resId);
	}
	
	public void setStep(int stepX, int stepY)
	{
		setStepX(stepX);
		setStepY(stepY);
	}
	
	public void setStepX(int stepX)
	{
		this.mStepX = stepX < 1 ? 1 : stepX;
	}
	
	public void setStepY(int stepY)
	{
		this.mStepY = stepY < 1 ? 1 : stepY;
	}
	
	/**
	 * Factors on each axis's shift, where 0 keeps that axis fixed. The new factors apply at the
	 * next draw, since nothing is invalidated here.
	 */
	public void setTranslatePoint(float translatePx, float translatePy)
	{
		this.mTranslatePx = translatePx;
		this.mTranslatePy = translatePy;
	}

	/**
	 * Animates both axes towards the value. An axis whose range is empty stays at 0.
	 */
	public void updateTranslation(float value)
	{
		postSetValueX(value);
		postSetValueY(value);
	}

	public void setValueX(float valueX)
	{
		setTranslateX(getTranslateValueX(valueX));
	}
	
	public void setValueY(float valueY)
	{
		setTranslateY(getTranslateValueY(valueY));
	}
}
