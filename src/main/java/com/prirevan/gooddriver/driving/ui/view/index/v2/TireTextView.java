/*
 * Draws four tire readings placed around a circle, each wheel at a fixed angle, with an optional
 * unit line under each value. One Wheel object per position 0 to 3 holds the value and an abnormal
 * flag, and setWheel ignores positions outside that range. Abnormal wheels draw in red and the
 * others in white, and a null value draws as "--".
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

public class TireTextView extends AbsIndexValueTextViewV2 {
    private static final int errorColor = Color.parseColor("#FF0000");

    private Wheel[] wheels;
    private String unit;

    public TireTextView(@NonNull Context context) {
        super(context);

        initWheels();
    }

    public TireTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initWheels();
    }

    public TireTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initWheels();
    }

    private void drawWheels(Canvas canvas) {
        valuePaint3.setTextSize(baseTextScale(60));
        titlePaint6.setTextSize(baseTextScale(28));
        // 获取文字的高度，使显示在圆的中间
        float valueHeight = scaleByValueHeight(60);
        float unitSize = fontSizeScale(28);
        // 圆心
        final float cx = getWidth() / 2.0f, cy = getHeight() / 2.0f, r = getRadius() * 0.9f;
        for (Wheel wheel : wheels) {
            // The y axis points down, so angles grow clockwise. Example: position 0 at 215° has
            // cos ≈ -0.819 and sin ≈ -0.574; with r = 100 the text lands at cx-81.9, cy-57.4 plus
            // half the value height, which is up and to the left.
            double angle = Math.toRadians(wheel.getAngle());
            float x = (float) (cx + r * Math.cos(angle));
            // Adding half the value height moves the baseline so the digits sit centred on the
            // circle point.
            float y = (float) (cy + r * Math.sin(angle)) + valueHeight / 2.0f;
            if (unit != null) {
                switch (wheel.getPosition()) {
                    case 2:
                    case 3:
                        // With a unit shown, the bottom wheels (2 and 3) move up by one value
                        // height, making room for the unit line drawn below.
                        y -= valueHeight;
                        break;
                }
            }
            valuePaint3.setColor(wheel.isAbnormal() ? errorColor : Color.WHITE);
            canvas.drawText(wheel.getValue() == null ? "--" : wheel.getValue(), x, y, valuePaint3);
            if (unit != null) {
                titlePaint6.setColor(wheel.isAbnormal() ? errorColor : Color.WHITE);
                // The unit is drawn one scaled unit font size below the value baseline, in the
                // same colour as the value.
                canvas.drawText(unit, x, y + unitSize, titlePaint6);
            }
        }
    }

    private void initWheels() {
        // Centre alignment makes x the middle of each value string.
        valuePaint3.setTextAlign(Paint.Align.CENTER);
        wheels = new Wheel[4];
        for (int i = 0; i < wheels.length; i++) {
            // The array index becomes the wheel position, so setWheel can index by position
            // directly.
            wheels[i] = new Wheel(i);
        }
    }

    public void setWheel(int position, String value, boolean abnormal) {
        if (position < 0 || position >= wheels.length) return;
        wheels[position].setValue(value, abnormal);
        invalidate();
    }

    @Override
    public float getRadius() {
        // 在父类半径的基础上乘以0.95
        return super.getRadius() * 0.95f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawWheels(canvas);
    }

    public void setUnit(String unit) {
        // TextUtils.equals treats two nulls as equal; a null unit removes both the unit line and
        // the bottom-wheel lift.
        if (TextUtils.equals(this.unit, unit)) return;
        this.unit = unit;
        invalidate();
    }

    private static class Wheel {

        private final int position;
        private String value;
        private boolean abnormal;

        /**
         * 趴在窗口观察车，和时钟的坐标一样，从右3点位置按顺时针依次是90度，180度，270度，360度
         */

        private Wheel(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setValue(String value, boolean abnormal) {
            this.value = value;
            this.abnormal = abnormal;
        }

        float getAngle() {
            switch (position) {
                case 0:
                    return 215;
                case 1:
                    return 325;
                case 2:
                    return 145;
                case 3:
                    // 395° points the same way as 35°, just below the right of centre.
                    return 360 + 35;
            }
            // Unreachable for positions 0 to 3, which are the only ones initWheels creates.
            return 0;
        }

        public String getValue() {
            return value;
        }

        public boolean isAbnormal() {
            return abnormal;
        }
    }
}
