/*
 * Opens a QQ chat with the given uin through a mqqwpa URI and returns the result of
 * IntentUtils.startIntent.
 */
package com.prirevan.gooddriver.tool;

import android.content.Context;

public class QqChatUtil
{
    public static boolean openQqChat(Context context, String uin)
    {
        return IntentUtils.startIntent(context, IntentUtils.parseIntent("mqqwpa://im/chat?chat_type=crm&uin=" + uin + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com"));
    }
}
