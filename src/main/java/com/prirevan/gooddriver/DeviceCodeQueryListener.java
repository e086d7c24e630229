package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The account bound to the box's identification number was found: it goes back to the login page
 * (extra "ACCOUNT").
 */
public class DeviceCodeQueryListener extends ScreenRequestListener {
    private final UserAccountForgetActivity activity;

    public DeviceCodeQueryListener(UserAccountForgetActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.setControlsEnabled(false);
    }

    @Override
    public void onSucceed(Object object) {
        String account = object instanceof USER ? ((USER) object).getU_ACCOUNT()
                : (object instanceof String ? (String) object : null);
        if (account == null || account.length() == 0) {
            ToastUtils.show("该识别号没有绑定账号");
            return;
        }
        ToastUtils.show("您的账号是：" + account);
        Intent data = new Intent();
        data.putExtra("ACCOUNT", account);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            activity.setControlsEnabled(true);
        }
    }
}
