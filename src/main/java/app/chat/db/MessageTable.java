/*
 * Stores chat messages in chat_user_message, one row per message id (cum_id), next to a local read
 * flag that later updates of the same message must not overwrite. Queries are inline SQL with
 * escaped literals, and each takes one of two shapes chosen by conversation type: one-to-one chats
 * match both directions between the session user and the peer, while groups match messages
 * addressed to the group id. One unread filter serves both counting and marking all as read, and
 * paging uses cum_id as a cursor. Types other than chat and group throw UnsupportedTypeException.
 */
package app.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.chat.convert.Conversation;
import app.chat.convert.UnsupportedTypeException;
import app.chat.model.ChatMessage;
import app.chat.model2.ChatMessageQuery;

import com.prirevan.gooddriver.db.BaseDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class MessageTable extends BaseDao<MessageHolder> {
    private static final MessageTable instance = new MessageTable();

    private MessageTable() {
        super("chat_user_message");
    }

    //将字符串转义为SQL字符串字面量
    private static String quote(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so a'b
        // becomes 'a''b'; a null value first becomes the text null, so it never matches a SQL
        // NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //根据上下文信息来判定未读信息
    private String buildUnreadWhere(Conversation target) {
        // Unread means active (cum_state 1), a read count of 0, a local flag still at FLAG_NONE,
        // and not sent by the session user; countUnreadMessages and markAllRead share this filter,
        // so a change here changes both.
        String where;
        switch (target.getType()) {
            case TYPE_CHAT:
                //个人聊天中，查询对方发送给本用户的消息
                where = "cum_conversation_type=1 " +
                        "and cum_state=1 " +
                        "and cum_read_count=0 " +
                        "and lcum_read_state=" + ChatMessage.FLAG_NONE + " " +
                        "and cum_sender<>" + quote(target.getSessionId()) + " " +
                        "and cum_sender=" + quote(target.getPeerId()) + " " + //且为本目标人发送给本用户
                        "and cum_receiver=" + quote(target.getSessionId());
                break;
            // For groups the sender is not limited to the peer, so a message from any other member
            // to the group counts.
            case TYPE_GROUP:
                //在指定组的消息查询中，只限于此组的消息
                where = "cum_conversation_type=2 " +
                        "and cum_state=1 " +
                        "and cum_read_count=0 " +
                        "and lcum_read_state=" + ChatMessage.FLAG_NONE + " " +
                        "and cum_sender<>" + quote(target.getSessionId()) + " " +
                        "and cum_receiver=" + quote(target.getPeerId()) + " ";
                break;
            default:
                throw new UnsupportedTypeException("未处理的会话类型" + target.getType());
        }
        return where;
    }

    //查询指定组的信息
    private List<MessageHolder> queryGroupMessages(SQLiteDatabase db, Conversation target, ChatMessageQuery query) {
        String where = "cum_conversation_type=2 " +
                "and cum_state=1 " +
                "and cum_receiver=" + quote(target.getPeerId());

        //默认按cum_id倒序
        String order = "cum_id desc";
        // cumId acts as a paging cursor: with greaterThan, rows after it come oldest first,
        // otherwise rows before it come newest first. Example: cumId 50 with page size 20 gives
        // ids above 50 ascending, or ids below 50 descending, up to 20 rows; a cumId of 0 or less
        // returns the newest page.
        if (query.getCumId() > 0) {
            if (query.isGreaterThan()) {
                where += " and cum_id > " + query.getCumId();
                order = "cum_id asc";
            } else {
                where += " and cum_id < " + query.getCumId();
            }
        }

        // The limit string is offset 0 followed by the page size, so only the first page past the
        // cursor is read.
        return this.queryList(db, where, null, order, "0," + query.getPageSize());
    }

    //查询指定用户间的个人聊天信息
    private List<MessageHolder> queryChatMessages(SQLiteDatabase db, Conversation target, ChatMessageQuery query) {
        //查出本用户与对方之间往来的消息
        String where = "cum_conversation_type=1 " +
                "and cum_state=1 " +
                "and (" +
                "(cum_sender=" + quote(target.getSessionId()) + " and cum_receiver=" + quote(target.getPeerId()) + ") " +
                "or " +
                "(cum_sender=" + quote(target.getPeerId()) + " and cum_receiver=" + quote(target.getSessionId()) + ")" +
                ")";

        String order = "cum_id desc";
        if (query.getCumId() > 0) {
            if (query.isGreaterThan()) {
                where += " and cum_id > " + query.getCumId();
                order = "cum_id asc";
            } else {
                where += " and cum_id < " + query.getCumId();
            }
        }

        return this.queryList(db, where, null, order, "0," + query.getPageSize());
    }

    static MessageTable getInstance() {
        return instance;
    }

    //将某一条消息添加到数据库中
    int upsertMessage(SQLiteDatabase db, ChatMessage message) {
        // Messages without a positive id are skipped and report 0, so they never reach the table.
        if (message.getId() <= 0) {
            return 0;
        }

        // The schema puts no unique constraint on cum_id, so this lookup is what keeps a single
        // row per message id.
        MessageHolder holder = this.queryOne(db, "cum_id=?", new String[]{String.valueOf(message.getId())});
        if (holder != null) {
            //如果消息已经在数据库中存在，则保留本地的已读状态
            message.setFlag(holder.getValue().getFlag());
            // Copying the stored flag into the passed message changes the caller's object as well;
            // this branch returns 0, so batch counts include inserts only.
            this.updateEntity(db, new MessageHolder(message), "cum_id=?", new String[]{String.valueOf(message.getId())});
            return 0;
        } else {
            return this.insertEntity(db, new MessageHolder(message));
        }
    }

    //根据指定规则获取指定用户的未读消息数量
    int countUnreadMessages(SQLiteDatabase database, Conversation target) {
        // The values are inlined into the filter, so no selection arguments are passed.
        return this.count(database, this.buildUnreadWhere(target), (String[]) null);
    }

    //批量更新消息
    int upsertMessages(SQLiteDatabase db, List<ChatMessage> message) {
        int count = 0;
        for (ChatMessage m : message) {
            if (this.upsertMessage(db, m) > 0) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public ContentValues toContentValues(MessageHolder entity) {
        ChatMessage message = entity.getValue();

        ContentValues values = new ContentValues();
        values.put("cum_id", message.getId());

        values.put("cum_conversation_type", message.getConversationType());
        values.put("cum_sender", message.getSender());
        values.put("cum_receiver", message.getReceiver());

        // A missing time is stored as 0, and fromCursor turns 0 back into null.
        final Date time = message.getTime2();
        values.put("cum_time", time == null ? 0 : time.getTime());

        values.put("cum_type", message.getMessageType());
        values.put("cum_body", message.getBody());
        values.put("cum_extra", message.getExtra());
        values.put("cum_state", message.getState());
        values.put("cum_read_count", message.getReadCount());

        values.put("lcum_read_state", message.getFlag());//本地是否已读

        return values;
    }

    //根据规则获取指定用户的消息列表
    List<ChatMessage> queryMessages(SQLiteDatabase db, Conversation target, ChatMessageQuery query) {
        List<MessageHolder> messageHolders = null;
        switch (target.getType()) {
            case TYPE_CHAT:
                messageHolders = queryChatMessages(db, target, query);
                break;
            case TYPE_GROUP:
                messageHolders = queryGroupMessages(db, target, query);
                break;
            default:
                throw new UnsupportedTypeException("未处理的会话类型" + target.getType());
        }
        // Only the two supported types get here, so messageHolders has been set; the copy keeps
        // the query's row order.
        List<ChatMessage> messages = new ArrayList<>(messageHolders.size());
        for (MessageHolder holder : messageHolders) {
            messages.add(holder.getValue());
        }
        return messages;
    }

    @Override
    public String[] getColumns() {
        // lcum_id and lcum_extra are listed but fromCursor does not read them, and toContentValues
        // never writes lcum_extra.
        return new String[]{
                "lcum_id",
                "cum_id",
                "cum_conversation_type",
                "cum_sender",
                "cum_receiver",
                "cum_time",
                "cum_type",
                "cum_body",
                "cum_extra",
                "cum_state",
                "cum_read_count",
                "lcum_read_state",
                "lcum_extra"
        };
    }

    //将某一条消息标记为已读状态
    int markMessageRead(SQLiteDatabase database, int messageId) {
        // An id of 0 or less changes nothing; otherwise every row with this cum_id gets the read
        // flag.
        if (messageId <= 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("lcum_read_state", ChatMessage.FLAG_DEFAULT);//将本地的已读状态设置为已读
        return this.update(database, values, "cum_id=?", new String[]{String.valueOf(messageId)});
    }

    //将来自指定会话的所有消息设为已读
    int markAllRead(SQLiteDatabase database, Conversation target) {
        ContentValues values = new ContentValues();
        values.put("lcum_read_state", ChatMessage.FLAG_DEFAULT);//将本地的已读状态设置为已读
        // Going through the unread filter means only messages countUnreadMessages would count are
        // flagged, so the session user's own messages are left as they are.
        return this.update(database, values, this.buildUnreadWhere(target), null);
    }

    @Override
    public MessageHolder fromCursor(Cursor cursor) {
        ChatMessage v = new ChatMessage();
        v.setId(cursor.getInt(cursor.getColumnIndex("cum_id")));
        v.setConversationType(cursor.getInt(cursor.getColumnIndex("cum_conversation_type")));
        v.setSender(cursor.getString(cursor.getColumnIndex("cum_sender")));
        v.setReceiver(cursor.getString(cursor.getColumnIndex("cum_receiver")));
        long time = cursor.getLong(cursor.getColumnIndex("cum_time"));
        v.setTime(time == 0 ? null : new Date(time));
        v.setMessageType(cursor.getInt(cursor.getColumnIndex("cum_type")));
        v.setBody(cursor.getString(cursor.getColumnIndex("cum_body")));
        v.setExtra(cursor.getString(cursor.getColumnIndex("cum_extra")));
        v.setState(cursor.getInt(cursor.getColumnIndex("cum_state")));
        v.setReadCount(cursor.getInt(cursor.getColumnIndex("cum_read_count")));
        v.setFlag(cursor.getInt(cursor.getColumnIndex("lcum_read_state")));

        return new MessageHolder(v);
    }

    public String getCreateTableSql() {
        // lcum_id is the local autoincrement key, while cum_id holds the message's own id.
        return "CREATE TABLE `chat_user_message` (\n" +
                "  `lcum_id` integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  `cum_id` int(11) ,\n" +
                "  `cum_conversation_type` int(11) ,\n" +
                "  `cum_sender` varchar(255) ,\n" +
                "  `cum_receiver` varchar(255) ,\n" +
                "  `cum_time` BIGINT ,\n" +
                "  `cum_type` int(11) ,\n" +
                "  `cum_body` varchar(500) ,\n" +
                "  `cum_extra` varchar(255) ,\n" +
                "  `cum_state` int(11) \n," +
                "  `cum_read_count` int(11) \n," +
                "  `lcum_read_state` int(11) \n," +
                "  `lcum_extra` varchar(255) \n" +
                ") ;";
    }
}
