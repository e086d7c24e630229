/*
 * Fetches a vehicle's route lines for one day and decodes each line's encoded polyline into
 * points. Each line that has points is wrapped in a RouteTrack together with its source line. The
 * day is given in epoch milliseconds and is sent in the path as yyyy-MM-dd.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.ROUTE_DAY_LINE;
import com.prirevan.gooddriver.model.local.RouteTrack;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.PolylineDecoder;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetDayRouteLatLngsTask extends ServiceTask {

    public GetDayRouteLatLngsTask(int vehicle_id, long date) {
        super("RouteServices/GetDayRouteLatLngs/" + vehicle_id + "/" + DateUtils.formatDate(new Date(date), "yyyy-MM-dd"));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        List<ROUTE_DAY_LINE> rds = JsonListParser.parseList(getData(), ROUTE_DAY_LINE.class);
        if (rds != null) {
            List<RouteTrack> mapLines = new ArrayList<>();
            for (ROUTE_DAY_LINE rd : rds) {
                // Raw List, handed straight to setPoints without an element type.
                List mLatLngs = PolylineDecoder.decodePolyline(rd.getR_LINE());
                // Lines whose polyline decodes to null or to no points are dropped. If every line
                // is dropped, the result is an empty list that still counts as success.
                if (mLatLngs == null || mLatLngs.isEmpty()) {
                    continue;
                }
                RouteTrack routeTrack = new RouteTrack();
                routeTrack.setRouteLine(rd);
                routeTrack.setPoints(mLatLngs);
                mapLines.add(routeTrack);
            }
            setParseResult(mapLines);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
