/*
 * Runnable that holds an aimless-mode statistics object and hands it to aimlessStatisticsUpdate on
 * the listener when run.
 */
package com.prirevan.gooddriver.navi.route;

import com.amap.api.navi.model.AimLessModeStat;

class AimlessStatTask implements Runnable {

    final UiNaviListener dispatcher;

    final AimLessModeStat stat;

    AimlessStatTask(UiNaviListener listener, AimLessModeStat _stat) {
        dispatcher = listener;
        stat = _stat;
    }

    @Override
    public void run() {
        dispatcher.aimlessStatisticsUpdate(stat);
    }
}
