/*
 * Draws an RPM bar: a rectangle whose width is the value's share of 4000 is filled with the paint
 * colour, and the stretched overlay image is drawn over it on a grey background. setValue clamps
 * and jumps straight to a value, while setAnimatedValue clamps and then moves in 10-unit steps,
 * one per posted task. Each task carries the value its step set, so any other change to value
 * stops the older chain.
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
import android.widget.ImageView;

import com.prirevan.gooddriver.driving.ui.R;

public class RpmView extends ImageView implements HudElement
{
    private static final float RPM_MAX = 4000.0f;

    private Paint paint;

    protected RectF bounds;

    /**
     * Package-private so the step tasks can compare it with the value they expect.
     */
    float value = 0;

    public RpmView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RpmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        int paintColor = a.getColor(R.styleable.gooddriver_paintColor, 0);
        // Defaults to RPM_MAX, so a view without the attribute starts with a full bar.
        float value = a.getFloat(R.styleable.gooddriver_value, RPM_MAX);
        a.recycle();
        setColor(paintColor);
        setValue(value);
    }

    private void initView()
    {
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);

        setBackgroundColor(getResources().getColor(R.color.driving_hud_grey));
        setImageResource(R.drawable.driving_hud_item_rpm_over);
        setScaleType(ScaleType.FIT_XY);// 把图片铺满ImageView
    }

    /**
     * Example from 0 to 35: it shows 10 and posts a task for (10, 35), then does the same for 20
     * and 30; the last call is within 10 of the target, so it lands on 35 exactly.
     */
    final void animateTo(float value)
    {
        if (value > this.value + 10.0f)
        {
            float step = this.value + 10.0f;
            applyValue(step);
            post(new RpmIncreaseTask(this, step, value));
        } else if (value < this.value - 10.0f)
        {
            float step = this.value - 10.0f;
            applyValue(step);
            post(new RpmDecreaseTask(this, step, value));
        } else
        {
            applyValue(value);
        }
    }

    private void applyValue(float value)
    {
        if (value != this.value)
        {
            this.value = value;
            invalidate();
        }
    }

    private static float clampRpm(float value)
    {
        // Keeps the value in 0 to 4000: 5000 becomes 4000 and -20 becomes 0.
        return value > RPM_MAX ? RPM_MAX : (value < 0.0f ? 0.0f : value);
    }

    public void setAnimatedValue(float value)
    {
        animateTo(clampRpm(value));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (value > 0.0f)
        {
            if (bounds == null)
                bounds = new RectF();
            // The right edge scales with value: 2000 on a 400-pixel-wide view ends at 199, one
            // pixel inside the half-way mark.
            bounds.set(1, 1, (value / RPM_MAX) * getWidth() - 1, getHeight() - 1);
            canvas.drawRect(bounds, paint);
        }
        // Called after the bar so that the image is painted over it.
        super.onDraw(canvas);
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
        value = clampRpm(value);
        applyValue(value);
    }
}
