package com.prirevan.gooddriver.database.vehicle;

import com.prirevan.gooddriver.db.dict.DictVehicleNewDao;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;

import java.util.ArrayList;

/** Brand look-ups in the vehicle dictionary (DictVehicleNewDao). */
public class VehicleBrandDao {

    /** Every brand with its logo; null on error. */
    public static ArrayList<DICT_VEHICLE_NEW> getBrandList() {
        return DictVehicleNewDao.queryBrands();
    }

    /** The first series whose name contains the text, or null. */
    public static String findSeries(String search) {
        return DictVehicleNewDao.findValue("DVN_SERIES", search);
    }

    /** The first model type whose name contains the text, or null. */
    public static String findType(String search) {
        return DictVehicleNewDao.findValue("DVN_TYPE", search);
    }
}
