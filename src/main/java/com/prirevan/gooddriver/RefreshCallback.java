package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The low-battery warning was confirmed: the connect goes on.
 */
public class RefreshCallback implements DialogInterface.OnClickListener {
    private final IndexActivity activity;

    public RefreshCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.connectVehicle();
    }
}
