package com.prirevan.gooddriver.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.db.BaseEntity;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

/**
 * Stores each message as LM_JSON, plus indexed columns used for lookups and sorting.
 */
public class MessageTable extends BaseDao<Message2>
{
    private MessageTable()
    {
        super("MESSAGE");
    }

    /**
     * Returns a new instance on every call.
     */
    static MessageTable getInstance()
    {
        return new MessageTable();
    }

    //是否更新过
    int insertOrUpdate(SQLiteDatabase db, Message2 message)
    {
        Message2 old = queryOne(db, "U_ID=? and LM_TYPE=? and LM_TYPE_ID=?", new String[]{"" + message.getUserId(), "" + message.getType(), "" + message.getChildId()});
        if (old != null) {
            message.copyStateFrom(old);
            updateById(db, message);
            return 0;
        }

        int localId = insertEntity(db, message);
        message.setLocalId(localId);
        return localId;
    }

    @Override
    public ContentValues toContentValues(Message2 message)
    {
        ContentValues values = new ContentValues();
        values.put("U_ID", message.getUserId());
        values.put("UV_ID", message.getUV_ID());
        // A missing time is stored as 0, which sorts last under "LM_TIME desc".
        values.put("LM_TIME", message.getTime() == null ? 0 : message.getTime().getTime());
        values.put("LM_TYPE", message.getType());
        values.put("LM_TYPE_ID", message.getChildId());
        values.put("LM_JSON", message.toJson());
        // -1 means hidden, 1 read and 0 unread. Hidden takes precedence over read. Queries skip
        // -1.
        values.put("LM_STATE", message.isHiddenState() ? -1 : message.isReadState() ? 1 : 0);
        values.put("LM_WHERE", message.getWhereShow());
        return values;
    }

    @Override
    public String[] getColumns()
    {
        // fromCursor reads by index, so this order is required.
        return new String[]{"LM_ID", "LM_TYPE", "LM_JSON"};
    }

    @Override
    public Message2 fromCursor(Cursor cursor)
    {
        int localId = cursor.getInt(0);
        int type = cursor.getInt(1);

        Message2 m = null;
        switch (type) {
            case 1:
                m = new NormalMessage();
                break;
            case 2:
                m = new ServiceMessage();
                break;
            case 3:
                m = new PushMessage();
                break;
            default:
                // The agent catches this and returns null.
                throw new RuntimeException("type=" + type);
        }
        m.parseJson(cursor.getString(2));
        // Set after parsing, so the LM_ID column overrides any localId in the JSON.
        m.setLocalId(localId);
        return m;
    }

    Message2 getLastMessage(SQLiteDatabase db, int userId)
    {
        // "LM_WHERE<>?" is not true for NULL in SQL, so rows without LM_WHERE are left out here.
        return queryOne(db, "U_ID=? and LM_WHERE<>? and LM_STATE<>?", new String[]{String.valueOf(userId), "" + -1, "" + -1}, "LM_TIME desc");
    }

    PushMessage getLastPushMessage(SQLiteDatabase db, int userId, int whereShow)
    {
        BaseEntity baseEntity =null;
        // Position 0 also matches NULL LM_WHERE, which rows created before LM_WHERE existed have.
        // Positions outside 0..4 give null.
        switch (whereShow) {
            case 0:
                baseEntity = queryOne(db,
                        "U_ID=? and LM_TYPE=? and (LM_WHERE is null or LM_WHERE=?) and LM_STATE<>?",
                        new String[]{String.valueOf(userId), "3", "" + whereShow, "" + -1},
                        "LM_TIME desc");
                break;
            case 1:
            case 2:
            case 3:
            case 4:
               baseEntity  = queryOne(db, "U_ID=? and LM_TYPE=? and LM_WHERE=? and LM_STATE<>?", new String[]{String.valueOf(userId), "3", "" + whereShow, "" + -1}, "LM_TIME desc");
                break;
        }

        // Rows with LM_TYPE 3 are built as PushMessage by fromCursor, so this cast holds.
        return (PushMessage) baseEntity;
    }

    Message2 getPushMessage(SQLiteDatabase db, int userId, int childId)
    {
        return queryOne(db, "U_ID=? and LM_TYPE=? and LM_TYPE_ID=? and LM_STATE<>?", new String[]{"" + userId, "3", "" + childId, "" + -1});
    }

    List<Message2> getMessageList(SQLiteDatabase db, int userId)
    {
        return queryList(db, "U_ID=? and LM_WHERE<>? and LM_STATE<>?", new String[]{String.valueOf(userId), "" + -1, "" + -1}, "LM_TIME desc");
    }

    int getUnReadCount(SQLiteDatabase db, int userId)
    {
        Cursor cursor = null;
        try {
            // Counts state 0 (unread), excluding hidden and position -1.
            cursor = db.query(getTableName(), new String[]{"count(*)"}, "U_ID=? and LM_WHERE<>? and LM_STATE=?", new String[]{"" + userId, "" + -1, "0"}, null, null, null);
            if (!cursor.moveToNext()) {
                return -1;
            }
            return cursor.getInt(0);
        } finally {
            closeCursor(cursor);
        }
    }

    int updateById(SQLiteDatabase db, Message2 message)
    {
        return updateEntity(db, message, "LM_ID=?", new String[]{"" + message.getLocalId()});
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d("TableMessage", "onDowngrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        //FIXME 忽略这个操作
    }

    @Override
    public void onVersionChanged(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        super.onVersionChanged(db, oldVersion, newVersion);
        // Only upgrades from version 1 add LM_WHERE, and existing rows get NULL. A failure is
        // logged and ignored.
        if (oldVersion == 1) {
            try {
                db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN LM_WHERE INTEGER;");
                Log.d("TableMessage", "onUpgrade succeed");
            } catch (Exception e) {
                LogHelper.write("TableMessage onUpgrade failed:" + CrashHandler.getStackTrace(e));
                //面对错误，只能忽略了
            }
        }
    }

    public String getCreateSql()
    {
        StringBuilder builder = new StringBuilder();
        // Must match the table name passed to the constructor.
        builder.append("CREATE TABLE [").append("MESSAGE").append("] (");
        builder.append(" [LM_ID] INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append(" [U_ID] INTEGER,");
        builder.append(" [UV_ID] INTEGER,");
        builder.append(" [LM_TIME] BIGINT,");//消息创建时间
        builder.append(" [LM_TYPE] INTEGER,");//消息类型 普通+服务+应用推送
        builder.append(" [LM_TYPE_ID] varchar(32),");//自定义ID
        builder.append(" [LM_JSON] TEXT,");//Message的JSON
        builder.append(" [LM_STATE] INTEGER,");//阅读状态
        builder.append(" [LM_WHERE] INTEGER");//显示地方
        builder.append(");");
        return builder.toString();
    }

}
