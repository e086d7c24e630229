package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the traffic violation dictionary with its cities, or a letter header in the
 * province list (a header has a head letter and no cities).
 */
public class Province extends DictSearchResult {

    private String head;
    private final List<City> citys = new ArrayList<>();

    public Province() {
    }

    public Province(DictSearchResult province) {
        setSource(province.getSource());
        setTitle(province.getTitle());
        setKeyword(province.getKeyword());
        setName(province.getSource());
        if (province.getItems() != null) {
            for (DictItem item : province.getItems()) citys.add(new City(item));
        }
    }

    /** The letter of a header row; null for a province. */
    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public List<City> getCitys() {
        return citys;
    }
}
