package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.WELCOME_LOGO;

/**
 * Loads the current welcome picture; returns the WELCOME_LOGO (null when none).
 */
public class WelcomeLogoLoadTask extends WebTask {

    public WelcomeLogoLoadTask(Context context, WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parse(get("AppServices/GetLastAppLoadPage/1"), WELCOME_LOGO.class);
    }
}
