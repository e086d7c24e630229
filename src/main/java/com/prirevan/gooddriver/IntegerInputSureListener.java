package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.view.dialog.CommonIntegerInputDialog;

/**
 * A mileage typed on the maintenance edit page: request 1 is the mileage, 3 the next mileage.
 */
public class IntegerInputSureListener implements CommonIntegerInputDialog.OnSureClickListener {
    private final MaintenanceEditActivity activity;

    public IntegerInputSureListener(MaintenanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSureClick(int requestCode, int value) {
        if (requestCode == 1) {
            activity.mileageTextView.setText(String.valueOf(value));
        } else if (requestCode == 3) {
            activity.nextMileageTextView.setText(String.valueOf(value));
        }
    }
}
