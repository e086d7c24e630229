/*
 * Push action for user push messages, identified by an id and token (UPM_ID, UPM_TOKEN). On
 * execute, if the message is not yet stored for the user, it fetches the full message and
 * SinglePushCallback saves and broadcasts it. fetchTaggedMessages instead requests the latest
 * messages for a vehicle and a tag list, and PushMessageListCallback saves each one and fetches
 * its details. saveAndNotify is the shared step: it stores the message, records a receive event,
 * broadcasts it, and reports whether storage returned a positive id.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPushMessage extends PushAction {
    private int upmId;
    private String upmToken;

    /**
     * A null vehicle or null tags end the call with no request; an empty tag list is still sent.
     */
    public static void fetchTaggedMessages(USER_VEHICLE vehicle, List<String> tags) {
        if (vehicle == null || tags == null) {
            return;
        }
        new TaggedPushListTask(vehicle.getU_ID(), vehicle.getUV_ID(), tags).start(new PushMessageListCallback());
    }

    /**
     * Returns true only when the database returns a positive local id. That id is set on the
     * message before the event and the broadcast, so listeners see it. Otherwise nothing is
     * reported or broadcast.
     */
    static boolean saveAndNotify(Context context, PushMessage message) {
        int messageId = MessageDatabaseAgent.addOrUpdateMessage(message);
        if (messageId > 0) {
            message.setLocalId(messageId);
            com.prirevan.gooddriver.session.UsageReporter.submitEvent(com.prirevan.gooddriver.stat.text.MessageEvent.create(com.prirevan.gooddriver.stat.text.MessageEvent.receiveMessage, message.getTitle()));
            // 发送广播
            PushBroadcaster.getInstance(context).sendPushMessage(message);

            return true;
        }

        return false;
    }

    @Override
    void _fromJson(JSONObject jsonObject) {
        // The current upmId is passed as the fallback argument for UPM_ID.
        upmId = JsonModel.getInt(jsonObject, "UPM_ID", upmId);
        upmToken = JsonModel.getString(jsonObject, "UPM_TOKEN");
    }

    @Override
    public void execute(Context context) {
        // Ids already stored for this user are skipped, so a repeated push neither refetches nor
        // rebroadcasts the same message.
        if (MessageDatabaseAgent.getPushMessage(getUserId(), upmId) == null) {
            new PushMessageFetchTask(upmId, upmToken).start(new SinglePushCallback(this, context));
        }
    }

    @Override
    void _toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("UPM_ID", upmId);
            jsonObject.put("UPM_TOKEN", upmToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id, vehicle id and tag list. It turns the returned JSON array into messages
     * stamped with those same ids.
     */
    private static class TaggedPushListTask extends ServiceTask {

        private int userId;
        private int userVehicleId;
        private List<String> tags;

        private TaggedPushListTask(int userId, int userVehicleId, List<String> tags) {
            super("MessageServices/GetLastUserPushMessageListByTag");
            this.userId = userId;
            this.userVehicleId = userVehicleId;
            this.tags = tags;
        }

        @Override
        protected TaskStatus doInBackgroundBusiness() throws Exception {
            JSONObject data = new JSONObject();
            data.put("U_ID", userId);
            data.put("UV_ID", userVehicleId);
            data.put("TagList", JsonModel.stringList2JsonArray(tags));

            String result = postData(data.toString());
            // A null response gives a null status rather than SUCCEED.
            if (result != null) {
                JSONArray array = new JSONArray(result);

                List<com.prirevan.gooddriver.message.Message2> messages = new ArrayList<>();
                // Messages keep the order of the server's array.
                for (int i = 0; i < array.length(); ++i) {
                    com.prirevan.gooddriver.message.Message2 _message = PushMessage.fromJsonObject(array.getJSONObject(i));
                    _message.setUserId(userId);
                    _message.setUvId(userVehicleId);
                    messages.add(_message);
                }

                // The list, possibly empty, becomes the parse result that PushMessageListCallback
                // iterates.
                setParseResult(messages);

                return TaskStatus.SUCCEED;
            }
            return null;
        }
    }

    /**
     * Fetches one message by id and token. It is package-visible so PushMessageListCallback can
     * start it without a listener.
     */
    static class PushMessageFetchTask extends ServiceTask {

        private int pushId;
        private String token;

        PushMessageFetchTask(int pushId, String token) {
            super("MessageServices/GetUserPushMessage");
            this.pushId = pushId;
            this.token = token;
        }

        @Override
        protected boolean requestToken() {
            return false;
        }

        @Override
        protected TaskStatus doInBackgroundBusiness() throws Exception {
            JSONObject data = new JSONObject();
            data.put("UPM_ID", pushId);
            data.put("UPM_TOKEN", token);

            try {
                String result = postData(data.toString());// 请求
                if (result != null) {
                    JSONObject json = new JSONObject(result);

                    com.prirevan.gooddriver.message.Message2 message = PushMessage.fromJsonObject(json);
                    if (message != null) {
                        // The push id is stored as the message's child id in string form; push 42
                        // becomes "42".
                        message.setChildId("" + pushId);
                        setParseResult(message);

                        return TaskStatus.SUCCEED;
                    }
                }
                // A null response or a null parsed message gives a null status.
                return null;
            } catch (ApiResultException e) {
                if (e.getResult().isNoData()) {
                    return TaskStatus.SUCCEED;
                }
                throw e;
            }
        }
    }
}
