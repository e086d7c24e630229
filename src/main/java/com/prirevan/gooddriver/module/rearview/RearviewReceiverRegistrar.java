/*
 * On rearview mirror devices, registers a RearviewReceiver on the application at priority 3. That
 * is the lowest of the mirror receivers, so activity and service receivers get ordered broadcasts
 * first.
 */
package com.prirevan.gooddriver.module.rearview;

import android.app.Application;
import android.content.IntentFilter;

import com.prirevan.gooddriver.module.phone.DeviceType;

public class RearviewReceiverRegistrar {
    public static void register(Application application) {
        if (!DeviceType.isRearviewMirror) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.setPriority(3);
        filter.addAction(BroadcastActions.getAccOnAction(application));
        filter.addAction(BroadcastActions.getAccOffAction(application));
        filter.addAction(BroadcastActions.getLaunchAction(application));
        filter.addAction(BroadcastActions.getConnectAction(application));
        filter.addAction(BroadcastActions.getDetectingAction(application));
        filter.addAction(BroadcastActions.getRequestDataAction(application));
        // Each call registers another receiver instance; nothing here unregisters it.
        application.registerReceiver(new RearviewReceiver(), filter);
    }
}
