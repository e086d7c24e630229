/*
 * Posts a maintenance record to the server. Once the server answers with a positive id, it stamps
 * that id onto the record, its items and its uploads, stores the record locally, queues the
 * uploads, and starts follow-up tasks for the vehicle. A reply that does not parse as a positive
 * integer ends the task with a null status and no local change.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.HashMap;

public class MaintainSaveTask extends ServiceTask {

	private USER_VEHICLE_MAINTAIN maintain = null;

	public MaintainSaveTask(USER_VEHICLE_MAINTAIN maintain) {
		super("MaintainServices/AddUserVehicleMaintain");
		this.maintain = maintain;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String json = JsonHelper.toJson(maintain);
		String resultString = postData(json);

		// The reply is read as the new record id; a non-numeric reply leaves id at 0, which the
		// check below treats as failure.
		int id = 0;
		try {
			id = Integer.parseInt(resultString);
		} catch (Exception e) {
		}
		if (id > 0) {
			maintain.setUVM_ID(id);
			for (USER_VEHICLE_MAINTAIN_ITEM item : maintain.getUSER_VEHICLE_MAINTAIN_ITEMs()) {
				item.setUVM_ID(id);
			}
			for (USER_VEHICLE_MAINTAIN_UPLOAD uvmu : maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs()) {
				uvmu.setU_ID(maintain.getU_ID());
				uvmu.setUVM_ID(id);
				uvmu.setLUVMU_STATE(0);
			}
			UserMaintainDatabaseOperation.addMaintain(maintain);
			new MaintainUploadQueue().addUploads(maintain.getUSER_VEHICLE_MAINTAIN_UPLOADs());

			USER_VEHICLE userVehicle = VehicleController.getVehicleById(maintain.getUV_ID());
			if (userVehicle != null) {
				// If the vehicle's step-three flag is unset, a separate parameter update task sets
				// UV_INITMAINTENANCE to 4.
				if (!userVehicle.isDoStepThree()) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("UV_INITMAINTENANCE", 4);
					new VehicleParamUpdateTask(userVehicle, map).start();
				}
				new MaintainUpdateTask(new MaintainUpdateTask.MaintainRequest().setVehicle(userVehicle).setMaintainItem(false)).start();
			}
			return TaskStatus.SUCCEED;
		}

		return null;
	}
}
