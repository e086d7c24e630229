/*
 * Gives the chat code static access to the chat tables that never throws: each method opens the
 * shared ChatDatabase helper, hands the database to one table singleton and closes it again in a
 * finally block, whatever the outcome. Failures are printed, logged under a method label through
 * SQLiteHelperBase.logError, and turned into -1 for int results or null for object and list
 * results, so callers check for those values rather than catching. Conversation writes take
 * app.chat.model.Conversation, while unread counts, marking read and message queries take
 * app.chat.convert.Conversation.
 */
package app.chat.db;

import android.database.sqlite.SQLiteDatabase;

import app.chat.model.ChatMessage;
import app.chat.model.Conversation;
import app.chat.model2.ChatMessageQuery;
import app.chat.session.ChatSessionRecord;

import com.prirevan.gooddriver.db.DatabaseHelper;

import java.util.List;

/**
 * 聊天数据库代理类
 */
public class ChatDatabaseAgent {


    //将消息设置为已读
    public static int markMessageReadById(int id) {
        // The result is computed before the finally block closes the database, so closing cannot
        // change the returned value.
        try {
            return MessageTable.getInstance().markMessageRead(openWritable(), id);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("getUnReadMessageCount", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //添加会话
    public static int saveConversation(Conversation target) {
        // Returns the table's insert result for a new conversation, 0 when an existing one was
        // updated, or -1 on failure.
        try {
            return ConversationTable.getInstance().upsertConversation(openWritable(), target);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("addConversation", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //添加消息
    public static int addMessage(ChatMessage message) {
        // Messages with an id of 0 or less are not stored and yield 0; an existing cum_id is
        // updated but keeps its local read flag.
        try {
            return MessageTable.getInstance().upsertMessage(openWritable(), message);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("addMessage", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //获取未读消息数量
    public static int countUnreadMessages(app.chat.convert.Conversation target) {
        try {
            // An unsupported conversation type throws UnsupportedTypeException in the table, which
            // lands in this catch and becomes -1.
            return MessageTable.getInstance().countUnreadMessages(openReadable(), target);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("getUnReadMessageCount", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //保存登录的用户session
    public static int saveLoginUser(ChatSessionRecord sessionRecord) {
        try {
            return LoginChatUserTable.getInstance().saveLoginUser(openWritable(), sessionRecord);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("login", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //删除会话
    public static int deleteConversation(String key, int cumType) {
        try {
            // Hides every conversation of this sender and type by changing its state rather than
            // deleting rows.
            return ConversationTable.getInstance().hideConversations(openWritable(), key, cumType);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("deleteConversation", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //批量添加会话列表到数据库
    public static int saveConversations(List<Conversation> conversationList) {
        try {
            // Only calls whose result is above 0 are counted, so updated conversations are not
            // included.
            return ConversationTable.getInstance().upsertConversations(openWritable(), conversationList);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("addConversationList", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //获取登录用户
    public static ChatSessionRecord getLoginUser() {
        try {
            return LoginChatUserTable.getInstance().getLoginUser(openReadable());
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("getLoginUser", ex);
            return null;
        } finally {
            closeDatabase();
        }
    }

    //获取消息列表
    public static List<ChatMessage> getMessages(app.chat.convert.Conversation target, ChatMessageQuery query) {
        try {
            // Returns one page of messages; a failure or an unsupported conversation type gives
            // null, not an empty list.
            return MessageTable.getInstance().queryMessages(openReadable(), target, query);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("getMessageList", ex);
            return null;
        } finally {
            closeDatabase();
        }
    }

    //获取会话列表
    public static List<Conversation> getConversations(String userAccount) {
        try {
            // Only conversations still in the active state are listed.
            return ConversationTable.getInstance().queryConversationsBySender(openReadable(), userAccount);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("getConversationList", ex);
            return null;
        } finally {
            closeDatabase();
        }
    }


    private static void reportError(String method, Exception ex) {
        SQLiteHelperBase.logError("ChatDatabaseAgent", method, ex);
    }

    public static int clearLoginUser() {
        try {
            // -1 means the logout write failed; otherwise the login-user table's own result is
            // returned.
            return LoginChatUserTable.getInstance().markLoggedOut(openWritable());
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("logout", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    public static int updateConversation(Conversation conversation) {
        try {
            // Only rows that are already active are updated, so a hidden conversation stays
            // hidden; saveConversation is what makes one visible again.
            return ConversationTable.getInstance().setConversationActive(openWritable(), conversation);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("updateConversation", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    public static int markAllMessagesRead(app.chat.convert.Conversation target) {
        try {
            // Marks read exactly the messages countUnreadMessages counts for this conversation,
            // since both use the same unread filter.
            return MessageTable.getInstance().markAllRead(openWritable(), target);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("markAllMessageRead", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    //批量添加消息到数据库
    public static int saveMessages(List<ChatMessage> messageList) {
        try {
            // Each message goes through the single-message upsert, so the count covers inserts
            // only.
            return MessageTable.getInstance().upsertMessages(openWritable(), messageList);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError("addMessageList", ex);
            return -1;
        } finally {
            closeDatabase();
        }
    }


    private static DatabaseHelper getDatabase() {
        return ChatDatabase.obtainDatabase();
    }

    private static SQLiteDatabase openReadable() {
        return getDatabase().getDatabase();
    }

    /**
     * Runs after every operation, so no connection is kept open between calls.
     */
    private static void closeDatabase() {
        getDatabase().closeDatabase();
    }

    private static SQLiteDatabase openWritable() {
        return getDatabase().getWritableDatabase();
    }

}
