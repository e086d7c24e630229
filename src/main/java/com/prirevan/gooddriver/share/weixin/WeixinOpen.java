/*
 * Launches a released mini program inside Weixin. The static helpers build a launch request,
 * create a private short-lived instance, send once and destroy it at once, so no receiver outlives
 * the call. The boolean result only tells whether the request was handed to Weixin.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * 打开微信应用
 */
public class WeixinOpen extends WeixinBaseSender {

    private WeixinOpen(Context context) {
        super(context);
    }

    public static BaseReq getLaunchMiniProgramReq(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;    // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        req.transaction = WeixinUtil.appendTimestamp("miniProgram");
        return req;
    }

    /**
     * 打开微信小程序
     *
     * @param context  上下文
     * @param userName 原始id
     * @param path     路径
     */
    public static boolean openMiniProgram(Context context, String userName, String path) {
        return openMiniProgram(context, getLaunchMiniProgramReq(userName, path));
    }

    /**
     * destroy runs right after sending, so any response to this request finds no listener.
     */
    public static boolean openMiniProgram(Context context, BaseReq req) {
        WeixinOpen wo = new WeixinOpen(context);
        boolean result = wo.open(req);
        wo.destroy();
        return result;
    }

    /**
     * Returns false without sending when Weixin is too old; otherwise it returns the SDK's sendReq
     * result.
     */
    public boolean open(BaseReq req) {
        if (checkVersion()) {
            setTransaction(req.transaction);
            return mWeixinApi.sendReq(req);
        }
        return false;
    }
}
