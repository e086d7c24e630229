/*
 * Runnable that carries an array of service area infos and hands it as-is to the listener's
 * serviceAreasUpdate.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapServiceAreaInfo;

class ServiceAreaArrayTask implements Runnable {

    final UiNaviListener dispatcher;

    final AMapServiceAreaInfo[] serviceAreaInfos;

    ServiceAreaArrayTask(UiNaviListener listener, AMapServiceAreaInfo[] infoArr) {
        dispatcher = listener;
        serviceAreaInfos = infoArr;
    }

    @Override
    public void run() {
        dispatcher.serviceAreasUpdate(serviceAreaInfos);
    }
}
