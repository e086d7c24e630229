/*
 * Handles the chat client's new-message broadcast. When logged in and the sender resolves to one
 * of the current user's service users, it stops the broadcast and posts a notification that opens
 * MainFragmentActivity with that service user. The notification title is the service user's
 * FD_NAME and the text depends on the content type.
 */
package com.prirevan.gooddriver.chat.notify;

import app.chat.convert.ChatMessage;
import app.chat.model.TextContent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.chat.emoji.EmojiManager;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;

class MessageReceiver extends BroadcastReceiver {
    private final ChatManager manager;

    MessageReceiver(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Messages are ignored while the client is not logged in.
        if (!manager.isConnected()) {
            return;
        }
        USER mUser = UserHelper.getCurrentUser();
        if (mUser == null) return;

        ChatMessage message = manager.getMessage(intent);
        // A missing message or an unknown sender leaves serviceUser null, so the broadcast
        // continues to other receivers.
        SERVICE_USER serviceUser = (message == null) ? null : ChatLauncher.findServiceUser(message.getSenderId());

        if (serviceUser != null) {
            // abortBroadcast only has an effect on ordered broadcasts.
            abortBroadcast(); // 取消其他广播
            Intent fIntent = new Intent(context, MainFragmentActivity.class);
            // The service user travels as an extra keyed by its class name, for the activity to
            // read back.
            fIntent.putExtra(SERVICE_USER.class.getName(), serviceUser);
            // Content types that are not listed here produce no notification, although the
            // broadcast has already been stopped.
            switch (message.getContentType()) {
                case TYPE_FILE:
                    ChatManager.showNotification(context, fIntent, serviceUser.getFD_NAME(), "【文件】");
                    break;
                case TYPE_IMAGE:
                    ChatManager.showNotification(context, fIntent, serviceUser.getFD_NAME(), "【图片】");
                    break;
                case TYPE_LOCATION:
                    ChatManager.showNotification(context, fIntent, serviceUser.getFD_NAME(), "【位置】");
                    break;
                case TYPE_TEXT:
                    // Text content is cast to TextContent, and emoji codes are turned into spans
                    // for the notification text.
                    TextContent textContent = (TextContent) message.getSource();
                    ChatManager.showNotification(context, fIntent, serviceUser.getFD_NAME(), EmojiManager.textToSpannable(context, textContent.getContent()));
                    break;
                case TYPE_VIDEO:
                    ChatManager.showNotification(context, fIntent, serviceUser.getFD_NAME(), "【视频】");
                    break;
                case TYPE_VOICE:
                    ChatManager.showNotification(context, fIntent, serviceUser.getFD_NAME(), "【语音】");
                    break;
            }

        }
    }
}
