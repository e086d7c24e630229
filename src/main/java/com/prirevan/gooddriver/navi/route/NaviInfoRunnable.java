/*
 * Defers the owner's naviInfoUpdate call into a Runnable, holding the NaviInfo captured at
 * construction.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.NaviInfo;

class NaviInfoRunnable implements Runnable {
    final UiNaviListener owner;
    final NaviInfo info;

    NaviInfoRunnable(UiNaviListener owner, NaviInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        this.owner.naviInfoUpdate(this.info);
    }
}
