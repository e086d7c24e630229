package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.GOODS_HUD_PAGE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the HUD full pages the user owns; returns a list of GOODS_HUD_PAGE.
 */
public class DrivingHudFullPageLoadTask extends WebTask {

    public DrivingHudFullPageLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("GoodsServices/GetUserHudPages/" + UserHelper.getUserId()), GOODS_HUD_PAGE.class);
    }
}
