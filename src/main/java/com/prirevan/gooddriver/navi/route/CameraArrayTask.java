/*
 * Runnable that carries an array of navigation camera infos and passes it unchanged to the
 * listener's cameraUpdate.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AMapNaviCameraInfo;

class CameraArrayTask implements Runnable {

    final UiNaviListener dispatcher;

    final AMapNaviCameraInfo[] cameraInfos;

    CameraArrayTask(UiNaviListener listener, AMapNaviCameraInfo[] infoArr) {
        dispatcher = listener;
        cameraInfos = infoArr;
    }

    @Override
    public void run() {
        dispatcher.cameraUpdate(cameraInfos);
    }
}
