/*
 * Downloads the pedal events of one route for the FR, QR, STOP and HB types and stores the raw
 * JSON for that route. It returns a list in which each event carries the position of the first
 * point of its decoded polyline.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.PolylineDecoder;

import java.util.List;

public class RoutePedalTask extends ServiceTask {

    private long routeId = 0;

    public RoutePedalTask(long routeId) {
        super("RouteServices/GetRoutePedal/" + routeId + "/FR,QR,STOP,HB");
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final String data = getData();
        List<ROUTE_PEDAL> list = JsonListParser.parseList(data, ROUTE_PEDAL.class);
        if (list == null) return null;

        // The raw response is saved before filtering, so the stored copy still holds events that
        // are dropped below.
        RouteResultDatabaseOperation.savePedals(routeId, data);

        // Walks the list backwards so that removing an item does not shift indexes still to be
        // visited. Events whose AP_LINE decodes to null or to no points are dropped; the rest get
        // the latitude and longitude of their first point.
        for (int i = list.size() - 1; i >= 0; i--) {
            ROUTE_PEDAL data1 = list.get(i);
            List<double[]> ll = PolylineDecoder.decodePolyline(data1.getAP_LINE());
            if (ll != null && ll.size() > 0) {
                data1.setLat(ll.get(0)[0]);
                data1.setLng(ll.get(0)[1]);
            } else {
                list.remove(data1);
            }
        }

        setParseResult(list);

        return TaskStatus.SUCCEED;
    }

}
