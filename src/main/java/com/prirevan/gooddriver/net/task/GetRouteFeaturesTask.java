/*
 * Fetches the analysis features of one route, with the route id in the URL path, and returns them
 * parsed as ANALYZE_FEATURES.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES;
import com.prirevan.gooddriver.session.JsonListParser;

/**
 * 获取行程分析
 */
public class GetRouteFeaturesTask extends ServiceTask
{
    private long routeId = 0;

    public GetRouteFeaturesTask(long routeId)
    {
        super("RouteServices/GetRouteFeatures/" + routeId);
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = getData();

        ANALYZE_FEATURES analyzeFeatures = JsonListParser.parseObject(result, ANALYZE_FEATURES.class);
        if (analyzeFeatures == null) return null;

        // The raw response is stored for the route only after it parsed, so data that fails to
        // parse never reaches the database.
        RouteResultDatabaseOperation.saveTopicData(routeId, result);
        setParseResult(analyzeFeatures);
        return TaskStatus.SUCCEED;
    }
}
