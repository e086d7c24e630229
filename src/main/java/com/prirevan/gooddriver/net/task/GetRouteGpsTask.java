/*
 * Fetches the GPS track of one route, stores the raw track string in the route database and parses
 * it into LocationInfo points for the parse result. doLocalTask reads the same stored string, so a
 * route fetched once can be rebuilt without the network. An expired login stores an empty string,
 * which the local path treats as no data.
 */
package com.prirevan.gooddriver.net.task;

import android.text.TextUtils;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRouteGpsTask extends ServiceTask
{
    private long routeId;

    public GetRouteGpsTask(int userId, long routeId)
    {
        super("DemoUserServices/GetRouteGPSByRId/" + userId + "/" + routeId);
        this.routeId = routeId;
    }

    /**
     * Items are "lng,lat,speed,bearing", separated by semicolons, with coordinates in millionths
     * of a degree. For example, "120000000,30500000,12.5,90" gives longitude 120.0, latitude 30.5,
     * speed 12.5 and bearing 90. Any malformed item turns the whole result into an empty list.
     */
    private static List<LocationInfo> parseGpsPoints(String gpsString)
    {
        String[] gpsStringArray = gpsString.split(";");
        List<LocationInfo> v2LocationInfoList;
        try
        {
            v2LocationInfoList = new ArrayList<LocationInfo>();
            // Times are synthetic: the first item gets the current time and each later item 500 ms
            // more, skipped items included.
            long time = System.currentTimeMillis();
            for (String item : gpsStringArray)
            {
                String[] itemArray = item.split(",");
                LocationInfo v2LocationInfo = new LocationInfo();
                v2LocationInfo.setLongitude(Integer.parseInt(itemArray[0]) / 1E06);
                v2LocationInfo.setLatitude(Integer.parseInt(itemArray[1]) / 1E06);
                v2LocationInfo.setSpeed(Float.parseFloat(itemArray[2]));
                v2LocationInfo.setBearing(Float.parseFloat(itemArray[3]));
                v2LocationInfo.setTime(time);
                time += 500;
                // Leading points with zero speed and zero bearing are dropped; once one point is
                // kept, every later point is kept even when stationary.
                if (v2LocationInfo.getSpeed() > 0 || v2LocationInfo.getBearing() > 0 || !v2LocationInfoList.isEmpty())
                    v2LocationInfoList.add(v2LocationInfo);
            }
        } catch (Exception e)
        {
            v2LocationInfoList = new ArrayList<LocationInfo>();
        }
        return v2LocationInfoList;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            String resultData = getData();
            if (resultData == null)
                return null;

            JSONObject jsonObject = new JSONObject(resultData);
            String gpsString = jsonObject.getString("ROUTE_GPS");
            RouteResultDatabaseOperation.saveRawData(routeId, gpsString);

            List<LocationInfo> points = parseGpsPoints(gpsString);
            setParseResult(points);

            return TaskStatus.SUCCEED;
        } catch (ApiResultException e)
        {
            ApiResult result = e.getResult();
            // Only an expired-login error is absorbed, by storing an empty track and succeeding
            // with a null result. Any other API error is rethrown.
            if (!result.isLoginExpired())
                throw e;

            // 保存空数据
            RouteResultDatabaseOperation.saveRawData(routeId, "");
            setParseResult(null);

            return TaskStatus.SUCCEED;
        }
    }

    @Override
    protected TaskStatus doLocalTask()
    {
        String gpsString = RouteResultDatabaseOperation.getRawData(routeId);
        // A missing or empty stored string falls through to the base local handling.
        if (!TextUtils.isEmpty(gpsString))
        {
            List<LocationInfo> points = parseGpsPoints(gpsString);
            setParseResult(points);

            return TaskStatus.SUCCEED;
        }

        return super.doLocalTask();
    }
}
