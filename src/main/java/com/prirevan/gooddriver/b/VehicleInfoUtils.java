package com.prirevan.gooddriver.b;

import android.content.Context;

import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;

/**
 * What is known about a vehicle: its dictionary entry, mileage, fuel, box calibration and the
 * checks its firmware supports.
 */
public class VehicleInfoUtils {

    /** The box's acceleration calibration, or null when the box was never calibrated. */
    public static float[] getAccAdjust(Context context, USER_VEHICLE vehicle) {
        return VehicleDataHelper.getAccAdjust(context, vehicle);
    }

    /** The fuel left as a share of the tank (0.4 for 40%); 0 when unknown. */
    public static float getFuelLeftRatio(Context context, USER_VEHICLE vehicle) {
        VehicleOilRecord oil = VehicleDataHelper.getOilInfo(context, vehicle);
        if (oil == null) return 0;
        float percent = oil.getBestPercent();
        return percent > 0 ? percent / 100F : 0;
    }

    /** The current mileage: the box's reading, or the user's when that is larger. */
    public static float getMileage(Context context, USER_VEHICLE vehicle) {
        return VehicleDataHelper.getMileage(context, vehicle);
    }

    /** The vehicle's dictionary entry, or null. */
    public static DICT_VEHICLE_NEW getDictVehicle(USER_VEHICLE vehicle) {
        return VehicleDataHelper.getDictVehicle(vehicle);
    }

    /** True when the firmware and commands allow the deep (CAN) check. */
    public static boolean isDeepCheckSupported(Context context, USER_VEHICLE vehicle) {
        return VehicleDataHelper.isTypeOneSupported(vehicle);
    }
    /** The check report made from the route's trouble codes. */
    public static com.prirevan.gooddriver.obd.i.a.CheckReport createCheckReport(Context context, USER_VEHICLE vehicle, com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE trouble) {
        return com.prirevan.gooddriver.obd.i.a.CheckReport.fromRouteTrouble(context, vehicle, trouble);
    }

    /** The vehicle's tire summary. */
    public static com.prirevan.gooddriver.model.local.TireState getTireSummary(Context context, USER_VEHICLE vehicle) {
        return com.prirevan.gooddriver.model.local.TireState.load(context, vehicle);
    }
}
