/*
 * Task listener that shows a loading dialog while a request runs and turns errors and failures
 * into toasts. The dialog's visibility also serves as the cancel flag: if the dialog is not
 * showing when a result arrives, isCancel returns true and TaskResultDispatcher drops the result
 * without calling onPostExecute.
 */
package com.prirevan.gooddriver.net.callback;

import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.dialog.TaskLoadingDialog;

public abstract class DialogTaskListener extends TaskResultDispatcher {

    private LoadingDialog mLoadingDialog;

    public DialogTaskListener(Context context) {
        this(context, true, null, R.string.common_loading);
    }

    public DialogTaskListener(Context context, String message) {
        this(context, false, message, 0);
    }

    public DialogTaskListener(Context context, int messageId) {
        this(context, false, null, messageId);
    }

    private DialogTaskListener(Context context, boolean isCancel, String message, int messageId) {
        // Only the context-only constructor passes true here, so it alone gets a
        // TaskLoadingDialog; both message constructors use a plain LoadingDialog.
        mLoadingDialog = isCancel ? new TaskLoadingDialog(context) : new LoadingDialog(context);
        // A positive resource id takes priority over the text. The String constructor passes 0, so
        // its text is used.
        if (messageId > 0) {
            mLoadingDialog.setMessage(messageId);
        } else {
            mLoadingDialog.setMessage(message);
        }
    }

    @Override
    public final boolean isCancel() {
        return !mLoadingDialog.isShowing();
    }

    @Override
    public void onPreExecute() {
        mLoadingDialog.show();
    }

    @Override
    public void onPostExecute() {
        // The guard avoids dismissing a dialog that has already closed.
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    @Override
    public void onError(ApiResult apiResult) {
        MessageHelper.showToast(ApiResult.formatError(apiResult));
    }

    @Override
    public void onFailed(RequestError error) {
        MessageHelper.showToast(RequestError.messageOf(error));
    }

}
