/*
 * Builds WeChat share requests. getNewInstance registers an API object and returns null when the
 * installed app's supported API level is below a fixed threshold, so callers must check for null.
 * The two builders wrap image bytes or a page URL in a media message with a thumbnail, a
 * transaction string and a scene flag.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.i;

public class WeixinHelper {
	private static final String AppID = "YOUR_WEIXIN_APP_ID";
	
	// 微信支持的版本
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	
	/**
	 * 生成一个序列号
	 */
	private static String buildTransaction(final String type) {
		// With type "U_ID=7" the result is "U_ID=7" directly followed by the timestamp, with no
		// separator; a null type yields the timestamp alone.
		return (type == null) ? String.valueOf(DateUtils.getTimeStamp()) : type + DateUtils.getTimeStamp();
	}
	
	private static IWXAPI checkVersion(IWXAPI iwxapi) {
		// 判断微信版本
		int wxSdkVersion = iwxapi.getWXAppSupportAPI();
		// An older install gets null, and the registered instance is dropped.
		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			return null;
		}
		return iwxapi;
	}
	
	public static IWXAPI getNewInstance(Context context) {
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, AppID);
		iwxapi.registerApp(AppID);
		return checkVersion(iwxapi);
	}
	
	/**
	 * 获取微信分享图片
	 * @param bytes 图片数据
	 * @param title 标题
	 * @param description 介绍
	 * @return {@link SendMessageToWX.Req}
	 */
	public static SendMessageToWX.Req getWXImageReq(byte[] bytes, String title, String description, int uid, boolean isTimeline) {
		WXImageObject wxObj = new WXImageObject(bytes);
		
		WXMediaMessage wxMsg = new WXMediaMessage(wxObj);
		wxMsg.title = title;
		wxMsg.description = description;

		// The same bytes feed both the image object and the thumbnail, which is scaled to 100x100
		// whatever the aspect ratio.
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		bmp.recycle();
		
		wxMsg.thumbData = i.a(thumbBmp);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("U_ID=" + uid);
		req.message = wxMsg;
		// Scene 1 is chosen for timeline sharing, 0 otherwise.
		req.scene = isTimeline ? 1 : 0;
		return req; 
	}
	
	/**
	 * 获取微信分享网页
	 * @param url 网页地址
	 * @param title 标题
	 * @param description 介绍
	 * @return {@link SendMessageToWX.Req}
	 */
	public static SendMessageToWX.Req getWXWebpageReq(Context context, String url, String title, String description, long id, boolean isTimeline) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject wxObj = new WXWebpageObject();
		wxObj.webpageUrl = url;
		
		WXMediaMessage wxMsg = new WXMediaMessage(wxObj);
		wxMsg.title = title;
		wxMsg.description = description;

		// Web page shares always use the bundled icon as their thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_main_icon);
		wxMsg.thumbData = i.a(thumb);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// An id of 0 drops the id prefix; id 42 gives "R_ID=42webpage" followed by the timestamp.
		req.transaction = (id == 0) ? buildTransaction("webpage") : buildTransaction("R_ID=" + id + "webpage");
		req.message = wxMsg;
		req.scene = isTimeline ? 1 : 0;
		return req; 
	}
}
