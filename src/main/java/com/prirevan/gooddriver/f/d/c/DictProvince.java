package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the dictionary with its cities, or a letter header in the province list (a
 * header has no title).
 */
public class DictProvince extends DictSearchResult {

    private final List<DictCity> cities = new ArrayList<>();

    public DictProvince() {
    }

    /** A copy of the dictionary province with its cities. */
    public DictProvince(DictSearchResult province) {
        setSource(province.getSource());
        setTitle(province.getTitle());
        setKeyword(province.getKeyword());
        setCount(province.getCount());
        if (province.getItems() != null) {
            for (DictItem item : province.getItems()) cities.add(new DictCity(item));
        }
    }

    /** The cities. */
    public List<DictCity> getCities() {
        return cities;
    }

    /** Sets the title (the pinyin of the name). */
    public DictProvince withTitle(String title) {
        setTitle(title);
        return this;
    }

    /** Sets the sort key (the name without 省, 市 and spaces). */
    public DictProvince withSortKey(String keyword) {
        setKeyword(keyword);
        return this;
    }

    /** The sort key. */
    public String getSortKey() {
        return getKeyword();
    }

    /** The province name (for a header, its letter). */
    public String getProvinceName() {
        return getSource();
    }

    /** Makes this a header for the letter. */
    public DictProvince asHeader(String letter) {
        setInitial(letter);
        setSource(letter);
        return this;
    }

    /** The title; null for a header. */
    public String getPinyinTitle() {
        return getTitle();
    }
}
