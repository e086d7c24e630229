package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.VehicleInfo;

/**
 * A vehicle model of the dictionary (or a brand series when listing series).
 */
public class p extends VehicleInfo {

    /** Sets the pinyin used to sort and group. */
    public p a(String pinyin) {
        setPinyin(pinyin);
        return this;
    }

    /** The user's vehicle id this entry was opened for (0 for a new vehicle). */
    public int b() {
        return getUV_ID();
    }

    /** Sets the group letter shown above the entry. */
    public p b(String guideLetter) {
        setGuideLetter(guideLetter);
        return this;
    }

    public int d() {
        return getDvnId();
    }

    public String e() {
        return getBrand();
    }

    public String f() {
        return getSeries();
    }

    /** The model name. */
    public String g() {
        return getType();
    }

    /** The fuel grade. */
    public String h() {
        return getGas();
    }

    /** The model year. */
    public int i() {
        return getNoticeDate();
    }

    /** The weight in kg. */
    public int j() {
        return getWeight();
    }

    /** The displacement in ml. */
    public int k() {
        return getPl();
    }

    /** The number of gears. */
    public int l() {
        return getGearboxes();
    }

    /** The gearbox type. */
    public String m() {
        return getGearboxesType();
    }

    public String n() {
        return getTiresFront();
    }

    public String o() {
        return getTiresRear();
    }

    public String p() {
        return getBrandLogo();
    }

    /** The tank volume in litres. */
    public int q() {
        return getOilVolume();
    }

    /** 1 when the model has automatic start-stop. */
    public int r() {
        return getStartStop();
    }

    /** The number of models of the series. */
    public int s() {
        return getVehicleCount();
    }

    /** The pinyin of the name. */
    public String t() {
        return getPinyin();
    }

    /** The group letter, or null. */
    public String u() {
        return getGuideLetter();
    }
}
