/*
 * Runnable that holds one lane info and, when run, hands it to laneInfoUpdate on the listener.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapLaneInfo;

class LaneInfoTask implements Runnable {

    final UiNaviListener dispatcher;

    final AMapLaneInfo lane;

    LaneInfoTask(UiNaviListener listener, AMapLaneInfo laneInfo) {
        dispatcher = listener;
        lane = laneInfo;
    }

    @Override
    public void run() {
        dispatcher.laneInfoUpdate(lane);
    }
}
