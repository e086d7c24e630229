package com.prirevan.gooddriver.share.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirevan.gooddriver.share.weixin.WeixinMessages;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeixinMessageFactory {

    /** An image message of the encoded picture. */
    public static SendMessageToWX.Req createImageMessage(byte[] imageData, String title, String description) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        return WeixinMessages.createImageRequest(bitmap, title, description);
    }
}
