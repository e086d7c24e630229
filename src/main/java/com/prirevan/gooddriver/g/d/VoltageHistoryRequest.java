package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.f.j.d.VoltageReading;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;

import java.util.List;

/**
 * Loads a vehicle's battery voltage readings from the server and stores them; the answer is the
 * stored readings, newest first.
 */
public class VoltageHistoryRequest extends GetBatteryVoltageHistoryTask {

    /** The user, vehicle and how many readings. */
    public static class Builder extends BatteryVoltageHistoryParams {

        public Builder withUserId(int userId) {
            setUserId(userId);
            return this;
        }

        public Builder withVehicleId(int vehicleId) {
            setUvId(vehicleId);
            return this;
        }

        public Builder withPageSize(int count) {
            setPageSize(count);
            return this;
        }
    }

    public VoltageHistoryRequest(Builder params) {
        super(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onTaskResult(TaskStatus status, Object parseResult) {
        super.onTaskResult(status, parseResult);
        if (status == TaskStatus.SUCCEED && parseResult instanceof List) {
            List<VoltageReading> list = VoltageReading.of((List<VoltageRecord>) parseResult);
            VoltageReading.sortNewestFirst(list);
            setParseResult(list);
        }
    }
}
