/*
 * Draws a five-bar average-fuel chart with Y-axis labels, tick marks, two axis lines, five X-axis
 * labels and five bar images. The constructor binds every child view from the item layout, then
 * calls onViewChanged, onColorChanged and onDataChanged(null) in that order, so each override must
 * cope with being called before any recorder exists. Colour reaches the labels as text colour, the
 * ticks and axis lines as background colour, and the bars as a drawable resource. Bar heights come
 * from the recorder's trip, with each bar paired with one getAvgFuelN getter.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.driving.ui.custom.base.CustomTranslateImageView;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.session.HudItemCatalog;

/**
 * 平均油耗
 */
public class DrivingHudItemAvgFuelView extends BaseDrivingHudItemView {
    private CustomResizeNumberTextView mYUnitTextView = null;//单位

    private CustomResizeNumberTextView mYLabel16TextView = null;//Y轴-16
    private CustomResizeNumberTextView mYLabel12TextView = null;//Y轴-12
    private CustomResizeNumberTextView mYLabel8TextView = null;//Y轴-8
    private CustomResizeNumberTextView mYLabel4TextView = null;//Y轴-4

    private TextView mYPoint16TextView = null;//Y轴-16坐标
    private TextView mYPoint12TextView = null;//Y轴-12坐标
    private TextView mYPoint8TextView = null;//Y轴-8坐标
    private TextView mYPoint4TextView = null;//Y轴-4坐标

    private TextView mXLineTextView = null;//X轴线
    private TextView mYLineTextView = null;//Y轴线

    private CustomResizeNumberTextView mXLabel5TextView = null;//X轴-5标签
    private CustomResizeNumberTextView mXLabel4TextView = null;//X轴-4标签
    private CustomResizeNumberTextView mXLabel3TextView = null;//X轴-3标签
    private CustomResizeNumberTextView mXLabel2TextView = null;//X轴-2标签
    private CustomResizeNumberTextView mXLabel1TextView = null;//X轴-1标签

    /**
     * In onDataChanged, mValueN is animated from getTrip().getAvgFuelN() for the same N, so bar 5
     * always follows getAvgFuel5 and bar 1 follows getAvgFuel1.
     */
    private CustomTranslateImageView mValue5ImageView = null;//五个柱形图
    private CustomTranslateImageView mValue4ImageView = null;
    private CustomTranslateImageView mValue3ImageView = null;
    private CustomTranslateImageView mValue2ImageView = null;
    private CustomTranslateImageView mValue1ImageView = null;

    /**
     * All findViewById lookups must finish before the three on* calls at the end, because those
     * calls dereference every field and would throw a NullPointerException on an unbound one.
     */
    DrivingHudItemAvgFuelView(Context context, US_HUD_ITEM mItemData, StatusFlags mFlag2Active) {
        super(context, R.layout.driving_hud_item_avg_fuel, mItemData, mFlag2Active);

        mYUnitTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_yunit_tv);

        mYLabel16TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_ylabel16_tv);
        mYLabel12TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_ylabel12_tv);
        mYLabel8TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_ylabel8_tv);
        mYLabel4TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_ylabel4_tv);

        mYPoint16TextView = (TextView) findViewById(R.id.driving_hud_item_avg_fuel_ypoint16_tv);
        mYPoint12TextView = (TextView) findViewById(R.id.driving_hud_item_avg_fuel_ypoint12_tv);
        mYPoint8TextView = (TextView) findViewById(R.id.driving_hud_item_avg_fuel_ypoint8_tv);
        mYPoint4TextView = (TextView) findViewById(R.id.driving_hud_item_avg_fuel_ypoint4_tv);

        mXLineTextView = (TextView) findViewById(R.id.driving_hud_item_avg_fuel_xline_tv);
        mYLineTextView = (TextView) findViewById(R.id.driving_hud_item_avg_fuel_yline_tv);

        mXLabel5TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_xlabel5_tv);
        mXLabel4TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_xlabel4_tv);
        mXLabel3TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_xlabel3_tv);
        mXLabel2TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_xlabel2_tv);
        mXLabel1TextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_avg_fuel_xlabel1_tv);

        mValue5ImageView = (CustomTranslateImageView) findViewById(R.id.driving_hud_item_avg_fuel_value5_iv);
        mValue4ImageView = (CustomTranslateImageView) findViewById(R.id.driving_hud_item_avg_fuel_value4_iv);
        mValue3ImageView = (CustomTranslateImageView) findViewById(R.id.driving_hud_item_avg_fuel_value3_iv);
        mValue2ImageView = (CustomTranslateImageView) findViewById(R.id.driving_hud_item_avg_fuel_value2_iv);
        mValue1ImageView = (CustomTranslateImageView) findViewById(R.id.driving_hud_item_avg_fuel_value1_iv);

        // All five bars get the same (1, -1) scale before any colour or value is applied, so every
        // later animateValueY call works on bars with identical scaling.
        mValue5ImageView.setScale(1, -1);
        mValue4ImageView.setScale(1, -1);
        mValue3ImageView.setScale(1, -1);
        mValue2ImageView.setScale(1, -1);
        mValue1ImageView.setScale(1, -1);

        // The initial colour is the item's stored COLOR. Passing a null recorder leaves the bars
        // untouched while driving and sends them to their maximum Y when not driving.
        onViewChanged();

        onColorChanged(getItemData().getCOLOR());

        onDataChanged(null);
    }

    /**
     * Layout does not depend on the title setting here, so there is nothing to toggle.
     */
    @Override
    void onViewChanged() {

    }

    /**
     * Zooming is not handled by this chart, and the views keep their layout sizes.
     */
    @Override
    void onViewZoom(float scale) {

    }

    @Override
    void onColorChanged(int mHudTextViewColor) {
        // The color int produced here is shared by the unit label, the Y and X labels, the tick
        // views and both axis lines, so they always change together.
        int mTextViewColor = US_HUD_ITEM.getColor(mHudTextViewColor);

        mYUnitTextView.setTextColor(mTextViewColor);

        mYLabel16TextView.setTextColor(mTextViewColor);
        mYLabel12TextView.setTextColor(mTextViewColor);
        mYLabel8TextView.setTextColor(mTextViewColor);
        mYLabel4TextView.setTextColor(mTextViewColor);

        // Tick marks and axis lines are plain TextViews that show the colour as a background fill,
        // not as text.
        mYPoint16TextView.setBackgroundColor(mTextViewColor);
        mYPoint12TextView.setBackgroundColor(mTextViewColor);
        mYPoint8TextView.setBackgroundColor(mTextViewColor);
        mYPoint4TextView.setBackgroundColor(mTextViewColor);

        mXLineTextView.setBackgroundColor(mTextViewColor);
        mYLineTextView.setBackgroundColor(mTextViewColor);

        mXLabel5TextView.setTextColor(mTextViewColor);
        mXLabel4TextView.setTextColor(mTextViewColor);
        mXLabel3TextView.setTextColor(mTextViewColor);
        mXLabel2TextView.setTextColor(mTextViewColor);
        mXLabel1TextView.setTextColor(mTextViewColor);

        // The bars use a drawable chosen from the raw colour code, not the converted color int, so
        // a colour code needs both a US_HUD_ITEM.getColor mapping and a
        // HudItemCatalog.getColorResId entry to render consistently.
        int mDrawableResource = HudItemCatalog.getColorResId(mHudTextViewColor);

        mValue5ImageView.setDrawableResource(mDrawableResource);
        mValue4ImageView.setDrawableResource(mDrawableResource);
        mValue3ImageView.setDrawableResource(mDrawableResource);
        mValue2ImageView.setDrawableResource(mDrawableResource);
        mValue1ImageView.setDrawableResource(mDrawableResource);
    }

    /**
     * While driving, each bar animates toward its own average-fuel value. When not driving, each
     * bar animates toward its own getMaxY() value.
     */
    @Override
    void onDataChanged(DrivingRecorder mDrivingRecorder) {
        if (isDriving()) {
            // A null recorder while driving, as in the constructor call, leaves the bars where
            // they are rather than resetting them.
            if (mDrivingRecorder != null) {
                mValue5ImageView.animateValueY(mDrivingRecorder.getTrip().getAvgFuel5());
                mValue4ImageView.animateValueY(mDrivingRecorder.getTrip().getAvgFuel4());
                mValue3ImageView.animateValueY(mDrivingRecorder.getTrip().getAvgFuel3());
                mValue2ImageView.animateValueY(mDrivingRecorder.getTrip().getAvgFuel2());
                mValue1ImageView.animateValueY(mDrivingRecorder.getTrip().getAvgFuel1());
            }
        } else {
            // Each bar uses its own getMaxY() value, so bars with different maxima each end at
            // their own limit.
            mValue5ImageView.animateValueY(mValue5ImageView.getMaxY());
            mValue4ImageView.animateValueY(mValue4ImageView.getMaxY());
            mValue3ImageView.animateValueY(mValue3ImageView.getMaxY());
            mValue2ImageView.animateValueY(mValue2ImageView.getMaxY());
            mValue1ImageView.animateValueY(mValue1ImageView.getMaxY());
        }
    }
}
