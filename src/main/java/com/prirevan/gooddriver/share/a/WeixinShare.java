package com.prirevan.gooddriver.share.a;

import android.content.Context;

import com.prirevan.gooddriver.share.weixin.WeixinMessageSender;

/**
 * Sends share messages to WeChat (see {@link WeixinMessageSender}); setScene and send are inherited.
 */
public class WeixinShare extends WeixinMessageSender {

    public WeixinShare(Context context) {
        super(context);
    }

    /** Whether WeChat is installed and new enough; shows a hint when it is not. */
    public boolean isSupported() {
        return checkVersion();
    }

    public boolean isAvailable() {
        return checkVersion();
    }

    public void release() {
        destroy();
    }
}
