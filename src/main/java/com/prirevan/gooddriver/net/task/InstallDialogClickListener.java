/*
 * Dialog click handler that acts only on button index 1. For that button it builds an install
 * intent for the given APK file and starts it from the stored context; every other button does
 * nothing.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.dialog.BaseMirrorDialog;
import com.prirevan.gooddriver.util.AppUtils;

import java.io.File;

final class InstallDialogClickListener implements BaseMirrorDialog.OnClickListener {
    final Context context;
    final File file;

    InstallDialogClickListener(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public void onClick(BaseMirrorDialog dialog, int which) {
        if (which == 1) {
            Intent intent = AppUtils.getInstallIntent(context, file);
            ActivityUtil.startActivity(context, intent);
        }
    }
}
