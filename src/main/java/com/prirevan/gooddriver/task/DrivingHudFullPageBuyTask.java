package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Unlocks a HUD full page with the user's coins; returns the server's Integer answer (0: already
 * owned).
 */
public class DrivingHudFullPageBuyTask extends WebTask {

    private final int goodsId;

    public DrivingHudFullPageBuyTask(int goodsId, WebRequestListener listener) {
        super(listener);
        this.goodsId = goodsId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return Integer.valueOf(Integer.parseInt(get("GoodsServices/BuyHudPage/" + UserHelper.getUserId() + "/" + goodsId).replace("\"", "").trim()));
    }
}
