/*
 * Downloads a route's track points by route id and converts them to TrackData. The raw reply is
 * cached in the route result database, and doLocalTask rebuilds the TrackData from that cached
 * text.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_LINE;
import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.session.JsonListParser;

/**
 * 获取路线轨迹点
 */
public class RouteLatLngsJumpTask extends ServiceTask
{
    private long routeId = 0;

    public RouteLatLngsJumpTask(long routeId)
    {
        super(getRouteLatLngsJumpUrl(routeId + ""));
        this.routeId = routeId;
    }

    public static String getRouteLatLngsJumpUrl(String routeId)
    {
        return "RouteServices/GetRouteLatLngsJump/" + routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String data = getData();
        ROUTE_LINE route = JsonListParser.parseObject(data, ROUTE_LINE.class);
        if (route != null)
        {
            TrackData trackData = ROUTE_LINE.getRouteLineResult(route);
            // Only a reply that yields track data is cached. Success is reported whenever the
            // route parses, so the parse result can be null.
            if (trackData != null)
                RouteResultDatabaseOperation.saveRouteLine(routeId, data);
            setParseResult(trackData);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask()
    {
        TrackData trackData = ROUTE_LINE.getRouteLineResult(RouteResultDatabaseOperation.getRouteLine(routeId));
        if (trackData != null)
        {
            try
            {
                // The one-second pause runs only on a cache hit, before the result is delivered.
                // An interrupt cuts the pause short and is ignored.
                Thread.sleep(1000);
            } catch (InterruptedException ignored)
            {
            }
            setParseResult(trackData);
            return TaskStatus.SUCCEED;
        }
        return super.doLocalTask();
    }
}
