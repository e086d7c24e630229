package com.prirevan.gooddriver.share.a;

import android.content.Context;

import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Sends share messages to WeChat: a sends, b checks that WeChat can take them, c releases.
 */
public class i extends WeixinMessageSender {

    public i(Context context) {
        super(context);
    }

    public void a(SendMessageToWX.Req req) {
        send(req);
    }

    public boolean b() {
        return checkVersion();
    }

    public void c() {
        destroy();
    }
}
