/*
 * Lazily opens a single user_common.db at version 1 and creates the USER_COMMON table through
 * UserCommonDao when the database is created.
 */
package com.prirevan.gooddriver.cache.user;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

public class UserCommonDatabase extends AppDatabase {
    private static volatile UserCommonDatabase instance;

    private UserCommonDatabase() {
        super(MainApp.instance, "user_common.db", 1);
    }

    static UserCommonDatabase obtainDatabase() {
        // Double-checked locking on a volatile field makes concurrent first callers share one
        // instance.
        if (instance == null)
            synchronized (UserCommonDatabase.class) {
                if (instance == null)
                    instance = new UserCommonDatabase();
            }
        return instance;
    }

	@Override
	protected void onCreate(SQLiteDatabase db) {
        db.execSQL(UserCommonDao.create().getCreateSql());
	}

	/**
	 * Empty, so raising the version number would leave the existing table unchanged.
	 */
	@Override
	protected void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	@Override
	protected void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}
}
