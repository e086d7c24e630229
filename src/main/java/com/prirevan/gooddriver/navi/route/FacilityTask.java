/*
 * Runnable that holds a single traffic facility info and passes it to the listener's
 * trafficFacilityUpdate when run.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;

class FacilityTask implements Runnable {

    final UiNaviListener dispatcher;

    final AMapNaviTrafficFacilityInfo facilityInfo;

    FacilityTask(UiNaviListener listener, AMapNaviTrafficFacilityInfo info) {
        dispatcher = listener;
        facilityInfo = info;
    }

    @Override
    public void run() {
        dispatcher.trafficFacilityUpdate(facilityInfo);
    }
}
