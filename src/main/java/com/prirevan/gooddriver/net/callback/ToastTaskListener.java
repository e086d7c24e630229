/*
 * Makes error handling final for subclasses. Server errors are toasted as "(code)message", with
 * null text for codes of 0 or below, and request failures are toasted with the RequestError
 * message.
 */
package com.prirevan.gooddriver.net.callback;

import com.prirevan.gooddriver.tool.MessageHelper;

public abstract class ToastTaskListener extends TaskResultDispatcher {

    @Override
    public final void onError(ApiResult apiResult) {
        MessageHelper.showToast(ApiResult.formatError(apiResult));
    }

    @Override
    public final void onFailed(RequestError error) {
        MessageHelper.showToast(RequestError.messageOf(error));
    }
}
