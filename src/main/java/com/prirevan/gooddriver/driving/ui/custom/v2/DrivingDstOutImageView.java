/*
 * Image view that covers part of its image with a wedge, drawn with the inherited paint into the
 * inherited rect. The wedge's size depends on how far the current value lies below the top of its
 * ValueToDegrees range. Range and value come from XML attributes or from a passed ValueToDegrees;
 * setValue stores the raw value there and keeps a clamped copy for drawing. Mask mode 2 draws the
 * wedge backwards from the end angle on an unrotated image, while any other mode rotates the image
 * and draws from the start angle.
 */
package com.prirevan.gooddriver.driving.ui.custom.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomDstOutRectImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;

/**
 * 覆盖一层蒙层的控件
 * <p/>
 * 按当前值在图片上覆盖扇形蒙层
 * mask_mode 表示蒙层的绘制方式 值为 1 或 2
 */
public class DrivingDstOutImageView extends CustomDstOutRectImageView {
    // 参数
    private final ValueToDegrees viewParams;
    // 增加或减少 Step
    private float upValueStep = 1;
    private float downValueStep = 1;
    // 当前值
    private float currentValue = 0;
    // 蒙板模式
    private final int maskMode;

    public DrivingDstOutImageView(Context context, int maskMode, ValueToDegrees viewParams) {
        super(context);
        this.maskMode = maskMode;
        // The passed object is kept, not copied, so setValue also changes the caller's instance.
        this.viewParams = viewParams;
        // Throws IllegalArgumentException when min is not below max; in the XML constructor this
        // stops inflation the same way.
        this.viewParams.validate();
        setValue(viewParams.clampValue(viewParams.getCurrentValue()));
    }

    public DrivingDstOutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrivingDstOutImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrivingDstOutImageView);
        maskMode = a.getInt(R.styleable.DrivingDstOutImageView_mask_mode, 1);
        a.recycle();
        viewParams = ValueToDegrees.fromAttributes(context, attrs);
        viewParams.validate();
        setValue(viewParams.clampValue(viewParams.getCurrentValue()));
    }

    private void setDisplayValue(float value) {
        // Redraws only when the clamped value actually changes.
        if (currentValue != value) {
            currentValue = value;
            invalidate();
        }
    }

    private void setDownValueStep(float downValueStep) {
        // Zero or negative steps become 1.
        this.downValueStep = downValueStep <= 0 ? 1 : downValueStep;
    }

    private void setUpValueStep(float upValueStep) {
        this.upValueStep = upValueStep <= 0 ? 1 : upValueStep;
    }

    public void setValueSteps(float upValueStep, float downValueStep) {
        setUpValueStep(upValueStep);
        setDownValueStep(downValueStep);
    }

    public ValueToDegrees getViewParams() {
        return viewParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float displayValue = viewParams.toFraction(this.currentValue);

        // hideValue is the part of the span still to cover: with 0 to 100 over 0 to 360 degrees
        // and the value 25, the fraction 0.25 leaves 270 degrees.
        float hideValue = (viewParams.getToDegrees() - viewParams.getFromDegrees()) * (1 - displayValue);
        if (maskMode != 2) {//从当前位置向上开始
            // Saving and restoring keeps the rotation from leaking into later drawing on this
            // canvas. The image is turned back by hideValue about the centre, and the wedge then
            // starts at fromDegrees.
            int sc = canvas.save();
            canvas.rotate(-hideValue, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.drawArc(rect,
                    viewParams.getFromDegrees(), hideValue, true, paint);
            canvas.restoreToCount(sc);
        } else {//从开始位置向当前位置
            super.onDraw(canvas);
            // A negative sweep runs from toDegrees back toward fromDegrees, for example 270
            // degrees from 360 down to 90.
            canvas.drawArc(rect, viewParams.getToDegrees(), -hideValue,
                    true, paint);
        }
    }

    public void setValue(float value) {
        // The raw value goes into viewParams, so getViewParams().getCurrentValue() may lie outside
        // the range while drawing uses the clamped value.
        viewParams.setCurrentValue(value);
        setDisplayValue(viewParams.clampValue(value));
    }

    public void setValueStep(float valueStep) {
        setValueSteps(valueStep, valueStep);
    }
}
