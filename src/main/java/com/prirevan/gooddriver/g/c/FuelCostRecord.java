package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.OilCostRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A refuelling: fuel grade, price, cost, litres, mileage, time and station, whether the tank was
 * filled and the warning light was on, and the pictures it was made from.
 */
public class FuelCostRecord extends OilCostRecord {

    public FuelCostRecord() {
    }

    /** A copy of the stored record. */
    public FuelCostRecord(OilCostRecord record) {
        setLocalId(record.getLocalId());
        setRecordId(record.getRecordId());
        setUserId(record.getUserId());
        setVehicleId(record.getUV_ID());
        setGasType(record.getGasType());
        setGasPrice(record.getGasPrice());
        setCost(record.getCost());
        setVolume(record.getVolume());
        setMileage(record.getMileage());
        setTime(record.getTime());
        setStation(record.getStation());
        setLongitude(record.getLongitude());
        setLatitude(record.getLatitude());
        setFillType(record.getFillType());
        setWarningLight(record.getWarningLight());
        if (record.getShoot() != null) setShoot(record.getShoot());
    }

    public static FuelCostRecord of(OilCostRecord record) {
        return record == null ? null : (record instanceof FuelCostRecord ? (FuelCostRecord) record : new FuelCostRecord(record));
    }

    public static List<FuelCostRecord> of(List<? extends OilCostRecord> records) {
        if (records == null) return null;
        List<FuelCostRecord> list = new ArrayList<>();
        for (OilCostRecord record : records) list.add(of(record));
        return list;
    }

    /** The local id. */
    public long getLocalRecordId() {
        return getLocalId();
    }

    /** The fuel grade. */
    public FuelCostRecord withGasType(String gasType) {
        setGasType(gasType);
        return this;
    }

    public FuelCostRecord withTime(Date time) {
        setTime(time);
        return this;
    }

    /** The price per litre. */
    public FuelCostRecord withGasPrice(float price) {
        setGasPrice(price);
        return this;
    }

    /** 1 when the tank was filled. */
    public FuelCostRecord withFillType(int fillType) {
        setFillType(fillType);
        return this;
    }

    public FuelCostRecord withLongitude(double longitude) {
        setLongitude(longitude);
        return this;
    }

    /** The server id; 0 until uploaded. */
    public long getServerId() {
        return getRecordId();
    }

    /** 1 when the fuel warning light was on. */
    public FuelCostRecord withWarningLight(int warningLight) {
        setWarningLight(warningLight);
        return this;
    }

    /** The cost. */
    public FuelCostRecord withCost(float cost) {
        setCost(cost);
        return this;
    }

    /** The gas station name. */
    public FuelCostRecord withStation(String station) {
        setStation(station);
        return this;
    }

    public FuelCostRecord withLatitude(double latitude) {
        setLatitude(latitude);
        return this;
    }

    public FuelCostRecord withUserId(int userId) {
        setUserId(userId);
        return this;
    }

    /** The litres filled. */
    public FuelCostRecord withVolume(float volume) {
        setVolume(volume);
        return this;
    }

    public FuelCostRecord withVehicleId(int vehicleId) {
        setVehicleId(vehicleId);
        return this;
    }

    /** The mileage at the refuelling. */
    public FuelCostRecord withMileage(float mileage) {
        setMileage(mileage);
        return this;
    }

    public String getFuelGrade() {
        return getGasType();
    }

    public float getPricePerLitre() {
        return getGasPrice();
    }

    public float getTotalCost() {
        return getCost();
    }

    public float getLitres() {
        return getVolume();
    }

    public float getRefuelMileage() {
        return getMileage();
    }

    public Date getRefuelTime() {
        return getTime();
    }

    public String getStationName() {
        return getStation();
    }

    public int getFillFlag() {
        return getFillType();
    }

    public int getWarningLightFlag() {
        return getWarningLight();
    }

    /** The pictures it was made from, or null. */
    public RefuelPhotoRecord getPhotoRecord() {
        return RefuelPhotoRecord.of(getShoot());
    }
}
