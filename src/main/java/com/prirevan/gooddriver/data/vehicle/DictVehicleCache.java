package com.prirevan.gooddriver.data.vehicle;

import android.util.SparseArray;

import com.prirevan.gooddriver.db.dict.DictVehicleNewDao;
import com.prirevan.gooddriver.dict.database.DictVehicleTireOperation;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;

import java.util.ArrayList;
import java.util.List;

/** Vehicle dictionary look-ups; models read by id are kept in memory. */
public class DictVehicleCache {

    private static final SparseArray<DICT_VEHICLE_NEW> models = new SparseArray<DICT_VEHICLE_NEW>();

    /** The model with this id, or null. */
    public static DICT_VEHICLE_NEW getDictVehicle(int dvnId) {
        synchronized (models) {
            DICT_VEHICLE_NEW dvn = models.get(dvnId);
            if (dvn == null) {
                dvn = DictVehicleNewDao.queryById(dvnId);
                if (dvn != null) models.put(dvnId, dvn);
            }
            return dvn;
        }
    }

    /** The series (of the brand, when given; with a name containing series, when given); never null. */
    public static ArrayList<DICT_VEHICLE_NEW> querySeries(String brand, String series) {
        ArrayList<DICT_VEHICLE_NEW> list = DictVehicleNewDao.querySeries(brand, series);
        return list == null ? new ArrayList<DICT_VEHICLE_NEW>() : list;
    }

    /** The tyre sizes containing the text; null on error. */
    public static ArrayList<String> queryTires(String text) {
        List<String> tires = DictVehicleTireOperation.searchVehicleTires(text);
        return tires == null ? null : new ArrayList<String>(tires);
    }
}
