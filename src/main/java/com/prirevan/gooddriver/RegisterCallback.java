package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The register request: the form is locked while it runs. The new account is logged in and, as it
 * has no vehicle yet, the vehicle brand page opens.
 */
public class RegisterCallback extends WebRequestListenerAdapter {
    private final RegisterActivity activity;

    public RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        RegisterActivity.setInputEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof USER) {
            UserHelper.saveUser((USER) object);
        }
        ToastUtils.show("注册成功");
        TempConfig.setUvId(activity, 0);
        ActivityLauncher.startActivity(activity, VehicleBrandActivity.class);
        activity.finish();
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
            RegisterActivity.setInputEnabled(activity, true);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
