/*
 * Builds unsent share requests for images, image files, mini programs and web pages. Each one
 * wraps its payload in a media message with a title, a description and a thumbnail compressed to
 * at most 32 KB. Each request gets a transaction made of a type prefix plus the current
 * milliseconds, which a sender later caches to match the response. A null thumbnail leaves
 * thumbData null, and the three thumbnail-taking builders log a warning for it.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.prirevan.gooddriver.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WeixinMessages {

    /**
     * Decodes the app's share icon. The caller owns the returned bitmap and may recycle it once a
     * request is built, since requests keep only compressed bytes.
     */
    public static Bitmap getDefaultIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_main_icon);
    }

    /**
     * 创建图片分享
     *
     * @param bitmap      图片
     * @param title       标题
     * @param description 内容 *
     */
    public static SendMessageToWX.Req createImageRequest(Bitmap bitmap, String title, String description) {
        // The same bitmap is encoded twice, up to 400 KB for the image and up to 32 KB for the
        // thumbnail. A bitmap that can't fit even at JPEG quality 0 yields null data.
        WXImageObject imageObject = new WXImageObject(getImageData(bitmap));
        WXMediaMessage message = new WXMediaMessage(imageObject);
        message.title = title;
        message.description = description;
        message.thumbData = getThumbData(bitmap);
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = WeixinUtil.appendTimestamp("image");
        request.message = message;
        return request;
    }

    /**
     * 创建图片文件分享
     *
     * @param thumb 缩略图，最大32K
     */
    public static SendMessageToWX.Req createImageFileRequest(String imagePath, String title, String desc, Bitmap thumb) {
        WXImageObject media = new WXImageObject();
        // No image bytes are encoded here. Only the path and the thumbnail go into the message.
        media.imagePath = imagePath;
        WXMediaMessage message = new WXMediaMessage(media);
        message.title = title;
        message.description = desc;
        message.thumbData = getThumbData(thumb);
        if (thumb == null) {
            Log.w("weixin", "缩略图不能为空");
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = WeixinUtil.appendTimestamp("image");
        request.message = message;
        return request;
    }

    /**
     * 创建小程序分享
     *
     * @param userName    微信的原始id
     * @param title       标题
     * @param description 描述
     * @param path        路径 例如 "page/A/pageA?id=123&query=abc"
     * @param thumb       封面图
     */
    public static SendMessageToWX.Req createMiniProgramRequest(String userName, String title, String description, String path, Bitmap thumb) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // This fallback page link is set for every request, whatever the path argument is.
        miniProgramObj.webpageUrl = "http://www.share.example";// 兼容低版本的网页链接
        miniProgramObj.userName = userName;// 小程序原始id
        miniProgramObj.path = path; // 小程序页面路径
        WXMediaMessage message = new WXMediaMessage(miniProgramObj);
        message.title = title;   // 小程序消息title
        message.description = description;  // 小程序消息desc
        message.thumbData = getThumbData(thumb);
        if (thumb == null) {
            Log.w("weixin", "缩略图不能为空");
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = WeixinUtil.appendTimestamp("miniProgram");
        request.message = message;
        return request;
    }

    /**
     * The limit is in bytes: 400 * 1024 = 409600. A PNG of that size or smaller is used as it is;
     * otherwise a JPEG quality is searched for.
     */
    private static byte[] getImageData(Bitmap image) {
        //400k
        return WeixinUtil.compressToBytes(image, 400 * 1024);
    }

    public static SendMessageToWX.Req createWebpageRequest(String title, String description, String webpageUrl, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.thumbData = getThumbData(thumb);
        if (thumb == null) {
            Log.w("weixin", "缩略图不能为空");
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeixinUtil.appendTimestamp("webpage");
        req.message = message;
        return req;
    }

    /**
     * The thumbnail limit is 32 * 1024 = 32768 bytes. A null bitmap returns null, which the
     * callers log.
     */
    private static byte[] getThumbData(Bitmap image) {
        //32k
        return WeixinUtil.compressToBytes(image, 32 * 1024);
    }

}
