/*
 * Button handler for an install prompt: button 1 installs the given APK file using the stored
 * context, and any other button does nothing.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;

import java.io.File;

class FileCallback implements ButtonCallback {

    final InstallPromptCallback owner;
    final Context context;
    final File file;

    FileCallback(final InstallPromptCallback owner, final Context context, final File file) {
        this.owner = owner;
        this.context = context;
        this.file = file;
    }

    @Override
    public void onCallback(int which) {
        if (which == 1) { // 直接安装
            AppUpdateHelper.installApk(context, file);
        }
    }

}
