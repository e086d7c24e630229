/*
 * Holds the values a purple dashboard view draws (time text, mileage, current fuel, speed and rpm)
 * and invalidates the view when they are set. Drawing and theming are left to subclasses through
 * setThemeResource and the package-private getters. The constructors set a fixed dark background,
 * and a separate paint from AbsIndexTextView.createTitlePaint is kept in paint alongside the
 * inherited titlePaint2.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.purple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;
import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

abstract class AbsPurpleView extends AbsPurpleTextView {
    public void setCurrentTime(Date date) {
        // Stores the date formatted with the pattern HH:mm; nowTime stays null until this is first
        // called.
        this.nowTime = DateUtils.formatDate(date, "HH:mm");
        invalidate();
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
        invalidate();
    }

    public void setNowFuel(float nowFuel) {
        this.nowFuel = nowFuel;
        invalidate();
    }

    public void setRpmValue(float rpm) {
        // Redraws only when the value changes, unlike mileage, fuel and time, which always
        // invalidate.
        if (rpm != this.rpm) {
            this.rpm = rpm;
            invalidate();
        }
    }

    public void setVssValue(float vss) {
        if (vss != this.vss) {
            this.vss = vss;
            invalidate();
        }
    }
    public abstract void setThemeResource(ThemeResource ignored);

    static final int RED_COLOR = Color.parseColor("#E52259");
    static final int GRAY_COLOR = Color.parseColor("#9595A4");

    public AbsPurpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public AbsPurpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground() {
        setBackgroundColor(Color.parseColor("#020208"));
    }

    final Paint paint = createPaint();

    private static Paint createPaint() {
        return AbsIndexTextView.createTitlePaint();
    }
    private String nowTime = null;
    private float mileage = 0;
    private float nowFuel = 0;
    private float vss = 0;
    private float rpm = 0;

    final float getMileage() {
        return mileage;
    }

    final float getNowFuel() {
        return nowFuel;
    }

    final String getNowTime() {
        return nowTime;
    }

    final float getRpm() {
        return rpm;
    }

    final float getVss() {
        return vss;
    }
}
