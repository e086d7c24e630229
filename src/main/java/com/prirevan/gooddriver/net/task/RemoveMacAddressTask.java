/*
 * Asks the device service to drop a device's MAC address binding for a vehicle. On a true reply it
 * clears the MAC address on the passed vehicle's device and on the vehicle with the same id held
 * by VehicleController, then saves and syncs the current user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

/**
 * 解除MAC地址绑定
 * 
 */
public class RemoveMacAddressTask extends ServiceTask
{
	private USER_VEHICLE userVehicle = null;

	private String markCode = null;

	public RemoveMacAddressTask(USER_VEHICLE userVehicle, String markCode)
	{
		super("DeviceServices/RemoveMacAddress");
		this.userVehicle = userVehicle;
		this.markCode = markCode;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("A_USE_ID", userVehicle.getU_ID());
		jsonObject.put("D_MARK_CODE", markCode);
		jsonObject.put("UV_ID", userVehicle.getUV_ID());

		String data = postData(jsonObject.toString());

		if (ApiResult.isTrue(data))
		{
			// 删除系统绑定的MAC地址
			userVehicle.getDEVICE().setD_MAC_ADDRESS(null);
			USER_VEHICLE uv = VehicleController.getVehicleById(userVehicle.getUV_ID());
			// A vehicle not found by id is skipped, but the save below still runs.
			if (uv != null)
				uv.getDEVICE().setD_MAC_ADDRESS(null);
			UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());

			return TaskStatus.SUCCEED;
		}
		return null;
	}
}
