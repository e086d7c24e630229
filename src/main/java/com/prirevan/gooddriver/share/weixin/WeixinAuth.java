/*
 * Builds a Weixin login request for the snsapi_userinfo scope and sends it through the inherited
 * API handle. The request's transaction is recorded before sending, so only the matching response
 * reaches the listener.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeixinAuth extends WeixinBaseSender {
    public WeixinAuth(Context context) {
        super(context);
    }

    public static SendAuth.Req createAuthRequest() {
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "com.prirevan.gooddriver.auth" + String.valueOf(System.currentTimeMillis());
        request.transaction = WeixinUtil.appendTimestamp("com.prirevan.gooddriver.auth");
        return request;
    }

    public void authorize() {
        send(createAuthRequest());
    }

    /**
     * Nothing is sent when the installed Weixin is too old. The transaction is cached first
     * because handleResp compares each response against it.
     */
    public void send(BaseReq req) {
        if (checkVersion()) {
            setTransaction(req.transaction);
            mWeixinApi.sendReq(req);
        }
    }
}
