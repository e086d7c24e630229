/*
 * Draws an optional text string centred over the image. Each constructor builds the paint through
 * initPaint, from layout attributes or from fixed defaults. setSpeedLimit later replaces or clears
 * that text and requests a redraw, and onDraw paints the text on top of the image. textHeight is
 * re-measured from the font metrics whenever text is set, and it drives the vertical placement.
 */
package com.prirevan.gooddriver.driving.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.PaintUtils;

public class DrivingCameraImageView extends ImageView
{
	private Paint paint;

	private String speedText = null;

	/**
	 * Full font height (bottom minus top) of the paint; it stays 0 while no text has been set.
	 */
	private float textHeight = 0;

	public DrivingCameraImageView(Context context)
	{
		super(context);

		// Defaults are colour 0 (fully transparent), a 10px text size and no text, so nothing is
		// visible until setSpeedLimit gets a positive value.
		initPaint(0, 10f, null);
	}

	public DrivingCameraImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// attrs包含了布局文件中的属性
		// 去R.java取得Styleable类所有的属性
		TypedArray _a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		int _paintColor = _a.getColor(R.styleable.gooddriver_paintColor, 0);
		float _paintTextSize = _a.getDimension(R.styleable.gooddriver_paintTextSize, 10f);
		String _paintText = _a.getString(R.styleable.gooddriver_paintText);

		initPaint(_paintColor, _paintTextSize, _paintText);

		// The TypedArray must be recycled once all attributes have been read from it.
		_a.recycle();
	}

	public DrivingCameraImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// 第二个参数就是<declare-styleable>标签
		// 即属性集合
		TypedArray _a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		int _paintColor = _a.getColor(R.styleable.gooddriver_paintColor, 0);
		float _paintTextSize = _a.getDimension(R.styleable.gooddriver_paintTextSize, 10f);
		String _paintText = _a.getString(R.styleable.gooddriver_paintText);

		initPaint(_paintColor, _paintTextSize, _paintText);

		_a.recycle();
	}

	private void initPaint(int paintColor, float paintTextSize, String paintText)
	{
		paint = new Paint();
		// The number font is applied before the metrics are measured, so textHeight matches the
		// typeface actually drawn.
		PaintUtils.applyNumberFont(DrivingCameraImageView.this, paint);
		// 去除锯齿
		paint.setAntiAlias(true);
		// 文字大小
		paint.setTextSize(paintTextSize);
		// 文字颜色
		paint.setColor(paintColor);
		paint.setTextAlign(Paint.Align.CENTER);

		this.speedText = paintText;
		// Height is measured only when text exists; with no text it stays 0 until setSpeedLimit
		// measures it.
		if (this.speedText != null)
		{
			Paint.FontMetrics fm = paint.getFontMetrics();
			textHeight = fm.bottom - fm.top;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Text is drawn after the image so it sits on top; Align.CENTER makes x the horizontal
		// centre, and y is the baseline, e.g. height 100 and textHeight 30 give a baseline of 65.
		if (speedText != null) canvas.drawText(speedText, (float) getWidth() / 2, (getHeight() + textHeight) / 2, paint);
	}

	public void setSpeedLimit(int speedLimit)
	{
		// Zero or a negative value clears the text; if it is already clear, the method returns
		// without an invalidate.
		if (speedLimit <= 0)
		{
			if (speedText == null) return;
			speedText = null;
		} else
		{
			speedText = speedLimit + "";
			Paint.FontMetrics fm = paint.getFontMetrics();
			textHeight = fm.bottom - fm.top;
		}

		invalidate();
	}
}
