/*
 * Clears the locally stored acc adjust value for one vehicle once the server update succeeds, so
 * WifiBroadcastReceiver stops resending it.
 */
package com.prirevan.gooddriver.components.broadcast;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

final class AccAdjustCallback extends NoOpTaskListener {
    final Context context;
    final USER_VEHICLE vehicle;

    AccAdjustCallback(Context c, USER_VEHICLE v) {
        context = c;
        vehicle = v;
    }

    @Override
    public void onSucceed(Object data) {
        // Storing null is what updateAccAdjust checks to skip a vehicle.
        CommonConfigStore.setUvAccAdjust(context, vehicle.getUV_ID(), null);
    }
}
