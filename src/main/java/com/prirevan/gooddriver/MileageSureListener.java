package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;

/**
 * A mileage typed on the maintenance add page: request 1 is the mileage, any other the next
 * mileage.
 */
public class MileageSureListener implements CommonIntegerInputDialog.OnSureClickListener {
    private final MaintenanceAddActivity activity;

    public MileageSureListener(MaintenanceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSureClick(int requestCode, int value) {
        if (requestCode == 1) {
            activity.mileageText.setText(String.valueOf(value));
        } else {
            activity.nextMileageText.setText(String.valueOf(value));
        }
    }
}
