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
    public boolean isOngoing() {
        return isInProgress();
    }

    public void setRequestId(int id) {
        setId(id);
    }

    public void setPlaceName(String poi) {
        setPoi(poi);
    }

    public void setPlaceLatitude(double latitude) {
        setLatitude(latitude);
    }

    public void setPlaceAddress(String address) {
        setAddress(address);
    }

    public void setRequestUserId(int userId) {
        setUserId(userId);
    }

    public void setPlaceLongitude(double longitude) {
        setLongitude(longitude);
    }

    /** The request id. */
    public int getRequestId() {
        return getId();
    }

    public void setRequestVehicleId(int vehicleId) {
        setVehicleId(vehicleId);
    }

    public int getRequestUserId() {
        return getUserId();
    }

    public void setRequestType(int type) {
        setType(type);
    }

    /** The friend's nick name. */
    public String getFriendNickName() {
        return getNickName();
    }

    /** The friend's picture. */
    public String getFriendAvatarUrl() {
        return getAvatarUrl();
    }

    public double getPlaceLatitude() {
        return getLatitude();
    }

    public double getPlaceLongitude() {
        return getLongitude();
    }

    public String getPlaceName() {
        return getPoi();
    }

    public String getPlaceAddress() {
        return getAddress();
    }

    public int getRequestType() {
        return getType();
    }

    /** The time left, in milliseconds. */
    public long getTimeLeftMillis() {
        return getLeftTime();
    }

    /** When it was set, as text. */
    public String getCreateTimeLabel() {
        return getCreateTimeText();
    }
}
