package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the service shop messages of the user; returns a list of M_MESSAGE_O2O.
 */
public class O2OLoadTask extends WebTask {

    public O2OLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("O2OServices/GetUserO2OMessages/" + UserHelper.getUserId()), M_MESSAGE_O2O.class);
    }
}
