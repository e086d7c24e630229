package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER;

/**
 * Finds the account bound to a box by its device code; returns the USER.
 */
public class UserAccountLoadTask extends WebTask {

    private final String deviceCode;

    public UserAccountLoadTask(String deviceCode, WebRequestListener listener) {
        super(listener);
        this.deviceCode = deviceCode;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parse(get("DeviceServices/GetUserByMarkCode/" + deviceCode), USER.class);
    }
}
