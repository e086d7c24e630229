/*
 * Shows a login error message as a toast when LoginResultCallback posts it to a handler.
 */
package com.prirevan.gooddriver.chat.notify;

import com.prirevan.gooddriver.tool.MessageHelper;

class ShowToastTask implements Runnable {

    @Override
    public void run() {
        MessageHelper.showToast(message);
    }

    private final LoginResultCallback owner;
    private final String message;

    ShowToastTask(LoginResultCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
