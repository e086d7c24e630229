/*
 * After the rotating base image is drawn, punches a centred transparent hole into it. The hole's
 * radius is percent times half of the view's smaller side. Each constructor reads percent from the
 * layout (default 0.56), then prepares a software layer and an erasing paint.
 */
package com.prirevan.gooddriver.driving.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.LayerUtils;
import com.prirevan.gooddriver.driving.ui.custom.base.BaseXfermodeImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;

public class DrivingTireImageView extends CustomRotateImageView
{
	private Paint tirePaint;

	/**
	 * Fraction of half the smaller side used as the hole radius; it stays 0.56 when the attribute
	 * is absent.
	 */
	private float percent = 0.56f;

	public DrivingTireImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// attrs包含了布局文件中的属性
		// 去R.java取得Styleable类所有的属性
		TypedArray _a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		float percent = _a.getFloat(R.styleable.gooddriver_percent, this.percent);
		_a.recycle();

		setPercent(percent);

		initPaint();
	}

	public DrivingTireImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// 第二个参数就是<declare-styleable>标签
		// 即属性集合
		TypedArray _a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		float percent = _a.getFloat(R.styleable.gooddriver_percent, this.percent);
		_a.recycle();

		setPercent(percent);

		initPaint();
	}

	private void initPaint()
	{
		// A software layer gives DST_OUT this view's own pixels to erase from.
		LayerUtils.useSoftwareLayer(DrivingTireImageView.this);
		tirePaint = BaseXfermodeImageView.applyDefaultStyle();
		// DST_OUT removes destination pixels wherever the circle is drawn, which leaves a hole.
		tirePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	private void setPercent(float percent)
	{
		this.percent = percent;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		// For example, 200x160 gives radius 160 / 2 * 0.56 = 44.8 at (100, 80).
		canvas.drawCircle((float) w / 2, (float) h / 2, (float) (w >= h ? h : w) / 2 * percent, tirePaint);
	}
}
