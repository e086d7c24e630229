/*
 * Runnable that carries an array of traffic facility infos and delivers it as-is to
 * trafficFacilitiesUpdate on the captured listener.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;

class FacilityArrayTask implements Runnable {

    final UiNaviListener dispatcher;

    final AMapNaviTrafficFacilityInfo[] facilityInfos;

    FacilityArrayTask(UiNaviListener listener, AMapNaviTrafficFacilityInfo[] infoArr) {
        dispatcher = listener;
        facilityInfos = infoArr;
    }

    @Override
    public void run() {
        dispatcher.trafficFacilitiesUpdate(facilityInfos);
    }
}
