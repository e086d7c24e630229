/*
 * Shows one duration or clock value on a HUD item, chosen by the item data's ID, with an optional
 * title. While driving, each data update formats the value through getTime, using
 * formatMillisAsHhMmSs for durations and HH:mm:ss for the clock. When not driving, it shows a zero
 * duration.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.HudItemCatalog;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

/**
 * 驾驶模块HUD项的时间项
 */

public class DrivingHudItemTimeView extends BaseDrivingHudItemView {

    private CustomResizeNumberTextView mValueTextView = null;      // 值显示
    private TextView mTitleTextView = null;      // 标题
    private TextView mUnitTextView = null;       // 单位

    DrivingHudItemTimeView(Context context, US_HUD_ITEM itemData, StatusFlags statusFlags) {
        super(context, R.layout.driving_hud_item_time, itemData, statusFlags);

        mValueTextView = (CustomResizeNumberTextView) findViewById(R.id.driving_hud_item_time_value_tv);
        mTitleTextView = (TextView) findViewById(R.id.driving_hud_item_common_title_tv);
        mUnitTextView = (TextView) findViewById(R.id.driving_hud_item_common_unit_tv);

        // The title comes from the catalog, keyed by the same ID that getTime switches on; the
        // unit label is left blank.
        mTitleTextView.setText(HudItemCatalog.getTimeLabel(getItemData().getID()));
        mUnitTextView.setText("");

        onViewChanged();
        onColorChanged(getItemData().getCOLOR());
        onDataChanged(null);
    }

    /**
     * ID 0 is driving time, 1 is the wall clock, 2 is the trip's idle time and 3 is the idle spell
     * going on now. Idle seconds are converted to milliseconds, e.g. 90.5 s gives 90500 ms. Any
     * other ID returns null.
     */
    private String getTime(DrivingRecorder drivingRecorder) {
        switch (getItemData().getID()) {
            case 0:
                return TimeUtils.formatMillisAsHhMmSs(drivingRecorder.getTrip().getDrivingTime());
            case 1:
                return DateUtils.formatDate(new Date(), "HH:mm:ss");
            case 2:
                return TimeUtils.formatMillisAsHhMmSs((long) (1000 * drivingRecorder.getTrip().getWaitTime()));
            case 3:
                return TimeUtils.formatMillisAsHhMmSs((long) (1000 * drivingRecorder.getTrip().getCountB()));
        }
        return null;
    }

    @Override
    void onColorChanged(int itemColor) {
        // The unit label is not tinted; it is given empty text in the constructor.
        int color = US_HUD_ITEM.getColor(itemColor);

        mValueTextView.setTextColor(color);
        mTitleTextView.setTextColor(color);
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder) {
        if (isDriving()) {
            // With a null recorder nothing changes. For an ID outside 0 to 3, getTime returns
            // null, and that null is passed to setText.
            if (drivingRecorder != null) mValueTextView.setText(getTime(drivingRecorder));
        } else {
            // Not driving always shows a zero duration, including for the clock ID.
            mValueTextView.setText(TimeUtils.formatMillisAsHhMmSs(0L));
        }
    }

    @Override
    void onViewChanged() {
        // Only the title toggles; the unit label stays visible with its empty text.
        mTitleTextView.setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
    }

    @Override
    void onViewZoom(float zoom) {
        // The value view is not resized here; only the title and unit scale from the base sp
        // sizes.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
        mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
    }
}
