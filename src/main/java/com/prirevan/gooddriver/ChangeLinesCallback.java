package com.prirevan.gooddriver;

import com.prirevan.gooddriver.baidu.map.overlay.RouteChangeLinesOverlay;
import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The lane changes of a route from the server: kept in the local route data (when the route is
 * stored compressed) and drawn on the route map.
 */
public class ChangeLinesCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;
    private final boolean compress;

    public ChangeLinesCallback(RouteMapActivity activity, boolean compress) {
        this.activity = activity;
        this.compress = compress;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSucceed(Object object) {
        ArrayList<ANALYZE_CHANGE_LINES> datas = new ArrayList<ANALYZE_CHANGE_LINES>();
        if (object instanceof List) {
            datas.addAll((List<ANALYZE_CHANGE_LINES>) object);
        }
        if (compress) {
            RouteResultDatabaseOperation.saveLaneChanges(activity.route.getR_ID(), JsonUtil.toJson(datas));
        }
        activity.onChangeLinesLoaded(new RouteChangeLinesOverlay(activity.mapView, datas));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
