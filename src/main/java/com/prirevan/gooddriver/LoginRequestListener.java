package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The login request of the old login screen: the form is locked while it runs; a returned user is
 * stored and the screen moves on to the page that fits the account.
 */
public class LoginRequestListener extends WebRequestListenerAdapter {
    private final LoginActivity activity;

    public LoginRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        LoginActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof USER) {
            UserHelper.saveUser((USER) object);
            activity.redirectIfLoggedIn();
        }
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
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            LoginActivity.setInputEnabled(activity, true);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
