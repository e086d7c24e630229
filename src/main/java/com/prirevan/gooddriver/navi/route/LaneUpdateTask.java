/*
 * Runnable that bundles an array of lane infos with two byte arrays and, when run, passes all
 * three unchanged and in the same order to laneInfosUpdate.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapLaneInfo;

class LaneUpdateTask implements Runnable {

    final UiNaviListener dispatcher;

    final AMapLaneInfo[] lanes;

    final byte[] firstData, secondData;

    LaneUpdateTask(UiNaviListener listener, AMapLaneInfo[] _lanes, byte[] _firstData, byte[] _secondData) {
        dispatcher = listener;
        this.lanes = _lanes;
        this.firstData = _firstData;
        this.secondData = _secondData;
    }

    @Override
    public void run() {
        dispatcher.laneInfosUpdate(lanes, firstData, secondData);
    }
}
