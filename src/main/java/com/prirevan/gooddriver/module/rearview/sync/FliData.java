/*
 * Holds a fuel record for one user vehicle, filled through chained setters. It is broadcast as the
 * string form of itself in the "FLI" extra of the ACTION_REARVIEW_VEHICLE_FLI intent.
 */
package com.prirevan.gooddriver.module.rearview.sync;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.capture.FlagEntity;

import org.json.JSONException;
import org.json.JSONObject;

class FliData extends FlagEntity {
	private int userId;
	private int uvId;
	private float mileage = 0.0f;
	private float power = 0.0f;
	private float load = 0.0f;

	FliData setLoad(float load) {
		this.load = load;
		return this;
	}

	FliData setUvId(int uvId) {
		this.uvId = uvId;
		return this;
	}

	void broadcast(Context context) {
		Intent intent = new Intent("com.prirevan.gooddriver.ACTION_REARVIEW_VEHICLE_FLI");
		intent.putExtra("FLI", this.toString());
		context.sendBroadcast(intent);
	}

	FliData setMileage(float m) {
		mileage = m;
		return this;
	}

	FliData setUserId(int i) {
		userId = i;
		return this;
	}

	FliData setPower(float fliPower) {
		power = fliPower;
		return this;
	}

	@Override
	protected void toJson(JSONObject json) {
		try {
			json.put("U_ID", userId);
			json.put("UV_ID", uvId);
			// The ids are always written, but M, P and L only when above zero. A value of 0 or
			// less is left out rather than sent.
			if (mileage > 0)
				json.put("M", mileage);
			if (power > 0)
				json.put("P", power);
			if (load > 0)
				json.put("L", load);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
