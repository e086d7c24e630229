/*
 * Clips everything this frame layout and its children draw to a rounded rectangle the size of the
 * view. It uses two offscreen layers: the first receives an opaque rounded shape, and the second
 * receives the normal drawing and is merged back with SRC_IN, so only pixels inside the shape
 * survive. The radius comes from the radius attribute of the gooddriver styleable or from
 * setRadius. A radius of zero or less draws normally.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.R;

public class CustomConnerFrameLayout extends FrameLayout
{
    private float radius = 0;

    private final RectF roundRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();

    public CustomConnerFrameLayout(@NonNull Context context)
    {
        super(context);
        init();
    }

    public CustomConnerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomConnerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setRadius(a.getDimension(R.styleable.gooddriver_radius, 0));
        a.recycle();

        init();
    }

    private void init()
    {
        // From API 11 up, the view draws on a software layer, so the save-layer and PorterDuff
        // compositing in draw run on a software canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        zonePaint.setAntiAlias(true);
        // -1 is opaque white, and only its full alpha matters here: SRC_IN keeps the content's
        // colour wherever the shape is opaque.
        zonePaint.setColor(-1);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (radius > 0)
        {
            // Both layers are bounded by roundRect, which stays empty until the first layout, so
            // nothing is drawn before then.
            canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(roundRect, radius, radius, zonePaint);

            canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);

            super.draw(canvas);
            canvas.restore();
        } else
            super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The clip bounds are refreshed after each layout, so the rounded shape follows the
        // current size.
        roundRect.set(0, 0, getWidth(), getHeight());
    }

    public void setRadius(float radius)
    {
        this.radius = radius;
    }
}
