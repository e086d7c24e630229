/*
 * Caches monthly route summaries per user as JSON in the ROUTE_MONTH table, one row per user and
 * yyyy-MM month. updateRouteMonths serialises each ROUTE_MONTH and upserts it for the current
 * user, and getRouteMonths parses the rows back in RM_ID order and recomputes the average fuel
 * figure. Both methods call resetDatabase first and close the cursor and database and call
 * releaseDatabase in their finally blocks.
 */
package com.prirevan.gooddriver.database.route;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirevan.gooddriver.net.api.VehicleDatabaseUtil;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteMonthDatabaseOperation extends VehicleDatabaseUtil {

    public static List<ROUTE_MONTH> getRouteMonths(int u_id)
    {
        resetDatabase();

        // Set back to null when anything throws, so callers get null for a failure and an empty
        // list when the user has no rows.
        List<ROUTE_MONTH> routeDays = null;

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try
        {
            db = getReadableDatabase2();
            cursor = db.query(
                    "ROUTE_MONTH",
                    new String[]{"RM_JSON"},
                    "U_ID=? ",
                    new String[]{"" + u_id},
                    null,
                    null,
                    "RM_ID ASC"
            );

            routeDays = new ArrayList<>();
            while (cursor.moveToNext())
            {
                ROUTE_MONTH routeDay = JsonListParser.parseObject(cursor.getString(0), ROUTE_MONTH.class);
                // The average is fuel per 100 units of mileage and is only set when mileage is
                // non-zero, which avoids dividing by zero; otherwise the value parsed from the
                // stored JSON is kept.
                if(routeDay.getAFCH_T_MILEAGE()!=0)
                    routeDay.setAFCH_AVG_FC_KM(routeDay.getAFCH_T_FUEL() / routeDay.getAFCH_T_MILEAGE() * 100);
                routeDays.add(routeDay);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("RouteMonthDatabaseOperation getRouteMonths " + e);
            routeDays = null;
        } finally
        {
            closeCursor(cursor);

            closeDatabase(db);

            releaseDatabase();
        }

        return routeDays;
    }


    public static int updateRouteMonths(List<ROUTE_MONTH> routeDays)
    {
        resetDatabase();

        int count = 0;

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try
        {
            db = getWritableDatabase2();
            // Rows are written under the signed-in user's id from UserHelper, not an id passed in
            // by the caller.
            int u_id = UserHelper.getUserId();
            for (ROUTE_MONTH routeDay : routeDays)
            {
                // The month key drops the day, so two entries in the same month map to one row and
                // the later one in the list wins.
                String date = DateUtils.formatDate(routeDay.getDATE(),"yyyy-MM");
                ContentValues cv = new ContentValues();
                cv.put("U_ID", u_id);
                cv.put("RM_MONTH", date);
                cv.put("RM_JSON", JsonHelper.toJson(routeDay));

                cursor = db.query(
                        "ROUTE_MONTH",
                        new String[]{"COUNT(*)"},
                        "U_ID=? AND RM_MONTH=?",
                        new String[]{u_id + "", date},
                        null,
                        null,
                        null
                );

                // Holds the COUNT(*) of matching rows, not a row id; any positive count leads to
                // an update of every row for that user and month.
                int id = -1;
                if (cursor.moveToNext())
                {
                    id = cursor.getInt(0);
                }
                cursor.close();

                if (id > 0)
                {
                    db.update(
                            "ROUTE_MONTH",
                            cv,
                            "U_ID=? AND RM_MONTH=?",
                            new String[]{u_id + "", date}
                    );
                } else
                {
                    db.insertOrThrow("ROUTE_MONTH", null, cv);
                }

                count++;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.write("RouteMonthDatabaseOperation updateRouteDays " + e);
            // A failure returns -1 even if earlier months in the list were already written.
            count = -1;
        } finally
        {
            closeCursor(cursor);

            closeDatabase(db);

            releaseDatabase();
        }
        return count;
    }

}
