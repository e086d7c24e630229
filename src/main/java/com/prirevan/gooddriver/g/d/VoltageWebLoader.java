package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.task.HttpTask;

/**
 * Loads and stores the battery voltage history of a vehicle.
 */
public class VoltageWebLoader extends WebLoader {

    /** Whose voltages, and which kind (1: the battery check at start). */
    public static class Builder {
        int userId;
        int vehicleId;
        int type;

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }

    private final Builder builder;

    public VoltageWebLoader(Builder builder) {
        this.builder = builder;
    }

    @Override
    protected HttpTask<?> createTask() {
        return new GetBatteryVoltageHistoryTask(new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams()
                .setUserId(builder.userId).setUvId(builder.vehicleId));
    }
}
