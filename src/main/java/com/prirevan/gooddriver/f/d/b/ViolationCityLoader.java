package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.dict.database.DictCityDatabaseOperation;
import com.prirevan.gooddriver.f.d.c.DictCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of the traffic violation dictionary.
 */
public class ViolationCityLoader {

    /** The city with this name, or null. */
    public static DictCity getCityByName(String name) {
        DictItem item = DictCityDatabaseOperation.getCityByName(name);
        return item == null ? null : new DictCity(item);
    }

    /** Fills in what a violation query needs for each of the cities (looked up by code). */
    public static void fillCitiesDetail(List<DictCity> cities) {
        if (cities == null) return;
        DictCityDatabaseOperation.setCitiesDetail(new ArrayList<DictItem>(cities));
    }

    /** The short names of the provinces (used on number plates). */
    public static ArrayList<String> getProvinceShorts() {
        return DictCityDatabaseOperation.getProvinceShorts();
    }
}
