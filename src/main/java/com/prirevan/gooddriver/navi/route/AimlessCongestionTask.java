/*
 * Runnable that holds an aimless-mode congestion info and, when run, passes it to
 * aimlessCongestionUpdate on the captured UiNaviListener.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AimLessModeCongestionInfo;

class AimlessCongestionTask implements Runnable {

    final UiNaviListener dispatcher;

    final AimLessModeCongestionInfo congestionInfo;

    AimlessCongestionTask(UiNaviListener listener, AimLessModeCongestionInfo info) {
        dispatcher = listener;
        congestionInfo = info;
    }

    @Override
    public void run() {
        dispatcher.aimlessCongestionUpdate(congestionInfo);
    }
}
