/*
 * Posted to the UI thread by RearviewAppManager.handleUpdate to show one confirm dialog for a
 * downloaded apk. It keeps the manager, activity, version info and file so that
 * UpdateDialogCallback can reach them when the dialog reports back.
 */
package com.prirevan.gooddriver.module.rearview;

import android.app.Activity;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.tool.MessageHelper;

import java.io.File;

class UpdateDialogRunnable implements Runnable {
    final RearviewAppManager manager;
    final Activity activity;
    final AppVersion updateInfo;
    final File apkFile;

    UpdateDialogRunnable(RearviewAppManager manager, Activity activity, AppVersion updateInfo, File apkFile) {
        this.manager = manager;
        this.activity = activity;
        this.updateInfo = updateInfo;
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        // A dialog that is still showing blocks a new one, so repeated checks do not stack
        // dialogs. A dialog that is non-null but hidden is replaced.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            return; // 已有弹窗，不重复弹
        }
        RearviewAppManager.logLifecycle(activity, "Dialog show");
        // The dialog is stored on the manager so that stop and destroy can dismiss it. Its title
        // is the version name and its body comes from buildDescription.
        manager.dialog = MessageHelper.showConfirmDialog(
                activity,
                updateInfo.getVersionName(),
                updateInfo.buildDescription(manager.appContext),
                new UpdateDialogCallback(this));
    }
}
