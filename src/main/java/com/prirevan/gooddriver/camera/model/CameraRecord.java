/*
 * Mutable camera fields for JSON-backed records. JsonModel subclasses fill them in fromJson and
 * write them in toJson, and CameraAlert.updateFrom reads modType and limitSpeed from them.
 */
package com.prirevan.gooddriver.camera.model;

import com.prirevan.gooddriver.json.JsonModel;

public abstract class CameraRecord extends JsonModel {
    private int id = 0;

    private int type = 0;

    private int direction = 0;

    private double lng = 0.0d;

    private double lat = 0.0d;

    private int modType = 0;

    private int limitSpeed = 0;

    /**
     * Compares type, direction, and exact double equality of lat and lng, ignoring id, modType and
     * limitSpeed. Records with different ids can therefore still match, while coordinates that
     * differ in the last bit do not.
     */
    public static boolean isSameRecord(CameraRecord db, CameraRecord cloud) {
        return db.getType() == cloud.getType() && (db.getDirection() == cloud.getDirection()) && db.getLat() == cloud.getLat() && db.getLng() == cloud.getLng();
    }

    public int getDirection() {
        return direction;
    }

    public void setLat(double v) {
        lat = v;
    }

    public void setDirection(int v) {
        direction = v;
    }

    public int getId() {
        return id;
    }

    public void setLng(double v) {
        lng = v;
    }

    public void setId(int v) {
        id = v;
    }

    public double getLat() {
        return lat;
    }

    public void setLimitSpeed(int v) {
        limitSpeed = v;
    }

    public double getLng() {
        return lng;
    }

    public void setModType(int v) {
        modType = v;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public void setType(int v) {
        type = v;
    }

    public int getModType() {
        return modType;
    }

    public int getType() {
        return type;
    }
}
