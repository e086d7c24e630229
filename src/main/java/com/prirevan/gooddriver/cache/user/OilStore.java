/*
 * Keeps a vehicle's last gas station location and oil price as JSON, each keyed by the vehicle id
 * carried on the saved object. The location getter returns null when nothing is stored.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.capture.GasStationInfo;
import com.prirevan.gooddriver.tool.JsonHelper;

public class OilStore extends UserVehicleDataAccess {
    public static int saveOilLocation(GasStationInfo gasStationInfo) {
        return saveData(gasStationInfo.getUV_ID(), "VEHICLE_OIL_LOCATION", gasStationInfo.toJson());
    }

    public static GasStationInfo getOilLocation(int uvId) {
        String json = getData(uvId, "VEHICLE_OIL_LOCATION");
        return json == null ? null : (GasStationInfo) new GasStationInfo().parseJson(json);
    }

    /**
     * Serialized through JsonHelper rather than through a toJson method on the bean.
     */
    public static int saveOilPrice(USER_OIL_PRICE_HISTORY oilPrice) {
        return saveData(oilPrice.getUV_ID(), "VEHICLE_OIL_PRICE", JsonHelper.toJson(oilPrice));
    }
}
