package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.view.dialog.CommonFloatInputDialog;

/**
 * The cost typed on the maintenance edit page (request 2).
 */
public class FloatInputSureListener implements CommonFloatInputDialog.OnSureClickListener {
    private final MaintenanceEditActivity activity;

    public FloatInputSureListener(MaintenanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSureClick(int requestCode, float value) {
        if (requestCode == 2) {
            activity.costTextView.setText(String.valueOf(value));
        }
    }
}
