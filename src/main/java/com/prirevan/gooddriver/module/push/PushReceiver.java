package com.prirevan.gooddriver.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.action.NotificationPush;
import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.ClassConfig;

final class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        abortBroadcast();
        if (intent.getAction().equals(PushBroadcaster.getInstance(context).getServiceMessageAction())) {
            MessageRecord messageRecord = MessageRecord.fromString(intent.getStringExtra(MessageRecord.class.getName()));
            if (messageRecord != null) {
                int type = messageRecord.getType();
                // only these message types are shown as a notification
                if (type == 0
                        || type == 269
                        || type == 274
                        || type == 279
                        || type == 281
                        || type == 259
                        || type == 260
                        ) {
                    Intent intent2 = new Intent(context, ClassConfig.getMainActivity());
                    intent2.putExtra(MessageRecord.class.getName(), messageRecord.toJson());
                    NotificationHelper.showNotification(context, intent2,
                            messageRecord.getTitle(), messageRecord.getContent(), 40001);
                }
            }
        } else if (intent.getAction().equals(PushBroadcaster.getInstance(context).getPushMessageAction())) {
            PushMessage pushMessage = (PushMessage) new PushMessage().parseJson(intent.getStringExtra(PushMessage.class.getName()));
            if (pushMessage != null) {
                if (pushMessage.getWhereShow() != 0) {
                    return;
                }
                Intent intent2 = new Intent(context, ClassConfig.getMainActivity());
                intent2.putExtra(PushMessage.class.getName(), pushMessage.toJson());
                NotificationHelper.showNotification(context, intent2,
                        pushMessage.getTitle(), pushMessage.getPlainText(), 20002);
            }
        } else if (intent.getAction().equals(PushBroadcaster.getInstance(context).getTireAlertAction())) {
            NotificationPush notificationPush = JsonModel.parseObject(intent.getStringExtra(NotificationPush.class.getName()), NotificationPush.class);

            Intent intent2 = new Intent(context, ClassConfig.getMainActivity());
            intent2.putExtra(NotificationPush.class.getName(), notificationPush.toJson());
            NotificationHelper.showNotification(context, intent2,
                    notificationPush.getTitle(), notificationPush.getContent(), 20002);
        }
    }

}
