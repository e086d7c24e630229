package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.VehicleInfo;

/**
 * A vehicle model of the dictionary (or a brand series when listing series).
 */
public class VehicleModelEntry extends VehicleInfo {

    /** Sets the pinyin used to sort and group. */
    public VehicleModelEntry withPinyin(String pinyin) {
        setPinyin(pinyin);
        return this;
    }

    /** The user's vehicle id this entry was opened for (0 for a new vehicle). */
    public int getUserVehicleId() {
        return getUV_ID();
    }

    /** Sets the group letter shown above the entry. */
    public VehicleModelEntry withGroupLetter(String guideLetter) {
        setGuideLetter(guideLetter);
        return this;
    }

    public int getModelId() {
        return getDvnId();
    }

    public String getBrandName() {
        return getBrand();
    }

    public String getSeriesName() {
        return getSeries();
    }

    /** The model name. */
    public String getModelName() {
        return getType();
    }

    /** The fuel grade. */
    public String getFuelGrade() {
        return getGas();
    }

    /** The model year. */
    public int getModelYear() {
        return getNoticeDate();
    }

    /** The weight in kg. */
    public int getWeightKg() {
        return getWeight();
    }

    /** The displacement in ml. */
    public int getDisplacementMl() {
        return getPl();
    }

    /** The number of gears. */
    public int getGearCount() {
        return getGearboxes();
    }

    /** The gearbox type. */
    public String getGearboxTypeName() {
        return getGearboxesType();
    }

    public String getFrontTireSize() {
        return getTiresFront();
    }

    public String getRearTireSize() {
        return getTiresRear();
    }

    public String getBrandLogoPath() {
        return getBrandLogo();
    }

    /** The tank volume in litres. */
    public int getTankVolume() {
        return getOilVolume();
    }

    /** 1 when the model has automatic start-stop. */
    public int getStartStopFlag() {
        return getStartStop();
    }

    /** The number of models of the series. */
    public int getModelCount() {
        return getVehicleCount();
    }

    /** The pinyin of the name. */
    public String getNamePinyin() {
        return getPinyin();
    }

    /** The group letter, or null. */
    public String getGroupLetter() {
        return getGuideLetter();
    }
}
