package com.prirevan.gooddriver.navi.route;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for connectivity on behalf of a route calculation, then drops itself and resumes it.
 */
class CalcNetworkReceiver extends BroadcastReceiver {
    final RouteCalcBase calc;

    CalcNetworkReceiver(RouteCalcBase calc) {
        this.calc = calc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (calc.isNetworkAvailable()) {
            calc.unregisterNetworkReceiver();
            calc.requestLocation(true);
        }
    }
}
