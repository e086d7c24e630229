package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.database.dict.model.DictItem;

/**
 * A city of the traffic violation dictionary; its name is the city's own name.
 */
public class City extends DictItem {

    public City(DictItem item) {
        setRank(item.getRank());
        setCode(item.getCode());
        setDesc(item.getDesc());
        setName(item.getDesc());
        setCount(item.getCount());
        setTotal(item.getTotal());
        setIndex(item.getIndex());
        setProvinceId(item.getProvinceId());
        setAbbr(item.getAbbr());
        setEngine(item.getEngine());
        setEngineNo(item.getEngineNo());
        setClassA(item.getClassA());
        setClassANo(item.getClassANo());
        setRegist(item.getRegist());
        setRegistNo(item.getRegistNo());
    }
}
