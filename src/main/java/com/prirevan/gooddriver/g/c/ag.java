package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.OilCostRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A refuelling: fuel grade, price, cost, litres, mileage, time and station, whether the tank was
 * filled and the warning light was on, and the pictures it was made from.
 */
public class ag extends OilCostRecord {

    public ag() {
    }

    /** A copy of the stored record. */
    public ag(OilCostRecord record) {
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

    public static ag of(OilCostRecord record) {
        return record == null ? null : (record instanceof ag ? (ag) record : new ag(record));
    }

    public static List<ag> of(List<? extends OilCostRecord> records) {
        if (records == null) return null;
        List<ag> list = new ArrayList<>();
        for (OilCostRecord record : records) list.add(of(record));
        return list;
    }

    /** The local id. */
    public long a() {
        return getLocalId();
    }

    /** The fuel grade. */
    public ag a(String gasType) {
        setGasType(gasType);
        return this;
    }

    public ag a(Date time) {
        setTime(time);
        return this;
    }

    /** The price per litre. */
    public ag a(float price) {
        setGasPrice(price);
        return this;
    }

    /** 1 when the tank was filled. */
    public ag a(int fillType) {
        setFillType(fillType);
        return this;
    }

    public ag a(double longitude) {
        setLongitude(longitude);
        return this;
    }

    /** The server id; 0 until uploaded. */
    public long b() {
        return getRecordId();
    }

    /** 1 when the fuel warning light was on. */
    public ag b(int warningLight) {
        setWarningLight(warningLight);
        return this;
    }

    /** The cost. */
    public ag b(float cost) {
        setCost(cost);
        return this;
    }

    /** The gas station name. */
    public ag b(String station) {
        setStation(station);
        return this;
    }

    public ag b(double latitude) {
        setLatitude(latitude);
        return this;
    }

    public ag c(int userId) {
        setUserId(userId);
        return this;
    }

    /** The litres filled. */
    public ag c(float volume) {
        setVolume(volume);
        return this;
    }

    public ag d(int vehicleId) {
        setVehicleId(vehicleId);
        return this;
    }

    /** The mileage at the refuelling. */
    public ag d(float mileage) {
        setMileage(mileage);
        return this;
    }

    public String e() {
        return getGasType();
    }

    public float f() {
        return getGasPrice();
    }

    public float g() {
        return getCost();
    }

    public float h() {
        return getVolume();
    }

    public float i() {
        return getMileage();
    }

    public Date j() {
        return getTime();
    }

    public String k() {
        return getStation();
    }

    public int n() {
        return getFillType();
    }

    public int o() {
        return getWarningLight();
    }

    /** The pictures it was made from, or null. */
    public ai p() {
        return ai.of(getShoot());
    }
}
