package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;

/**
 * Saves a vehicle's current mileage on the server and in the stored vehicle.
 */
public class SaveVehicleMileageRequest extends UpdateUserVehicleTask2 {

    /** The user id, the vehicle id and the new mileage. */
    public static class Builder {
        private int userId;
        private int vehicleId;
        private float mileage;

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        public Builder setMileage(float mileage) {
            this.mileage = mileage;
            return this;
        }

        USER_VEHICLE vehicle() {
            USER_VEHICLE vehicle = new USER_VEHICLE();
            vehicle.setU_ID(userId);
            vehicle.setUV_ID(vehicleId);
            return vehicle;
        }
    }

    public SaveVehicleMileageRequest(Builder params) {
        super(params.vehicle(), UpdateVehicleMileageRequest.values(params.mileage));
    }
}
