/*
 * Downloads the tire pressure records of one route, with the user, vehicle and route ids placed in
 * the URL path. It stores the raw reply in the route result database and returns the parsed list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.model.bean.ROUTE;

import java.util.List;

public class RouteTireTask extends ServiceTask {

    private long routeId = 0;

    public RouteTireTask(ROUTE route) {
        super("TireServices/GetRouteTire/" + route.getU_ID() + "/" + route.getUV_ID() + "/" + route.getR_ID());
        routeId = route.getR_ID();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String resultString = getData();
        List<TirePressureRecord> tpmss = JsonModel.parseList(resultString, TirePressureRecord.class);
        // The raw reply is stored only if it parsed as a list.
        if (tpmss != null) {
            RouteResultDatabaseOperation.saveTirePressure(routeId, resultString);
            setParseResult(tpmss);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
