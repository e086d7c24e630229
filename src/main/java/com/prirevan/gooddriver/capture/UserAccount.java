/*
 * Holds an access token, user id, nickname, avatar, a status code, a QR code string and a vehicle
 * id. setUclMode returns this for chaining and chooses which pair of status and QR keys fromJson
 * reads, so it has to be called before parsing. toJson writes the UVML_ pair no matter which mode
 * is set.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class UserAccount extends JsonModel {

	private String accessToken;// U_ACCESS_TOKEN

	private int userId;// U_ID

	private String nickname;// U_NICKNAME

	private String avatar;// U_USERAVATAR

	private int state;// UVML_STATUS uclMode ? UCL_STATUS

	private String qrCode;// UVML_QR_CODE uclMode ? UCL_QR_CODE

	private int vehicleId;// UV_ID

	/**
	 * Defaults to false, so a parse without setUclMode reads the UVML_ keys.
	 */
	private boolean uclMode = false;

	public UserAccount setUclMode(boolean uclMode) {
		this.uclMode = uclMode;
		return this;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	@Override
	protected void fromJson(JSONObject info) {

		String jsonQrCode;

		if (uclMode) {
			state = getInt(info, "UCL_STATUS", state);
			jsonQrCode = "UCL_QR_CODE";
		} else {
			state = getInt(info, "UVML_STATUS", state);
			jsonQrCode = "UVML_QR_CODE";
		}
		qrCode = getString(info, jsonQrCode);

		userId = getInt(info, "U_ID", userId);
		vehicleId = getInt(info, "UV_ID", vehicleId);
		nickname = getString(info, "U_NICKNAME");
		avatar = getString(info, "U_USERAVATAR");
		accessToken = getString(info, "U_ACCESS_TOKEN");
	}

	public int getState() {
		return state;
	}

	public int getUV_ID() {
		return vehicleId;
	}

	@Override
	protected void toJson(JSONObject info) {
		try {
			info.put("UVML_STATUS", state);
			info.put("UVML_QR_CODE", qrCode);
			// Ids are written only when positive and strings only when non-null, so unset values
			// leave their keys out. The status and QR code are always put.
			if (userId > 0) {
				info.put("U_ID", userId);
			}
			if (vehicleId > 0) {
				info.put("UV_ID", vehicleId);
			}
			if (nickname != null) {
				info.put("U_NICKNAME", nickname);
			}
			if (avatar != null) {
				info.put("U_USERAVATAR", avatar);
			}
			if (accessToken != null) {
				info.put("U_ACCESS_TOKEN", accessToken);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
