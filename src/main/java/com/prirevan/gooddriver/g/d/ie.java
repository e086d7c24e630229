package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;

/**
 * Saves a vehicle's current mileage on the server and in the stored vehicle.
 */
public class ie extends UpdateUserVehicleTask2 {

    /** The user id, the vehicle id and the new mileage. */
    public static class a {
        private int userId;
        private int vehicleId;
        private float mileage;

        public a a(int userId) {
            this.userId = userId;
            return this;
        }

        public a b(int vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        public a c(float mileage) {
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

    public ie(a params) {
        super(params.vehicle(), UpdateVehicleMileageRequest.values(params.mileage));
    }
}
