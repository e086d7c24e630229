package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * A destination sent to the car: type 1 is a pickup (a friend picks the place before the share
 * expires), type 2 an auto-navigation the car takes over. State 0 is in progress, 1 finished.
 */
public class LocationShare extends JsonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATE_IN_PROGRESS = 0;
    public static final int STATE_FINISHED = 1;

    private int id = 0;
    private int type = 0;
    private int userId = 0;
    private int vehicleId = 0;
    private String poi = null;
    private String address = null;
    private double latitude = 0;
    private double longitude = 0;
    private String avatarUrl = null;
    private String nickName = null;
    private Date createTime = null;
    private Date expireTime = null;
    private int state = STATE_IN_PROGRESS;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUV_ID() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The creation time as "MM-dd HH:mm", or "" when it is unknown.
     */
    public String getCreateTimeText() {
        return createTime == null ? "" : DateUtils.formatDate(createTime, "MM-dd HH:mm");
    }

    /**
     * Milliseconds until the share expires; 0 when it has expired or has no expiry time.
     */
    public long getLeftTime() {
        if (expireTime == null) return 0;
        long left = expireTime.getTime() - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }

    public boolean isInProgress() {
        return state == STATE_IN_PROGRESS;
    }

    /**
     * In progress and not yet expired.
     */
    public boolean isActive() {
        return isInProgress() && getLeftTime() > 0;
    }

    public void finish() {
        state = STATE_FINISHED;
    }

    @Override
    protected void fromJson(JSONObject json) {
        id = getInt(json, "Id", id);
        type = getInt(json, "Type", type);
        userId = getInt(json, "UserId", userId);
        vehicleId = getInt(json, "VehicleId", vehicleId);
        poi = getString(json, "Poi");
        address = getString(json, "Address");
        latitude = getDouble(json, "Lat", latitude);
        longitude = getDouble(json, "Lng", longitude);
        avatarUrl = getString(json, "AvatarUrl");
        nickName = getString(json, "NickName");
        createTime = getTime(json, "CreateTime");
        expireTime = getTime(json, "ExpireTime");
        state = getInt(json, "State", state);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            if (id != 0) json.put("Id", id);
            json.put("Type", type);
            json.put("UserId", userId);
            json.put("VehicleId", vehicleId);
            put(json, "Poi", poi);
            put(json, "Address", address);
            json.put("Lat", latitude);
            json.put("Lng", longitude);
            put(json, "AvatarUrl", avatarUrl);
            put(json, "NickName", nickName);
            putTime(json, "CreateTime", createTime);
            putTime(json, "ExpireTime", expireTime);
            json.put("State", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
