/*
 * Fetches one chat group by id. The request serializes cg_id, and the response is parsed into a
 * ChatGroup that becomes the parse result. A reply that does not parse ends the task with null.
 */
package app.chat.task;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.model.ChatGroup;
import app.chat.model2.ChatJsonModel;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;

public class ChatGroupUserTask extends ChatServiceTask {
    private ChatGroupUserRequest request;

    public ChatGroupUserTask(ChatGroupUserRequest request) {
        super("ChatServices/GetGroupUser");
        this.request = request;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        String json = post(request.toJson());
        ChatGroup group = JsonModel.parseObject(json, ChatGroup.class);
        if (group == null) return null;

        setParseResult(group);
        return HttpTask.TaskStatus.SUCCEED;
    }

    public static class ChatGroupUserRequest extends ChatJsonModel {
        private String userId;
        private int groupId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * A non-numeric or null id is swallowed and leaves groupId unchanged, which is 0 on a
         * fresh request, so cg_id 0 is sent. For example "12" gives 12, while "abc" keeps the
         * previous value.
         */
        public ChatGroupUserRequest setGroupId(String groupId) {
            try {
                this.groupId = Integer.parseInt(groupId);
            } catch (Exception e) {
            }
            return this;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            super.toJson(jsonObject);
            try {
                jsonObject.put("cg_id", groupId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
