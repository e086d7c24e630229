package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The password was changed: the page closes.
 */
public class PasswordUpdateCallback extends ScreenRequestListener {
    private final UserPasswordSettingActivity activity;

    public PasswordUpdateCallback(UserPasswordSettingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        UserPasswordSettingActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("密码修改成功");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserPasswordSettingActivity.setInputEnabled(activity, true);
        }
    }
}
