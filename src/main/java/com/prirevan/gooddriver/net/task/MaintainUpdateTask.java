/*
 * Sends an update-maintenance request for one vehicle as a file request to "UpdMaintain". On a
 * true result, it starts GetMaintainWithCycleTask for that vehicle if VehicleController still
 * finds it. The nested MaintainRequest is a builder whose setters return itself, so calls can be
 * chained, as MaintainSaveTask does.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainUpdateTask extends FileRequest {

	private MaintainRequest request;

	public MaintainUpdateTask(MaintainRequest request) {
		super("UpdMaintain");
		this.request = request;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		// If ApiResult does not judge the reply true, the task ends with a null status and starts
		// nothing.
		if (ApiResult.isTrue(postData(request.toJson()))) {
			USER_VEHICLE userVehicle = VehicleController.getVehicleById(request.getUV_ID());
			if (userVehicle != null) {
				new GetMaintainWithCycleTask(userVehicle).start();
			}
			return TaskStatus.SUCCEED;
		}
		return null;
	}

	public static class MaintainRequest extends FlagEntity {

		private int userId = 0;			// 用户编号
		private int uvId = 0;			// 用户车辆编号
		private int dvnId = 0;			// 设备版本编号
		private boolean maintainItem = false; // 生成保养项目
		public MaintainRequest setDvnId(int dvnId) {
			this.dvnId = dvnId;
			return this;
		}
		/**
		 * Copies DVN_ID, U_ID and UV_ID from the vehicle in one call; the maintain-item flag stays
		 * as set separately.
		 */
		public MaintainRequest setVehicle(USER_VEHICLE vehicle) {
			this.setDvnId(vehicle.getDVN_ID());
			this.setUserId(vehicle.getU_ID());
			this.setUvId(vehicle.getUV_ID());
			return this;
		}
		public MaintainRequest setUvId(int uvId) {
			this.uvId = uvId;
			return this;
		}
		public MaintainRequest setUserId(int userId) {
			this.userId = userId;
			return this;
		}
		public MaintainRequest setMaintainItem(boolean maintainItem) {
			this.maintainItem = maintainItem;
			return this;
		}

		public int getUV_ID() {
			return uvId;
		}

		/**
		 * Writes the four fields under the server's key names, with maintainItem sent as
		 * IS_MAINTAIN_ITEM.
		 */
		@Override
		protected void toJson(JSONObject jsonObject) {
			try {
				jsonObject.put("U_ID", userId);
				jsonObject.put("UV_ID", uvId);
				jsonObject.put("DVN_ID", dvnId);
				jsonObject.put("IS_MAINTAIN_ITEM", maintainItem);
			} catch (JSONException e) {
			}
		}

	}

}
