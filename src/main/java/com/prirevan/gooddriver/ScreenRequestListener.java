package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Shared part of the old screens' request listeners: errors are told by a toast, the request is
 * dropped once the screen finishes, and a screen can close with a value for its caller (in the
 * result intent's action, as the old screens read it).
 */
public abstract class ScreenRequestListener extends WebRequestListenerAdapter {
    protected final Activity owner;

    protected ScreenRequestListener(Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        ToastUtils.show(WebResponseMessage.getMessage(message));
    }

    @Override
    public boolean isActivityFinish() {
        return owner.isFinishing();
    }

    /** Closes the screen with RESULT_OK; a non-null value goes back as the intent's action. */
    protected final void finishWithResult(String value) {
        owner.setResult(Activity.RESULT_OK, value == null ? new Intent() : new Intent(value));
        owner.finish();
    }
}
