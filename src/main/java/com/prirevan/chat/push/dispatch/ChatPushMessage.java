/*
 * Holds one chat push envelope read from the JSON keys OT, DT and D, and turns it into the handler
 * for its payload. createHandler accepts only an envelope whose operation is "Chat" and whose type
 * and data are both present. Type "msg" gives a MessagePushHandler and type "event" gives a
 * StateChangeHandler, each parsed from the data string; any other type gives null.
 */
package com.prirevan.chat.push.dispatch;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天推送消息
 */
public final class ChatPushMessage extends JsonModel {
    /** 操作类型 */
    private String operation;
    /** 数据类型 */
    private String dataType;
    /** 数据 */
    private String data;

    /** 创建推送处理类 */
    public final PushHandler createHandler() {
        if (!isValid()) {
            return null;
        }
        JsonModel handler;
        switch (dataType) {
            case "msg":
                handler = new MessagePushHandler();
                break;
            case "event":
                handler = new StateChangeHandler();
                break;
            default:
                return null;
        }
        // The cast relies on parseJson returning a PushHandler; both handler types created above
        // extend PushHandler.
        return (PushHandler) handler.parseJson(data);
    }

    public boolean isValid() {
        // The match is case-sensitive, so an operation of "chat" makes the envelope invalid and
        // createHandler returns null.
        return operation != null && operation.equals("Chat") && dataType != null && data != null;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        operation = getString(jsonObject, "OT");
        dataType = getString(jsonObject, "DT");
        data = getString(jsonObject, "D");
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("OT", operation);
            jsonObject.put("DT", dataType);
            jsonObject.put("D", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
