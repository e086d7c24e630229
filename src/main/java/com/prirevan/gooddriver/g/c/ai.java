package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A refuelling recorded by taking pictures: when and where, and the pictures.
 */
public class ai extends RefuelRecord {

    public ai() {
    }

    /** A copy of the stored record. */
    public ai(RefuelRecord record) {
        setSequenceId(record.getSequenceId());
        setExtraId(record.getExtraId());
        setRecordId(record.getRecordId());
        setHistoryId(record.getHistoryId());
        setUserId(record.getUserId());
        setVehicleId(record.getUV_ID());
        setRecordTime(record.getRecordTime());
        setGasStations(record.getGasStations());
        setLongitude(record.getLongitude());
        setLatitude(record.getLatitude());
        setChildren(record.getChildren());
    }

    public static ai of(RefuelRecord record) {
        return record == null ? null : (record instanceof ai ? (ai) record : new ai(record));
    }

    public static List<ai> of(List<? extends RefuelRecord> records) {
        if (records == null) return null;
        List<ai> list = new ArrayList<>();
        for (RefuelRecord record : records) list.add(of(record));
        return list;
    }

    /** The local id. */
    public long a() {
        return getSequenceId();
    }

    /** Sets the gas station name. */
    public ai a(String station) {
        setGasStations(station);
        return this;
    }

    public ai a(double longitude) {
        setLongitude(longitude);
        return this;
    }

    public ai b(double latitude) {
        setLatitude(latitude);
        return this;
    }

    public ai a(Date time) {
        setRecordTime(time);
        return this;
    }

    public ai a(List<? extends RefuelPicture> pictures) {
        setChildren(pictures == null ? null : new ArrayList<RefuelPicture>(pictures));
        return this;
    }

    /** The local id of the fuel-cost record made from it. */
    public long d() {
        return getHistoryId();
    }

    public ai d(long historyLocalId) {
        setHistoryId(historyLocalId);
        return this;
    }

    public int e() {
        return getUserId();
    }

    public ai e(int userId) {
        setUserId(userId);
        return this;
    }

    public int f() {
        return getUV_ID();
    }

    public ai f(int vehicleId) {
        setVehicleId(vehicleId);
        return this;
    }

    /** When the pictures were taken. */
    public Date g() {
        return getRecordTime();
    }

    public double h() {
        return getLatitude();
    }

    public double i() {
        return getLongitude();
    }

    /** The gas station name. */
    public String j() {
        return getGasStations();
    }
}
