/*
 * Builds broadcast action strings by prefixing the package name, so actions from another app with
 * the same suffix never match these.
 */
package app.chat;

import android.content.Context;

/**
 * 与聊天SDK相关的Action放这里
 */
public class ChatActions {
    public static String buildLoginOnOtherDeviceAction(Context context) {
        return context.getPackageName() + ".action.LOGIN_ON_OTHER_DEVICE";
    }

    public static String buildGroupUserChangedAction(Context context) {
        return context.getPackageName() + ".action.GROUP_USER_CHANGED";
    }


    public static String buildReceiveNewChatMessageAction(Context context) {
        return context.getPackageName() + ".action.RECEIVE_NEW_CHAT_MESSAGE";
    }
}
