package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.database.dict.model.DictItem;

/**
 * A city of the dictionary: its code, name, province and what a traffic violation query there
 * needs (engine number and frame number digits).
 */
public class DictCity extends DictItem {

    public DictCity() {
    }

    /** A copy of the dictionary entry. */
    public DictCity(DictItem item) {
        setRank(item.getRank());
        setCode(item.getCode());
        setDesc(item.getDesc());
        setName(item.getName());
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

    /** The city code. */
    public String getCityCode() {
        return getCode();
    }

    public DictCity withCityCode(String code) {
        setCode(code);
        return this;
    }

    /** The city name. */
    public String getCityName() {
        return getDesc();
    }

    public DictCity withCityName(String cityName) {
        setDesc(cityName);
        return this;
    }

    /** The province (or its short name) of the city. */
    public String getProvinceName() {
        return getName();
    }

    /** 1 when the query needs the engine number. */
    public int getEngineRequired() {
        return getEngine();
    }

    /** How many last digits of the engine number are needed. */
    public int getEngineDigits() {
        return getEngineNo();
    }

    /** 1 when the query needs the frame (VIN) number. */
    public int getFrameRequired() {
        return getClassA();
    }

    /** How many last digits of the frame number are needed. */
    public int getFrameDigits() {
        return getClassANo();
    }
}
