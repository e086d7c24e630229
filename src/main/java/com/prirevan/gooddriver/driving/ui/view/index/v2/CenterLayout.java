/*
 * Builds a layered gauge out of full-size, centred child views: background image, vss cursor, rpm
 * and fuel masks, rpm and fuel cursors, and a text layer. They are added in that order, so later
 * children draw over earlier ones. Each setter moves a cursor, its mask and the matching text
 * together, and skips values equal to the cursor's current one. While pendingValues is non-null,
 * vss, rpm and idle-fuel values are parked in it instead of being shown; restoreDefaults clears it
 * and restores the normal look.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;
import com.prirevan.gooddriver.driving.ui.view.index.common.IndexImageView;
import com.prirevan.gooddriver.driving.ui.view.index.common.RotateImageView;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.util.ImageUtils;

public class CenterLayout extends AbsIndexLayout {

    /**
     * Holds the latest vss, rpm and fuel values received while a pending state is active. Each
     * starts at 0 and is overwritten, not accumulated.
     */
    static class PendingValues {
        private float vssValue = 0;
        private float rpmValue = 0;
        private float fuelValue = 0;

        float getFuelValue() {
            return fuelValue;
        }

        void setFuelValue2(float fuelValue) {
            this.fuelValue = fuelValue;
        }

        float getRpmValue() {
            return rpmValue;
        }

        void setRpmValue2(float rpmValue) {
            this.rpmValue = rpmValue;
        }

        float getVssValue() {
            return vssValue;
        }

        void setVssValue2(float vssValue) {
            this.vssValue = vssValue;
        }
    }

    boolean mirror = false;// 镜像
    /**
     * Null means no pending state; hasPending, cancelPending and the setters all branch on it.
     */
    PendingValues pendingValues = null;

    /**
     * 图片
     */
    IndexImageView backgroundImage;
    /**
     * 速度 指针
     */
    RotateImageView vssCursor;
    /**
     * 转速 遮罩
     */
    CenterMaskImageView rpmMask;
    /**
     * 转速 指针
     */
    RotateImageView rpmCursor;
    /**
     * 油耗 遮罩
     */
    CenterMaskImageView fuelMask;
    /**
     * 油耗 指针
     */
    RotateImageView fuelCursor;
    /**
     * 文字
     */
    CenterTextView centerText;

    /**
     * Resolves a drawable by its resource name through ImageUtils and the view's context.
     */
    final int _toResId(String name) {
        return ImageUtils.getDrawableId(getContext(), name);
    }

    /**
     * This constructor reads no XML attributes: mirror stays false and setScale is not called
     * here.
     */
    public CenterLayout(@NonNull Context context) {
        super(context);

        initValues();
    }

    public CenterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read and the TypedArray recycled before initValues builds the children,
        // because initView's call to getLastImageRes depends on mirror.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CenterLayout);

        mirror = typedArray.getBoolean(R.styleable.CenterLayout_isMirror, false);

        float scale = typedArray.getFloat(R.styleable.CenterLayout_scale, 1.0F);

        typedArray.recycle();

        initValues();

        // Must follow initValues, since setScale dereferences every child view created there.
        setScale(scale);
    }

    /**
     * Idle fuel path: unlike setFuelValue, it goes through centerText.setFuelValueWhileIdle, which
     * switches the unit label to L/h.
     */
    void applyFuelValue(float fuelValue) {
        if (fuelValue != fuelCursor.getViewParams().getCurrentValue()) {
            fuelCursor.setValue(fuelValue);
            fuelMask.setValue(fuelValue);

            centerText.setFuelValueWhileIdle(fuelValue);
        }
    }

    final void applyRpmValue(float rpmValue) {
        // This is an exact float comparison, so any change updates cursor, mask and text, while an
        // equal value does nothing.
        if (rpmValue != rpmCursor.getViewParams().getCurrentValue()) {
            rpmCursor.setValue(rpmValue);
            rpmMask.setValue(rpmValue);

            centerText.setRpmValue(rpmValue);
        }
    }

    private void initValues() {
        initView();

        // pendingValues is still null here, so these calls reach the views. Each setter skips a
        // value equal to the cursor's current one, so a call only acts if truncating to int
        // changed the value.
        setVssValue((int) vssCursor.getViewParams().getCurrentValue());
        setRpmValue((int) rpmCursor.getViewParams().getCurrentValue());
        setFuelValue((int) fuelCursor.getViewParams().getCurrentValue());
        setFuelValue((int) fuelCursor.getViewParams().getCurrentValue());
        // Replaces CenterTextView's initial average of -1 with 0, so the average text is drawn
        // from the start.
        setAvgFuel(0);
    }

    /**
     * Ends a pending state: clears the parked values, resets the background to the drawable chosen
     * by mirror, makes every cursor and mask visible, and turns all text flags back on.
     */
    final void restoreDefaults() {
        pendingValues = null;

        backgroundImage.setImageResource(getLastImageRes());

        rpmCursor.setVisibility(VISIBLE);
        fuelCursor.setVisibility(VISIBLE);
        vssCursor.setVisibility(VISIBLE);

        rpmMask.setVisibility(VISIBLE);
        fuelMask.setVisibility(VISIBLE);

        centerText.initValuePaint();
    }

    private int getLastImageRes() {
        // Picks one of two background drawables by the mirror flag.
        return mirror ? R.drawable.index_v2_center_gif_47 : R.drawable.index_v2_center_gif_49;
    }

    private void initView() {
        // One LayoutParams instance, MATCH_PARENT and centred, is reused for every child, so all
        // layers share the same bounds.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        backgroundImage = new IndexImageView(getContext());
        addView(backgroundImage, layoutParams);

        ValueToDegrees.Builder vssBuilder = new ValueToDegrees.Builder();
        vssBuilder.setMinValue(0);
        vssBuilder.setMaxValue(200);
        vssBuilder.setFromDegrees(180);
        vssBuilder.setToDegrees(360);
        vssBuilder.setCurrentValue(0);
        ValueToDegrees vssViewParams = vssBuilder.build();

        vssCursor = new RotateImageView(getContext(), vssViewParams);
        addView(vssCursor, layoutParams);

        // 转数遮罩
        ValueToDegrees.Builder rpmMaskBuilder = new ValueToDegrees.Builder();
        rpmMaskBuilder.setMinValue(0);
        rpmMaskBuilder.setMaxValue(6000);
        rpmMaskBuilder.setFromDegrees(155);
        rpmMaskBuilder.setToDegrees(220);
        // The rpm mask covers 0 to 6000 over 155 to 220 degrees and starts at its maximum.
        rpmMaskBuilder.setCurrentValue(6000);
        ValueToDegrees rpmMaskViewParams = rpmMaskBuilder.build();

        rpmMask = new CenterMaskImageView(getContext(), rpmMaskViewParams);
        addView(rpmMask, layoutParams);

        // 油耗遮罩
        ValueToDegrees.Builder fuelMaskBuilder = new ValueToDegrees.Builder();
        fuelMaskBuilder.setMinValue(0);
        fuelMaskBuilder.setMaxValue(30);
        fuelMaskBuilder.setFromDegrees(25);
        // Fuel covers 0 to 30 over 25 down to -41 degrees, so its angles decrease while the rpm
        // angles increase; it also starts at its maximum.
        fuelMaskBuilder.setToDegrees(-41);
        fuelMaskBuilder.setCurrentValue(30);
        ValueToDegrees fuelMaskViewParams = fuelMaskBuilder.build();

        fuelMask = new CenterMaskImageView(getContext(), fuelMaskViewParams);
        addView(fuelMask, layoutParams);

        // 转速指针
        ValueToDegrees rpmCursorViewParams = new ValueToDegrees(rpmMask.getViewParams());
        rpmCursor = new RotateImageView(getContext(), rpmCursorViewParams);
        addView(rpmCursor, layoutParams);

        // 油耗指针
        ValueToDegrees fuelCursorViewParams = new ValueToDegrees(fuelMask.getViewParams());
        fuelCursor = new RotateImageView(getContext(), fuelCursorViewParams);
        addView(fuelCursor, layoutParams);

        // 文字
        centerText = new CenterTextView(getContext());
        // Must run after both cursors exist, because the text layer keeps these objects and later
        // writes current values into them.
        centerText.setParams(rpmCursor.getViewParams(), fuelCursor.getViewParams());
        addView(centerText, layoutParams);

        backgroundImage.setImageResource(getLastImageRes());

        vssCursor.setImageResource(_toResId("index_v2_center_vss_cursor"));

        rpmMask.setImageResource(_toResId("index_v2_center_rpm_mask"));
        fuelMask.setImageResource(_toResId("index_v2_center_fuel_mask"));

        rpmCursor.setImageResource(_toResId("index_v2_center_rpm_cursor"));
        fuelCursor.setImageResource(_toResId("index_v2_center_fuel_cursor"));
    }

    public void cancelPending() {
        if (pendingValues != null) {
            restoreDefaults();
        }
    }

    public void loadPendingValues(Callback<Boolean> callback) {
        new CenterAnimationTask(this, callback).execute();
    }

    public boolean hasPending() {
        return pendingValues != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching from the window ends any pending state through restoreDefaults.
        cancelPending();
    }

    public void setAvgFuel(float avgFuel) {
        centerText.setAvgFuel(avgFuel);
    }

    public void setFuelValue(float fuelValue) {
        // While pending, a normal fuel value is dropped rather than parked, unlike the idle-fuel,
        // rpm and vss setters.
        if (hasPending()) {
            return;
        }

        if (fuelValue != fuelCursor.getViewParams().getCurrentValue()) {
            fuelCursor.setValue(fuelValue);
            fuelMask.setValue(fuelValue);

            // centerText.setFuelValue sets the unit label to L/100km.
            centerText.setFuelValue(fuelValue);
        }
    }

    public void setFuelValueWhileIdle(float fuelValue) {
        if (pendingValues != null) {
            pendingValues.setFuelValue2(fuelValue);
            return;
        }

        applyFuelValue(fuelValue);
    }

    public void setRpmValue(float rpmValue) {
        if (pendingValues != null) {
            pendingValues.setRpmValue2(rpmValue);
            return;
        }

        applyRpmValue(rpmValue);
    }

    /**
     * Forwards one scale factor to all seven layers; the text layer only stores it and applies it
     * through its radius on the next draw.
     */
    public void setScale(float scale) {
        backgroundImage.setScale(scale);

        vssCursor.setScale(scale);

        rpmCursor.setScale(scale);
        rpmMask.setScale(scale);

        fuelCursor.setScale(scale);
        fuelMask.setScale(scale);

        centerText.setScale(scale);
    }

    public void setVssValue(float vssValue) {
        if (pendingValues != null) {
            pendingValues.setVssValue2(vssValue);
            return;
        }

        if (vssValue != vssCursor.getViewParams().getCurrentValue()) {
            vssCursor.setValue(vssValue);
            // The text gets the speed truncated to int, so 87.9 shows as 87, while the float goes
            // to the cursor.
            centerText.setVssValue((int) vssValue);
        }
    }

}
