package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A refuelling recorded by taking pictures: when and where, and the pictures.
 */
public class RefuelPhotoRecord extends RefuelRecord {

    public RefuelPhotoRecord() {
    }

    /** A copy of the stored record. */
    public RefuelPhotoRecord(RefuelRecord record) {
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

    public static RefuelPhotoRecord of(RefuelRecord record) {
        return record == null ? null : (record instanceof RefuelPhotoRecord ? (RefuelPhotoRecord) record : new RefuelPhotoRecord(record));
    }

    public static List<RefuelPhotoRecord> of(List<? extends RefuelRecord> records) {
        if (records == null) return null;
        List<RefuelPhotoRecord> list = new ArrayList<>();
        for (RefuelRecord record : records) list.add(of(record));
        return list;
    }

    /** The local id. */
    public long getLocalRecordId() {
        return getSequenceId();
    }

    /** Sets the gas station name. */
    public RefuelPhotoRecord withStation(String station) {
        setGasStations(station);
        return this;
    }

    public RefuelPhotoRecord withLongitude(double longitude) {
        setLongitude(longitude);
        return this;
    }

    public RefuelPhotoRecord withLatitude(double latitude) {
        setLatitude(latitude);
        return this;
    }

    public RefuelPhotoRecord withRecordTime(Date time) {
        setRecordTime(time);
        return this;
    }

    public RefuelPhotoRecord withPictures(List<? extends RefuelPicture> pictures) {
        setChildren(pictures == null ? null : new ArrayList<RefuelPicture>(pictures));
        return this;
    }

    /** The local id of the fuel-cost record made from it. */
    public long getCostRecordLocalId() {
        return getHistoryId();
    }

    public RefuelPhotoRecord withCostRecordLocalId(long historyLocalId) {
        setHistoryId(historyLocalId);
        return this;
    }

    public int getRecordUserId() {
        return getUserId();
    }

    public RefuelPhotoRecord withUserId(int userId) {
        setUserId(userId);
        return this;
    }

    public int getRecordVehicleId() {
        return getUV_ID();
    }

    public RefuelPhotoRecord withVehicleId(int vehicleId) {
        setVehicleId(vehicleId);
        return this;
    }

    /** When the pictures were taken. */
    public Date getTakenTime() {
        return getRecordTime();
    }

    public double getRecordLatitude() {
        return getLatitude();
    }

    public double getRecordLongitude() {
        return getLongitude();
    }

    /** The gas station name. */
    public String getStationName() {
        return getGasStations();
    }
}
