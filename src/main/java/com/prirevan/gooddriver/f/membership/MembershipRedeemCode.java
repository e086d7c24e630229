/*
 * Holds one membership redeem code with its discount, state, times and share settings, and maps it
 * to and from JSON. Two groups of four string fields keep the origin and use identities, under the
 * "MURC_ORIGIN_" and "MURC_USE_" keys. fromJson and toJson use the same key for each field, so the
 * code survives a round trip. isAllowShare turns the integer flag into a boolean.
 */
package com.prirevan.gooddriver.f.membership;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipRedeemCode extends JsonModel {

    private int redeemId;
    private String code;
    private int userId;
    private String name;
    private int type;
    private String info;
    private int definitionId;
    private int goodsId;
    private float discount;
    private int state;
    private Date addTime;
    private Date expireTime;
    private String originWxUnionId;
    private String originWxOpenId;
    private String originWxNickname;
    private String originWxHeadImgUrl;
    private String useWxUnionId;
    private String useWxOpenId;
    private String useWxNickname;
    private String useWxHeadImgUrl;
    /**
     * An integer flag read from "MURC_ALLOW_SHARE". Only the value 1 counts as allowed.
     */
    private int allowShare;
    private int shareBonus;
    private String posterImage;
    private String miniImage;

    public MembershipRedeemCode() {
    }

    /**
     * Any value other than 1, including 0 when the key never set it, gives false.
     */
    public boolean isAllowShare() {
        return getAllowShare() == 1;
    }

    public int getDefinitionId() {
        return definitionId;
    }

    public int getAllowShare() {
        return allowShare;
    }

    public String getCode() {
        return code;
    }

    public float getDiscount() {
        return discount;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public int getRedeemId() {
        return redeemId;
    }

    public String getInfo() {
        return info;
    }

    public String getMiniImage() {
        return miniImage;
    }

    public String getName() {
        return name;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public int getShareBonus() {
        return shareBonus;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        redeemId = JsonModel.getInt(jsonObject, "MURC_ID", redeemId);
        code = JsonModel.getString(jsonObject, "MURC_CODE");
        userId = JsonModel.getInt(jsonObject, "U_ID", userId);
        name = JsonModel.getString(jsonObject, "MURC_NAME");
        type = JsonModel.getInt(jsonObject, "MURC_TYPE", type);
        info = JsonModel.getString(jsonObject, "MURC_INFO");
        definitionId = JsonModel.getInt(jsonObject, "MD_ID", definitionId);
        goodsId = JsonModel.getInt(jsonObject, "MG_ID", goodsId);
        discount = JsonModel.getFloat(jsonObject, "MURC_DISCOUNT", discount);
        state = JsonModel.getInt(jsonObject, "MURC_STATE", state);
        addTime = JsonModel.getTime(jsonObject, "MURC_ADD_TIME");
        expireTime = JsonModel.getTime(jsonObject, "MURC_EXPIRE_TIME");
        originWxUnionId = JsonModel.getString(jsonObject, "MURC_ORIGIN_UNIONID");
        originWxOpenId = JsonModel.getString(jsonObject, "MURC_ORIGIN_OPENID");
        originWxNickname = JsonModel.getString(jsonObject, "MURC_ORIGIN_NICKNAME");
        originWxHeadImgUrl = JsonModel.getString(jsonObject, "MURC_ORIGIN_HEADIMGURL");
        useWxUnionId = JsonModel.getString(jsonObject, "MURC_USE_UNIONID");
        useWxOpenId = JsonModel.getString(jsonObject, "MURC_USE_OPENID");
        useWxNickname = JsonModel.getString(jsonObject, "MURC_USE_NICKNAME");
        useWxHeadImgUrl = JsonModel.getString(jsonObject, "MURC_USE_HEADIMGURL");
        allowShare = JsonModel.getInt(jsonObject, "MURC_ALLOW_SHARE", allowShare);
        // The key "MURC_SHARE_BONUCE" is used exactly as spelled, and toJson writes the same key.
        // Changing one side without the other would stop the value from surviving a round trip.
        shareBonus = JsonModel.getInt(jsonObject, "MURC_SHARE_BONUCE", shareBonus);
        posterImage = JsonModel.getString(jsonObject, "MURC_POSTER_IMG");
        miniImage = JsonModel.getString(jsonObject, "MURC_MINI_IMG");
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        // A JSONException from any put, for example a discount that is not finite, ends the write
        // early. The keys after it are then missing.
        try {

            jsonObject.put("MURC_ID", redeemId);
            jsonObject.put("MURC_CODE", code);
            jsonObject.put("U_ID", userId);
            jsonObject.put("MURC_NAME", name);
            jsonObject.put("MURC_TYPE", type);
            jsonObject.put("MURC_INFO", info);
            jsonObject.put("MD_ID", definitionId);
            jsonObject.put("MG_ID", goodsId);
            jsonObject.put("MURC_DISCOUNT", discount);
            jsonObject.put("MURC_STATE", state);

            JsonModel.putTime(jsonObject, "MURC_ADD_TIME", addTime);
            JsonModel.putTime(jsonObject, "MURC_EXPIRE_TIME", expireTime);

            jsonObject.put("MURC_ORIGIN_UNIONID", originWxUnionId);
            jsonObject.put("MURC_ORIGIN_OPENID", originWxOpenId);
            jsonObject.put("MURC_ORIGIN_NICKNAME", originWxNickname);
            jsonObject.put("MURC_ORIGIN_HEADIMGURL", originWxHeadImgUrl);

            jsonObject.put("MURC_USE_UNIONID", useWxUnionId);
            jsonObject.put("MURC_USE_OPENID", useWxOpenId);
            jsonObject.put("MURC_USE_NICKNAME", useWxNickname);
            jsonObject.put("MURC_USE_HEADIMGURL", useWxHeadImgUrl);

            jsonObject.put("MURC_ALLOW_SHARE", allowShare);
            jsonObject.put("MURC_SHARE_BONUCE", shareBonus);
            jsonObject.put("MURC_POSTER_IMG", posterImage);
            jsonObject.put("MURC_MINI_IMG", miniImage);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
