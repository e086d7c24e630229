package com.prirevan.gooddriver.g.d.a;

import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

/**
 * Shows a loading dialog while the request runs and toasts errors. Closing the dialog by hand
 * cancels the callback.
 */
public abstract class LoadingRequestCallback extends BaseRequestCallback {

    private final LoadingDialog mLoadingDialog;

    public LoadingRequestCallback(Context context) {
        this(context, null, R.string.common_loading);
    }

    public LoadingRequestCallback(Context context, String message) {
        this(context, message, 0);
    }

    public LoadingRequestCallback(Context context, int messageId) {
        this(context, null, messageId);
    }

    private LoadingRequestCallback(Context context, String message, int messageId) {
        mLoadingDialog = new LoadingDialog(context);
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
        if (mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    @Override
    public void onError(ServerError error) {
        String text = ServerError.getDisplayText(error);
        if (text != null) MessageHelper.showToast(text);
    }

    @Override
    public void onFailed(RequestFailureType failure) {
        MessageHelper.showToast(RequestFailureType.getMessageOf(failure));
    }
}
