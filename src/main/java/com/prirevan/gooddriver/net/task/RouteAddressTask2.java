/*
 * Resolves readable start and end addresses for a recorded route by reverse-geocoding both points
 * with the map web service, then writes them to the route's row in the local database. doLocalTask
 * answers first from addresses already stored on the route. A district value of "[]" yields an
 * empty ROUTE_ADDRESS, which makes the task fall back to RouteAddressTask. The address text keeps
 * only the levels where the two points differ.
 */
package com.prirevan.gooddriver.net.task;

import android.text.TextUtils;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.IOException;

import org.json.JSONException;

public class RouteAddressTask2 extends ApiTask {
    private ShiftedPoint startPoint = null;//高德的点
    private ShiftedPoint endPoint = null;

    private int routeId = 0;

    public RouteAddressTask2(ShiftedPoint startPoint, ShiftedPoint endPoint, int routeId) {
        super("http://restapi.amap.com/");
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.routeId = routeId;
        setRetryCount(10);
    }

    /**
     * Turns values that GeocodeResult2.isEmptyValue rejects into "", so the concatenations below
     * leave them out.
     */
    private static String getAddress(String address) {
        if (GeocodeResult2.isEmptyValue(address))
            return "";
        return address;
    }

    /**
     * Returns null when either reverse-geocode does not parse, an empty ROUTE_ADDRESS when either
     * district is "[]", and otherwise both addresses. The end point is queried only after the
     * start point parses.
     */
    private ROUTE_ADDRESS queryRouteAddress() throws IOException, ApiResultException, JSONException {
        GeocodeResult2 startLoc = RegeocodeTask.parseRegeocode(get(RegeocodeTask.buildRegeocodeUrl(startPoint, true)));
        if (startLoc != null) {
            String district = startLoc.getDistrict();
            // The empty result has a null start address, which doInBackgroundBusiness treats as a
            // cue to try the fallback resolver; null instead ends the task.
            if ("[]".equals(district)) {
                return new ROUTE_ADDRESS();//特殊情况
            }
            String startProvince = getAddress(startLoc.getProvince());
            String startCity = getAddress(startLoc.getCity());
            String startDistrict = getAddress(startLoc.getDistrict());
            String startTownship = getAddress(startLoc.getTownship());
            GeocodeResult2 endLoc = RegeocodeTask.parseRegeocode(get(RegeocodeTask.buildRegeocodeUrl(endPoint, true)));
            if (endLoc != null) {
                String district2 = endLoc.getDistrict();
                if ("[]".equals(district2)) {
                    return new ROUTE_ADDRESS();//特殊情况
                }
                String endProvince = getAddress(endLoc.getProvince());
                String endCity = getAddress(endLoc.getCity());
                String endDistrict = getAddress(endLoc.getDistrict());
                String endTownship = getAddress(endLoc.getTownship());
                String start_address;
                String end_address;
                // When both points share a city, place names are used, falling back to district
                // plus township if either place name is null. The same province but different
                // cities gives city, district and township. Different provinces add the province
                // in front.
                if (startProvince.equals(endProvince)) {//省相同
                    if (startCity.equals(endCity)) {//市相同
                        start_address = startLoc.getPlaceName();
                        end_address = endLoc.getPlaceName();
                        if (start_address == null || end_address == null) {
                            start_address = startDistrict + startTownship;
                            end_address = endDistrict + endTownship;
                        }
                    } else {
                        start_address = startCity + startDistrict + startTownship;
                        end_address = endCity + endDistrict + endTownship;
                    }
                } else {
                    start_address = startProvince + startCity + startDistrict + startTownship;
                    end_address = endProvince + endCity + endDistrict + endTownship;
                }
                ROUTE_ADDRESS ra = new ROUTE_ADDRESS();
                ra.setR_START_ADDRESS(start_address);
                ra.setR_END_ADDRESS(end_address);
                return ra;
            }
        }
        return null;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        ROUTE_ADDRESS routeAddress = queryRouteAddress();
        if (routeAddress != null) {
            // The fallback takes plain GeoPoints and may return null, in which case the task
            // returns null.
            if (routeAddress.getR_START_ADDRESS() == null) {
                routeAddress = new RouteAddressTask(startPoint.toGeoPoint(), endPoint.toGeoPoint(), routeId).resolveRouteAddress();
            }
            if (routeAddress != null) {
                // The row is updated before the result is published, so a later doLocalTask for
                // this route can answer without the network.
                VehicleRouteDatabaseOperation.updateAddressById(routeId, routeAddress.getR_START_ADDRESS(), routeAddress.getR_END_ADDRESS());
                routeAddress.setLR_ID(routeId);//设置可能的 ROUTE ID
                setParseResult(routeAddress);
                return TaskStatus.SUCCEED;

            }
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask() {
        ROUTE routeById = VehicleRouteDatabaseOperation.getRouteById(routeId);
        if (routeById != null) {
            if (!TextUtils.isEmpty(routeById.getR_START_ADDRESS()) && !TextUtils.isEmpty(routeById.getR_END_ADDRESS())) {
                ROUTE_ADDRESS routeAddress = new ROUTE_ADDRESS();
                routeAddress.setR_START_ADDRESS(routeById.getR_START_ADDRESS());
                routeAddress.setR_END_ADDRESS(routeById.getR_END_ADDRESS());
                routeAddress.setLR_ID(routeId);//设置可能的 ROUTE ID
                setParseResult(routeAddress);
                return TaskStatus.SUCCEED;
            }
        }
        return super.doLocalTask();
    }
}
