/*
 * Stores conversations as JSON in chat_conversation, keyed by sender account, receiver key and
 * conversation type, with a state column that hides rows instead of deleting them. Writes go
 * through ConversationHolder, so toContentValues can copy the key fields out of the conversation
 * next to its JSON and state; reads rebuild each conversation from the JSON alone. Saving a
 * conversation always marks it active again, while setConversationActive only touches rows that
 * are already active.
 */
package app.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chat.model.Conversation;

import com.prirevan.gooddriver.db.BaseDao;

import java.util.ArrayList;
import java.util.List;

class ConversationTable extends BaseDao<ConversationHolder> {

    private static final ConversationTable instance = new ConversationTable();

    private ConversationTable() {
        super("chat_conversation");
    }

    static ConversationTable getInstance() {
        return instance;
    }

    int upsertConversation(SQLiteDatabase db, Conversation target) {
        String where = "cum_sender=? and cum_receiver=? and cum_conversation_type=?";
        String[] whereArgs = {
                target.getAccount(),
                target.getKey(),
                String.valueOf(target.getType())
        };
        ConversationHolder holder = new ConversationHolder(target);
        holder.setState(1);
        // An existing row for the same sender, receiver and type is overwritten in place, state
        // included, so a hidden conversation that is saved again becomes visible; the update
        // branch reports 0 so callers can tell it from an insert.
        if (this.queryOne(db, where, whereArgs) == null) {
            return this.insertEntity(db, holder);
        } else {
            this.updateEntity(db, holder, where, whereArgs);
            return 0;
        }
    }

    /**
     * Matches on sender and type only, so every conversation of that account and type is hidden at
     * once, whatever its receiver.
     */
    int hideConversations(SQLiteDatabase db, String key, int cumType) {
        ContentValues values = new ContentValues();
        values.put("lcc_state", 0);
        String where = "cum_sender=? and cum_conversation_type=?";
        String[] whereArgs = {
                key,
                String.valueOf(cumType)
        };
        return this.update(db, values, where, whereArgs);
    }

    //更新此列表中的所有会话
    int upsertConversations(SQLiteDatabase db, List<Conversation> conversationList) {
        int count = 0;

        for (Conversation target:conversationList
             ) {
            // Only results above 0 are counted, so a list of three conversations with one already
            // stored gives at most 2.
            if (this.upsertConversation(db, target) > 0) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public ContentValues toContentValues(ConversationHolder entity) {
        Conversation key = entity.getValue();
        ContentValues values = new ContentValues();
        values.put("cum_sender", key.getAccount());
        values.put("cum_receiver", key.getKey());
        values.put("cum_conversation_type", key.getType());
        values.put("lcc_json", key.toJson());
        values.put("lcc_state", entity.getState());
        return values;
    }

    //获得指定发送人的所有会话
    List<Conversation> queryConversationsBySender(SQLiteDatabase db, String userAccount) {
        // Filters on state 1, so hidden conversations are never returned for this sender.
        List<ConversationHolder> holderList = this.queryList(db,
                "cum_sender=? and lcc_state=?",
                new String[]{userAccount, String.valueOf(1)});
        List<Conversation> conversationList = new ArrayList<>();
        for (ConversationHolder holder : holderList) {
            Conversation conversation = holder.getValue();
            conversationList.add(conversation);
        }
        return conversationList;
    }

    @Override
    public String[] getColumns() {
        return new String[]{
                "cum_sender",
                "cum_receiver",
                "cum_conversation_type",
                "lcc_json",
                "lcc_state"
        };
    }

    //更新一个有效的会话
    int setConversationActive(SQLiteDatabase db, Conversation target) {
        ConversationHolder holder = new ConversationHolder(target);
        holder.setState(1);

        //where
        String whereStatement = "lcc_state=? and cum_conversation_type=? and cum_sender=? and  cum_receiver=? ";

        //params
        String[] whereParams = new String[]{
                String.valueOf(1),
                String.valueOf(target.getType()),
                target.getAccount(),
                target.getKey(),
        };
        // The lcc_state=1 condition means a hidden conversation matches nothing here and stays
        // hidden.
        return this.updateEntity(db, holder, whereStatement, whereParams);
    }

    @Override
    public ConversationHolder fromCursor(Cursor cursor) {
        // The sender, receiver and type columns are not read back; the conversation comes entirely
        // from lcc_json.
        ConversationHolder holder = new ConversationHolder(Conversation.parse(cursor.getString(cursor.getColumnIndex("lcc_json"))));
        holder.setState(cursor.getInt(cursor.getColumnIndex("lcc_state")));
        return holder;
    }

    public String getCreateTableSql() {
        // SQLite does not enforce the varchar lengths, and lcc_id is an internal key that
        // getColumns leaves out.
        return "CREATE TABLE `chat_conversation` (\n" +
                "  `lcc_id` integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  `cum_sender` varchar(255) ,\n" +
                "  `cum_receiver` varchar(255) ,\n" +
                "  `cum_conversation_type` int(11) ,\n" +
                "  `lcc_json` varchar(500),\n" + //完整的会话对象json
                "  `lcc_state` int(11)" + //0为删除，1为正常
                ")";
    }
}
