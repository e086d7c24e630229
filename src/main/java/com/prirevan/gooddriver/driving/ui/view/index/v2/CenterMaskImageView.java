package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.util.LayerUtils;
import com.prirevan.gooddriver.driving.ui.view.index.common.IndexImageView;

/**
 * Draws its image and then erases a wedge of it, so the visible part of the arc follows the
 * current value.
 */
public class CenterMaskImageView extends IndexImageView {

    private final ValueToDegrees viewParams;
    private PorterDuffXfermode clearXfermode;

    public CenterMaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewParams = ValueToDegrees.fromAttributes(context, attrs);

        initMask();
    }

    public CenterMaskImageView(Context context, ValueToDegrees viewParams) {
        super(context);

        this.viewParams = viewParams;

        initMask();
    }

    private void initMask() {
        // DST_OUT has to work on this view's own offscreen layer; otherwise the erase would not be
        // limited to this view's pixels.
        LayerUtils.useSoftwareLayer(this);

        // Validation runs before the first setValue, and the starting value is clamped into range.
        viewParams.validate();

        setValue(viewParams.clampValue(viewParams.getCurrentValue()));
    }

    @Override
    protected void drawBitmap(Canvas canvas, Bitmap bitmap, RectF rectF, Paint paint) {
        if (clearXfermode == null) {
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        }

        float fraction = viewParams.toFraction(viewParams.clampValue(viewParams.getCurrentValue()));
        // Example for rpm (155° to 220°): a fraction of 0.5 gives a sweep of 32.5, clearing 187.5°
        // to 220°. A fraction of 1 clears nothing.
        float sweepAngle = (viewParams.getToDegrees() - viewParams.getFromDegrees()) * (1.0F - fraction);

        // 画图片
        paint.setXfermode(null);
        super.drawBitmap(canvas, bitmap, rectF, paint);

        // 清除掉扇形
        paint.setXfermode(clearXfermode);
        // useCenter=true makes a pie wedge that starts at the 'to' end and sweeps back toward
        // 'from'.
        canvas.drawArc(rectF, viewParams.getToDegrees(), -sweepAngle, true, paint);
    }

    public ValueToDegrees getViewParams() {
        return viewParams;
    }

    public void setValue(float currentValue) {
        // This does not clamp; clamping happens only when drawing.
        if (currentValue != viewParams.getCurrentValue()) {

            viewParams.setCurrentValue(currentValue);
            invalidate();
        }
    }
}
