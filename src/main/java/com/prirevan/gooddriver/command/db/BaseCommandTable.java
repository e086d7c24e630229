/*
 * Passes each command table's name up to BaseDao. fromCursor and getContentValues are final and
 * always throw UnsupportedOperationException. toContentValues casts to CommandRecord and then
 * calls getContentValues, so it throws as well, and subclasses read and write rows through their
 * own helpers.
 */
package com.prirevan.gooddriver.command.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.prirevan.gooddriver.db.BaseDao;
import com.prirevan.gooddriver.db.BaseEntity;

/**
 * Base for the command tables; rows are never mapped through the generic model methods.
 */
abstract class BaseCommandTable extends BaseDao
{

    @Override
    public final CommandRecord fromCursor(Cursor cursor) {
        throw new UnsupportedOperationException("BaseCommandTable fromCursor");
    }

    @Override
    public ContentValues toContentValues(BaseEntity entity) {
        return getContentValues((CommandRecord) entity);
    }

    public final ContentValues getContentValues(CommandRecord commandRecord) {
        throw new UnsupportedOperationException("BaseCommandTable getContentValues");
    }

    BaseCommandTable(String tableName)
    {
        super(tableName);
    }
}
