/*
 * Abstract base for tinted images. After the image draws, a rectangle matching the view bounds is
 * filled with a SRC_IN paint, so the colour shows only where the image has pixels. The colour
 * comes from the paintColor attribute or from setColor. A software layer lets the mode composite
 * against this view's own drawing. Unlike CustomXfermodeImageView, the paint is created in every
 * constructor.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;

public abstract class DrivingSrcInImageView extends ImageView
{
    private Paint mPaint;

    private RectF mRectF;

    public DrivingSrcInImageView(Context context)
    {
        super(context);

        init(0);
    }

    public DrivingSrcInImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        int paintColor = typedArray.getColor(R.styleable.gooddriver_paintColor, 0);

        init(paintColor);

        typedArray.recycle();
    }

    public DrivingSrcInImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        int paintColor = typedArray.getColor(R.styleable.gooddriver_paintColor, 0);

        init(paintColor);

        typedArray.recycle();
    }

    private void init(int paintColor)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Colour 0, the default without the attribute, is transparent, so the tint is skipped and
        // the image shows unchanged.
        if (mPaint.getColor() != 0) canvas.drawRect(mRectF, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Reuses the rectangle on later size changes instead of allocating a new one.
        if (mRectF == null) mRectF = new RectF(0, 0, w, h);
        else mRectF.set(0, 0, w, h);
    }

    /**
     * Takes effect on the next draw; passing 0 switches the tint off.
     */
    public void setColor(int color)
    {
        mPaint.setColor(color);
        invalidate();
    }
}
