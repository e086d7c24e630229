package com.prirevan.gooddriver.g.d.a;

import android.content.Context;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;

/**
 * Shows a loading dialog while the request runs and toasts errors. Closing the dialog by hand
 * cancels the callback.
 */
public abstract class a extends d {

    private final LoadingDialog mLoadingDialog;

    public a(Context context) {
        this(context, null, R.string.common_loading);
    }

    public a(Context context, String message) {
        this(context, message, 0);
    }

    public a(Context context, int messageId) {
        this(context, null, messageId);
    }

    private a(Context context, String message, int messageId) {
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
    public void onError(i error) {
        String text = i.a(error);
        if (text != null) MessageHelper.showToast(text);
    }

    @Override
    public void onFailed(h failure) {
        MessageHelper.showToast(h.a(failure));
    }
}
