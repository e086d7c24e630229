/*
 * Carries a device's product key, device name and device secret together with the user and vehicle
 * ids. Values enter only through fromJson, since there are no setters, and toJson writes the same
 * five keys back.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class IotDeviceInfo extends JsonModel {

	private String productKey;// UID_PRODUCT_KEY

	private String deviceName;// UID_DEVICE_NAME

	private String deviceSecret;// UID_DEVICE_SECRET

	private int vehicleId;// UV_ID

	private int userId;// U_ID

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceSecret() {
		return deviceSecret;
	}

	public String getProductKey() {
		return productKey;
	}

	@Override
	protected void fromJson(JSONObject info) {
		deviceName = getString(info, "UID_DEVICE_NAME");
		productKey = getString(info, "UID_PRODUCT_KEY");
		deviceSecret = getString(info, "UID_DEVICE_SECRET");
		// The ids take 0 as their fallback argument, not the current value that UserAccount and
		// GasStationInfo pass.
		vehicleId = getInt(info, "UV_ID", 0);
		userId = getInt(info, "U_ID", 0);
	}

	public int getUV_ID() {
		return vehicleId;
	}

	@Override
	protected void toJson(JSONObject info) {
		try {
			info.put("UID_DEVICE_NAME", deviceName);
			info.put("UID_PRODUCT_KEY", productKey);
			info.put("UID_DEVICE_SECRET", deviceSecret);
			info.put("UV_ID", vehicleId);
			info.put("U_ID", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
