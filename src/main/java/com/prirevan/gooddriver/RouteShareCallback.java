package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The share address of the route was made: the share page opens with it. The share button is off
 * while it is made.
 */
public class RouteShareCallback extends ScreenRequestListener {
    private final RouteDetailFragmentActivity activity;
    private final ROUTE route;

    public RouteShareCallback(RouteDetailFragmentActivity activity, ROUTE route) {
        super(activity);
        this.activity = activity;
        this.route = route;
    }

    @Override
    public void onPreExecute() {
        RouteDetailFragmentActivity.setShareEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        String url = object == null ? null : String.valueOf(object);
        if (url == null || url.length() == 0) {
            ToastUtils.show("无法生成分享链接");
            return;
        }
        RouteDetailFragmentActivity.shareRoute(activity, route, url);
    }

    @Override
    public void onPostExecute() {
        RouteDetailFragmentActivity.setShareEnabled(activity, true);
    }
}
