/*
 * Fetches a user's routes, with analysis data, for one day and replaces that day's local routes
 * with them. The date goes into the URL as yyyy-MM-dd and is kept for the local delete. The parsed
 * list drives the passes that follow: clear the day, drop old result data for each route that has
 * a server id, insert the list, then set flags and record power consumption for each route.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 获取指定用户ID在指定日期的路线详情数据<br>
 * （包括行驶分析数据）
 */
public class RoutesWithAnalyseTask extends ServiceTask
{
    private Date date = null;

    public RoutesWithAnalyseTask(int userId, Date date)
    {
        super("RouteServices/GetRoutesWithAnalyseByUId/" + userId + "/" + DateUtils.formatDate(date, "yyyy-MM-dd"));
        this.date = date;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String response;
        try
        {
            response = getData();
        } catch (ApiResultException e)
        {
            switch (e.getResult().getCode())
            {
                // For these two result codes the day's local routes are deleted and the task
                // succeeds without a parse result.
                case 200001:
                case 200521:
                    VehicleRouteDatabaseOperation.deleteRouteByDate(date.getTime(), null);
                    return TaskStatus.SUCCEED;
                default:
                    throw e;
            }
        }

        List<ROUTE> routeList = JsonListParser.parseList(response, ROUTE.class);
        if (routeList == null)
            return null;

        //拼接服务器路线ID的字符
        StringBuilder allLrId = null;
        for (ROUTE route : routeList)
        {
            if (route.getR_ID() <= 0) continue;
            if (allLrId == null)
                allLrId = new StringBuilder();
            else
                allLrId.append(",");
            allLrId.append(route.getR_ID());
        }

        // The day is cleared only after the reply has parsed into a list, so an unparsable reply
        // leaves the local routes in place.
        VehicleRouteDatabaseOperation.deleteRouteByDate(date.getTime(), null);

        for (ROUTE route : routeList)
        {
            if (route.getR_ID() <= 0) continue;
            RouteResultDatabaseOperation.deleteRouteData(route.getR_ID());
        }

        VehicleRouteDatabaseOperation.addUploadRouteList(routeList);

        for (ROUTE route : routeList)
        {
            // These flags are set after addUploadRouteList has been called, on the list that
            // becomes the parse result. Routes without power consumption still get them, because
            // that skip comes afterwards.
            route.setLR_UPLOAD(1);
            route.setLR_TYPE(0);

            if (route.getR_POWER_CONSUMPTION() == null) continue;
            // A route with a server id saves power consumption by R_ID. One without a server id
            // saves it by LR_ID.
            if (route.getR_ID() > 0)
                RouteResultDatabaseOperation.savePowerConsumptionByRoute(route.getR_ID(), route.getR_POWER_CONSUMPTION());
            else
                RouteResultDatabaseOperation.savePowerConsumption(route.getLR_ID(), route.getR_POWER_CONSUMPTION());
        }
        setParseResult(routeList);
        return TaskStatus.SUCCEED;
    }
}
