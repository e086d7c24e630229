/*
 * Envelope of an incoming push: a user id, a vehicle id, an object type and an action string
 * holding the payload JSON. toPushAction picks the PushAction subclass by object type, either
 * parses the action string into it or creates it empty, then copies the envelope fields onto it.
 * acceptUserId checks the envelope against a given user id and records that id.
 */
package com.prirevan.gooddriver.module.push.action;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage extends JsonModel {
    /**
     * Both ids start at -1 and keep that value when U_ID or UV_ID is missing.
     */
    private int userId = -1;
    private int userVehicleId = -1;
    private String objectType;
    private String action;

    public PushAction toPushAction()
    {
        // Without an object type there is nothing to map, so null is returned.
        if (objectType == null) return null;
        PushAction localPushAction = null;

        switch (objectType) {
            // Most types parse the action string into their class. UpdateUserSync,
            // UpdMirrorSetting, GeTui and LogoutRearview are created directly and get data only
            // from the envelope fields set below. Any type not listed leaves the result null.
            case "AutoNavigation":
            case "PickUp":
                localPushAction = (PushAction) JsonModel.parseObject(action, RequestStatusPush.class);
                break;
            case "RemoteCapture":
                localPushAction = (PushAction) JsonModel.parseObject(action, ControlCommandPush.class);
                break;
            case "DrivingState":
                localPushAction = (PushAction) JsonModel.parseObject(action, DrivingStateAction.class);
                break;
            case "LoginState":
                localPushAction = (PushAction) JsonModel.parseObject(action, LoginStateAction.class);
                break;
            case "CollisionWake":
                localPushAction = (PushAction) JsonModel.parseObject(action, CollisionWakeAction.class);
                break;
            case "UpdVehicleSetting":
                localPushAction = (PushAction) JsonModel.parseObject(action, VehicleSettingPush.class);
                break;
            case "UpdateUserSync":
                localPushAction = new VehicleSyncPush();
                break;
            case "UpdMirrorSetting":
                localPushAction = new DeprecatedPush();
                break;
            case "WeixinPay":
                localPushAction = (PushAction) JsonModel.parseObject(action, WeixinPayAction.class);
                break;
            case "PushMessage":
                localPushAction = (PushAction) JsonModel.parseObject(action, UserPushMessage.class);
                break;
            case "PushCommand":
                localPushAction = (PushAction) JsonModel.parseObject(action, MessagePush.class);
                break;
            case "GeTui":
                localPushAction = new PushDispatcher();
                break;
            case "LogoutRearview":
                localPushAction = new LogoutRearviewAction();
                break;
            case "TireAlert":
                localPushAction = (PushAction) JsonModel.parseObject(action, NotificationPush.class);
                break;
        }

        // These calls run after parsing, so envelope values replace any U_ID, UV_ID, OT or ACTION
        // the payload itself carried; a null from parsing is returned as is.
        if (localPushAction != null) {
            localPushAction.setObjectType(objectType);
            localPushAction.setUserId(userId);
            localPushAction.setUserVehicleId(userVehicleId);
            localPushAction.setAction(action);
        }

        return localPushAction;
    }

    public boolean acceptUserId(int userId) {
        // Zero or negative ids are refused before the stored id is touched.
        if (userId <= 0) return false;
        // the given id is remembered whatever the result
        try {
            // PushMessage also accepts when no positive user was stored: stored 0 with given 7
            // gives true, stored 5 with given 7 gives false. Every other type needs an exact
            // match.
            switch (objectType) {
                case "PushMessage":
                    return this.userId <= 0 || userId == this.userId;
                default:
                    return this.userId == userId;
            }
        } finally {
            this.userId = userId;
        }
    }

    public boolean hasObjectType() {
        return objectType != null;
    }

    protected void fromJson(JSONObject json) {
        userId = JsonModel.getInt(json, "U_ID", userId);
        userVehicleId = JsonModel.getInt(json, "UV_ID", userVehicleId);
        // Unlike the ids, the two strings have no fallback and take whatever JsonModel returns for
        // a missing key.
        objectType = JsonModel.getString(json, "OT");
        action = JsonModel.getString(json, "ACTION");
    }

    protected void toJson(JSONObject json) {
        try {
            json.put("U_ID", userId);
            json.put("UV_ID", userVehicleId);
            json.put("OT", objectType);
            json.put("ACTION", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
