package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves a vehicle's current mileage on the server and in the stored vehicle.
 */
public class UpdateVehicleMileageRequest extends UpdateUserVehicleTask2 {

    /** The vehicle and its new mileage. */
    public static class Builder {
        private USER_VEHICLE vehicle;
        private float mileage;

        public Builder setVehicle(USER_VEHICLE vehicle) {
            this.vehicle = vehicle;
            return this;
        }

        public Builder setMileage(float mileage) {
            this.mileage = mileage;
            return this;
        }
    }

    public UpdateVehicleMileageRequest(Builder builder) {
        super(builder.vehicle, values(builder.mileage));
    }

    static Map<String, Object> values(float mileage) {
        Map<String, Object> values = new HashMap<>();
        values.put("UV_CURRENT_MILEAGE", mileage);
        return values;
    }
}
