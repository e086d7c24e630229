/*
 * Refreshes a user's conversation list from the server and returns what the local database then
 * holds. The outer task runs two nested tasks one after the other on the current thread by calling
 * their doWebTask directly, recent users first and then groups, sharing one request object. Each
 * nested task replaces that user's stored conversations of one kind (1 for users, 2 for groups)
 * with the server's list. A failed step returns null and stops the chain, so a group failure
 * leaves the already replaced user entries in place.
 */
package app.chat.task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.chat.db.ChatDatabaseAgent;
import app.chat.model.ChatGroup;
import app.chat.model.ChatUser;
import app.chat.model.Conversation;
import app.chat.model2.ChatJsonModel;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;

/**
 * 会话列表初始化 获取最近会话人员列表 获取群组列表 添加进数据库
 */
public class ChatConversationListTask extends ChatServiceTask {
    private String userId;

    public ChatConversationListTask(String userId) {
        super("ChatConversionListLoadTask");
        this.userId = userId;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        ChatConversationListRequest request = new ChatConversationListRequest();
        request.setUserId(userId);
        HttpTask.TaskStatus status = new ChatRecentUserListTask(request).doWebTask();
        // Any non-SUCCEED status, including null from a parse failure, ends the task with null;
        // exceptions from either step propagate unchanged.
        if (status != HttpTask.TaskStatus.SUCCEED) return null;
        status = new ChatGroupListTask(request).doWebTask();
        if (status != HttpTask.TaskStatus.SUCCEED) return null;

        // The result is read back from the database rather than built from the two responses, so
        // it reflects both writes.
        setParseResult(ChatDatabaseAgent.getConversations(userId));

        return status;
    }

    public static class ChatConversationListRequest extends ChatJsonModel {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            super.toJson(jsonObject);
        }
    }

    /**
     * 获取最近会话人员
     */
    static class ChatRecentUserListTask extends ChatServiceTask {
        private ChatConversationListRequest request;

        ChatRecentUserListTask(ChatConversationListRequest request) {
            super("ChatServices/getRecentConversationUserList");
            this.request = request;
        }

        @Override
        protected HttpTask.TaskStatus doWebTask() throws Exception {
            String json = post(request.toJson());
            List<ChatUser> datas = JsonModel.parseList(json, ChatUser.class);
            // A null parse leaves the stored rows untouched, because the delete below runs only
            // after parsing succeeds.
            if (datas == null) return null;

            //清空数据库老数据
            ChatDatabaseAgent.deleteConversation(request.getUserId(), 1);
            // An empty list still clears the old entries, so the user ends up with no stored user
            // conversations.
            if (!datas.isEmpty()) {
                List<Conversation> conversations = new ArrayList<>();
                for (ChatUser user : datas) {
                    conversations.add(new Conversation(request.getUserId(), user));
                }
                //写入数据库
                ChatDatabaseAgent.saveConversations(conversations);
            }

            setParseResult(datas);
            return HttpTask.TaskStatus.SUCCEED;
        }
    }

    /**
     * 获取群组列表
     */
    static class ChatGroupListTask extends ChatServiceTask {
        private ChatConversationListRequest request;

        ChatGroupListTask(ChatConversationListRequest request) {
            super("ChatServices/GetConversationGroupList");
            this.request = request;
        }

        @Override
        protected HttpTask.TaskStatus doWebTask() throws Exception {
            String json = post(request.toJson());
            List<ChatGroup> datas = JsonModel.parseList(json, ChatGroup.class);
            // Same order as the user list: a parse failure keeps the old group rows, and an empty
            // list clears them.
            if (datas == null) return null;
            //清空数据库老数据
            ChatDatabaseAgent.deleteConversation(request.getUserId(), 2);
            if (!datas.isEmpty()) {
                List<Conversation> conversations = new ArrayList<>();
                for (ChatGroup chatGroup : datas) {
                    conversations.add(new Conversation(request.getUserId(), chatGroup));
                }
                //写入数据库
                ChatDatabaseAgent.saveConversations(conversations);
            }

            setParseResult(datas);
            return HttpTask.TaskStatus.SUCCEED;
        }
    }
}
