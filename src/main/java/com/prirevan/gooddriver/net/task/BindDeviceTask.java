/*
 * Binds a device, identified by its mark code, to a user vehicle. The reply is parsed as a DEVICE
 * and attached both to the given vehicle and to the current user's vehicle with the same UV_ID.
 * The user is then saved and synced, and a firmware version query runs synchronously before
 * success is reported.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.firmware.GetLastFirmwareVersionTask;
import com.prirevan.gooddriver.tool.LogHelper;

import org.json.JSONObject;

/**
 * 设备绑定
 * 
 */
public class BindDeviceTask extends ServiceTask
{
	private USER_VEHICLE userVehicle = null;
	private String markCode = null;

	public BindDeviceTask(USER_VEHICLE userVehicle, String markCode)
	{
		super("UserServices/BindingDevice");
		this.userVehicle = userVehicle;
		this.markCode = markCode;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("A_USE_ID", userVehicle.getU_ID());
		jsonObject.put("UV_ID", userVehicle.getUV_ID());
		jsonObject.put("D_MARK_CODE", markCode);

		DEVICE device = JsonListParser.parseObject(postData(jsonObject.toString()), DEVICE.class);

		if (device == null)
			return null;

		userVehicle.setDEVICE(device);

		USER user = UserHelper.getCurrentUser();

		// The passed vehicle can be a different object from the one in the current user's list, so
		// the entry with the same UV_ID is updated too before saving.
		for (USER_VEHICLE o : user.getUSER_VEHICLEs())
		{
			if (o.getUV_ID() == userVehicle.getUV_ID())
			{
				o.setDEVICE(device);
				break;
			}
		}

		UserHelper.saveAndSyncUser(user);

		setParseResult(device);
		// 添加绑定事件
		LogHelper.write("设备绑定成功");

		// Runs inside this background call, so the task returns only after the firmware query has
		// finished.
		new GetLastFirmwareVersionTask(userVehicle).doTaskSync();

		return TaskStatus.SUCCEED;
	}
}
