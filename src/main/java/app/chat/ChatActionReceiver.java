/*
 * Aborts every ordered broadcast it receives, so lower-priority receivers never see it, then logs
 * the chat user out through ChatManager, without a callback, when the action is the
 * login-on-other-device one.
 */
package app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatActionReceiver extends BroadcastReceiver {
    final ChatManager manager;

    ChatActionReceiver(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        abortBroadcast();
        if (
                intent.getAction().equals(ChatActions.buildLoginOnOtherDeviceAction(context))
                ) {
            //该账户被挤下线
            manager.logout(null);
        }
    }
}
