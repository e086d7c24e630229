/*
 * Downloads lane-change data for a route, caches the raw JSON under the route id and returns the
 * parsed list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

public class ChangeLinesTask extends ServiceTask {

    private long routeId = 0;

    public ChangeLinesTask(long routeId) {
        super("RouteServices/GetChangeLines/" + routeId);
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data;
        try {
            data = getData();
        } catch (ApiResultException e) {
            // Result code 200007 counts as success with no parse result and nothing cached; any
            // other API error propagates to the caller.
            if (e.getResult().getCode() == 200007) {
                return TaskStatus.SUCCEED;
            }
            throw e;
        }

        ArrayList<ANALYZE_CHANGE_LINES> list = JsonListParser.parseList(data, ANALYZE_CHANGE_LINES.class);
        if (list != null) {
            // Data is cached only after parsing succeeds, so unparsable data is never stored.
            RouteResultDatabaseOperation.saveLaneChanges(routeId, data);
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
