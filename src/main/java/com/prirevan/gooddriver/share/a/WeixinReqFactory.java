package com.prirevan.gooddriver.share.a;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeixinReqFactory {

    /** A web page message (title, description, url) with the drawable as its thumbnail. */
    public static SendMessageToWX.Req createWebPageReq(Context context, String title, String description, String url, int iconResId) {
        return WeixinShareUtils.createReq(context, title, description, url, iconResId);
    }
}
