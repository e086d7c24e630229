/*
 * Uploads a vehicle performance record. A positive integer reply is taken as the server id; the
 * local record is then marked uploaded and updated, and a separate UploadTestFileTask is started
 * for the record's test file.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * 二代性能项目
 * 
 */
public class AddUserVehiclePerformTask extends ServiceTask
{
	private USER_VEHICLE_PERFORM perform = null;

	public AddUserVehiclePerformTask(USER_VEHICLE_PERFORM perform)
	{
		super("UserServices/AddUserVehiclePerform");
		this.perform = perform;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception
	{
		String data = postData(JsonHelper.toJson(perform));

		// id stays 0 when the reply is not an integer, and 0 counts as failure.
		int id = 0;
		try
		{
			id = Integer.parseInt(data);
		} catch (Exception e)
		{
		}

		if (id > 0)
		{
			perform.setUVP_ID(id);
			perform.setLUVP_UPLOAD(1);
			VehiclePerformRecordTableOperation.updateRecord(perform);

			new UploadTestFileTask(perform).start();

			return TaskStatus.SUCCEED;
		}

		return null;
	}
}
