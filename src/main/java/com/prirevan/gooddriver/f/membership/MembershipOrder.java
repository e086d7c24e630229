/*
 * Holds one membership order as parsed from or written back to JSON, and derives a live countdown
 * to its expiry. fromJson and toJson map each field to the same key, so a model written by toJson
 * can be read back by fromJson, including the nested goods object and the clock base stored under
 * "_LT". getRemainingMillis combines the two server times with the local clock base, so
 * setRealtimeBase should be called when the server times are received.
 */
package com.prirevan.gooddriver.f.membership;

import android.os.SystemClock;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipOrder extends JsonModel {

    private int orderId;
    private int userId;
    private String goodsName;
    private Date addTime;
    private int count;
    private String image;
    private String orderNumber;
    private String batch;
    private String expressName;
    private String expressNumber;
    private float expressCost;
    private int state;
    private Date expireTime;
    private Date systemTime;
    private int seriesId;
    private int goodsId;
    private int redeemCodeId;
    private float pay;
    private String vehicleRemark;
    private String receiver;
    private String tel;
    private String province;
    private String city;
    private String district;
    private String address;
    private String postCode;
    private String wxUnionId;
    private String wxOpenId;
    private String wxNickname;
    private String wxHeadImgUrl;
    private String redeemCode;
    private MembershipGoods goods;


    /**
     * Reading of SystemClock.elapsedRealtime taken when expireTime and systemTime were known; zero
     * means no base, and then no local time is subtracted.
     */
    private long realtimeBase = 0;

    public MembershipOrder() {
    }

    public MembershipGoods getGoods() {
        return goods;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The value must come from SystemClock.elapsedRealtime, because getRemainingMillis subtracts
     * it from that clock.
     */
    public void setRealtimeBase(long realtimeBase) {
        this.realtimeBase = realtimeBase;
    }

    public void setGoods(MembershipGoods goods) {
        this.goods = goods;
    }

    /**
     * Returns -1 when either server time is missing. Otherwise it takes expireTime minus
     * systemTime, which is the time left at the moment the server reported, and subtracts the time
     * since realtimeBase. For example, with 60000 ms left on the server, a base of 1000 and a
     * clock now at 21000, the result is 60000 - 20000 = 40000. The result goes below zero once
     * expiry passes, so a caller that tests for -1 cannot tell that case from a real -1.
     */
    public long getRemainingMillis() {
        if ((expireTime == null) || (systemTime == null)) {
            return -1;
        }
        long millis = 0;
        // A base of zero or less skips the local adjustment, so the raw server difference is
        // returned.
        if (realtimeBase > 0) {
            millis = SystemClock.elapsedRealtime() - realtimeBase;
        }
        return (expireTime.getTime() - systemTime.getTime()) - millis;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getImage() {
        return image;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Numeric fields pass their current value as the third argument, while the string and time
        // fields do not.
        orderId = JsonModel.getInt(jsonObject, "MUO_ID", orderId);
        userId = JsonModel.getInt(jsonObject, "U_ID", userId);
        goodsName = JsonModel.getString(jsonObject, "MUO_NAME");
        addTime = JsonModel.getTime(jsonObject, "MUO_ADD_TIME");
        count = JsonModel.getInt(jsonObject, "MUO_COUNT", count);
        image = JsonModel.getString(jsonObject, "MUO_IMG");
        orderNumber = JsonModel.getString(jsonObject, "MUO_ORDER_NUMBER");
        batch = JsonModel.getString(jsonObject, "MUO_BATCH");
        expressName = JsonModel.getString(jsonObject, "MUO_EXPRESS_NAME");
        expressNumber = JsonModel.getString(jsonObject, "MUO_EXPRESS_NUMBER");
        expressCost = JsonModel.getFloat(jsonObject, "MUO_EXPRESS_COST", expressCost);
        state = JsonModel.getInt(jsonObject, "MUO_STATE", state);
        expireTime = JsonModel.getTime(jsonObject, "MUO_EXPIRE_TIME");
        systemTime = JsonModel.getTime(jsonObject, "MUO_SYSTEM_TIME");
        seriesId = JsonModel.getInt(jsonObject, "MGS_ID", seriesId);
        goodsId = JsonModel.getInt(jsonObject, "MG_ID", goodsId);
        redeemCodeId = JsonModel.getInt(jsonObject, "MURC_ID", redeemCodeId);
        pay = JsonModel.getFloat(jsonObject, "MUO_PAY", pay);
        vehicleRemark = JsonModel.getString(jsonObject, "MUO_REMARK_VEHICLE");
        receiver = JsonModel.getString(jsonObject, "MUO_RECEIVER");
        tel = JsonModel.getString(jsonObject, "MUO_TEL");
        province = JsonModel.getString(jsonObject, "MUO_PROVINCE");
        city = JsonModel.getString(jsonObject, "MUO_CITY");
        district = JsonModel.getString(jsonObject, "MUO_DISTRICT");
        address = JsonModel.getString(jsonObject, "MUO_ADDRESS");
        postCode = JsonModel.getString(jsonObject, "MUO_POST_CODE");
        wxUnionId = JsonModel.getString(jsonObject, "MUO_WX_UNIONID");
        wxOpenId = JsonModel.getString(jsonObject, "MUO_WX_OPENID");
        wxNickname = JsonModel.getString(jsonObject, "MUO_WX_NICKNAME");
        wxHeadImgUrl = JsonModel.getString(jsonObject, "MUO_WX_HEADIMGURL");
        redeemCode = JsonModel.getString(jsonObject, "MURC_CODE");

        // getJSONObject throws JSONException when "MEMBERSHIP_GOODS" is absent or is not an
        // object. The catch then leaves goods as it was instead of failing the whole parse.
        try {
            JSONObject goodsJO = jsonObject.getJSONObject("MEMBERSHIP_GOODS");
            goods = JsonModel.parseObject(goodsJO, MembershipGoods.class);
        } catch (JSONException je) {
        }

        // Restores the clock base that toJson writes under "_LT", so a round-tripped order keeps
        // counting from the same base.
        realtimeBase = JsonModel.getLong(jsonObject, "_LT", realtimeBase);
    }

    public int getState() {
        return state;
    }

    public int getRedeemCodeId() {
        return redeemCodeId;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        // All puts share this one try, so a JSONException from any key stops the keys after it and
        // leaves a partly filled object. On Android, putting a null value removes the key, so null
        // strings are left out.
        try {

            jsonObject.put("MUO_ID", orderId);
            jsonObject.put("U_ID", userId);
            jsonObject.put("MUO_NAME", goodsName);
            JsonModel.putTime(jsonObject, "MUO_ADD_TIME", addTime);
            jsonObject.put("MUO_COUNT", count);
            jsonObject.put("MUO_IMG", image);
            jsonObject.put("MUO_ORDER_NUMBER", orderNumber);
            jsonObject.put("MUO_BATCH", batch);
            jsonObject.put("MUO_EXPRESS_NAME", expressName);
            jsonObject.put("MUO_EXPRESS_NUMBER", expressNumber);
            jsonObject.put("MUO_EXPRESS_COST", expressCost);
            jsonObject.put("MUO_STATE", state);
            JsonModel.putTime(jsonObject, "MUO_EXPIRE_TIME", expireTime);
            JsonModel.putTime(jsonObject, "MUO_SYSTEM_TIME", systemTime);
            jsonObject.put("MGS_ID", seriesId);
            jsonObject.put("MG_ID", goodsId);
            jsonObject.put("MURC_ID", redeemCodeId);
            jsonObject.put("MUO_PAY", pay);
            jsonObject.put("MUO_REMARK_VEHICLE", vehicleRemark);
            jsonObject.put("MUO_RECEIVER", receiver);
            jsonObject.put("MUO_TEL", tel);
            jsonObject.put("MUO_PROVINCE", province);
            jsonObject.put("MUO_CITY", city);
            jsonObject.put("MUO_DISTRICT", district);
            jsonObject.put("MUO_ADDRESS", address);
            jsonObject.put("MUO_POST_CODE", postCode);
            jsonObject.put("MUO_WX_UNIONID", wxUnionId);
            jsonObject.put("MUO_WX_OPENID", wxOpenId);
            jsonObject.put("MUO_WX_NICKNAME", wxNickname);
            jsonObject.put("MUO_WX_HEADIMGURL", wxHeadImgUrl);
            jsonObject.put("MURC_CODE", redeemCode);

            // The goods key is only written when goods is set, matching the tolerant read in
            // fromJson.
            if (goods != null) {
                jsonObject.put("MEMBERSHIP_GOODS", goods.toJsonObject());
            }

            jsonObject.put("_LT", realtimeBase);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
