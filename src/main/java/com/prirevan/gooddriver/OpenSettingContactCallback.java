package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.prirevan.gooddriver.util.ActivityLauncher;

/**
 * The positive button of a connect error dialog: opens the contact page.
 */
public class OpenSettingContactCallback implements DialogInterface.OnClickListener {
    private final IndexActivity activity;

    public OpenSettingContactCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.startActivity(activity, SettingContactActivity.class);
    }
}
