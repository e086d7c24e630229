package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;

import java.util.Date;

/**
 * The fuel the box reads for the fuel card of the index screen (see {@link VehicleOilRecord}).
 */
public class FliData extends FuelReading {

    private final VehicleOilRecord record;
    private final boolean supported;

    public FliData(VehicleOilRecord record, boolean supported) {
        this.record = record;
        this.supported = supported;
        update();
    }

    /** True when the vehicle reads its fuel and a reading is there. */
    public boolean isEnabled() {
        return supported && record.hasOilData();
    }

    /** The consumption (L/100 km) the range is worked out with. */
    public void setAvgFuelConsumption(float avgFuelConsumption) {
        record.setReferenceVolume(avgFuelConsumption);
        update();
    }

    public Date getUpdateTime() {
        return record.getUpdateTime();
    }

    private void update() {
        restMileage = record.getEstimatedPercent();
        restFuelPercent = record.getBestPercent();
        restFuel = record.getFuelVolume();
        error = !record.hasOilData();
    }
}
