/*
 * Resolves readable start and end addresses for a recorded route. Both end points are
 * reverse-geocoded using GeocodeTask's URL builder and parser. The address pair is then written to
 * the route database under lineId and handed on as the parse result, trimmed to the parts the two
 * ends don't share. doLocalTask serves addresses already stored on the route and defers to the
 * base behaviour when either address is empty. The constructor sets a retry count of 10.
 */
package com.prirevan.gooddriver.net.task;

import android.text.TextUtils;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.capture.GeoAddress;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 获取路线起点和终点地址
 */
public class RouteAddressTask extends ApiTask
{
    private GeoPoint startPoint;
    private GeoPoint endPoint;
    private int lineId = 0;

    public RouteAddressTask(GeoPoint startPoint, GeoPoint endPoint, int lineId)
    {
        super("http://api.map.baidu.com/");
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.lineId = lineId;
        setRetryCount(10);
    }

    private static String normalizeAddress(String value)
    {
        return GeoAddress.orEmpty(value);
    }

    public ROUTE_ADDRESS resolveRouteAddress() throws IOException, ApiResultException, JSONException
    {
        // A failed lookup for either point returns null, so doInBackgroundBusiness writes nothing.
        // The end point is geocoded only after the start point succeeds.
        GeoAddress startAddress = GeocodeTask.parseGeocodeResult(get(GeocodeTask.buildGeocodeUrl(startPoint)));
        if (startAddress == null) return null;

        GeoAddress endAddress = GeocodeTask.parseGeocodeResult(get(GeocodeTask.buildGeocodeUrl(endPoint)));
        if (endAddress == null) return null;

        String startProvince = normalizeAddress(startAddress.getProvince());
        String startCity = normalizeAddress(startAddress.getCity());
        String startDistrict = normalizeAddress(startAddress.getDistrict());
        String startStreet = normalizeAddress(startAddress.getStreet());
        String endProvince = normalizeAddress(endAddress.getProvince());
        String endCity = normalizeAddress(endAddress.getCity());
        String endDistrict = normalizeAddress(endAddress.getDistrict());
        String endStreet = normalizeAddress(endAddress.getStreet());

        final String routeStartAddress;
        final String routeEndAddress;

        // Leading parts the two ends share are dropped. The same province and city give district
        // plus street for each end. The same province alone gives city, district and street.
        // Different provinces keep all four parts, even when the city names match.
        if (startProvince.equals(endProvince))
        {
            if (startCity.equals(endCity))
            {
                routeStartAddress = startDistrict + startStreet;
                routeEndAddress = endDistrict + endStreet;

            } else
            {
                routeStartAddress = startCity + startDistrict + startStreet;
                routeEndAddress = endCity + endDistrict + endStreet;
            }
        } else
        {
            routeStartAddress = startProvince + startCity + startDistrict + startStreet;
            routeEndAddress = endProvince + endCity + endDistrict + endStreet;
        }

        ROUTE_ADDRESS address = new ROUTE_ADDRESS();
        address.setR_START_ADDRESS(routeStartAddress);
        address.setR_END_ADDRESS(routeEndAddress);
        return address;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {

        ROUTE_ADDRESS address = resolveRouteAddress();
        if (address != null)
        {
            // The stored row is updated first; the returned object also carries lineId as LR_ID.
            VehicleRouteDatabaseOperation.updateAddressById(lineId, address.getR_START_ADDRESS(), address.getR_END_ADDRESS());
            address.setLR_ID(lineId);
            setParseResult(address);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask()
    {
        ROUTE route = VehicleRouteDatabaseOperation.getRouteById(lineId);
        // A route is served from the local store only if it exists and both of its addresses are
        // non-empty; otherwise the base doLocalTask decides.
        if (route != null && !TextUtils.isEmpty(route.getR_START_ADDRESS()) && !TextUtils.isEmpty(route.getR_END_ADDRESS()))
        {
            ROUTE_ADDRESS address = new ROUTE_ADDRESS();
            address.setR_START_ADDRESS(route.getR_START_ADDRESS());
            address.setR_END_ADDRESS(route.getR_END_ADDRESS());
            address.setLR_ID(lineId);
            setParseResult(address);
            return TaskStatus.SUCCEED;
        }
        return super.doLocalTask();
    }
}
