/*
 * Shows engine speed on a HUD item as an animated gauge with an optional title and unit label, all
 * tinted with the item color. While driving, the gauge takes parameter 268 from the recorder's
 * params on each data update; otherwise it is parked at 4000.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.driving.ui.view.hud.RpmView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

/**
 * 驾驶模块HUD项的转速项
 */

public class DrivingHudItemRPMView extends BaseDrivingHudItemView {

    private RpmView mValueImageView = null;      // 值图形类
    private TextView mTitleTextView = null;      // 标题
    private TextView mUnitTextView = null;       // 单位

    DrivingHudItemRPMView(Context context, US_HUD_ITEM itemData, StatusFlags statusFlags) {
        super(context, R.layout.driving_hud_item_rpm, itemData, statusFlags);

        mValueImageView = (RpmView) findViewById(R.id.driving_hud_item_rpm_value_iv);
        mTitleTextView = (TextView) findViewById(R.id.driving_hud_item_common_title_tv);
        mUnitTextView = (TextView) findViewById(R.id.driving_hud_item_common_unit_tv);

        mTitleTextView.setText("转速条");
        mUnitTextView.setText(R.string.unit_rpmin);

        // Visibility and color are applied before the first data call. onDataChanged(null) leaves
        // the gauge untouched when driving and sets it to 4000 when not.
        onViewChanged();
        onColorChanged(getItemData().getCOLOR());
        onDataChanged(null);
    }

    @Override
    void onColorChanged(int itemColor) {
        int color = US_HUD_ITEM.getColor(itemColor);

        mValueImageView.setColor(color);
        mTitleTextView.setTextColor(color);
        mUnitTextView.setTextColor(color);
    }

    @Override
    void onDataChanged(DrivingRecorder drivingRecorder) {
        if (isDriving()) {
            if (drivingRecorder != null)
                mValueImageView.setAnimatedValue(drivingRecorder.getParams().getValue(268));
        } else {
            mValueImageView.setAnimatedValue(4000);
        }
    }

    @Override
    void onViewChanged() {
        // The title and the unit label are shown or hidden together.
        int visibility = isShowTitle() ? View.VISIBLE : View.GONE;
        mTitleTextView.setVisibility(visibility);
        mUnitTextView.setVisibility(visibility);
    }

    @Override
    void onViewZoom(float zoom) {
        // Sizes are the base's title and unit sp sizes scaled by zoom; the gauge itself is not
        // resized here.
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
        mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
    }
}
