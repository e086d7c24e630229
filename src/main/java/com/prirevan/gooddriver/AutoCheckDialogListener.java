package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The auto-start cannot be switched on before a first connect: the switch goes back off.
 */
public class AutoCheckDialogListener implements DialogInterface.OnClickListener {
    private final SettingConnectActivity activity;

    public AutoCheckDialogListener(SettingConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.autoCheckCb.setChecked(false);
    }
}
