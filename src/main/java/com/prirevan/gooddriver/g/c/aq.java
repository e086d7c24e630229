package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.LocationShare;

import java.io.Serializable;

/**
 * A pickup (type 1) or a destination sent to the car (type 2): the place, who asked and until
 * when it holds.
 */
public class aq extends LocationShare implements Serializable {

    private static final long serialVersionUID = 1L;

    /** A copy of the given request, or null. */
    public static aq of(LocationShare share) {
        if (share == null) return null;
        if (share instanceof aq) return (aq) share;
        aq item = new aq();
        item.parseJson(share.toJsonObject());
        return item;
    }

    /** Still in progress. */
    public boolean a() {
        return isInProgress();
    }

    public void a(int id) {
        setId(id);
    }

    public void a(String poi) {
        setPoi(poi);
    }

    public void a(double latitude) {
        setLatitude(latitude);
    }

    public void b(String address) {
        setAddress(address);
    }

    public void b(int userId) {
        setUserId(userId);
    }

    public void b(double longitude) {
        setLongitude(longitude);
    }

    /** The request id. */
    public int c() {
        return getId();
    }

    public void c(int vehicleId) {
        setVehicleId(vehicleId);
    }

    public int d() {
        return getUserId();
    }

    public void e(int type) {
        setType(type);
    }

    /** The friend's nick name. */
    public String f() {
        return getNickName();
    }

    /** The friend's picture. */
    public String g() {
        return getAvatarUrl();
    }

    public double i() {
        return getLatitude();
    }

    public double j() {
        return getLongitude();
    }

    public String k() {
        return getPoi();
    }

    public String l() {
        return getAddress();
    }

    public int m() {
        return getType();
    }

    /** The time left, in milliseconds. */
    public long n() {
        return getLeftTime();
    }

    /** When it was set, as text. */
    public String o() {
        return getCreateTimeText();
    }
}
