/*
 * Receives ACC state pushes for a RefreshLoader: a push for the owner's vehicle updates its state
 * code and then wakes it.
 */
package com.prirevan.gooddriver.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.DrivingStateAction;

class VehicleStateReceiver extends BroadcastReceiver {
	final RefreshLoader owner;

	VehicleStateReceiver(RefreshLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// ACC 状态推送
		if (PushBroadcaster.getInstance(owner.context).getAccStateAction().equals(intent.getAction())) {
			String msg = intent.getStringExtra(DrivingStateAction.class.getName());
			DrivingStateAction action = (DrivingStateAction) new DrivingStateAction().parseJson(msg);
			// Messages that fail to parse, and pushes whose UV_ID differs from the owner's
			// vehicleId, are ignored.
			if (action == null || action.getUV_ID() != owner.vehicleId) {
				return;
			}
			// The state is updated before wakeUp, so the woken loader sees the new code.
			owner.updateStateCode(action.getState());
			owner.wakeUp();
		}
	}

}
