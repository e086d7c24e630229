/*
 * Maps users to rows of USER_MEMBER. U_ID holds the user id, LUM_JSON the whole USER as JSON, and
 * LUM_STATE 1 while logged in or 2 after logout. Saving a login updates the row with the same U_ID
 * and inserts a new one only when none matched. Logging out moves every state-1 row to 2, and
 * getLoginUser reads back one state-1 row.
 */
package com.prirevan.gooddriver.userdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;

class UserMemberDao extends BaseDao<UserMember>
{
    private static final UserMemberDao instance = new UserMemberDao();

    private UserMemberDao()
    {
        super("USER_MEMBER");
    }

    static UserMemberDao getInstance()
    {
        return instance;
    }

    public String getCreateTableSql()
    {
        String sql = "CREATE TABLE [USER_MEMBER] ( ";
        sql += "[LUM_ID] INTEGER PRIMARY KEY AUTOINCREMENT, ";// ID 主键自增长
        sql += "[U_ID] INTEGER, ";
        sql += "[LUM_JSON] TEXT, ";
        sql += "[LUM_STATE] INTEGER";
        sql += ");";
        return sql;
    }

    @Override
    public String[] getColumns()
    {
        return new String[]{"U_ID", "LUM_JSON", "LUM_STATE"};
    }

    @Override
    public ContentValues toContentValues(UserMember entity)
    {
        USER user = entity.getValue();
        String[] columns = getColumns();

        ContentValues values = new ContentValues();
        // Values are keyed by getColumns in order: user id, JSON of the user, then state.
        values.put(columns[0], user.getU_ID());
        values.put(columns[1], JsonHelper.toJson(user));
        values.put(columns[2], entity.getState());

        return values;
    }

    @Override
    public UserMember fromCursor(Cursor cursor)
    {
        // Index 1 is read as the JSON and index 2 as the state, following the getColumns order;
        // the id at index 0 is not read, as the JSON holds the whole user.
        String string = cursor.getString(1);
        UserMember entity = new UserMember(JsonListParser.parseObject(string, USER.class));
        entity.setState(cursor.getInt(2));
        return entity;
    }

    USER getLoginUser(SQLiteDatabase database)
    {
        // The state is bound as the string "1"; with no logged-in row the result is null.
        UserMember entity = queryOne(database, "LUM_STATE=?", new String[]{"1"});
        return entity == null ? null : entity.getValue();
    }

    /**
     * 保存已登录用户
     */
    int saveLoginUser(SQLiteDatabase database, USER value)
    {
        UserMember entity = new UserMember(value);
        entity.setState(1);
        String where = "U_ID=?";
        // The id is bound as text, so 42 becomes "42".
        String[] whereArgs = new String[]{value.getU_ID() + ""};
        // Update first; when it matched no row, the user is inserted and the insert's result
        // returned, otherwise 0.
        if (updateEntity(database, entity, where, whereArgs) == 0)
            return insertEntity(database, entity);
        return 0;
    }

    int updateUserJson(SQLiteDatabase database, USER value)
    {
        ContentValues values = new ContentValues();
        // Only the JSON changes: the state and U_ID stay, and a user without a row gets none.
        values.put("LUM_JSON", JsonHelper.toJson(value));
        String where = "U_ID=?";
        String[] whereArgs = new String[]{value.getU_ID() + ""};
        return update(database, values, where, whereArgs);
    }

    int clearLoginState(SQLiteDatabase database)
    {
        ContentValues values = new ContentValues();
        // State 2 marks a logged-out user, so getLoginUser no longer finds the row.
        values.put("LUM_STATE", 2);
        return update(database, values, "LUM_STATE=?", new String[]{"1"});
    }
}
