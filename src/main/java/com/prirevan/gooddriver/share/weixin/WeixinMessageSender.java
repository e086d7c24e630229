/*
 * Sends share message requests through the inherited API and maps a small integer code to the
 * target scene.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeixinMessageSender extends WeixinBaseSender {

    public WeixinMessageSender(Context context) {
        super(context);
    }

    /**
     * 1 selects a chat, 2 selects moments and 3 selects favorites. Any other value throws
     * IllegalArgumentException and leaves scene unchanged.
     */
    public static void setScene(SendMessageToWX.Req req, int type) {
        switch (type) {
            case 1:// 会话
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:// 朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 3:// 收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                throw new IllegalArgumentException("illegal type:" + type);
        }
    }

    /**
     * The transaction is cached before sending so the listener sees only this request's response.
     * Nothing is sent when Weixin is too old.
     */
    public void send(SendMessageToWX.Req req) {
        if (checkVersion()) {
            setTransaction(req.transaction);
            mWeixinApi.sendReq(req);
        }
    }
}
