package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The log upload was confirmed.
 */
public class SettingFeedbackUploadLogListener implements DialogInterface.OnClickListener {
    private final SettingFeedbackActivity activity;

    public SettingFeedbackUploadLogListener(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingFeedbackActivity.uploadLog(activity);
    }
}
