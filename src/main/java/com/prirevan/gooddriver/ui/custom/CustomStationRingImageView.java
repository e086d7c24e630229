/*
 * An ImageView that draws its image, then strokes an arc over it whose sweep follows a percentage.
 * Color, stroke width and starting percent come from the gooddriver paintColor, strokeWidth and
 * percent attributes through init, each defaulting to 0. setPercent changes the value later and
 * asks for a redraw.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;

public class CustomStationRingImageView extends ImageView
{
    /**
     * Configured once by init and reused by every onDraw.
     */
    private Paint mPaint = new Paint();

    private float percent = 0;

    public CustomStationRingImageView(Context context)
    {
        super(context);
        init(0, 0, 0);
    }

    public CustomStationRingImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        // A default color of 0 is fully transparent, so the arc does not show unless paintColor is
        // given.
        int paintColor = array.getColor(R.styleable.gooddriver_paintColor, 0);
        float strokeWidth = array.getDimension(R.styleable.gooddriver_strokeWidth, 0);
        float percent = array.getFloat(R.styleable.gooddriver_percent, 0);
        init(paintColor, strokeWidth, percent);
        array.recycle();
    }

    public CustomStationRingImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        int paintColor = array.getColor(R.styleable.gooddriver_paintColor, 0);
        float strokeWidth = array.getDimension(R.styleable.gooddriver_strokeWidth, 0);
        float percent = array.getFloat(R.styleable.gooddriver_percent, 0);
        init(paintColor, strokeWidth, percent);
        array.recycle();
    }

    private void init(int paintColor, float strokeWidth, float percent)
    {
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);

        this.percent = percent;
    }

	/**
	 * The value is not clamped here; the arc's sweep is percent times 3.6 degrees.
	 */
	public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is the padded content box. The arc starts at -180 degrees, the 9 o'clock point,
		// and sweeps clockwise without joining the center. For example, percent 25 gives 90
		// degrees, ending at 12 o'clock, and 100 gives a full ring.
		canvas.drawArc(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()),
            -180, percent * 3.6F, false, mPaint);
	}
}
