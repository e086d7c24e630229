/*
 * Static entry points for the message store. Each method gets the shared helper, opens a readable
 * or writable database, passes one query or write to the MessageTable singleton, and closes the
 * database in finally whether the call succeeded or threw. Errors never reach callers: the
 * exception is printed, logged through AppDatabase.logError with this class and the method name,
 * and replaced by a fixed value. Lookups and lists return null, and counts and writes return -1.
 */
package com.prirevan.gooddriver.message;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;

import java.util.List;

public class MessageDatabaseAgent
{
    public static Message2 getLastMessage(int userId)
    {
        try {
            return MessageTable.getInstance().getLastMessage(getReadDatabase(), userId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastMessage", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    public static PushMessage getLastPushMessage(int userId, int whereShow)
    {
        try {
            return MessageTable.getInstance().getLastPushMessage(getReadDatabase(), userId, whereShow);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getLastPushMessage", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    /**
     * childId is an int here, while Message2 stores childId as a String. The value is passed to
     * MessageTable unchanged.
     */
    public static Message2 getPushMessage(int userId, int childId)
    {
        try {
            return MessageTable.getInstance().getPushMessage(getReadDatabase(), userId, childId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getPushMessage", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    public static List<Message2> getMessageList(int userId)
    {
        try {
            return MessageTable.getInstance().getMessageList(getReadDatabase(), userId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getMessageList", e);
            return null;
        } finally {
            closeDatabase();
        }
    }

    /**
     * -1 means the query failed, which keeps it apart from a real count of 0.
     */
    public static int getUnReadCount(int userId)
    {
        try {
            return MessageTable.getInstance().getUnReadCount(getReadDatabase(), userId);
        } catch (Exception e) {
            e.printStackTrace();
            logError("getUnReadCount", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns whatever insertOrUpdate returns, or -1 after any exception, so callers must check
     * for -1 before using the value.
     */
    public static int addOrUpdateMessage(Message2 message)
    {
        try {
            return MessageTable.getInstance().insertOrUpdate(getWriteDatabase(), message);
        } catch (Exception e) {
            e.printStackTrace();
            logError("addOrUpdateMessage", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    public static int updateMessage(Message2 message)
    {
        try {
            return MessageTable.getInstance().updateById(getWriteDatabase(), message);
        } catch (Exception e) {
            e.printStackTrace();
            logError("updateMessage", e);
            return -1;
        } finally {
            closeDatabase();
        }
    }

    private static void logError(String methodName, Exception e)
    {
        AppDatabase.logError("MessageDatabaseAgent", methodName, e);
    }

    private static DatabaseHelper getHelper()
    {
        return MessageDatabaseHelper.obtainDatabase();
    }

    /**
     * Both this and getWriteDatabase come from the same singleton helper, so closeDatabase in each
     * finally block closes the database that call used.
     */
    private static SQLiteDatabase getReadDatabase()
    {
        return getHelper().getDatabase();
    }

    private static SQLiteDatabase getWriteDatabase()
    {
        return getHelper().getWritableDatabase();
    }

    /**
     * Runs after the return expression has been evaluated, so the MessageTable result, such as a
     * list, is fully built before the database closes.
     */
    private static void closeDatabase()
    {
        getHelper().closeDatabase();
    }
}
