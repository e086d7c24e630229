/*
 * Wraps WeixinMessages with defaults: a fixed mini program id, the app icon when no image is
 * given, and the chat scene for mini program shares. Bitmaps this class decodes are recycled right
 * after the request is built. That works because the request holds only compressed bytes.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeixinShareHelper {

    public static BaseReq getMiniProgramReq(String path) {
        return WeixinOpen.getLaunchMiniProgramReq("YOUR_MINI_PROGRAM_ID", path);
    }

    /**
     * 创建分享
     *
     * @param context     上下文
     * @param title       分享标题
     * @param description 分享描述
     * @param path        访问页面路径
     * @param iconResId   分享图标
     */
    public static SendMessageToWX.Req createMiniProgramRequest(Context context, String title, String description, String path, int iconResId) {
        Bitmap bitmap;
        // An iconResId of 0 selects the default share icon. Either way the bitmap is decoded here
        // and recycled after use.
        if (iconResId != 0)
            bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
        else
            bitmap = WeixinMessages.getDefaultIcon(context);
        SendMessageToWX.Req req = WeixinMessages.createMiniProgramRequest("YOUR_MINI_PROGRAM_ID", title, description, path, bitmap);
        bitmap.recycle();
        WeixinMessageSender.setScene(req, 1);
        return req;
    }

    /**
     * 创建网页分享
     *
     * @param bitmap 缩略图，为空时使用默认图标
     */
    public static SendMessageToWX.Req createWebpageRequest(Context context, String title, String description, String webpageUrl, Bitmap bitmap) {
        Bitmap thumb = bitmap != null ? bitmap : WeixinMessages.getDefaultIcon(context);
        SendMessageToWX.Req request = WeixinMessages.createWebpageRequest(title, description, webpageUrl, thumb);
        // Only the default icon is recycled here; a caller-supplied bitmap stays owned by the
        // caller.
        if (bitmap == null) {
            thumb.recycle();
        }
        return request;
    }
}
