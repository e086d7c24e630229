/*
 * Notification push carrying a title (key T) and content (key C). On execute it fetches the latest
 * tire data for this push's vehicle. Once that succeeds, ContentPushCallback broadcasts this push
 * as a tire alert.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.GetUserVehicleLastTireTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPush extends PushAction {
    private String title;
    private String content;


    @Override
    void _fromJson(JSONObject jsonObject) {
        title = JsonModel.getString(jsonObject, "T");
        content = JsonModel.getString(jsonObject, "C");
    }

	@Override
	public void execute(Context context) {
		// This push is passed both as the callback's owner and as the alert target. The vehicle is
		// looked up by the push's UV_ID at execute time.
		new GetUserVehicleLastTireTask(com.prirevan.gooddriver.session.VehicleController.getVehicleById(getUV_ID()))
		.start(new ContentPushCallback(this, context, this));
	}

	@Override
	void _toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("T", this.title);
            jsonObject.put("C", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
