/*
 * Runs when the update confirm dialog reports back. It logs, clears the manager's dialog field so
 * a later check can show a new dialog, and then starts the apk install intent with the application
 * context.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.util.AppUtils;

class UpdateDialogCallback implements Callback<Void> {
    final UpdateDialogRunnable owner;

    UpdateDialogCallback(UpdateDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Void result) {
        RearviewAppManager.logLifecycle(owner.activity, "Dialog hide");
        owner.manager.dialog = null;
        ActivityUtil.startActivity(owner.manager.appContext,
                AppUtils.getInstallIntent(owner.manager.appContext, owner.apkFile));
    }
}
