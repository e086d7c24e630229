/*
 * Deletes a maintenance record on the server by posting it as JSON. When ApiResult judges the
 * reply true, it removes the local copy and, if the owning vehicle is known, starts a
 * MaintainUpdateTask for it. Any other reply returns null rather than SUCCEED and leaves the local
 * record in place.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;

public class DeleteMaintainTask extends ServiceTask {

	private USER_VEHICLE_MAINTAIN maintain = null;

	public DeleteMaintainTask(USER_VEHICLE_MAINTAIN maintain) {
		super("MaintainServices/DelUserVehicleMaintain");
		this.maintain = maintain;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String json = JsonHelper.toJson(maintain);
		String getData = postData(json);
		
		if (ApiResult.isTrue(getData)) {
			// The local delete runs only after the server confirms, so a failed request leaves the
			// database unchanged.
			UserMaintainDatabaseOperation.deleteRecord(maintain);
			USER_VEHICLE vehicle = VehicleController.getVehicleById(maintain.getUV_ID());
			if (vehicle != null) {
				MaintainUpdateTask.MaintainRequest mRequest = new MaintainUpdateTask.MaintainRequest();
			    mRequest.setVehicle(vehicle);
			    mRequest.setMaintainItem(false);
			    // The follow-up task runs on its own via start(), so SUCCEED is returned without
			    // waiting for it.
			    new MaintainUpdateTask(mRequest).start();
			}
			return TaskStatus.SUCCEED;
		}
		return null;
	}

}
