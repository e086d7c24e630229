package com.prirevan.gooddriver.g.d.a;

import android.content.Context;

import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

/**
 * Callback of a backend request whose errors arrive as RequestError and RequestFailure. Built
 * with a context it shows a loading dialog while the request runs (closing it cancels) and
 * toasts errors; built without one it shows nothing.
 */
public class RequestCallback extends Dispatcher<RequestError, RequestFailure> {

    private final LoadingDialog mLoadingDialog;

    public RequestCallback() {
        mLoadingDialog = null;
    }

    public RequestCallback(Context context) {
        this(context, com.prirevan.gooddriver.app.R.string.common_loading);
    }

    public RequestCallback(Context context, int messageId) {
        mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.setMessage(messageId);
    }

    @Override
    public boolean isCancel() {
        return mLoadingDialog != null && !mLoadingDialog.isShowing();
    }

    @Override
    public void onPreExecute() {
        if (mLoadingDialog != null) mLoadingDialog.show();
    }

    @Override
    public void onPostExecute() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onError(RequestError error) {
        if (mLoadingDialog == null) return;
        String text = RequestError.getMessage(error);
        if (text != null) MessageHelper.showToast(text);
    }

    @Override
    public void onFailed(RequestFailure failure) {
        if (mLoadingDialog == null) return;
        MessageHelper.showToast(RequestFailure.getMessage(failure));
    }

    @Override
    final RequestError error(int code, String message, boolean loginExpired) {
        return new RequestError(code, message, loginExpired);
    }

    @Override
    final RequestFailure failure(int kind) {
        return RequestFailure.values()[kind];
    }
}
