/*
 * Defers the owner's crossUpdate call into a Runnable, holding the cross data captured at
 * construction until whichever thread runs it.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapNaviCross;

class CrossRunnable implements Runnable {
    final UiNaviListener owner;
    final AMapNaviCross cross;

    CrossRunnable(UiNaviListener owner, AMapNaviCross cross) {
        this.owner = owner;
        this.cross = cross;
    }

    @Override
    public void run() {
        this.owner.crossUpdate(this.cross);
    }
}
