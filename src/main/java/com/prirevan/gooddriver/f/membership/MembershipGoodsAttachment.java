/*
 * Models one attachment of a shop item, mapping its id, owning item id, type, two links, sort
 * order and state to and from MGA_ keys.
 */
package com.prirevan.gooddriver.f.membership;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/*******************************
 * 商品附加的信息<br/>
 *****************************/
public class MembershipGoodsAttachment extends JsonModel {

	private int attachmentId;
	private int goodsId;
	private int type;
	private String url;
	private String extraUrl;
	private int sort;
	private int state;

	/**
	 * The only exposed value; the other fields are used only for serialization.
	 */
	public String getUrl() {
		return url;
	}

	@Override
	protected void fromJson(JSONObject json) {
		attachmentId = getInt(json, "MGA_ID", attachmentId);
		// Uses the MG_ID key that MembershipGoods uses for its id, which links the attachment to
		// its item.
		goodsId = getInt(json, "MG_ID", goodsId);
		type = getInt(json, "MGA_TYPE", type);
		url = getString(json, "MGA_URL");
		extraUrl = getString(json, "MGA_URL_EXTRA");
		sort = getInt(json, "MGA_SORT", sort);
		state = getInt(json, "MGA_STATE", state);
	}

	@Override
	protected void toJson(JSONObject json) {
		// A JSONException skips the remaining puts and is only printed.
		try {
			json.put("MGA_ID", attachmentId);
			json.put("MG_ID", goodsId);
			json.put("MGA_TYPE", type);
			json.put("MGA_URL", url);
			json.put("MGA_URL_EXTRA", extraUrl);
			json.put("MGA_SORT", sort);
			json.put("MGA_STATE", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
