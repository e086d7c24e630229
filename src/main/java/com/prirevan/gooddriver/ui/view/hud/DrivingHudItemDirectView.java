/*
 * Turns the recorder's heading bearing into the angle of a DirectView and tints that view with the
 * item colour. The angle falls back to 0 when not driving or when no recorder is given. The
 * constructor binds the view and then calls onViewChanged, onColorChanged and onDataChanged(null).
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.driving.ui.view.hud.DirectView;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public class DrivingHudItemDirectView extends BaseDrivingHudItemView {
    private DirectView mDirectView = null;

    DrivingHudItemDirectView(Context context, US_HUD_ITEM mItemData, StatusFlags mFlag2Active) {
        super(context, R.layout.driving_hud_item_direct, mItemData, mFlag2Active);

        mDirectView = (DirectView) findViewById(R.id.driving_hud_item_direct_dv);

        onViewChanged();

        onColorChanged(getItemData().getCOLOR());

        onDataChanged(null);
    }

    @Override
    void onViewChanged() {

    }

    @Override
    void onViewZoom(float scale) {

    }

    @Override
    void onColorChanged(int mHudTextViewColor) {
        int mTextViewColor = US_HUD_ITEM.getColor(mHudTextViewColor);

        mDirectView.setColor(mTextViewColor);
    }

    @Override
    void onDataChanged(DrivingRecorder mDrivingRecorder) {
        float mAngle = 0;

        // The 0 default applies to both cases, so a stopped drive or the constructor's null call
        // shows a zero angle.
        if (isDriving() && mDrivingRecorder != null) {
            mAngle = mDrivingRecorder.getHeading().getBearing();
        }

        mDirectView.setValue(mAngle);
    }
}
