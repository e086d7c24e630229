/*
 * Asks the server to delete a batch of captures for one user and, once the reply is a true result,
 * removes the same ids from the local capture database.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.net.callback.ApiResult;

import java.util.List;

import org.json.JSONObject;

public class BathDeleteCapturesTask extends ServiceTask {

	private int userId;
	private int[] ids;

	public BathDeleteCapturesTask(int userId, List<Integer> ids) {
		super("SmartService/BathDeleteCaptures");

		this.userId = userId;

		// The list is copied into a new primitive array at construction, so later changes to the
		// caller's list do not alter the request.
		this.ids = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			this.ids[i] = ids.get(i);
		}
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("U_ID", userId);

		// Joins the ids with commas, e.g. [3, 7, 9] becomes "3,7,9"; an empty array leaves sb
		// null, so null is passed for IDs.
		StringBuilder sb = null;
		for (int id : this.ids) {
			if (sb == null) {
				sb = new StringBuilder();
			} else {
				sb.append(",");
			}

			sb.append(id);
		}

		jsonObject.put("IDs", sb == null ? null : sb.toString());

		String data = postData(jsonObject.toString());

		if (ApiResult.isTrue(data)) {

			CaptureDatabaseAgent.deleteByIds(this.ids);

			return TaskStatus.SUCCEED;
		}

		return null;
	}
}
