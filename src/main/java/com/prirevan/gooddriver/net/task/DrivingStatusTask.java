/*
 * Sends the user id, the vehicle id and a driving-state integer to the driving-status endpoint. It
 * reports SUCCEED only when ApiResult judges the reply true; otherwise it returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

/**
 * 设置驾驶状态
 */
public class DrivingStatusTask extends ServiceTask {

	private USER_VEHICLE vehicle = null;
	
	private int drivingState;

	public DrivingStatusTask(USER_VEHICLE vehicle, int drivingState) {
		super("UserServices/setDrivingStatus");
		this.vehicle = vehicle;
		this.drivingState = drivingState;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("U_ID", vehicle.getU_ID());
		jsonObject.put("UV_ID", vehicle.getUV_ID());
		// The state is sent unchanged under UID_STATE; its range is set by callers and the server.
		jsonObject.put("UID_STATE", drivingState);

		String mData = postData(jsonObject.toString());

		if (ApiResult.isTrue(mData)) {
			return TaskStatus.SUCCEED;
		}
		return null;
	}

}
