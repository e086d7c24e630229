/*
 * Fills a pie-shaped wedge behind the image, with its end angle driven by a value mapped to
 * degrees through ValueToDegrees. The constructor reads the colour, builds the model from the same
 * attributes, validates it and applies its current value. setValue clamps and converts each new
 * value and redraws only on change, while onSizeChanged computes the square bounds that onDraw
 * draws into.
 */
package com.prirevan.gooddriver.driving.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.PaintUtils;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;

public class DrivingFullBlackImageView extends ImageView
{
	/**
	 * Holds the end angle of the wedge, not its sweep; onDraw subtracts the start angle.
	 */
	private float sweepAngle = 0f;

	private final ValueToDegrees progressModel;

	private RectF arcBounds;

	private Paint arcPaint;

	public DrivingFullBlackImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public DrivingFullBlackImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray _a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		int _paintColor = _a.getColor(R.styleable.gooddriver_paintColor, 0);
		// Only the colour is needed here; the model reads its own values from attrs afterwards.
		_a.recycle();
		initArcPaint(_paintColor);
		progressModel = ValueToDegrees.fromAttributes(context, attrs);
		progressModel.validate();
		// This must come after progressModel is assigned, because setValue clamps and converts
		// through it.
		setValue(progressModel.getCurrentValue());
	}

	private void initArcPaint(int paintColor)
	{
		arcPaint = PaintUtils.createPaint();
		arcPaint.setColor(paintColor);
		arcPaint.setStyle(Paint.Style.FILL);
	}

	public float getMinValue()
	{
		return progressModel.getMinValue();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The wedge is drawn before super.onDraw so the image covers it; useCenter true makes a
		// pie, and e.g. start 135 with end 315 sweeps 180 degrees.
		canvas.drawArc(arcBounds, progressModel.getFromDegrees(), sweepAngle - progressModel.getFromDegrees(), true, arcPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (arcBounds == null) arcBounds = new RectF();

		// Keeps the largest centred square inset by 1px, e.g. 300x200 gives diff 100 and bounds
		// (51, 1, 249, 199).
		if (w >= h)
		{
			float diff = w - h;
			arcBounds.set(diff / 2f + 1, 1f, w - (diff / 2f) - 1, h - 1);
		} else
		{
			float diff = h - w;
			arcBounds.set(1f, diff / 2f + 1, w - 1, h - (diff / 2f) - 1);
		}
	}

	public void setColor(int color)
	{
		// Redraws only when the colour actually differs.
		if (arcPaint.getColor() != color)
		{
			arcPaint.setColor(color);

			invalidate();
		}
	}

	public void setValue(float newValue)
	{
		newValue = progressModel.clampValue(newValue);
		final float _degrees = progressModel.valueToAngle(newValue);

		if (_degrees != sweepAngle)
		{
			sweepAngle = _degrees;

			invalidate();
		}
	}
}
