package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;

/**
 * The delete of a test record was confirmed.
 */
public class DeleteRecordCallback implements DialogInterface.OnClickListener {
    private final DrivingTestRecordListActivity.RecordAdapter.RecordItemHolder holder;
    private final USER_VEHICLE_PERFORM perform;

    public DeleteRecordCallback(DrivingTestRecordListActivity.RecordAdapter.RecordItemHolder holder, USER_VEHICLE_PERFORM perform) {
        this.holder = holder;
        this.perform = perform;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DrivingTestRecordListActivity.deleteRecord((DrivingTestRecordListActivity) holder.itemView.getContext(), perform);
    }
}
