/*
 * Maps USER_COMMON rows to UserCommonRecord and back, on top of BaseDao; each row holds one JSON
 * text per user id, vehicle id and type key. Writes go through insertIfAbsent, which updates first
 * and inserts only when no row matched, since the table has no unique key on those three columns.
 */
package com.prirevan.gooddriver.cache.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.db.BaseDao;

public class UserCommonDao extends BaseDao<UserCommonRecord> {
    private UserCommonDao() {
        super("USER_COMMON");
    }

    static UserCommonDao create() {
        return new UserCommonDao();
    }

    // Updates the matching row and inserts a new one when none was updated
    int insertIfAbsent(SQLiteDatabase db, int userId, int uvId, String type, String json) {
        // type + "" turns a null type into the text "null". A first save of (5, 12,
        // "VEHICLE_TIRE") updates nothing and inserts; a second save updates that row and returns
        // 0.
        if (updateEntity(db,
                new UserCommonRecord(userId, uvId, type, json),
                "U_ID = ? and UV_ID = ? and UC_TYPE = ?", new String[] {userId + "", uvId + "", type + ""}) == 0)
            return insertEntity(db, new UserCommonRecord(userId, uvId, type, json));
        // 0 means an existing row was updated; the insert branch returns insertEntity's result
        // instead.
        return 0;
    }

    @Override
    public ContentValues toContentValues(UserCommonRecord userCommonItem) {
        ContentValues cv = new ContentValues();
        // Values are put by position, so this order must stay in step with getColumns and
        // fromCursor.
        String[] columns = getColumns();
        cv.put(columns[0], userCommonItem.getUserId());
        cv.put(columns[1], userCommonItem.getUV_ID());
        cv.put(columns[2], userCommonItem.getType());
        cv.put(columns[3], userCommonItem.getJson());
        return cv;
    }

    String getJson(SQLiteDatabase db, int userId, int uvId, String type) {
        UserCommonRecord result = queryOne(db,
                "U_ID = ? and UV_ID = ? and UC_TYPE = ?",
                new String[]{userId + "", uvId + "", type + ""});
        return result == null ? null : result.getJson();
    }

    @Override
    public String[] getColumns() {
        return new String[]{"U_ID", "UV_ID", "UC_TYPE", "UC_JSON"};
    }

    @Override
    public UserCommonRecord fromCursor(Cursor cursor) {
        // Reads columns 0 to 3 by index, matching the getColumns order rather than the table's
        // ID-first layout.
        UserCommonRecord userRecommonItem = new UserCommonRecord();
        userRecommonItem.setUserId(cursor.getInt(0));
        userRecommonItem.setUvId(cursor.getInt(1));
        userRecommonItem.setType(cursor.getString(2));
        userRecommonItem.setJson(cursor.getString(3));
        return userRecommonItem;
    }

	public String getCreateSql() {
		// ID is autoincrement and left out of getColumns. SQLite does not enforce the VARCHAR(20)
		// length on UC_TYPE.
		return "CREATE TABLE [USER_COMMON] ( "
				+ "[ID] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "[U_ID] BIGINT, "
				+ "[UV_ID] BIGINT, "
				+ "[UC_TYPE] VARCHAR(20), "
				+ "[UC_JSON] TEXT);";
	}
}
