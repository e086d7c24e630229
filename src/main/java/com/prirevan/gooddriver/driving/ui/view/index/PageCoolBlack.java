/*
 * Shows live driving values on a black page: rpm and vss on rotating gauges with matching numbers,
 * ect and fuel on colored gauges whose color follows an alarm flag, and trip values as formatted
 * text. The orientation read from the attributes decides during construction whether the whole
 * view is rotated sideways. After construction each setter updates only its own views, so setters
 * can be called in any order.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.DrivingFullBlackImageView;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomRotateImageView;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

public class PageCoolBlack extends FrameLayout
{
    /**
     * Read from the attributes before initViews runs, because initViews checks it; 0 triggers the
     * rotated layout.
     */
    private final int orientation;

    public PageCoolBlack(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        orientation = AttrsConfig.getOrientation(context, attrs);
        initViews();
    }

    public PageCoolBlack(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        orientation = AttrsConfig.getOrientation(context, attrs);
        initViews();
    }

    /**
     * Rotation is set up before the views are bound; the fuel and ect gauges start at their
     * minimum and the fli row stays hidden until setFli is first called.
     */
    private void initViews()
    {
        View.inflate(getContext(), R.layout.layout_full_black, this);
        if (orientation == 0) setLandscapeLayout();
        vssGauge = findViewById(R.id.driving_hud_item_full_black_vss_iv);
        vssGauge.setValueStep(1.2F);
        vssText = findViewById(R.id.driving_hud_item_full_black_vss_tv);
        fuelGauge = findViewById(R.id.driving_hud_item_full_black_nowfuel_iv);
        nowFuelText = findViewById(R.id.driving_hud_item_full_black_nowfuel_tv);
        rpmGauge = findViewById(R.id.driving_hud_item_full_black_rpm_iv);
        rpmGauge.setValueStep(40);
        rpmText = findViewById(R.id.driving_hud_item_full_black_rpm_tv);
        ectGauge = findViewById(R.id.driving_hud_item_full_black_ect_iv);
        ectText = findViewById(R.id.driving_hud_item_full_black_ect_tv);
        currentTimeText = findViewById(R.id.driving_hud_item_full_black_currenttime_tv);
        mileageText = findViewById(R.id.driving_hud_item_full_black_mileage_tv);
        avgSpeedText = findViewById(R.id.driving_hud_item_full_black_avgspeed_tv);
        timeLengthText = findViewById(R.id.driving_hud_item_full_black_timelength_tv);
        fliLayout = findViewById(R.id.driving_hud_item_full_black_fli_ll);
        fliText = findViewById(R.id.driving_hud_item_full_black_fli_tv);
        directText = findViewById(R.id.driving_hud_item_full_black_direct_tv);
        fuelText = findViewById(R.id.driving_hud_item_full_black_fuel_tv);
        avgFuelText = findViewById(R.id.driving_hud_item_full_black_avgfuel_tv);
        fuelGauge.setValue(fuelGauge.getMinValue());
        ectGauge.setValue(ectGauge.getMinValue());
        fliLayout.setVisibility(View.GONE);
    }

    /**
     * Rotates this view 90 degrees about the point (width/2, width/2) and gives it the screen's
     * longer side as width and shorter side as height. On a 1080 x 1920 screen the view is laid
     * out 1920 x 1080 at the top left; rotating about (540, 540) maps its corners to x 0–1080 and
     * y 0–1920, so it fills the portrait screen sideways.
     */
    public void setLandscapeLayout()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        setPivotX(width / 2F);
        setPivotY(width / 2F);
        setRotation(90);
        int width2 = width;
        int height2 = height;
        // Swap so width2 holds the shorter side and height2 the longer, whichever way the screen
        // is currently held.
        if (width2 >= height2)
        {
            int i = height2;
            height2 = width2;
            width2 = i;
        }
        LayoutParams layoutParams = new LayoutParams(height2, width2);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        setLayoutParams(layoutParams);
    }

    private CustomRotateImageView rpmGauge = null;
    private TextView rpmText = null;
    private DrivingFullBlackImageView ectGauge = null;
    private TextView ectText = null;
    private CustomRotateImageView vssGauge = null;
    private TextView vssText = null;
    private DrivingFullBlackImageView fuelGauge = null;
    private TextView nowFuelText = null;
    private TextView currentTimeText = null;
    private TextView mileageText = null;
    private TextView avgSpeedText = null;
    private TextView timeLengthText = null;
    private View fliLayout = null;
    private TextView fliText = null;
    private TextView directText = null;
    private TextView fuelText = null;
    private TextView avgFuelText = null;
    /**
     * Gauge colors for the normal and alarm states, picked by the isAlarm flags in the setters
     * below.
     */
    private final static int blueColor = Color.parseColor("#00B4FF");
    private final static int redColor = Color.parseColor("#B41720");

    /**
     * The gauge gets the exact value while the text drops the fraction, so 89.7 shows as 89.
     */
    public void setEctValue(float value, boolean isAlarm)
    {
        ectGauge.setValue(value);
        ectText.setText(String.valueOf((int) value));
        ectGauge.setColor(isAlarm ? redColor : blueColor);
    }

    public void setFuelValue(float value, boolean isAlarm)
    {
        fuelGauge.setValue(value);
        nowFuelText.setText(ValueFormatter.formatSpeed(value));
        fuelGauge.setColor(isAlarm ? redColor : blueColor);
    }

    public void setAvgFuel(float avgFuel)
    {
        avgFuelText.setText(ValueFormatter.formatSpeed(avgFuel));
    }

    public void setAvgSpeed(float value)
    {
        avgSpeedText.setText(ValueFormatter.formatFixed3(value));
    }

    public void setCurrentTime(Date currentTime)
    {
        currentTimeText.setText(DateUtils.formatDate(currentTime, "HH:mm:ss"));
    }

    public void setDirect(String direct)
    {
        directText.setText(direct);
    }

    /**
     * The first call reveals the fli row hidden in initViews; later calls only update the text.
     */
    public void setFli(float fli)
    {
        if (fliLayout.getVisibility() == View.GONE) fliLayout.setVisibility(View.VISIBLE);
        fliText.setText(ValueFormatter.formatFixed1(fli));
    }

    public void setFuel(float nowFuel)
    {
        fuelText.setText(ValueFormatter.formatAdaptive(nowFuel));
    }

    public void setMileage(float mileage)
    {
        mileageText.setText(ValueFormatter.formatAdaptiveAlt(mileage));
    }

    /**
     * The same integer drives the gauge, whose step was set in initViews, and the text.
     */
    public void setRpm(int rpm)
    {
        rpmGauge.setValue(rpm);
        rpmText.setText(String.valueOf(rpm));
    }

    public void setTimeLength(String tt)
    {
        timeLengthText.setText(tt);
    }

    public void setVss(int vss)
    {
        vssGauge.setValue(vss);
        vssText.setText(String.valueOf(vss));
    }
}
