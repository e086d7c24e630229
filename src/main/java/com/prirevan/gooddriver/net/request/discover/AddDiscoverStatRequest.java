/*
 * Sends one statistics event for a user to the discover service, posting the event name, tag and
 * user id as JSON. The public constructor builds the parameters through create, which yields null
 * for a missing event or a non-positive user id; the request then skips the post entirely.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.stat.StatEvent;

import org.json.JSONException;
import org.json.JSONObject;

// 记录统计
public class AddDiscoverStatRequest extends ServiceTask {

    private static class DiscoverStatParams extends FlagEntity {

        private int userId;//用户id
        private String label;//标签
        private String eventName;//事件名称

        /**
         * Returns null rather than throwing when the event is null or userId is zero or negative,
         * so callers need no checks of their own.
         */
        public static DiscoverStatParams create(StatEvent event, int userId) {
            if (userId <= 0 || event == null) return null;

            DiscoverStatParams params = new DiscoverStatParams();

            params.userId = userId;
            params.eventName = event.getName();
            params.label = event.getTag();

            return params;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            try {
                // Always positive when built by create; the check keeps U out of the payload
                // otherwise.
                if (userId > 0) jsonObject.put("U", userId);

                jsonObject.put("E", eventName);

                if (label != null) jsonObject.put("L", label);
                // F is sent as the constant 1 on every event.
                jsonObject.put("F", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private DiscoverStatParams params;

    private AddDiscoverStatRequest(DiscoverStatParams params) {
        super("DiscoverServices/AddDiscoverStat");
        this.params = params;
    }

    public AddDiscoverStatRequest(StatEvent event, int userId) {
        this(DiscoverStatParams.create(event, userId));
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        // A null params, or a response that ApiResult does not read as true, ends in null instead
        // of SUCCEED.
        if (params != null && ApiResult.isTrue(postData(params.toJson()))) {
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
