package com.prirevan.gooddriver;

import android.view.View;
import android.widget.AdapterView;

import com.prirevan.gooddriver.model.bean.M_CHANNEL;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.Date;

/**
 * A tapped service menu item of the chat is sent as a menu message (type 42, the channel as its
 * value).
 */
public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    private final UserCharActivity activity;

    public ChannelItemClickListener(UserCharActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.channels == null || position < 0 || position >= activity.channels.size()) {
            return;
        }
        M_CHANNEL channel = activity.channels.get(position);
        M_MESSAGE message = new M_MESSAGE();
        message.setM_TYPE(42);
        message.setM_CONTENT(channel.getName());
        message.setM_VALUE(JsonUtil.toJson(channel));
        message.setM_SENDTIME(new Date());
        message.setM_NEW_TYPE(activity.talkUser.getTalkType());
        activity.messages.add(message);
        activity.sendMessage(message);
    }
}
