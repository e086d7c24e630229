package com.prirevan.gooddriver.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.UserCharActivity;
import com.prirevan.gooddriver.model.bean.M_CHANNEL;

/**
 * Opens a service channel of a shop (older version): the chat, asking for the channel's service.
 */
public class ChannelLauncher {

    public static final String EXTRA_CHANNEL_ID = "CHANNEL_ID";
    public static final String EXTRA_CHANNEL_NAME = "CHANNEL_NAME";

    public static void launch(Context context, M_CHANNEL channel) {
        if (channel == null)
            return;
        Intent intent = new Intent(context, UserCharActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channel.getId());
        intent.putExtra(EXTRA_CHANNEL_NAME, channel.getName());
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
