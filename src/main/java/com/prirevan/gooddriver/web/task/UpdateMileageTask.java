package com.prirevan.gooddriver.web.task;

import com.prirevan.gooddriver.g.d.UpdateVehicleMileageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * Stores the vehicle's current mileage on the server and in the stored vehicle
 * (g.d.UpdateVehicleMileageRequest fed from a {@link Param}).
 */
public class UpdateMileageTask extends UpdateVehicleMileageRequest {

    /** The vehicle, its new mileage and whether the change counts in the usage statistics. */
    public static class Param {
        private USER_VEHICLE data;
        private int mileage;
        private boolean stat;

        public Param setData(USER_VEHICLE data) {
            this.data = data;
            return this;
        }

        public USER_VEHICLE getData() {
            return data;
        }

        public Param setMileage(int mileage) {
            this.mileage = mileage;
            return this;
        }

        public int getMileage() {
            return mileage;
        }

        public Param setStat(boolean stat) {
            this.stat = stat;
            return this;
        }

        public boolean isStat() {
            return stat;
        }
    }

    private final Param param;

    public UpdateMileageTask(Param param) {
        super(new Builder().setVehicle(param.getData()).setMileage(param.getMileage()));
        this.param = param;
    }

    public Param getParam() {
        return param;
    }
}
