package com.prirevan.chat.push.dispatch;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;

/**
 * 推送处理抽象类
 */
public abstract class PushHandler extends JsonModel {
    /** 处理推送 */
    public abstract void handle(final Context context);
}
