/*
 * Fetches a vehicle's oil volume data and parses it into a record. When a user is signed in and
 * the vehicle id in the reply matches a known vehicle, the values are applied to that vehicle and
 * the user is saved and synced. The parsed record becomes the result even when nothing was applied
 * locally.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

public class GetCanOilVolumeTask extends ServiceTask {
	public GetCanOilVolumeTask(USER_VEHICLE userVehicle) {
		super("OBDServices/GetCanOilVolume/" + userVehicle.getU_ID() + "/" + userVehicle.getUV_ID());
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		String data = getData();
		
		if (data != null) {
			VehicleOilRecord voi = (VehicleOilRecord) new VehicleOilRecord().parseJson(data);
			if (voi !=null) {
				USER user = UserHelper.getCurrentUser();
				USER_VEHICLE userVehicle;
				if (user != null) {
					userVehicle = VehicleController.getVehicleById(voi.getUV_ID());
					if (userVehicle != null) {
						voi.applyToVehicle(userVehicle);
						UserHelper.saveAndSyncUser(user);
					}
				}
				
				setParseResult(voi);
				
				return TaskStatus.SUCCEED;
			}
		}
		
		return null;
	}
}
