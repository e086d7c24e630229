package com.prirevan.gooddriver.b;

import android.content.Context;

import com.prirevan.gooddriver.g.c.FliData;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;

/**
 * What the app knows of a vehicle from its box (see {@link VehicleDataHelper}).
 */
public class VehicleDataUtils {

    /** The current mileage in km. */
    public static float getCurrentMileage(Context context, USER_VEHICLE vehicle) {
        return VehicleDataHelper.getMileage(context, vehicle);
    }

    /** The vehicle's model entry, or null. */
    public static DICT_VEHICLE_NEW getDictVehicleNew(USER_VEHICLE vehicle) {
        return VehicleDataHelper.getDictVehicle(vehicle);
    }

    /** The fuel reading of the vehicle. */
    public static FliData getFliData(Context context, USER_VEHICLE vehicle) {
        return new FliData(VehicleDataHelper.getOilInfo(context, vehicle), VehicleDataHelper.getFliSupport(vehicle) != -1);
    }
}
