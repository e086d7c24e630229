/*
 * Models a coupon handed out by a membership level. It maps the id, name, type, info, owning level
 * and item ids, discount, share settings, count and two images to and from MDRC_ keys. Only
 * shareBonus and type are exposed; the rest is carried for serialization.
 */
package com.prirevan.gooddriver.f.membership;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/*******************************
 * 会员权益发券<br/>
 * 定义每个会员等级对应权益发券情况<br/>
 *****************************/
public class MembershipRightCoupon extends JsonModel {

    private int couponId;
    private String name;
    private int type;
    private String info;
    private int dictId;
    private int goodsId;
    /**
     * Stored as an int, unlike the float discount in MembershipGoods.
     */
    private int discount;
    private int allowShare;
    private int shareBonus;
    private int count;
    private String posterImageUrl;
    private String miniImageUrl;

    public int getShareBonus() {
        return shareBonus;
    }

    /**
     * MembershipDict.getCouponByType matches on this value and returns the first hit.
     */
    public int getType() {
        return type;
    }

    @Override
    protected void fromJson(JSONObject json) {
        couponId = getInt(json, "MDRC_ID", couponId);
        name = getString(json, "MDRC_NAME");
        type = getInt(json, "MDRC_TYPE", type);
        info = getString(json, "MDRC_INFO");
        // MD_ID and MG_ID are the same keys that MembershipDict and MembershipGoods use for their
        // ids.
        dictId = getInt(json, "MD_ID", dictId);
        goodsId = getInt(json, "MG_ID", goodsId);
        discount = getInt(json, "MDRC_DISCOUNT", discount);
        allowShare = getInt(json, "MDRC_ALLOW_SHARE", allowShare);
        // The key is spelled MDRC_SHARE_BONUCE in both directions and must stay identical to the
        // one in toJson.
        shareBonus = getInt(json, "MDRC_SHARE_BONUCE", shareBonus);
        count = getInt(json, "MDRC_COUNT", count);
        posterImageUrl = getString(json, "MDRC_POSTER_IMG");
        miniImageUrl = getString(json, "MDRC_MINI_IMG");
    }

    @Override
    protected void toJson(JSONObject json) {
        // Any JSONException ends the writing early and is printed, not rethrown.
        try {
            json.put("MDRC_ID", couponId);
            json.put("MDRC_NAME", name);
            json.put("MDRC_TYPE", type);
            json.put("MDRC_INFO", info);
            json.put("MD_ID", dictId);
            json.put("MG_ID", goodsId);
            json.put("MDRC_DISCOUNT", discount);
            json.put("MDRC_ALLOW_SHARE", allowShare);
            json.put("MDRC_SHARE_BONUCE", shareBonus);
            json.put("MDRC_COUNT", count);
            json.put("MDRC_POSTER_IMG", posterImageUrl);
            json.put("MDRC_MINI_IMG", miniImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
