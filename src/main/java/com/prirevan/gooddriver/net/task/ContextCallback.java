/*
 * Callback that ignores its string result and always opens the mirror download dialog for the
 * context given at construction.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.task.Callback;

class ContextCallback implements Callback<String> {

    final InstallPromptCallback owner;
    final Context context;

    ContextCallback(final InstallPromptCallback owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void callback(String result) {
        AppUpdateManager.showMirrorDownloadDialog(context);
    }

}
