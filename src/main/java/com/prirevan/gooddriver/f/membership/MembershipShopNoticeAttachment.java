/*
 * Models one attachment of a shop announcement, mapping its ids, type, two links, sort order and
 * state to and from MSNA_ keys. openAttachment treats extraUrl as a JSON string, decodes it with
 * the private ShopNoticeLink entity and passes the resulting app and web links to AppLinkHelper.
 */
package com.prirevan.gooddriver.f.membership;

import android.content.Context;

import com.prirevan.gooddriver.capture.BaseEntity;
import com.prirevan.gooddriver.f.drivesetting.AppLinkHelper;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************
 * 商城公告附件<br/>
 *****************************/
public class MembershipShopNoticeAttachment extends JsonModel {

    private int attachmentId;
    private int noticeId;
    private int type;
    private String url;
    private String extraUrl;
    private int sort;
    private int state;

    public int getAttachmentId() {
        return attachmentId;
    }

    /**
     * 打开附件的对应链接
     */
    public boolean openAttachment(Context context) {

        // extraUrl is parsed by the parseJson method ShopNoticeLink inherits, and the result is
        // cast back to ShopNoticeLink.
        ShopNoticeLink link = (ShopNoticeLink) new ShopNoticeLink().parseJson(extraUrl);
        // With a decoded link, the result of AppLinkHelper.openAppOrPage is returned; a null parse
        // returns false without opening anything.
        if (link != null) return AppLinkHelper.openAppOrPage(context, link.getAppUrl(), link.getWebUrl());

        return false;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void fromJson(JSONObject json) {
        attachmentId = getInt(json, "MSNA_ID", attachmentId);
        // MSN_ID is the key MembershipShopNotice uses for its id, which links the attachment to
        // its notice.
        noticeId = getInt(json, "MSN_ID", noticeId);
        type = getInt(json, "MSNA_TYPE", type);
        url = getString(json, "MSNA_URL");
        extraUrl = getString(json, "MSNA_URL_EXTRA");
        sort = getInt(json, "MSNA_SORT", sort);
        state = getInt(json, "MSNA_STATE", state);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("MSNA_ID", attachmentId);
            json.put("MSN_ID", noticeId);
            json.put("MSNA_TYPE", type);
            json.put("MSNA_URL", url);
            json.put("MSNA_URL_EXTRA", extraUrl);
            json.put("MSNA_SORT", sort);
            json.put("MSNA_STATE", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the two links decoded from extraUrl; only decoding is defined here, through fromJson.
     */
    private static class ShopNoticeLink extends BaseEntity {

        private String appUrl;
        private String webUrl;

        String getAppUrl() {
            return appUrl;
        }

        String getWebUrl() {
            return webUrl;
        }

        @Override
        protected void fromJson(JSONObject json) {
            appUrl = JsonModel.getString(json, "A");
            webUrl = JsonModel.getString(json, "A");
        }
    }
}
