package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_INFOMATION;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads a page of the service records of a shop; returns a list of M_INFOMATION.
 */
public class ServiceRecordLoadTask extends WebTask {

    private final int pageIndex;
    private final long shopId;

    public ServiceRecordLoadTask(WebRequestListener listener, int pageIndex, long shopId) {
        super(listener);
        this.pageIndex = pageIndex;
        this.shopId = shopId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("O2OServices/GetServiceRecords/" + UserHelper.getUserId() + "/" + shopId + "/" + pageIndex), M_INFOMATION.class);
    }
}
