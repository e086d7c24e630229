/*
 * Tints an image view. After the image draws, a rectangle covering the whole view is filled with a
 * SRC_IN paint, so the colour replaces the image's pixels wherever they are non-transparent and
 * leaves transparent areas clear. The colour comes from the paintColor attribute or from setColor.
 * onSizeChanged keeps the rectangle equal to the view bounds. Each constructor first switches to a
 * software layer so the transfer mode composites against this view's own pixels.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;

public class CustomXfermodeImageView extends ImageView
{
    /**
     * Created lazily, and only once a non-zero colour arrives; it stays null for views that never
     * get one.
     */
    private Paint mPaint = null;
    private Rect mRect = null;

    public CustomXfermodeImageView(Context context)
    {
        super(context);

        init();
    }

    public CustomXfermodeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        _setColor(typedArray.getColor(R.styleable.gooddriver_paintColor, 0));

        typedArray.recycle();
    }

    public CustomXfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);

        _setColor(typedArray.getColor(R.styleable.gooddriver_paintColor, 0));

        typedArray.recycle();
    }

    /**
     * A colour of 0 never creates the paint. Once the paint exists, 0 is still stored, which makes
     * onDraw stop tinting.
     */
    private void _setColor(int color)
    {
        if (color != 0 && mPaint == null)
        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        if (mPaint != null) mPaint.setColor(color);
    }

    private void init()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);


        // Skips the fill when the colour is 0, the fully transparent value, so the image stays
        // untinted.
        if (mPaint != null && mPaint.getColor() != 0) canvas.drawRect(mRect, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mRect == null) mRect = new Rect(0, 0, w, h);
        else mRect.set(0, 0, w, h);
    }

    public void setColor(int color)
    {
        _setColor(color);

        invalidate();
    }
}
