/*
 * Push action with no payload fields. For a known vehicle it refreshes the user's info and runs a
 * user sync. SyncPushCallback broadcasts the data change when the sync succeeds.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.net.task.UserSyncTask;
import com.prirevan.gooddriver.net.task.UserInfoByUserIdTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 更新数据
 */
public final class VehicleSyncPush extends PushAction {

	@Override
	public void execute(Context context) {
		LogHelper.write("接收到同步数据推送");
		USER_VEHICLE userVehicle = com.prirevan.gooddriver.session.VehicleController.getVehicleById(getUV_ID());
		// An unknown vehicle skips both requests. The info task runs without a listener, so only
		// the sync drives the broadcast.
		if (userVehicle != null) {
			new UserInfoByUserIdTask(getUserId()).start();
			new UserSyncTask(userVehicle).start(new SyncPushCallback(this, context));
		}
	}
}
