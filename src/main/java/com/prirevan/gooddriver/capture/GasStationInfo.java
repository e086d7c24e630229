/*
 * Holds a gas station's user and vehicle ids, province, address, station name and coordinates, and
 * maps them to and from a flat JSON object through the JsonModel fromJson and toJson hooks. The
 * coordinates travel as one string, written with formatLatLng and read back with
 * GeoPoint.parseFromLatLng.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.json.JsonModel;

public class GasStationInfo extends JsonModel {

	private int userId;// U_ID

	private int vehicleId;// UV_ID

	private String province;// 省份名称

	private String address;// 所在城市省份、城区地址

	private String gasStation;// 加油站名

	private GeoPoint latLng;// 坐标

	public String getProvince() {
		// replace removes every 省 character in the name, not only a trailing one, and a null
		// province is returned as null instead of throwing.
		return province == null ? null : province.replace("省", "");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setLatLng(GeoPoint latLng) {
		this.latLng = latLng;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setGasStation(String gasStation) {
		this.gasStation = gasStation;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	protected void fromJson(JSONObject info) {
		// The two ids pass their current values as the fallback argument, while the string fields
		// are read with no fallback.
		userId = getInt(info, "U_ID", userId);
		vehicleId = getInt(info, "UV_ID", vehicleId);
		province = getString(info, "province");
		address = getString(info, "address");
		gasStation = getString(info, "gasStation");
		latLng = GeoPoint.parseFromLatLng(getString(info, "latLng"));
	}

	public int getUV_ID() {
		return vehicleId;
	}

	@Override
	protected void toJson(JSONObject info) {
		try {
			info.put("U_ID", userId);
			info.put("UV_ID", vehicleId);
			info.put("province", province);
			info.put("address", address);
			info.put("gasStation", gasStation);
			// latLng is written only when set. The other keys are put even when null, and
			// JSONObject.put with a null value removes the key instead of storing it.
			if (latLng != null) {
				info.put("latLng", latLng.formatLatLng());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// The names below are the ones the fuel screens use for the same fields.
}
