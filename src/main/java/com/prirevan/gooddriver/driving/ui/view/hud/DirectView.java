/*
 * Shows the child layout inflated from layout_direct, turned about the view's centre by a settable
 * angle, over a centred square filled with a settable colour. Both values are read from the
 * gooddriver styled attributes at construction and can be changed later through setColor and
 * setValue, which redraw only when the value really changes. onSizeChanged recomputes the square,
 * and draw applies the rotation to the whole view, so the background, the square and the children
 * all turn together.
 */
package com.prirevan.gooddriver.driving.ui.view.hud;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.driving.ui.R;

public class DirectView extends FrameLayout implements HudElement
{
    private Paint paint;
    protected RectF bounds;

    /**
     * Angle in degrees, applied as -rotation, so a positive value turns the view anticlockwise.
     */
    private float rotation = 0.0f;// 角度变量

    public DirectView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DirectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        int paintColor = a.getColor(R.styleable.gooddriver_paintColor, 0);
        int value = a.getInt(R.styleable.gooddriver_value, 0);
        a.recycle();

        setColor(paintColor);
        setValue(value);
    }

    private void initView()
    {
        inflate(getContext(), R.layout.layout_direct, this);

        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);

        // FrameLayout skips onDraw by default, and without this the coloured square would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (rotation != 0)
        {
            canvas.save();

            // Turning about the centre keeps the children in place; save and restore stop the
            // rotation from carrying over to later drawing on the same canvas.
            canvas.rotate(-rotation, getWidth() / 2.0f, getHeight() / 2.0f);

            super.draw(canvas);

            canvas.restore();
        } else
            super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawRect(bounds, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bounds == null)
            bounds = new RectF();
        // Largest centred square, inset by one pixel on each side: for w=200 and h=100 it is (51,
        // 1, 149, 99).
        if (w >= h)
            bounds.set((w - h) / 2.0f + 1, 1, w - (w - h) / 2.0f - 1, h - 1);
        else
            bounds.set(1, (h - w) / 2.0f + 1, w - 1, h - (h - w) / 2.0f - 1);
    }

    public void setColor(int color)
    {
        if (paint.getColor() != color)
        {
            paint.setColor(color);
            invalidate();
        }
    }

    public void setValue(float value)
    {
        if (value != rotation)
        {
            rotation = value;
            invalidate();
        }
    }
}
