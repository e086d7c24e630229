/*
 * Requests sync data for one vehicle, merges in the flags already stored for that vehicle, and
 * saves the result. When VehicleController knows the vehicle, it also calls UserStatus.syncNow
 * with the new and previous status. An expired login counts as success and skips all of this.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.SyncFlagStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * 获取用户同步信息
 * 
 */
public class UserSyncTask extends ServiceTask {
	private UserStatus syncData;
	
	public UserSyncTask(USER_VEHICLE userVehicle) {
		super("UserServices/getUserSync");
		// This status only carries the vehicle, and its toJson() text becomes the request body.
		UserStatus userStatus = new UserStatus();
		userStatus.setVehicle(userVehicle);
		this.syncData = userStatus;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		try {
			String data = postData(syncData.toJson());
			if (data == null)
				return null;
			UserStatus userStatus = (UserStatus) new UserStatus().parseJson(data);
			if (userStatus == null)
				return null;

			// The stored flags are read before saveSyncFlag so that old still holds the previous
			// state when it is passed to syncNow.
			UserStatus old = SyncFlagStore.getSyncFlag(syncData.getUV_ID());
			if(old != null)
				userStatus.mergeTimes(old);
			SyncFlagStore.saveSyncFlag(userStatus);

			USER_VEHICLE vehicle = VehicleController.getVehicleById(syncData.getUV_ID());
			if(vehicle != null){
				UserStatus.syncNow(userStatus, old, vehicle);
			}
			setParseResult(userStatus);
			return TaskStatus.SUCCEED;
		} catch (ApiResultException e) {// 登陆信息已过期，忽略
			// Any other API error propagates to the caller.
			if(e.getResult().isLoginExpired()) return TaskStatus.SUCCEED;
			throw e;
		}
	}
}
