/*
 * Reports one statistics event for a member: the public constructor builds a StatEntry from the
 * event and user id, and the background step posts its serialized form to the stat endpoint. The
 * task succeeds only when the response passes ApiResult.isTrue; rejected input or any other
 * response returns null instead of SUCCEED.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.stat.StatEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMembershipStatTask extends MembershipTask {

    /**
     * Null when create rejected the input, and then the background step skips the post.
     */
    private StatEntry entry;

    private AddMembershipStatTask(StatEntry entry) {
        super("MembershipServices/AddMembershipStat");
        this.entry = entry;
    }

    public AddMembershipStatTask(StatEvent event, int userId) {
        this(StatEntry.create(event, userId));
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        // A null entry means no request is sent at all.
        if (entry != null) {
            if (ApiResult.isTrue(postData(entry.toJson()))) {
                return HttpTask.TaskStatus.SUCCEED;
            }
        }
        return null;
    }

    private static class StatEntry extends FlagEntity {

        private int userId;

        private String event;
        private String label;

        public static StatEntry create(StatEvent event, int userId) {
            // Rejects a non-positive user id or a missing event, so a user id of 0 or -1 yields
            // null.
            if (userId <= 0 || event == null) {
                return null;
            }
            StatEntry entry = new StatEntry();
            entry.userId = userId;
            entry.event = event.getName();
            entry.label = event.getTag();
            return entry;
        }

        @Override
        protected void toJson(JSONObject jo) {
            try {
                if (userId > 0) {
                    jo.put("U", userId);
                }
                jo.put("E", event);

                if (label != null) {
                    jo.put("L", label);
                }

                // F is always written as the constant 1.
                jo.put("F", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
