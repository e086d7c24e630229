package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.GasStationInfo;

/**
 * Where the user last filled up: the user, vehicle, province, address and station.
 */
public class LastGasStation extends GasStationInfo {

    /** A copy of the given record, or null. */
    public static LastGasStation of(GasStationInfo info) {
        if (info == null) return null;
        if (info instanceof LastGasStation) return (LastGasStation) info;
        LastGasStation item = new LastGasStation();
        item.parseJson(info.toJsonObject());
        return item;
    }

    public void setOwnerUserId(int userId) {
        setUserId(userId);
    }

    public void setOwnerVehicleId(int vehicleId) {
        setVehicleId(vehicleId);
    }

    public void setStationProvince(String province) {
        setProvince(province);
    }

    public void setStationAddress(String address) {
        setAddress(address);
    }

    public void setStationName(String gasStation) {
        setGasStation(gasStation);
    }

    public String getStationProvince() {
        return getProvince();
    }
}
