/*
 * Receives the chat login result started by ChatLauncher. A null result means success and opens
 * the chat. Any other value is an error message and is shown as a toast through the stored
 * handler.
 */
package com.prirevan.gooddriver.chat.notify;

import android.content.Context;
import android.os.Handler;

import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;

final class LoginResultCallback implements Callback<String> {

    @Override
    public void callback(String result) {
        // A result is handled only while the loading dialog is still showing; if the dialog has
        // already been dismissed, the result is dropped and no chat opens.
        if (dialog.isShowing()) {
            dialog.dismiss();
            if (result == null) {
                ChatLauncher.openChat(context, user);
            } else {
                handler.post(new ShowToastTask(this, result));
            }
        }
    }

    private final TaskLoadingDialog dialog;
    private final Context context;
    private final SERVICE_USER user;
    private final Handler handler;

    LoginResultCallback(TaskLoadingDialog dialog, Context context, SERVICE_USER user, Handler handler) {
        this.dialog = dialog;
        this.context = context;
        this.user = user;
        this.handler = handler;
    }
}
