package com.prirevan.gooddriver;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * A tap on the route map's popup closes it (and the category panels).
 */
public class PopupTapListener implements PopupClickListener {
    private final RouteMapActivity activity;

    public PopupTapListener(RouteMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int index) {
        activity.onHidePopView(null);
    }
}
