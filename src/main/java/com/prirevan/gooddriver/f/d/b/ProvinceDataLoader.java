package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.dict.database.DictCityDatabaseOperation;
import com.prirevan.gooddriver.f.d.c.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and cities where traffic violations can be queried.
 */
public class ProvinceDataLoader {

    /** The provinces in pinyin order; null when the dictionary cannot be read. */
    public static List<Province> getProvinces() {
        List<DictSearchResult> provinces = DictCityDatabaseOperation.getProvinces();
        if (provinces == null) return null;
        List<Province> list = new ArrayList<>();
        for (DictSearchResult province : provinces) list.add(new Province(province));
        return list;
    }
}
