/*
 * An ImageView that draws its image shifted by a fraction of its own width and height. The
 * fraction comes from a value inside a configured min–max range for each axis. Values are clamped,
 * mapped to a fraction by getTranslateValueX/Y, stored in mTranslateX/Y, and applied as a canvas
 * offset in onDraw, scaled by mTranslatePx/Py. The setValue methods jump straight to the new
 * offset, while the postSetValue methods approach it in steps of mStepX/Y, one step per posted
 * message.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.R;

/**
 * 百分比位移View
 */
public class CustomTranslateImageView extends ImageView
{
	/**
	 * Current offset as a fraction of width and height; written only through setTranslateTo and
	 * read by onDraw and by the stepping loops.
	 */
	float mTranslateX = 0.0f;
	float mTranslateY = 0.0f;
	
	/**
	 * Multipliers applied to the fraction in onDraw; 1 uses the full width or height.
	 */
	private float mTranslatePx = 1.0f;
	private float mTranslatePy = 1.0f;

	/**
	 * Amount mTranslateX/Y moves per posted step in postSetTranslateX/Y; setStepX/Y keep it at
	 * least 1.
	 */
	private int mStepX = 1;
	private int mStepY = 1;

	private final float MIN_VALUE_X;
	private final float MAX_VALUE_X;

	private final float MIN_VALUE_Y;
	private final float MAX_VALUE_Y;

	public CustomTranslateImageView(Context context, float minX, float maxX, float minY, float maxY)
	{
		super(context);

		MIN_VALUE_X = minX;
		MAX_VALUE_X = maxX;
		MIN_VALUE_Y = minY;
		MAX_VALUE_Y = maxY;

		setTranslatePoint(1.0f, 1.0f);
		setStep(1, 1);

		setValueX(MIN_VALUE_X);
		setValueY(MIN_VALUE_Y);
	}

	public CustomTranslateImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomTranslateImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Bounds are read by index from the CustomTranslateImageView styleable array, each
		// defaulting to 0; if both bounds of an axis stay 0 the range is empty and that axis is
		// never shifted.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTranslateImageView);
		MIN_VALUE_X = ta.getFloat(2, 0.0f);
		MAX_VALUE_X = ta.getFloat(0, 0.0f);

		MIN_VALUE_Y = ta.getFloat(3, 0.0f);
		MAX_VALUE_Y = ta.getFloat(1, 0.0f);
		ta.recycle();

		setTranslatePoint(1.0f, 1.0f);
		setStep(1, 1);

		// Start at the minimum: with min 0 and max 100 the fraction is (0 - 0 - 100) / 100 = -1, a
		// shift of one full width to the left.
		setValueX(MIN_VALUE_X);
		setValueY(MIN_VALUE_Y);
	}

	private float getTranslateValueX(float xValue)
	{
		// Clamp into [min, max] so the fraction stays between -max/(max-min) and -min/(max-min);
		// for min 0 and max 100, an input of 150 is treated as 100 and gives 0.
		if (xValue < MIN_VALUE_X)
			xValue = MIN_VALUE_X;
		else if (xValue > MAX_VALUE_X)
			xValue = MAX_VALUE_X;

		float dX = MAX_VALUE_X - MIN_VALUE_X;

		// A zero-width range would make the float division yield an infinite or NaN fraction, so
		// it maps to no shift.
		if (dX == 0)
			return 0;

		return (xValue - MIN_VALUE_X - MAX_VALUE_X) / dX;
	}

	private float getTranslateValueY(float yValue)
	{
		if (yValue < MIN_VALUE_Y)
			yValue = MIN_VALUE_Y;
		else if (yValue > MAX_VALUE_Y)
			yValue = MAX_VALUE_Y;

		float dY = MAX_VALUE_Y - MIN_VALUE_Y;

		if (dY == 0)
			return 0;

		return (yValue - MIN_VALUE_Y - MAX_VALUE_Y) / dY;
	}

	@SuppressWarnings("SuspiciousNameCombination")
	final void postSetTranslateX(final float translateX)
	{
		// Moves at most one step toward the target per call: if the target is more than a step
		// away, the next step is set now and a message is posted to repeat; otherwise it jumps
		// straight to the target. Example: current 0, step 1, target 2.5 gives 1, then 2, then
		// 2.5.
		if (translateX > mTranslateX + mStepX)
		{
			final float temp = mTranslateX + mStepX;
			setTranslateX(temp);

			post(new Runnable()
			{
				@Override
				public void run()
				{
					// Continue only if nothing else changed the offset since this step was set; a
					// newer setValue or postSetValue that moves the offset elsewhere stops this
					// chain.
					if (temp == mTranslateX)
						postSetTranslateX(translateX);
				}
			});
		} else if (translateX < mTranslateX - mStepX)
		{
			final float temp = mTranslateX - mStepX;
			setTranslateX(temp);

			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mTranslateX)
						postSetTranslateX(translateX);
				}
			});
		} else
			setTranslateX(translateX);
	}

	@SuppressWarnings("SuspiciousNameCombination")
	final void postSetTranslateY(final float translateY)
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
					if (temp == mTranslateY)
						postSetTranslateY(translateY);
				}
			});
		} else if (translateY < mTranslateY - mStepY)
		{
			final float temp = mTranslateY - mStepY;
			setTranslateY(temp);

			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mTranslateY)
						postSetTranslateY(translateY);
				}
			});
		} else
			setTranslateY(translateY);
	}

	/**
	 * postInvalidate schedules a redraw and may be called from a non-UI thread.
	 */
	private void setTranslateTo(float x, float y)
	{
		this.mTranslateX = x;
		this.mTranslateY = y;
		postInvalidate();
	}

	private void setTranslateX(float x)
	{
		// Skips the redraw when the value is unchanged.
		if (x != mTranslateX)
			setTranslateTo(x, mTranslateY);
	}

	private void setTranslateY(float y)
	{
		if (y != mTranslateY)
			setTranslateTo(mTranslateX, y);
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
		// Shift the canvas before the ImageView draws, so the image moves inside the view's bounds
		// while the view keeps its layout position; with mTranslateX -0.5, mTranslatePx 1 and
		// width 200 the image is drawn 100 px to the left.
		canvas.translate(getWidth() * mTranslateX * mTranslatePx, getHeight() * mTranslateY * mTranslatePy);
		super.onDraw(canvas);
	}

	public void postSetValueX(float xValue)
	{
		postSetTranslateX(getTranslateValueX(xValue));
	}

	public void postSetValueY(float yValue)
	{
		postSetTranslateY(getTranslateValueY(yValue));
	}

	public void setDrawableResource(int resid)
	{
		setImageResource(resid);
	}

	public void setStep(int stepX, int stepY)
	{
		setStepX(stepX);
		setStepY(stepY);
	}

	public void setStepX(int stepX)
	{
		// Zero or negative steps become 1 so postSetTranslateX always makes progress toward its
		// target.
		if (stepX <= 0)
			stepX = 1;
		this.mStepX = stepX;
	}

	public void setStepY(int stepY)
	{
		if (stepY <= 0)
			stepY = 1;
		this.mStepY = stepY;
	}

	/**
	 * @param x
	 *            移动点
	 * @param y
	 *            移动点
	 */
	public void setTranslatePoint(float x, float y)
	{
		this.mTranslatePx = x;
		this.mTranslatePy = y;
	}

	/**
	 * Sets the offset at once without stepping; a running postSetValue chain stops at its next
	 * message unless the new offset equals its pending step.
	 */
	public void setValueX(float xValue)
	{
		setTranslateX(getTranslateValueX(xValue));
	}

	public void setValueY(float yValue)
	{
		setTranslateY(getTranslateValueY(yValue));
	}
}
