package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ROUTE_IMPROVE_RESULT;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The route's improvement report from the server is kept (per route, for this process) and shown.
 */
public class ImproveResultListener extends ScreenRequestListener {
    /** Reports already loaded, by route id. */
    static final Map<Long, ROUTE_IMPROVE_RESULT> CACHE = new HashMap<Long, ROUTE_IMPROVE_RESULT>();

    private final RouteImproveActivity activity;

    public ImproveResultListener(RouteImproveActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (!(object instanceof ROUTE_IMPROVE_RESULT)) {
            ToastUtils.show("暂无改进报告");
            return;
        }
        synchronized (CACHE) {
            CACHE.put(activity.route.getR_ID(), (ROUTE_IMPROVE_RESULT) object);
        }
        RouteImproveActivity.onResultLoaded(activity, (ROUTE_IMPROVE_RESULT) object);
    }
}
