package com.prirevan.gooddriver.share.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * Hands a payment the backend has prepared to WeChat. The result comes back to the listener
 * (matched by prepay id); the order's state is always taken from the backend.
 */
public class WeixinPay extends WeixinBaseSender {

    public WeixinPay(Context context) {
        super(context);
    }

    /**
     * The pay request from the backend's prepay result (the fields WeChat signs: appid,
     * partnerid, prepayid, package, noncestr, timestamp, sign); null when a field is missing.
     */
    public static PayReq createPayReq(JSONObject result) {
        if (result == null)
            return null;
        PayReq req = new PayReq();
        req.appId = result.optString("appid", null);
        req.partnerId = result.optString("partnerid", null);
        req.prepayId = result.optString("prepayid", null);
        req.packageValue = result.optString("package", null);
        req.nonceStr = result.optString("noncestr", null);
        req.timeStamp = result.optString("timestamp", null);
        req.sign = result.optString("sign", null);
        if (req.appId == null || req.partnerId == null || req.prepayId == null || req.nonceStr == null
                || req.timeStamp == null || req.sign == null)
            return null;
        return req;
    }

    /** Sends the request when WeChat supports it, remembering its prepay id for the result. */
    public void sendPayReq(PayReq req) {
        if (checkVersion()) {
            setTransaction(req.prepayId);
            mWeixinApi.sendReq(req);
        }
    }
}
