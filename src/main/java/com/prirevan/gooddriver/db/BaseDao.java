/*
 * Provides generic create, read, update and delete operations on one SQLite table, whose name is
 * fixed at construction. Subclasses supply the column list and the mapping between an entity and
 * ContentValues or a Cursor row. Entity methods convert with toContentValues and hand off to the
 * raw insert and update methods. Read methods query with getColumns, map rows with fromCursor and
 * close the cursor in a finally block. The caller owns the SQLiteDatabase; the methods that return
 * a Cursor leave it open for the caller to close.
 */
package com.prirevan.gooddriver.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T extends BaseEntity> {

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private String tableName;

    public BaseDao(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns null here; findById puts whatever this returns into its selection as the column
     * name.
     */
    public String getPrimaryKey() {
        return null;
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onVersionChanged(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final int delete(SQLiteDatabase db, String whereClause, String[] whereArgs) {
        return db.delete(getTableName(), whereClause, whereArgs);
    }

    public final int deleteAll(SQLiteDatabase db) {
        // A null where clause removes every row; the result is the number of rows deleted.
        return delete(db, null, null);
    }

    public final int insert(SQLiteDatabase db, ContentValues values) {
        // SQLiteDatabase.insert returns the new row ID as a long, or -1 on failure, and the value
        // is narrowed to int here.
        return (int) db.insert(getTableName(), null, values);
    }

    public final int update(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(getTableName(), values, whereClause, whereArgs);
    }

    public final int insertEntity(SQLiteDatabase db, T entity) {
        return insert(db, toContentValues(entity));
    }

    public abstract ContentValues toContentValues(T entity);

    public final int updateEntity(SQLiteDatabase db, T entity, String whereClause, String[] whereArgs) {
        return update(db, toContentValues(entity), whereClause, whereArgs);
    }

    @SuppressWarnings("unused")
    public final int deleteByIds(SQLiteDatabase db, String pk, int[] ids) {
        // Null or empty input returns 0 without touching the database, so an empty "in ()" clause
        // is never built.
        if (ids == null || ids.length == 0)
            return 0;

        // The builder stays null until the first id, so commas fall only between ids; e.g. ids
        // {3,7,9} with pk "_id" gives "_id in (3,7,9)".
        StringBuilder sbBuilder = null;

        for (int id : ids) {
            if (sbBuilder == null) {
                sbBuilder = new StringBuilder();
            } else {
                sbBuilder.append(",");
            }

            sbBuilder.append(id);
        }

        // The ids are ints and go straight into the clause, so no whereArgs are passed.
        return delete(db, pk + " in (" + sbBuilder + ")", null);
    }

    public final int count(SQLiteDatabase db, String whereClause, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // count(*) yields a single row; if no row comes back the method returns 0.
            cursor = db.query(getTableName(), new String[]{"count(*)"},
                    whereClause, selectionArgs, null, null, null);

            if (!cursor.moveToNext())
                return 0;

            return cursor.getInt(0);
        } finally {
            closeCursor(cursor);
        }
    }

    public final Cursor query(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return query(db, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    /**
     * A null limit means no LIMIT clause, which is how the shorter overload calls this.
     */
    public final Cursor query(SQLiteDatabase db, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.query(getTableName(), getColumns(), selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public final T findById(SQLiteDatabase db, int id) {
        // The id is passed as a string argument; e.g. id 42 with primary key "_id" gives "_id=?"
        // bound to {"42"}.
        return queryOne(db, getPrimaryKey() + "=?", new String[]{id + ""});
    }

    public final List<T> queryList(SQLiteDatabase db, String selection, String[] selectionArgs) {
        return queryList(db, selection, selectionArgs, null);
    }

    public final List<T> queryList(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy) {
        return queryList(db, selection, selectionArgs, orderBy, null);
    }

    public final List<T> queryList(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = query(db, selection, selectionArgs, null, null, orderBy, limit);
            List<T> list = new ArrayList<>();
            // Rows are mapped in cursor order; no match gives an empty list, not null.
            while (cursor.moveToNext())
                list.add(fromCursor(cursor));
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    public final T queryOne(SQLiteDatabase db, String selection, String[] selectionArgs) {
        return queryOne(db, selection, selectionArgs, null);
    }

    public final T queryOne(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        try {
            // The limit "0,1" means offset 0 and count 1, so at most one row is read: the first
            // row in orderBy order, or null when nothing matches.
            cursor = db.query(getTableName(), getColumns(), selection, selectionArgs, null, null, orderBy, "0,1");
            if (!cursor.moveToNext())
                return null;
            return fromCursor(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The returned cursor is open; the caller must close it, for example with closeCursor.
     */
    public final Cursor queryCursor(SQLiteDatabase db, String selection, String[] selectionArgs) {
        return query(db, selection, selectionArgs, null, null, null, null);
    }

    public final String getTableName() {
        return tableName;
    }

    /**
     * Every query uses this projection, so fromCursor must read columns in the order given here.
     */
    public abstract String[] getColumns();

    public abstract T fromCursor(Cursor cursor);
}
