package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The new password was set: the page closes.
 */
public class PasswordResetListener extends ScreenRequestListener {
    private final UserPasswordResetActivity activity;

    public PasswordResetListener(UserPasswordResetActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        UserPasswordResetActivity.setControlsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("密码重置成功，请重新登录");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserPasswordResetActivity.setControlsEnabled(activity, true);
        }
    }
}
