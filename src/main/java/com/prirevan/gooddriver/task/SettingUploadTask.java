package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_SETTING;

/**
 * Stores the user's settings; returns the USER_SETTING sent.
 */
public class SettingUploadTask extends WebTask {

    private final USER_SETTING setting;

    public SettingUploadTask(USER_SETTING setting, WebRequestListener listener) {
        super(listener);
        this.setting = setting;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/UpdUserSetting", setting));
        return setting;
    }
}
