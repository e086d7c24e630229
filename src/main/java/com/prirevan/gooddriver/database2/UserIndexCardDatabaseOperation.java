/*
 * Reads and writes per-vehicle, per-category cards in the USER_INDEX_CARD table. Each call holds
 * the shared database lock from lockDatabase until unlockDatabase in its finally block. Cards are
 * matched by UV_ID and UIC_CATEGORY, and insertOrUpdateIndexCard updates matching rows first and
 * inserts only when none matched. cardColumns, cardToValues and cardFromCursor share one column
 * order, and dates are stored as epoch milliseconds, with 0 meaning null.
 */
package com.prirevan.gooddriver.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;

import java.util.Date;

public class UserIndexCardDatabaseOperation extends DatabaseAccess {

    // <editor-fold defaultstate="collapsed" desc="USER_INDEX_CARD">

    public static UserIndexCard getCardByCategory(int UV_ID, int category) {
        UserIndexCard result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        lockDatabase();
        try {
            db = getReadableDatabase();
            // The limit "0,1" means offset 0, count 1, so only the row with the highest UIC_ID is
            // read; with no row or on error the result stays null.
            cursor = db.query("USER_INDEX_CARD", cardColumns(), "UV_ID=? and UIC_CATEGORY=?", new String[]{"" +
                    UV_ID, "" + category}, null, null, "UIC_ID desc", "0,1");
            if (cursor.moveToNext()) {
                result = cardFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.write("UserIndexCardDatabaseOperation getCardByCategory " + e);
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
            unlockDatabase();
        }
        return result;
    }

    public static int insertOrUpdateIndexCard(UserIndexCard card) {
        int result = -1;
        SQLiteDatabase db = null;
        lockDatabase();
        try {
            db = getWritableDatabase();
            ContentValues values = cardToValues(card);
            // The update changes every row matching the pair, returning 0 still passes through
            // finally, an insert returns the new row id, and any exception leaves -1.
            if (db.update("USER_INDEX_CARD", values, "UV_ID=? and UIC_CATEGORY=?", new String[]{
                    "" + card.getUV_ID(), "" + card.getUIC_CATEGORY()}) > 0) {
                return 0; // 0代表更新
            }
            result = (int) db.insertOrThrow("USER_INDEX_CARD", null, values);
        } catch (Exception e) {
            LogHelper.write("UserIndexCardDatabaseOperation insertOrUpdateIndexCard " + e);
        } finally {
            closeDatabase(db);
            unlockDatabase();
        }
        return result;
    }

    /**
     * The order must match the index sequence in cardFromCursor, which reads columns by position.
     */
    private static String[] cardColumns() {
        return new String[]{"U_ID", "UV_ID", "UIC_CATEGORY", "UIC_UPDTIME", "UIC_JSON", "UIC_IS_IGNORE_CATEGORY"};
    }

    private static ContentValues cardToValues(UserIndexCard card) {
        ContentValues values = new ContentValues();
        values.put("U_ID", card.getU_ID());
        values.put("UV_ID", card.getUV_ID());
        values.put("UIC_CATEGORY", card.getUIC_CATEGORY());
        Date UIC_UPDTIME = card.getUIC_UPDTIME();
        // A null date becomes 0 and cardFromCursor maps 0 back to null, so an epoch-zero date also
        // reads back as null.
        values.put("UIC_UPDTIME", UIC_UPDTIME == null ? 0 : UIC_UPDTIME.getTime());
        values.put("UIC_JSON", card.getUIC_JSON());
        values.put("UIC_IS_IGNORE_CATEGORY", card.getUIC_IS_IGNORE_CATEGORY() ? 1 : 0);
        return values;
    }

    private static UserIndexCard cardFromCursor(Cursor cursor) {
        UserIndexCard card = new UserIndexCard();
        int idx = 0;
        card.setU_ID(cursor.getInt(idx++));
        card.setUV_ID(cursor.getInt(idx++));
        card.setUIC_CATEGORY(cursor.getInt(idx++));
        long UIC_UPDTIME = cursor.getLong(idx++);
        card.setUIC_UPDTIME(UIC_UPDTIME == 0 ? null : new Date(UIC_UPDTIME));
        card.setUIC_JSON(cursor.getString(idx++));
        // Only a stored 1 reads back as true, matching the 1/0 written by cardToValues.
        card.setUIC_IS_IGNORE_CATEGORY(cursor.getInt(idx++) == 1);
        return card;
    }

    // </editor-fold>

}
