package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The security question was saved: the page closes.
 */
public class PasswordSafeUpdateCallback extends ScreenRequestListener {
    private final UserPasswordSafeSettingActivity activity;

    public PasswordSafeUpdateCallback(UserPasswordSafeSettingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        UserPasswordSafeSettingActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        ToastUtils.show("密保问题设置成功");
        finishWithResult(null);
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            UserPasswordSafeSettingActivity.setInputEnabled(activity, true);
        }
    }
}
