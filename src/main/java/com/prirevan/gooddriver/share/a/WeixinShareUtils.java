package com.prirevan.gooddriver.share.a;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.prirevan.gooddriver.share.weixin.WeixinShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeixinShareUtils {

    /** A web page message with the drawable as its thumbnail. */
    public static SendMessageToWX.Req createReq(Context context, String title, String description, String url, int iconResId) {
        return WeixinShareHelper.createWebpageRequest(context, title, description, url,
                BitmapFactory.decodeResource(context.getResources(), iconResId));
    }
}
