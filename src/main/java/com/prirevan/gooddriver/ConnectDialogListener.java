package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * "前往连接" of the auto-start hint: back to the index, whose connect button activates the feature.
 */
public class ConnectDialogListener implements DialogInterface.OnClickListener {
    private final IndexDesktopMoreActivity activity;

    public ConnectDialogListener(IndexDesktopMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
