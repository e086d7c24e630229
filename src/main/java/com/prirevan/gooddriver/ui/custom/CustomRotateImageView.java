/*
 * An ImageView that maps a value from a configured range linearly onto an angle and draws its
 * image rotated by that angle about a chosen point. setValue clamps the value and jumps straight
 * to the angle, while postSetValue moves there one step per posted frame, with step sizes set by
 * setStepRange or setValueStep. Every angle change goes through setDegrees, which redraws only
 * when the angle differs. Both constructors read attributes, and these fix the ranges for the
 * view's lifetime.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;

public class CustomRotateImageView extends ImageView
{
	public CustomRotateImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public CustomRotateImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRotateImageView);
		MIN_VALUE = ta.getFloat(R.styleable.CustomRotateImageView_min_value, 0);
		MAX_VALUE = ta.getFloat(R.styleable.CustomRotateImageView_max_value, 100);
		MIN_DEGREES = ta.getFloat(R.styleable.CustomRotateImageView_min_degrees, 0);
		MAX_DEGREES = ta.getFloat(R.styleable.CustomRotateImageView_max_degrees, 360);
		float currentValue = ta.getFloat(R.styleable.CustomRotateImageView_current_value, MIN_VALUE);
		ta.recycle();
		// Starts at the first angle so that setValue below compares against a known angle;
		// rotation defaults to the centre and steps to 1 degree.
		mDegrees = MIN_DEGREES;
		setRotatePoint(POINT_CENTER);
		setValueStepOne();
		setValue(currentValue);
	}
	
	private float mDegrees = 0;
	private float mUpDegreesStep = 1;
	private float mDownDegreesStep = 1;
	private float mRotateX = 0.5f;
	private float mRotateY = 0.5f;
	private final float MIN_VALUE;
	private final float MAX_VALUE;
	private final float MIN_DEGREES;
	private final float MAX_DEGREES;
	
	/**
	 * Clamps to the range and accepts a range given in reverse: a range of 100 to 0 still clamps
	 * 150 to 100.
	 */
	private float formatValue(float value)
	{
		float max_value = MAX_VALUE;
		float min_value = MIN_VALUE;
		if (MAX_VALUE < MIN_VALUE)
		{
			max_value = MIN_VALUE;
			min_value = MAX_VALUE;
		}
		if (value > max_value)
			return max_value;
		else if (value < min_value)
			return min_value;
		else
			return value;
	}
	
	private float getDegrees(float value)
	{
		// Linear map: with values 0..100 and degrees 0..360, value 25 gives 90; a reversed range
		// maps inversely.
		return MIN_DEGREES + (MAX_DEGREES - MIN_DEGREES) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
	}
	
	// Rotates towards the target one step per posted frame; a newer target stops an older chain.
	private void postSetDegrees(final float degrees)
	{
		// With the angle at 10, a target of 13 and step 1, this sets 11 and posts. The next frames
		// set 12 and then exactly 13, because a gap within one step is closed at once.
		if (degrees > mDegrees + mUpDegreesStep)
		{
			final float temp = mDegrees + mUpDegreesStep;
			setDegrees(temp);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mDegrees) postSetDegrees(degrees);
				}
			});
		}
		else if (degrees < mDegrees - mDownDegreesStep)
		{
			final float temp = mDegrees - mDownDegreesStep;
			setDegrees(temp);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					if (temp == mDegrees) postSetDegrees(degrees);
				}
			});
		}
		else
			setDegrees(degrees);
	}
	
	private void setDegrees(float degrees)
	{
		if (degrees == mDegrees) return;
		mDegrees = degrees;
		postInvalidate();
	}
	
	private void setDownDegreesStep(float stepDegrees)
	{
		// Steps below 1 degree are raised to 1, so each frame moves at least 1 degree.
		mDownDegreesStep = stepDegrees < 1 ? 1 : stepDegrees;
	}
	
	private void setUpDegreesStep(float stepDegrees)
	{
		mUpDegreesStep = stepDegrees < 1 ? 1 : stepDegrees;
	}
	
	public float getDegrees()
	{
		return mDegrees;
	}
	
	public final float getMaxValue()
	{
		return MAX_VALUE;
	}
	
	public final float getMinValue()
	{
		return MIN_VALUE;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Rotating the canvas before super.onDraw makes the image draw turned; the pivot is the
		// stored fraction of the view's size, such as 0.5, 0.5 for the centre.
		canvas.rotate(mDegrees, getWidth() * mRotateX, getHeight() * mRotateY);
		
		super.onDraw(canvas);
	}
	
	public void postSetValue(float value)
	{
		postSetDegrees(getDegrees(formatValue(value)));
	}

	/**
	 * Degrees moved per frame when the value rises and when it falls (at least 1 each).
	 */
	public void setStepRange(float upDegreesStep, float downDegreesStep)
	{
		setUpDegreesStep(upDegreesStep);
		setDownDegreesStep(downDegreesStep);
	}
	
	/**
	 * Fractions of width and height. The next draw uses them, since nothing is invalidated here.
	 */
	public void setRotatePoint(float rotatePointX, float rotatePointY)
	{
		this.mRotateX = rotatePointX;
		this.mRotateY = rotatePointY;
	}
	
	/**
	 * Codes for setRotatePoint(int), each naming a corner or edge midpoint of the view.
	 */
	public static final int POINT_CENTER = 0;
	public static final int POINT_LEFT_TOP = 1;
	public static final int POINT_TOP_CENTER = 2;
	public static final int POINT_TOP_RIGHT = 3;
	public static final int POINT_RIGHT_CENTER = 4;
	public static final int POINT_RIGHT_BOTTOM = 5;
	public static final int POINT_BOTTOM_CENTER = 6;
	public static final int POINT_LEFT_BOTTOM = 7;
	public static final int POINT_LEFT_CENTER = 8;
	public void setRotatePoint(int rotatePoint)
	{
		switch (rotatePoint)
		{
		case POINT_LEFT_TOP:
			setRotatePoint(0, 0);
			break;
		case POINT_TOP_CENTER:
			setRotatePoint(0.5f, 0);
			break;
		case POINT_TOP_RIGHT:
			setRotatePoint(1, 0);
			break;
		case POINT_BOTTOM_CENTER:
			setRotatePoint(0.5f, 1);
			break;
		case POINT_RIGHT_CENTER:
			setRotatePoint(1, 0.5f);
			break;
		case POINT_LEFT_CENTER:
			setRotatePoint(0, 0.5f);
			break;
		case POINT_LEFT_BOTTOM:
			setRotatePoint(0, 1);
			break;
		case POINT_RIGHT_BOTTOM:
			setRotatePoint(1, 1);
			break;
		// POINT_CENTER and any unknown code both use the centre.
		default:
			setRotatePoint(0.5f, 0.5f);
			break;
		}
	}
	
	public void setValue(float value)
	{
		setDegrees(getDegrees(formatValue(value)));
	}
	
	public void setValueStep(float step)
	{
		setValueStep(step, step);
	}
	
	/**
	 * Converts a step in value units into degrees, without the start angle. With values 0..100
	 * and degrees 30..390, a step of 2 becomes 7.2 degrees.
	 */
	public void setValueStep(float upStep, float downStep)
	{
		setUpDegreesStep(getDegrees(MIN_VALUE + upStep) - MIN_DEGREES);
		setDownDegreesStep(getDegrees(MIN_VALUE + downStep) - MIN_DEGREES);
	}
	
	/**
	 * Restores 1-degree steps in both directions, the setting the constructor starts with.
	 */
	public void setValueStepOne()
	{
		setUpDegreesStep(1);
		setDownDegreesStep(1);
	}
	
	/**
	 * 转速步长
	 */
	public static final int STEP_RPM = 40;
	/**
	 * 车速步长
	 */
	public static final int STEP_VSS = 2;
	public static final int STEP_FUEL = 1;
}
