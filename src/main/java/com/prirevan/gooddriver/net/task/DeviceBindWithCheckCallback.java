/*
 * Dialog button handler. Button 1 fetches update info and passes the answer to
 * AccountCheckCallback, which reads this object's package-visible final fields. Button -1 records
 * the version as ignored only when checkAccount is set. Any other value falls through the switch
 * with no effect.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.prefs.UpdateSettings;
import com.prirevan.gooddriver.tool.MessageHelper.ButtonCallback;

final class DeviceBindWithCheckCallback implements ButtonCallback {

    final Context context;
    final AppVersion device;
    final Callback callback;
    final boolean checkAccount;

    DeviceBindWithCheckCallback(Context context, AppVersion device, Callback callback, boolean checkAccount) {
        this.context = context;
        this.device = device;
        this.callback = callback;
        this.checkAccount = checkAccount;
    }

    @Override
    public void onCallback(int which) {
        switch (which) {
            case 1:
                // Passes this object so the follow-up can reach context, device and callback after
                // the fetch returns.
                AppUpdateManager.fetchUpdateInfo(context, new AccountCheckCallback(this));
                break;
            case -1:
                if (checkAccount) {
                    UpdateSettings.saveIgnoredVersion(context, device);
                }
                break;
        }
    }
}
