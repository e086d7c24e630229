package com.prirevan.gooddriver.share.a;

import android.content.Context;

import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Sends share messages to WeChat: a sends, b checks that WeChat can take them, c releases.
 */
public class WeixinSender extends WeixinMessageSender {

    public WeixinSender(Context context) {
        super(context);
    }

    public void sendReq(SendMessageToWX.Req req) {
        send(req);
    }

    public boolean isWeixinSupported() {
        return checkVersion();
    }

    public void release() {
        destroy();
    }
}
