/*
 * Loads a page of chat messages for a one-to-one or group conversation, picking the endpoint by
 * the query type passed to the constructor. It then writes every returned message to the database
 * and returns the list. The user query adds cu_account and the group query adds cg_id to the
 * shared paging fields.
 */
package app.chat.task;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.db.ChatDatabaseAgent;
import app.chat.model2.ChatMessageQuery;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;

public class ChatMessageListTask extends ChatServiceTask {
    private ChatMessageQuery query;

    public ChatMessageListTask(ChatUserMessageQuery query) {
        super("ChatServices/GetUserConversationMessageList");
        this.query = query;
    }

    public ChatMessageListTask(ChatGroupMessageQuery query) {
        super("ChatServices/GetGroupConversationMessageList");
        this.query = query;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        String json = post(query.toJson());

        List<app.chat.model.ChatMessage> messages = JsonModel.parseList(json, app.chat.model.ChatMessage.class);
        // A null parse ends the task before anything is saved.
        if (messages == null) return null;
        //非增量查询时将消息标记设为默认值
        if (query.getCumId() == 0 || !query.isGreaterThan()) {
            for (app.chat.model.ChatMessage m : messages) {
                m.setFlag(app.chat.model.ChatMessage.FLAG_DEFAULT);
            }
        }
        //写入数据库
        ChatDatabaseAgent.saveMessages(messages);

        setParseResult(messages);
        return HttpTask.TaskStatus.SUCCEED;
    }

    public static class ChatUserMessageQuery extends ChatMessageQuery {
        private String account;

        /**
         * Starts from a copy of an existing query's paging fields, and the account is set
         * afterwards.
         */
        public ChatUserMessageQuery(ChatMessageQuery cloneModel) {
            super(cloneModel);
        }

        public ChatUserMessageQuery setAccount(String account) {
            this.account = account;
            return this;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            super.toJson(jsonObject);
            try {
                jsonObject.put("cu_account", account);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ChatGroupMessageQuery extends ChatMessageQuery {
        private int groupId;

        public ChatGroupMessageQuery(ChatMessageQuery cloneModel) {
            super(cloneModel);
        }

        /**
         * An unparsable id is swallowed, and groupId keeps its previous value (0 on a fresh
         * query).
         */
        public ChatGroupMessageQuery setGroupId(String id) {
            try {
                this.groupId = Integer.parseInt(id);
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
