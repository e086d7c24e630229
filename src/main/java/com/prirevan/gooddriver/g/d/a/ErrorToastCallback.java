package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Shows errors and failures as a toast.
 */
public abstract class ErrorToastCallback extends BaseRequestCallback {
    @Override
    public final void onError(ServerError error) {
        String text = ServerError.getDisplayText(error);
        if (text != null) MessageHelper.showToast(text);
    }

    @Override
    public final void onFailed(RequestFailureType failure) {
        MessageHelper.showToast(RequestFailureType.getMessageOf(failure));
    }
}
