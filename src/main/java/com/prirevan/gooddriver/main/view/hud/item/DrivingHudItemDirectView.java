/*
 * Shows the HUD heading as a rotating arrow inside a colored rectangle, inflated from a layout.
 * While driving, each refresh feeds the GPS bearing from Driving to the rotating image; otherwise
 * the image is set to its own minimum value. The item's color is applied to the rectangle only,
 * and title visibility and zoom changes are ignored.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.main.view.custom.CustomRectangleView;
import com.prirevan.gooddriver.main.view.custom.CustomRotateImageView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

public class DrivingHudItemDirectView extends BaseDrivingHudItemView {
    private View mMainView = null;
    private CustomRectangleView mRectangleView = null;
    private CustomRotateImageView mDirectImageView = null;

    /**
     * Initial visibility, color and value are applied once the child views have been found, in the
     * same order as the other HUD items.
     */
    DrivingHudItemDirectView(Context context, US_HUD_ITEM us_hud_item, boolean driving) {
        super(us_hud_item, driving);
        this.mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_direct, null);
        this.mDirectImageView = (CustomRotateImageView) this.mMainView.findViewById(R.id.driving_hud_item_direct_iv);
        this.mRectangleView = (CustomRectangleView) this.mMainView.findViewById(R.id.driving_hud_item_direct_crv);
        this.mMainView.setTag(this);
        onViewChanged(null);
        onColorChanged(getItemData().getCOLOR());
        onDataChanged();
    }

    @Override
    View getMainView() {
        return this.mMainView;
    }

    @Override
    void onColorChanged(int i) {
        this.mRectangleView.setRectangleColor(HudItemFactory.getColor(i));
    }

    @Override
    void onDataChanged() {
        if (isDriving()) {
            this.mDirectImageView.setValue(Driving.driving_gps_bearing);
        } else {
            // When not driving, the arrow rests at the image view's own minimum value instead of a
            // bearing.
            this.mDirectImageView.setValue(this.mDirectImageView.getMinValue());
        }
    }

    @Override
    void onViewChanged(US_HUD us_hud) {
    }

    @Override
    void onViewZoom(float f) {
    }
}
