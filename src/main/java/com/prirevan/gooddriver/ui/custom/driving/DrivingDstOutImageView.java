/*
 * Base class for gauge images that are partly erased. Subclasses draw the image, then fill a shape
 * with mPaint, whose DST_OUT mode removes the image pixels under that shape. The view uses a
 * software layer so the erase acts on this view's own pixels. onSizeChanged keeps mRectF a square
 * centred in the view, which subclasses use to draw arcs.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public abstract class DrivingDstOutImageView extends ImageView
{
    /**
     * Pixels added on every side of the square so the erased shape reaches past the image edges.
     */
    private final static int EXTRA_MARGIN = 1;

    Paint mPaint;

    RectF mRectF;

    public DrivingDstOutImageView(Context context)
    {
        super(context);

        init();
    }

    public DrivingDstOutImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public DrivingDstOutImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        // DST_OUT uses only the source alpha, so opaque black erases fully.
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mRectF == null) mRectF = new RectF(0, 0, 0, 0);

        // centered square, slightly enlarged so the erased area covers the edges
        if (w >= h)
            mRectF.set((w - h) / 2F - EXTRA_MARGIN, -EXTRA_MARGIN, w - (w - h) / 2F + EXTRA_MARGIN, h + EXTRA_MARGIN);
        else
            mRectF.set(-EXTRA_MARGIN, (h - w) / 2F - EXTRA_MARGIN, w + EXTRA_MARGIN, h - (h - w) / 2F + EXTRA_MARGIN);
    }

}
