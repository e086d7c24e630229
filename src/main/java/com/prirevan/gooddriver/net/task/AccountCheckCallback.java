/*
 * Receives the answer to the update-info fetch started by DeviceBindWithCheckCallback. Only a null
 * answer starts the download of the held version and then notifies the outer callback with null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.task.Callback;

class AccountCheckCallback implements Callback<String> {

    final DeviceBindWithCheckCallback outer;

    AccountCheckCallback(DeviceBindWithCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void callback(String result) {
        if (result == null) {
            AppUpdateManager.download(outer.context, outer.device);
            if (outer.callback != null) {
                outer.callback.callback(null);
            }
        }
    }
}
