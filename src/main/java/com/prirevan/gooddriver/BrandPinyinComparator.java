package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;

import java.util.Comparator;

/**
 * Orders the brands by their upper-case pinyin.
 */
public class BrandPinyinComparator implements Comparator<DICT_VEHICLE_NEW> {
    private final VehicleBrandActivity activity;

    public BrandPinyinComparator(VehicleBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(DICT_VEHICLE_NEW a, DICT_VEHICLE_NEW b) {
        String pa = a.getPinyin() == null ? "" : a.getPinyin();
        String pb = b.getPinyin() == null ? "" : b.getPinyin();
        return pa.compareTo(pb);
    }
}
