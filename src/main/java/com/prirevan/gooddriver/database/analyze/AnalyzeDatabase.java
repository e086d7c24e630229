/*
 * Holds the single, lazily created database for route analysis. Its onCreate builds the four
 * analysis tables, and its upgrade and downgrade hooks do nothing.
 */
package com.prirevan.gooddriver.database.analyze;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.database.AppDatabase;

public class AnalyzeDatabase extends AppDatabase {

    private static volatile AnalyzeDatabase instance;

    private AnalyzeDatabase() {
        // Opens road_analyze.db at version 1 through MainApp.mainApp, so that context must already
        // be set on first use.
        super(MainApp.mainApp, "road_analyze.db", 1);
    }

    /**
     * Double-checked locking on the volatile field gives concurrent first callers one instance,
     * and later calls skip the lock.
     */
    static AnalyzeDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (AnalyzeDatabase.class) {
                if (instance == null) instance = new AnalyzeDatabase();
            }
        }
        return instance;
    }

    /**
     * Each table or DAO supplies its own CREATE statement, and execSQL runs them one at a time in
     * this order.
     */
    @Override
    protected void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建所有的表
        sqLiteDatabase.execSQL(RouteSimpleTable.getInstance().getCreateSql());
        sqLiteDatabase.execSQL(UserAddressStatTable.getInstance().getCreateSql());
        sqLiteDatabase.execSQL(UserCommonLineDao.create().getCreateTableSql());
        sqLiteDatabase.execSQL(UserLineGridDao.create().getCreateTableSql());
    }

    /**
     * Empty, so existing tables are left unchanged for any version change passed in.
     */
    @Override
    protected void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
