/*
 * Callbacks for a navigation event with an integer code, a navigation route, and aimless driving.
 */
package com.prirevan.gooddriver.module.driving.listener;

import com.prirevan.gooddriver.calendar2.NaviRoute;

public interface NaviListener {
    void onNaviEvent(NaviRoute naviRoute, int event);

    void onNavi(NaviRoute naviRoute);

    void onAimless();
}
