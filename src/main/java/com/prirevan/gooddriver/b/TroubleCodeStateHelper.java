package com.prirevan.gooddriver.b;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import java.util.Date;

/**
 * The trouble code state of a vehicle.
 */
public class TroubleCodeStateHelper {

    /** The number of current trouble codes; below 0 when the vehicle was not checked. */
    public static int getState(Context context, USER_VEHICLE vehicle, VEHICLE_ROUTE_TROUBLE trouble) {
        return VehicleDataHelper.getTroubleCodeCount(context, vehicle, trouble);
    }

    /** When the codes were last read. */
    public static Date getCheckTime(Context context, USER_VEHICLE vehicle, VEHICLE_ROUTE_TROUBLE trouble) {
        return VehicleDataHelper.getLastReferenceTime(context, vehicle, trouble);
    }
}
