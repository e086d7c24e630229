/*
 * Draws the parent image view's content, then erases a centred disc from it, so the image shows a
 * round hole. The hole's radius is a fraction of half the view's shorter side, and that fraction
 * comes from the percent attribute. The erasing paint is built once, in the constructors, and its
 * colour can be changed later.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.custom.CustomRotateImageView;

public class DrivingTireImageView extends CustomRotateImageView {
	/**
	 * Fraction used when the layout gives no percent attribute.
	 */
	private static final float DEFAULT_PERCENT = 0.56f;

	private float mPercent = DEFAULT_PERCENT;
	private Paint mPaint;

	public DrivingTireImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		init(typedArray.getFloat(R.styleable.gooddriver_percent, DEFAULT_PERCENT));
		typedArray.recycle();
		// init() must run after the attribute read, so the paint exists before any onDraw or
		// setColor call. The stored percent is left untouched.
		init();
	}

	public DrivingTireImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		init(typedArray.getFloat(R.styleable.gooddriver_percent, DEFAULT_PERCENT));
		typedArray.recycle();
		init();
	}

	private void init() {
		// DST_OUT needs software rendering to punch the hole
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		// DST_OUT keeps the destination scaled by one minus the source alpha, so only the paint
		// colour's alpha decides how much is erased.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	private void init(float percent) {
		mPercent = percent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Example: a 200x100 view gives a radius of 50, and the default percent turns that into 50
		// * 0.56 = 28 px.
		float radius = width >= height ? height / 2.0f : width / 2.0f;
		radius *= mPercent;
		canvas.drawCircle(width / 2.0f, height / 2.0f, radius, mPaint);
	}

	/**
	 * Under DST_OUT only the alpha of this colour affects the result: opaque colours punch a full
	 * hole, and a fully transparent one erases nothing.
	 */
	public void setColor(int color) {
		mPaint.setColor(color);
	}
}
