/*
 * Bundles the data behind a vehicle-system detection card: a VEHICLE_SYSTEM_DETECT result, a
 * VoltageRecord and a SERVICE_USER, each null until its setter runs. UserIndexCard.getName casts a
 * detection card's payload to this type and reads getVehicleSystemDetect().getNum(), so the detect
 * field must be set before that label is asked for.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

public class IndexCardDetect
{
    private VEHICLE_SYSTEM_DETECT detect = null;
    private VoltageRecord vehicleVoltage = null;
    private SERVICE_USER serviceUser = null;

    public SERVICE_USER getServiceUser()
    {
        return serviceUser;
    }

    public VEHICLE_SYSTEM_DETECT getVehicleSystemDetect()
    {
        return detect;
    }

    public VoltageRecord getVehicleVoltage()
    {
        return vehicleVoltage;
    }

    public void setServiceUser(SERVICE_USER serviceUser)
    {
        this.serviceUser = serviceUser;
    }

    public void setVehicleSystemDetect(VEHICLE_SYSTEM_DETECT detect)
    {
        this.detect = detect;
    }

    public void setVehicleVoltage(VoltageRecord vehicleVoltage)
    {
        this.vehicleVoltage = vehicleVoltage;
    }
}
