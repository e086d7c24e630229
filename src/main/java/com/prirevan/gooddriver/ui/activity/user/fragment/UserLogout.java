/*
 * Logs the user out in a fixed order: it unregisters the chat listener, clears the session through
 * UserHelper, opens MainFragmentActivity and then starts RoadWidgetManager loading.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.chat.notify.ChatManager;
import com.prirevan.gooddriver.module.widget.RoadWidgetManager;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

public class UserLogout {
    public static void logout(Context context) {
        ChatManager.getInstance().unregisterListener();
        UserHelper.logout(context);
        ActivityUtil.startActivity(context, MainFragmentActivity.class);
        RoadWidgetManager.startLoading();
    }
}
