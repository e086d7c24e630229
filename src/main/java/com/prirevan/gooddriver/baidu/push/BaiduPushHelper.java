package com.prirevan.gooddriver.baidu.push;

import android.content.Context;

import com.prirevan.gooddriver.push.PushHelper;

/**
 * Push start of the older tab screen. It goes through the program's push channel: the user id is
 * bound as the push account, so pushes for that user reach this device.
 */
public class BaiduPushHelper {

    public static void startWork(Context context, int userId) {
        PushHelper.bindAccount2(String.valueOf(userId));
    }
}
