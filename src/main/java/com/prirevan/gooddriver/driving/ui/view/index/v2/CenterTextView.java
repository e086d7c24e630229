/*
 * Draws the text layer of the centre gauge: the speed number with its title and unit near the
 * middle. For rpm and fuel it draws a title at the low end of each arc and the current value
 * beside its point on the arc, plus an optional fuel average at the high end. Positions come from
 * the rpm and fuel ValueToDegrees objects given by setParams and from getRadius, scaled here by
 * 0.72 and the stored scale. The bitmask showFlags picks which parts onDraw paints; initPaint
 * clears it and initValuePaint sets all four bits again.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;

/**
 * 转速/车速/油耗
 */
public class CenterTextView extends AbsIndexValueTextViewV2 {

    private static final int accentColor = AbsIndexTextViewV2.accentColor;
    private static final int dimColor = AbsIndexTextViewV2.dimColor;

    /**
     * Bits: 0x01 is the speed number and its title, 0x02 the km/h unit, 0x04 the rpm and fuel
     * titles, and 0x08 the rpm and fuel values together with the average.
     */
    private static int getShowAllFlags() {
        return 0x01 | 0x02 | 0x04 | 0x08;
    }

    private float scale = 1.0F;
    private int speedValue = 0;
    private ValueToDegrees rpmParams;
    private ValueToDegrees fuelParams;
    /**
     * The two fuel setters switch this between L/100km and L/h.
     */
    private String unitLabel = "L/100km";
    /**
     * A negative value hides the average, which is drawn only when avgFuel >= 0.
     */
    private float avgFuel = -1.0F;

    private int showFlags = getShowAllFlags();

    public CenterTextView(@NonNull Context context) {
        super(context);

        initDefaults();
    }

    public CenterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initDefaults();
    }

    public CenterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaults();
    }

    private void drawFuelInfo(Canvas canvas) {
        // Nothing fuel-related is drawn until setParams supplies fuelParams.
        if (fuelParams == null) {
            return;
        }

        float radius = getRadius();

        if (hasFlag(0x04)) {
            // Alignment is not set in this method, so titlePaint6 keeps the last alignment set on
            // it; drawSpeed sets CENTER when flag 0x01 or 0x02 is on.
            titlePaint6.setColor(dimColor);
            titlePaint6.setTextSize(baseTextScale(20));
            float titleFontHeight = fontSizeScale(20);

            //======== 文字 ========
            double rad1 = Math.toRadians(fuelParams.valueToAngle(fuelParams.getMinValue()));
            float x1 = (float) (getWidth() / 2.0F + radius * Math.cos(rad1));
            // The title sits one title-font height below the arc's minimum-value point, and the
            // unit label one unit-font height lower.
            float y1 = (float) (getHeight() / 2.0F + radius * Math.sin(rad1)) + titleFontHeight;
            canvas.drawText("油耗", x1, y1, titlePaint6);

            titlePaint6.setTextSize(baseTextScale(16));
            float fontHeight = fontSizeScale(16);
            canvas.drawText(unitLabel, x1, y1 + fontHeight, titlePaint6);
        }

        //======== 值 ========
        if (hasFlag(0x08)) {
            float fuelValue = fuelParams.getCurrentValue();
            String valueText = ValueFormatter.formatSpeed(fuelValue);
            float valueWidth;

            {
                valuePaint3.setTextAlign(Paint.Align.CENTER);
                valuePaint3.setColor(Color.WHITE);
                valuePaint3.setTextSize(baseTextScale(30));
                valueWidth = valuePaint3.measureText(valueText);
            }

            // The value is clamped only for positioning; the text shows the raw current value.
            double valueRad = Math.toRadians(fuelParams.valueToAngle(fuelParams.clampValue(fuelValue)));
            {
                float unitFontHeight = fontSizeScale(16);
                float baseOffset = unitFontHeight / 3;
                float pOffset = baseOffset;// 单位偏移
                // With CENTER alignment, adding half the text width plus a third of the unit font
                // height puts the text's left edge just right of the arc point; a width of 60 and
                // a font height of 24 shift it by 30 + 8 = 38.
                float x = (float) (getWidth() / 2.0F + radius * Math.cos(valueRad)) + valueWidth / 2 + pOffset;
                float y = (float) (getHeight() / 2.0F + radius * Math.sin(valueRad));
                canvas.drawText(valueText, x, y, valuePaint3);
            }

            {
                // 平均
                if (avgFuel >= 0) {
                    titlePaint6.setColor(dimColor);
                    titlePaint6.setTextSize(baseTextScale(20));
                    float titleFontHeight = fontSizeScale(20);

                    //======== 文字 ========
                    double rad = Math.toRadians(fuelParams.valueToAngle(fuelParams.getMaxValue()));
                    float x = (float) (getWidth() / 2.0F + radius * Math.cos(rad));
                    // The average title is raised one title height above the maximum-value point,
                    // and its value is drawn 0.8 of that height lower.
                    float y = (float) (getHeight() / 2.0F + radius * Math.sin(rad)) - titleFontHeight;

                    canvas.drawText("平均", x, y, titlePaint6);

                    canvas.drawText(ValueFormatter.formatSpeed(avgFuel), x, y + titleFontHeight * 0.8F, titlePaint6);
                }
            }
        }
    }

    private void drawRpmInfo(Canvas canvas) {
        if (rpmParams == null) {
            return;
        }

        float radius = getRadius();

        if (hasFlag(0x04)) {
            titlePaint6.setColor(dimColor);
            titlePaint6.setTextSize(baseTextScale(20));
            float titleFontHeight = fontSizeScale(20);

            //======== 文字 ========
            double rad1 = Math.toRadians(rpmParams.valueToAngle(rpmParams.getMinValue()));
            float x1 = (float) (getWidth() / 2.0F + radius * Math.cos(rad1));
            float y1 = (float) (getHeight() / 2.0F + radius * Math.sin(rad1)) + titleFontHeight;
            canvas.drawText("转速", x1, y1, titlePaint6);

            titlePaint6.setTextSize(baseTextScale(16));
            float fontHeight = fontSizeScale(16);
            canvas.drawText("r/min", x1, y1 + fontHeight, titlePaint6);
        }

        //======== 值 ========
        if (hasFlag(0x08)) {
            // Truncated to int before formatting and positioning, so 2750.9 shows as 2750.
            int rpmValue = (int) rpmParams.getCurrentValue();
            String valueText = String.valueOf(rpmValue);
            float valueWidth;

            {
                valuePaint3.setTextAlign(Paint.Align.CENTER);
                valuePaint3.setColor(Color.WHITE);
                valuePaint3.setTextSize(baseTextScale(30));
                valueWidth = valuePaint3.measureText(valueText);
            }

            double valueRad = Math.toRadians(rpmParams.valueToAngle(rpmParams.clampValue(rpmValue)));
            {
                float unitFontHeight = fontSizeScale(16);
                float baseOffset = unitFontHeight / 3;
                float pOffset = baseOffset;// 单位偏移
                // Mirror of the fuel case: subtracting half the width and the offset puts the
                // text's right edge just left of the arc point.
                float x = (float) (getWidth() / 2.0F + radius * Math.cos(valueRad)) - valueWidth / 2 - pOffset;
                float y = (float) (getHeight() / 2.0F + radius * Math.sin(valueRad));
                canvas.drawText(valueText, x, y, valuePaint3);
            }
        }
    }

    private void drawSpeed(Canvas canvas) {
        float num_cx = getWidth() / 2.0F;
        // The speed baseline is pushed below centre by 0.4 of the scaled 56-unit value height.
        float num_cy = getHeight() / 2.0F + scaleByValueHeight(56) * 0.4F;
        float radius = getRadius();


        if (hasFlag(0x01)) {
            //=========== 车速 ===========
            int speed = speedValue;
            {
                valuePaint3.setTextAlign(Paint.Align.CENTER);
                valuePaint3.setColor(Color.WHITE);
                valuePaint3.setTextSize(baseTextScale(56));
                canvas.drawText(String.valueOf(speed), num_cx, num_cy, valuePaint3);
            }

            //=========== 速度 ===========
            {
                titlePaint6.setTextAlign(Paint.Align.CENTER);
                titlePaint6.setColor(accentColor);
                titlePaint6.setTextSize(baseTextScale(20));
                float fontHeight = fontSizeScale(20);
                // The speed title sits 0.43 of the radius below centre, lowered by half its font
                // height.
                canvas.drawText("速度", num_cx, getHeight() / 2.0F + radius * 0.43F + fontHeight / 2.0F, titlePaint6);
            }
        }

        if (hasFlag(0x02)) {

            //=========== 单位 ===========
            {
                titlePaint6.setTextAlign(Paint.Align.CENTER);
                titlePaint6.setColor(Color.WHITE);
                titlePaint6.setTextSize(baseTextScale(12));
                float fontHeight = fontSizeScale(12);

                // The unit baseline is 1.2 font heights below the speed baseline.
                float unit_offset = fontHeight * 1.2F;
                canvas.drawText("km/h", num_cx, num_cy + unit_offset, titlePaint6);
            }
        }
    }

    private boolean hasFlag(int flag) {
        // Returns true only when every bit of flag is set: with showFlags 0x04, hasFlag(0x04) is
        // true but hasFlag(0x0C) is false.
        return (showFlags & flag) == flag;
    }

    private void initDefaults() {
        setScale(1.0F);
    }

    public void setParams(ValueToDegrees rpmParams, ValueToDegrees fuelParams) {
        this.rpmParams = rpmParams;
        this.fuelParams = fuelParams;

        invalidate();
    }

    void addFlags(int flags) {
        // Redraws only when some requested bit was missing; for example, showFlags 0x03 plus 0x0C
        // becomes 0x0F.
        if (!hasFlag(flags)) {
            showFlags |= flags;
            invalidate();
        }
    }

    void initPaint() {
        // Hides every text part, skipping the redraw if nothing was shown.
        if (showFlags != 0) {
            showFlags = 0;
            invalidate();
        }
    }

    void initValuePaint() {
        int flags = getShowAllFlags();
        addFlags(flags);
    }

    @Override
    public float getRadius() {
        // A base radius of 200 at scale 1 gives 144, the distance used for all arc labels and for
        // the speed title.
        return super.getRadius() * 0.72F * scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSpeed(canvas);

        drawRpmInfo(canvas);

        drawFuelInfo(canvas);
    }

    public void setAvgFuel(float avgFuel) {
        // Exact float comparison; only a change triggers a redraw.
        if (this.avgFuel != avgFuel) {
            this.avgFuel = avgFuel;
            invalidate();
        }
    }

    public void setFuelValue(float fuelValue) {
        // Writes into the object given by setParams and switches the unit to L/100km; without
        // setParams the call does nothing.
        if (fuelParams != null) {
            fuelParams.setCurrentValue(fuelValue);
            unitLabel = "L/100km";
            invalidate();
        }
    }

    public void setFuelValueWhileIdle(float fuelValue) {
        if (fuelParams != null) {
            fuelParams.setCurrentValue(fuelValue);
            unitLabel = "L/h";
            invalidate();
        }
    }

    public void setRpmValue(float rpm) {
        // setParams must come first, because rpmParams is used here without a null check.
        rpmParams.setCurrentValue(rpm);
        invalidate();
    }

    public void setScale(float scale) {
        // The scale is only stored; it reaches the drawing through getRadius on the next redraw.
        this.scale = scale;
    }

    public void setVssValue(int vssValue) {
        // Redraws only when the whole-number speed changes.
        if (vssValue != speedValue) {
            speedValue = vssValue;
            invalidate();
        }
    }
}
