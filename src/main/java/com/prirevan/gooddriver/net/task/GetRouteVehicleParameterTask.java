/*
 * Downloads the vehicle parameters for one route, with the route id in the request path, and
 * stores the reply once it parses.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.session.JsonListParser;

public class GetRouteVehicleParameterTask extends ServiceTask
{
    private long routeId = 0;

    public GetRouteVehicleParameterTask(long routeId)
    {
        super("RouteServices/GetRouteVehicleParameter/" + routeId);
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String value = getData();
        ROUTE_VEHICLE_PARAMETER vehicleParameter = JsonListParser.parseObject(value, ROUTE_VEHICLE_PARAMETER.class);
        if (vehicleParameter == null) return null;
        // The raw reply string is saved rather than the parsed object, so readers of the database
        // parse it again.
        RouteResultDatabaseOperation.saveVehicleParameter(this.routeId, value);
        setParseResult(vehicleParameter);
        return TaskStatus.SUCCEED;
    }
}
