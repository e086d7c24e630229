/*
 * Maps a number within a minimum-to-maximum range linearly onto an angle between a start and an
 * end degree, and keeps a current value beside it. Instances come from fromAttributes,
 * createDefault, the Builder or the copy constructor, and the range is checked only when a caller
 * runs validate or isValidRange. toFraction gives the position within the range, angleFor scales
 * that by the degree span, and valueToAngle adds the start angle. Neither the constructors nor
 * setCurrentValue clamp anything; clampValue is a separate step that callers apply themselves.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;

/**
 * 数字转换成角度
 */
public final class ValueToDegrees {
    private final float fromDegrees;
    private final float toDegrees;
    private final float minValue;
    private final float maxValue;
    // 当前值
    private float currentValue;

    /**
     * Sets currentValue to minValue as a starting point; Builder.build overwrites it right after
     * construction.
     */
    private ValueToDegrees(float minValue, float maxValue, float fromDegrees, float toDegrees) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.currentValue = minValue;
    }

    /**
     * Copies all five fields, so the copy's current value can then change without touching src.
     */
    public ValueToDegrees(ValueToDegrees src) {
        minValue = src.minValue;
        maxValue = src.maxValue;
        fromDegrees = src.fromDegrees;
        toDegrees = src.toDegrees;
        currentValue = src.currentValue;
    }

    /**
     * 从属性构造参数
     */
    public static ValueToDegrees fromAttributes(Context context, AttributeSet attrs) {
        // All five values are read before recycle, since a TypedArray cannot be read once it is
        // returned. Unset attributes fall back to a range of 0 to 100 mapped onto 0 to 360
        // degrees, and current_value falls back to the min just read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValueToDegrees);
        float minValue = a.getFloat(R.styleable.ValueToDegrees_min_value, 0f);
        float maxValue = a.getFloat(R.styleable.ValueToDegrees_max_value, 100f);
        float fromDegrees = a.getFloat(R.styleable.ValueToDegrees_from_degrees, 0f);
        float toDegrees = a.getFloat(R.styleable.ValueToDegrees_to_degrees, 360f);
        float value = a.getFloat(R.styleable.ValueToDegrees_current_value, minValue);
        a.recycle();

        Builder builder = new Builder();
        builder.setMinValue(minValue);
        builder.setMaxValue(maxValue);
        builder.setFromDegrees(fromDegrees);
        builder.setToDegrees(toDegrees);
        builder.setCurrentValue(value);
        return builder.build();
    }

    /**
     * 创建默认的数字转换成角度
     */
    public static ValueToDegrees createDefault() {
        Builder builder = new Builder();
        builder.setMinValue(0);
        builder.setMaxValue(100);
        builder.setFromDegrees(0);
        builder.setToDegrees(360);
        builder.setCurrentValue(0);

        return builder.build();
    }

    /**
     * 矫正参数配置值
     */
    public float clampValue(float value) {
        // Example with range 0 to 100: 120 returns 100, -5 returns 0 and 42 returns 42. A NaN
        // fails both comparisons and comes back unchanged.
        if (value > maxValue) {
            return maxValue;
        }
        if (value < minValue) {
            return minValue;
        }
        return value;
    }

    /**
     * 验证参数配置合法性
     */
    public void validate() {
        if (!isValidRange()) {
            throw new IllegalArgumentException("min>=max");
        }
    }

    /**
     * 获得给定值的百分比
     */
    public float toFraction(float value) {
        // There is no clamping here: with min 0 and max 100, the value 150 gives 1.5. If min
        // equals max, the float division yields infinity or NaN; validate rejects that range.
        return (value - minValue) / (maxValue - minValue);
    }

    /**
     * 检查参数配置合法性
     */
    public boolean isValidRange() {
        return getMaxValue() > getMinValue();
    }

    /**
     * 设置当前值
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * 获得最后角度
     */
    public float getToDegrees() {
        return toDegrees;
    }

    /**
     * 获得最大值
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Returns an offset from fromDegrees, not an absolute angle. With 0 to 100 mapped onto 90 to
     * 270 degrees, the value 50 gives 0.5 times 180, which is 90.
     */
    float angleFor(float value) {
        return (toDegrees - fromDegrees) * toFraction(value);
    }

    /**
     * 获得最小值
     */
    public float getMinValue() {
        return minValue;
    }

    /**
     * 获得开始角度
     */
    public float getFromDegrees() {
        return fromDegrees;
    }

    /**
     * 获得给定值的角度位置(加上开始角度)
     */
    public float valueToAngle(float value) {
        // Continuing the same example, 50 maps to 90 plus 90, which is 180 degrees. With the
        // defaults of 0 to 100 over 0 to 360, the value 25 maps to 90.
        return fromDegrees + angleFor(value);
    }

    /**
     * 获得当前值
     */
    public float getCurrentValue() {
        return currentValue;
    }

    public static final class Builder {
        /**
         * Every field starts at 0, so a Builder whose min and max are left unset builds a range
         * that validate rejects.
         */
        private float toDegrees = 0;
        private float maxValue = 0;
        private float minValue = 0;
        private float fromDegrees = 0;
        private float currentValue = 0;

        public Builder setToDegrees(float toDegrees) {
            this.toDegrees = toDegrees;
            return this;
        }

        public ValueToDegrees build() {
            ValueToDegrees valueToDegrees = new ValueToDegrees(minValue, maxValue, fromDegrees, toDegrees);
            // Applied after construction so it replaces the min set by the private constructor;
            // the value is stored as given, not clamped.
            valueToDegrees.setCurrentValue(currentValue);
            return valueToDegrees;
        }

        public Builder setMaxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setMinValue(float minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setFromDegrees(float fromDegrees) {
            this.fromDegrees = fromDegrees;
            return this;
        }

        public Builder setCurrentValue(float currentValue) {
            this.currentValue = currentValue;
            return this;
        }
    }
}
