package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Toasts errors and failures; success, start and end are optional.
 */
public abstract class DefaultRequestCallback extends BaseRequestCallback {
    @Override
    public void onSucceed(Object result) {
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
