package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.GasStationInfo;

/**
 * Where the user last filled up: the user, vehicle, province, address and station.
 */
public class ah extends GasStationInfo {

    /** A copy of the given record, or null. */
    public static ah of(GasStationInfo info) {
        if (info == null) return null;
        if (info instanceof ah) return (ah) info;
        ah item = new ah();
        item.parseJson(info.toJsonObject());
        return item;
    }

    public void a(int userId) {
        setUserId(userId);
    }

    public void b(int vehicleId) {
        setVehicleId(vehicleId);
    }

    public void a(String province) {
        setProvince(province);
    }

    public void b(String address) {
        setAddress(address);
    }

    public void c(String gasStation) {
        setGasStation(gasStation);
    }

    public String b() {
        return getProvince();
    }
}
