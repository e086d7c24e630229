/*
 * Public entry point to the stored login user. Each operation takes a connection from the
 * UserDatabase singleton, runs one UserMemberDao call and closes the database in finally, whether
 * or not the call succeeded. Failures are printed and logged under the operation's name, then
 * turned into -1 for the int results or null for getLoginUser.
 */
package com.prirevan.gooddriver.userdb;

import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.database.AppDatabase;
import com.prirevan.gooddriver.db.DatabaseHelper;
import com.prirevan.gooddriver.model.bean.USER;

public class UserDatabaseAgent
{
    public static int login(USER user)
    {
        try
        {
            // Returns 0 when a row with this user's id was updated, otherwise the insert's result.
            return UserMemberDao.getInstance().saveLoginUser(getWritableDatabase(), user);
        } catch (Exception e)
        {
            e.printStackTrace();
            logError("login", e);
        } finally
        {
            // Runs after the return value has been computed, so the caller gets the result with
            // the connection already closed.
            closeDatabase();
        }
        return -1;
    }

    public static USER getLoginUser()
    {
        try
        {
            return UserMemberDao.getInstance().getLoginUser(getReadableDatabase());
        } catch (Exception e)
        {
            e.printStackTrace();
            logError("getLoginUser", e);
        } finally
        {
            closeDatabase();
        }
        return null;
    }

    private static DatabaseHelper getDatabaseHelper()
    {
        return UserDatabase.obtainDatabase();
    }

    private static SQLiteDatabase getReadableDatabase()
    {
        // Reads use getDatabase, while writes go through getWritableDatabase below.
        return getDatabaseHelper().getDatabase();
    }

    private static void closeDatabase()
    {
        getDatabaseHelper().closeDatabase();
    }

    private static void logError(String methodName, Exception e)
    {
        AppDatabase.logError("UserDatabaseAgent", methodName, e);
    }

    private static SQLiteDatabase getWritableDatabase()
    {
        return getDatabaseHelper().getWritableDatabase();
    }

    public static int logout()
    {
        try
        {
            // Sets every row in logged-in state 1 to state 2 rather than deleting it.
            return UserMemberDao.getInstance().clearLoginState(getWritableDatabase());
        } catch (Exception e)
        {
            e.printStackTrace();
            logError("logout", e);
        } finally
        {
            closeDatabase();
        }
        return -1;
    }

    public static int updateUser(USER user)
    {
        try
        {
            // Rewrites only the stored JSON of the row matching the user's id.
            return UserMemberDao.getInstance().updateUserJson(getWritableDatabase(), user);
        } catch (Exception e)
        {
            e.printStackTrace();
            logError("updateUser", e);
        } finally
        {
            closeDatabase();
        }
        return -1;
    }
}
