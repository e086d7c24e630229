package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The delete of the maintenance record was confirmed.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final MaintenanceEditActivity activity;

    public DeleteConfirmListener(MaintenanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MaintenanceEditActivity.deleteMaintain(activity, activity.maintain);
    }
}
