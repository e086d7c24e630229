/*
 * Unbinds a servicer on the server, then removes that vehicle's card from the current user and
 * saves the user. Two API error codes are handled in place. Code 900006 is treated as a true
 * reply. Code 900007 clears the stored member's cancel-bind flag and finishes with a false result.
 * Any other error is rethrown.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class UnbindServicerTask extends ApiBaseTask {
	private ServiceFilter servicer = null;
	private String remark = null;

	public UnbindServicerTask(ServiceFilter servicer, String remark) {
		super("GooddriverServices/UnBindServicer");
		this.servicer = servicer;
		this.remark = remark;
	}

	@Override
	protected TaskStatus doInBackgroundBusiness() throws Exception {
		JSONObject json = new JSONObject(servicer.toJson());
		if (remark != null)
			json.put("BSR_REMARK", remark);
		String result;
		try {
			result = postData(json.toString());
		} catch (ApiResultException e) {
			switch (e.getResult().getCode()) {
			case 900006:
				result = "true";
				break;
			case 900007:
				SERVICE_MEMBER member = CspMainDatabaseAgent.getServiceMember(servicer
						.getMbId());
				// The member is written back only when it exists and its flag was set. The task
				// still ends as SUCCEED with a false result.
				if (member != null && member.getMB_CANCEL_BIND()) {
					member.setMB_CANCEL_BIND(false);
					CspMainDatabaseAgent.addServiceMember(member);
				}
				setParseResult(false);
				return TaskStatus.SUCCEED;
			default:
				throw e;
			}
		}
		if (!ApiResult.isTrue(result))
			return null;
		USER user = UserHelper.getCurrentUser();
		ArrayList<SERVICE_PORT_SIMPLE> pss = user.getUSER_CARDs();
		if (pss != null) {
			// Removes only the first card matching the servicer's vehicle id. The user is saved
			// even when no card matched, but not when the card list is null.
			for (int i = 0; i < pss.size(); i++) {
				if (pss.get(i).getUV_ID() == servicer.getUV_ID()) {
					pss.remove(i);
					break;
				}
			}
			UserHelper.saveAndSyncUser(user);
		}
		setParseResult(true);
		return TaskStatus.SUCCEED;
	}

}
