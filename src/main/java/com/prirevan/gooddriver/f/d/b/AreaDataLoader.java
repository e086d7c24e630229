package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.dict.database.DictAreaDatabaseOperation;
import com.prirevan.gooddriver.f.d.c.DictProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and cities of the area dictionary.
 */
public class AreaDataLoader {

    /** All provinces with their cities; null when the dictionary cannot be read. */
    public static List<DictProvince> getProvinces() {
        List<DictSearchResult> provinces = DictAreaDatabaseOperation.getProvinces();
        if (provinces == null) return null;
        List<DictProvince> list = new ArrayList<>();
        for (DictSearchResult province : provinces) list.add(new DictProvince(province));
        return list;
    }
}
