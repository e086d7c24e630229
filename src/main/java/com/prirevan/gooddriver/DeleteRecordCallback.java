package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;

/**
 * The delete of a test record was confirmed.
 */
public class DeleteRecordCallback implements DialogInterface.OnClickListener {
    private final DrivingTestRecordListActivity activity;
    private final USER_VEHICLE_PERFORM perform;

    public DeleteRecordCallback(DrivingTestRecordListActivity activity, USER_VEHICLE_PERFORM perform) {
        this.activity = activity;
        this.perform = perform;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DrivingTestRecordListActivity.deleteRecord(activity, perform);
    }
}
