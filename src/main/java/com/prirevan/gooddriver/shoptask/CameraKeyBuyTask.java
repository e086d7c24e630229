package com.prirevan.gooddriver.shoptask;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAPBAR;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Buys one more activation of the phone camera warnings with the user's coins; the server decides.
 * Returns the USER_MAPBAR.
 */
public class CameraKeyBuyTask extends WebTask {

    private final USER_MAPBAR mapbar;

    public CameraKeyBuyTask(USER_MAPBAR mapbar, WebRequestListener listener) {
        super(listener);
        this.mapbar = mapbar;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("GoodsServices/BuyMapbarActivation", mapbar));
        return mapbar;
    }
}
