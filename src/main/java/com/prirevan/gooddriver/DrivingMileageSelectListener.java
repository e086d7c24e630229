package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.local.PopData;

/**
 * A driving mileage choice was picked: the list offers the values from 1 in order, so the value is the
 * position plus 1; its label is shown.
 */
public class DrivingMileageSelectListener implements PopDataDialog.OnDataItemClickListener {
    private final UserIndexDataUpdateActivity activity;

    public DrivingMileageSelectListener(UserIndexDataUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataItemClick(PopDataDialog dialog, int position, PopData data) {
        activity.drivingMileage = position + 1;
        activity.inputTv.setText(data.getTitle());
    }
}
