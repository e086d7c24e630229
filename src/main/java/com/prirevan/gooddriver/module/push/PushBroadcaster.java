package com.prirevan.gooddriver.module.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.prirevan.gooddriver.entity.message.DeviceMessage;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.action.CollisionWakeAction;
import com.prirevan.gooddriver.module.push.action.ControlCommandPush;
import com.prirevan.gooddriver.module.push.action.DrivingStateAction;
import com.prirevan.gooddriver.module.push.action.LoginStateAction;
import com.prirevan.gooddriver.module.push.action.LogoutRearviewAction;
import com.prirevan.gooddriver.module.push.action.NotificationPush;
import com.prirevan.gooddriver.module.push.action.PushDataStore;
import com.prirevan.gooddriver.module.push.action.RequestStatusPush;
import com.prirevan.gooddriver.module.push.action.VehicleSyncPush;
import com.prirevan.gooddriver.module.push.action.WeixinPayAction;
import com.prirevan.gooddriver.capture.MessageRecord;
import com.prirevan.gooddriver.capture.PushCommand;

public class PushBroadcaster {
    private Context context;

    private PushBroadcaster(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushBroadcaster getInstance(Context context) {
        return new PushBroadcaster(context);
    }

    private String buildAction(String action) {
        return context.getPackageName() + action;
    }

    public void sendWeixinPayResult(WeixinPayAction weixinPayAction) {
        if (weixinPayAction == null) {
            return;
        }
        Intent intent = new Intent(getWeixinPayResultAction());
        intent.putExtra(WeixinPayAction.class.getName(), weixinPayAction.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getWeixinPayResultAction() {
        return buildAction(".ACTION_WEIXIN_PAY_RESULT");
    }

    public void sendCollisionWake(CollisionWakeAction collisionWakeAction) {
        if (collisionWakeAction == null) {
            return;
        }
        Intent intent = new Intent(getCollisionWakeAction());
        intent.putExtra(CollisionWakeAction.class.getName(), collisionWakeAction.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getCollisionWakeAction() {
        return buildAction(".ACTION_PUSH_COLLISION_WAKE");
    }

    public void sendAccState(final DrivingStateAction drivingStateAction) {
        if (drivingStateAction == null) {
            return;
        }
        PushDataStore.saveDrivingState(context, drivingStateAction);
        Intent intent = new Intent(getAccStateAction());
        intent.putExtra(DrivingStateAction.class.getName(), drivingStateAction.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getAccStateAction() {
        return buildAction(".ACTION_PUSH_ACC_STATE");
    }

    public void sendMqttState(final DeviceMessage deviceMessage) {
        if (deviceMessage == null) {
            return;
        }
        PushDataStore.savePhone(context, deviceMessage);
        Intent intent = new Intent(getMqttStateAction());
        intent.putExtra(DeviceMessage.class.getName(), deviceMessage.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getMqttStateAction() {
        return buildAction(".ACTION_MQTT_STATE");
    }

    public void sendPushCommand(PushCommand pushCommand) {
        if (pushCommand == null) {
            return;
        }
        Intent intent = new Intent(getPushCommandAction());
        intent.putExtra(PushCommand.class.getName(), pushCommand.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getPushCommandAction() {
        return buildAction(".ACTION_PUSH_COMMAND");
    }

    public void sendPushMessage(PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        Intent intent = new Intent(getPushMessageAction());
        intent.putExtra(PushMessage.class.getName(), pushMessage.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getPushMessageAction() {
        return buildAction(".ACTION_PUSH_MESSAGE");
    }

    public void sendServiceMessage(MessageRecord messageRecord) {
        if (messageRecord == null) {
            return;
        }
        Intent intent = new Intent(getServiceMessageAction());
        intent.putExtra(MessageRecord.class.getName(), messageRecord.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getServiceMessageAction() {
        return buildAction(".ACTION_PUSH_SERVICE_MESSAGE");
    }

    public String getSettingChangedAction() {
        return buildAction(".ACTION_PUSH_SETTING_CHANGED");
    }

    public void sendRearviewLoginState(LoginStateAction loginStateAction) {
        if (loginStateAction == null) {
            return;
        }
        Intent intent = new Intent(getRearviewLoginStateAction());
        intent.putExtra(LoginStateAction.class.getName(), loginStateAction.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getRearviewLoginStateAction() {
        return buildAction(".ACTION_PUSH_REARVIEW_LOGIN_STATE");
    }

    public void sendHebuLogout(LogoutRearviewAction logoutRearviewAction) {
        if (logoutRearviewAction == null) {
            return;
        }
        Intent intent = new Intent(getHebuLogoutAction());
        intent.putExtra(LogoutRearviewAction.class.getName(), logoutRearviewAction.toJson());
        context.sendBroadcast(intent);
    }

    public String getHebuLogoutAction() {
        return buildAction(".ACTION_HEBU_LOGOUT");
    }

    public void sendRemoteCapture(ControlCommandPush push) {
        if (push == null) {
            return;
        }
        Intent intent = new Intent(getRemoteCaptureAction());
        intent.putExtra(ControlCommandPush.class.getName(), push.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getRemoteCaptureAction() {
        return buildAction(".ACTION_PUSH_REMOTE_CAPTURE");
    }

    public void sendUserDataChanged(VehicleSyncPush push) {
        if (push == null) {
            return;
        }
        Intent intent = new Intent(getUserDataChangedAction());
        intent.putExtra(VehicleSyncPush.class.getName(), push.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getTireAlertAction() {
        return buildAction(".ACTION_TIRE_ALERT");
    }

    public String getUserDataChangedAction() {
        return buildAction(".ACTION_PUSH_USER_DATA_CHANGED");
    }

    public void sendRideRequest(RequestStatusPush requestStatusPush) {
        if (requestStatusPush == null) {
            return;
        }
        Intent intent = new Intent(getRideRequestAction());
        intent.putExtra(RequestStatusPush.class.getName(), requestStatusPush.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public String getRideRequestAction() {
        return buildAction(".ACTION_PUSH_RIDE_REQUEST");
    }

    public void sendSettingChanged(final VehicleSetting setting) {
        if (setting == null) {
            return;
        }
        Intent intent = new Intent(getSettingChangedAction());
        intent.putExtra(VehicleSetting.class.getName(), setting.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public void sendTireAlert(NotificationPush notificationPush) {
        if (notificationPush == null) {
            return;
        }
        Intent intent = new Intent(getTireAlertAction());
        intent.putExtra(NotificationPush.class.getName(), notificationPush.toJson());
        context.sendOrderedBroadcast(intent, null);
    }

    public static void registerReceivers(Context context) {
        PushReceiver pushReceiver = new PushReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(PushBroadcaster.getInstance(context).getServiceMessageAction());
        intent.addAction(PushBroadcaster.getInstance(context).getPushMessageAction());
        intent.addAction(PushBroadcaster.getInstance(context).getTireAlertAction());
        intent.setPriority(3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(pushReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(pushReceiver, intent, context.getPackageName() + ".permission.PUSH", null);
        }
    }
}
