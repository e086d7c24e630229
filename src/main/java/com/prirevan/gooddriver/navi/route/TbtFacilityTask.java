/*
 * Runnable that holds a TBT traffic facility info and passes it to legacyTrafficFacilityUpdate on
 * the captured listener.
 */
package com.prirevan.gooddriver.navi.route;

import com.autonavi.tbt.TrafficFacilityInfo;

class TbtFacilityTask implements Runnable {

    final UiNaviListener dispatcher;

    final TrafficFacilityInfo facilityInfo;

    TbtFacilityTask(UiNaviListener listener, TrafficFacilityInfo info) {
        dispatcher = listener;
        facilityInfo = info;
    }

    @Override
    public void run() {
        dispatcher.legacyTrafficFacilityUpdate(facilityInfo);
    }
}
