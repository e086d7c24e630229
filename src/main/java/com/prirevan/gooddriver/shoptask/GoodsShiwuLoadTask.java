package com.prirevan.gooddriver.shoptask;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.GOODS_ORDERS;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Loads the user's orders of goods; returns a list of GOODS_ORDERS.
 */
public class GoodsShiwuLoadTask extends WebTask {

    public GoodsShiwuLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("GoodsServices/GetUserGoodsOrders/" + UserHelper.getUserId()), GOODS_ORDERS.class);
    }
}
