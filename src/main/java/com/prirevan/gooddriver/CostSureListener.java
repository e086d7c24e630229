package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.view.dialog.CommonFloatInputDialog;

/**
 * The cost typed on the maintenance add page.
 */
public class CostSureListener implements CommonFloatInputDialog.OnSureClickListener {
    private final MaintenanceAddActivity activity;

    public CostSureListener(MaintenanceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSureClick(int requestCode, float value) {
        activity.costText.setText(String.valueOf(value));
    }
}
