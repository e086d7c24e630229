package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.view.dialog.PopDataDialog;
import com.prirevan.gooddriver.model.local.PopData;

/**
 * A driving years choice was picked: the list offers the values from 1 in order, so the value is the
 * position plus 1; its label is shown.
 */
public class DrivingYearSelectListener implements PopDataDialog.OnDataItemClickListener {
    private final UserIndexDataUpdateActivity activity;

    public DrivingYearSelectListener(UserIndexDataUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataItemClick(PopDataDialog dialog, int position, PopData data) {
        activity.drivingYear = position + 1;
        activity.inputTv.setText(data.getTitle());
    }
}
