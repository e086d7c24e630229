/*
 * Holds a route card's route count and an upload state taken from the STATE_ constants. Only the
 * count goes to and from JSON, under key C. The state lives only in memory and is STATE_NONE after
 * construction, which is why UserIndexCard.onDataSetChanged copies it from the card being
 * replaced.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.model.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCardRoute extends a_2 {
	public static final int STATE_NONE = 0;
	public static final int STATE_SUCCEED = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_UPLOADING = 3;

	private int count = 0;
	private int state = STATE_NONE;

	@Override
	protected void fromJson(JSONObject json) {
		count = getInt(json, "C", 0);
	}

	public int getRouteCount() {
		return count;
	}

	public int getState() {
		return state;
	}

	public void setRouteCount(int count) {
		this.count = count;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	protected void toJson(JSONObject json) {
		try {
			json.put("C", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
