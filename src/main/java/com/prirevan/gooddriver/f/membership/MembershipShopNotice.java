/*
 * Models a shop announcement with an id, name, image, start and end time, state, link and a list
 * of attachments, mapped to and from MSN_ keys. Dates go through getTime and putTime, and the
 * attachment list is parsed as MembershipShopNoticeAttachment entries.
 */
package com.prirevan.gooddriver.f.membership;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/*******************************
 * 会员商城公告<br/>
 *****************************/
public class MembershipShopNotice extends JsonModel {
	
	private int noticeId;
	private String name;
	private String imageUrl;
	private Date startTime;
	private Date endTime;
	private int state;
	private String url;
	private List<MembershipShopNoticeAttachment> attachments;

	/**
	 * Returns the stored list, or null when none was parsed.
	 */
	public List<MembershipShopNoticeAttachment> getAttachments() {
		return attachments;
	}

	@Override
	protected void fromJson(JSONObject json) {
		noticeId = getInt(json, "MSN_ID", noticeId);
		name = getString(json, "MSN_NAME");
		imageUrl = getString(json, "MSN_IMG");
		startTime = getTime(json, "MSN_START_TIME");
		endTime = getTime(json, "MSN_END_TIME");
		state = getInt(json, "MSN_STATE", state);
		url = getString(json, "MSN_URL");
		// A missing or non-array attachment key raises JSONException, which is ignored, so
		// attachments keeps its previous value.
		try {
			attachments = parseList(json.getJSONArray("MEMBERSHIP_SHOP_NOTICE_ATTACHMENTs"), MembershipShopNoticeAttachment.class);
		} catch (JSONException e) {
		}

	}

	@Override
	protected void toJson(JSONObject json) {
		try {
			json.put("MSN_ID", noticeId);
			json.put("MSN_NAME", name);
			json.put("MSN_IMG", imageUrl);
			putTime(json, "MSN_START_TIME", startTime);
			putTime(json, "MSN_END_TIME", endTime);
			json.put("MSN_STATE", state);
			json.put("MSN_URL", url);

			// Written only when non-null, so a null list is absent from the output.
			if (attachments != null) {
				json.put("MEMBERSHIP_SHOP_NOTICE_ATTACHMENTs", toJsonArray(attachments));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
