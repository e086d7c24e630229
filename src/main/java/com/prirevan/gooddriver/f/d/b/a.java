package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.dict.database.DictAreaDatabaseOperation;
import com.prirevan.gooddriver.f.d.c.c;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and cities of the area dictionary.
 */
public class a {

    /** All provinces with their cities; null when the dictionary cannot be read. */
    public static List<c> a() {
        List<DictSearchResult> provinces = DictAreaDatabaseOperation.getProvinces();
        if (provinces == null) return null;
        List<c> list = new ArrayList<>();
        for (DictSearchResult province : provinces) list.add(new c(province));
        return list;
    }
}
