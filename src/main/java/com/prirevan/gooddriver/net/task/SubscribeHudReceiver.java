/*
 * Listens for MQTT-state broadcasts from PushBroadcaster, parses the DeviceMessage extra and, when
 * its device id equals the owning RealtimeRefresher's vehicleId, updates the owner's state and
 * wakes its refresh thread.
 */
package com.prirevan.gooddriver.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.entity.message.DeviceMessage;
import com.prirevan.gooddriver.module.push.PushBroadcaster;

class SubscribeHudReceiver extends BroadcastReceiver {

    final RealtimeRefresher owner;

    SubscribeHudReceiver(final RealtimeRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared through the owner's context, and broadcasts with any other action
        // are ignored.
        if (PushBroadcaster.getInstance(owner.context).getMqttStateAction().equals(intent.getAction())) {
            String msg = intent.getStringExtra(DeviceMessage.class.getName());
            DeviceMessage deviceMessage = (DeviceMessage) new DeviceMessage().parseJson(msg);
            // A message that cannot be parsed, or that names a different id, is dropped; the state
            // is updated before the refresh thread is woken.
            if (deviceMessage != null) {
                if (deviceMessage.getDeviceId() == owner.vehicleId) {
                    owner.updateState(deviceMessage);
                    owner.wakeRefreshThread();
                }
            }
        }
    }

}
