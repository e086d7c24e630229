/*
 * Stores the logged-in chat user as a JSON row in login_chat_user, with a login state column where
 * 1 marks the active login and 2 a logged-out one. saveLoginUser converts a session record to a
 * ChatUser and upserts it by account. getLoginUser reads back a state-1 row as a session record,
 * and markLoggedOut flips every state-1 row to 2. toContentValues, getColumns and fromCursor are
 * the BaseDao hooks that map a holder to and from a row.
 */
package app.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.chat.session.ChatSessionMapper;
import app.chat.session.ChatSessionRecord;
import app.chat.model.ChatUser;
import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.json.JsonModel;

/**
 * 当前登录用户表
 */
class LoginChatUserTable extends BaseDao<LoginSessionHolder> {
    private static final LoginChatUserTable INSTANCE = new LoginChatUserTable();

    private LoginChatUserTable() {
        // The name passed here must match the table in getCreateTableSql.
        super("login_chat_user");
    }

    static LoginChatUserTable getInstance() {
        return INSTANCE;
    }

    // 按账号更新登录状态为 1,未命中时插入新记录
    int saveLoginUser(SQLiteDatabase database, ChatSessionRecord user) {
        final ChatUser chatUser = ChatSessionMapper.toSessionEntity(user);
        final LoginSessionHolder data = new LoginSessionHolder(chatUser);
        data.setState(1);

        // A successful update returns 0 here, not the update count; only the insert path passes on
        // insertEntity's result.
        if (updateEntity(database, data, "cu_account=?", new String[]{String.valueOf(chatUser.getAccount())}) == 0) {
            return insertEntity(database, data);
        }
        return 0;
    }

    @Override
    public ContentValues toContentValues(LoginSessionHolder data) {
        final ChatUser user = data.getValue();

        ContentValues contentValues = new ContentValues();
        // cu_id is filled from the account too, so both columns hold the same value.
        contentValues.put("cu_id", user.getAccount());
        contentValues.put("cu_account", user.getAccount());
        contentValues.put("lcu_json", user.toJson());
        contentValues.put("lcu_login_state", Integer.valueOf(data.getState()));

        return contentValues;
    }

    @Override
    public String[] getColumns() {
        // Only these two columns are read back, and fromCursor looks both up by name, so it needs
        // both in the cursor.
        return new String[]{"lcu_json", "lcu_login_state"};
    }

    @Override
    public LoginSessionHolder fromCursor(Cursor cursor) {
        final ChatUser user = JsonModel.parseObject(cursor.getString(cursor.getColumnIndex("lcu_json")), ChatUser.class);
        final LoginSessionHolder data = new LoginSessionHolder(user);
        data.setState(cursor.getInt(cursor.getColumnIndex("lcu_login_state")));
        return data;
    }

    ChatSessionRecord getLoginUser(SQLiteDatabase database) {
        LoginSessionHolder data = queryOne(database,
                "lcu_login_state=?", new String[]{"1"});
        return data == null ? null : ChatSessionMapper.toSessionRecord(data.getValue());
    }

    // 把所有登录状态为 1 的记录改为 2
    int markLoggedOut(SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("lcu_login_state", Integer.valueOf(2));

        int result = update(database, contentValues, "lcu_login_state=?", new String[]{"1"});
        return result;
    }

    public String getCreateTableSql() {
        return "CREATE TABLE `login_chat_user` (\n" +
                "  `lcu_id` integer PRIMARY KEY AUTOINCREMENT,\n" +
                "  `cu_id` int(11) ,\n" +
                "  `cu_account` int(11) ,\n" +
                "  `lcu_json` varchar(500) ,\n" +
                "  `lcu_login_state` int(11) )";
    }

}
