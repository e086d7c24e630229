/*
 * Represents a pushed collision-wake event for one vehicle: a captured image with its position,
 * lock flag, type and time, read from and written to JSON through the PushAction hooks. When
 * executed, it may drop itself after comparing with the record already stored for the vehicle.
 * Otherwise it starts a reverse-geocode task that fills in address and poi, and passes a
 * CollisionWakeCallback that persists and broadcasts the event and may post a notification. The
 * record stored through PushDataStore is the state shared between successive pushes for the same
 * vehicle, and toRecord turns the event into a UserPhoto.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class CollisionWakeAction extends PushAction {
    private int ucId;
    private int groupId;
    private long uccId;
    private int type;
    private String imageUrl;
    private double lat;
    private double lng;
    private int locked;
    private Date addTime;
    private String address;
    private String poi;

    /**
     * Returns true at once when a positive groupId equals ucId, e.g. groupId 42 with ucId 42; a
     * groupId of 0 never matches. Otherwise the vehicle's DrivingAlertConfig decides: false when
     * no config is built, else whatever isAlarmMute reports.
     */
    boolean isAlertRequired(Context context) {
        if (groupId > 0 && groupId == this.ucId)
            return true;

        DrivingAlertConfig alertConfig = DrivingAlertConfig.fromVehicle(context,
            VehicleController.getVehicleById(getUV_ID()));
        return alertConfig != null && alertConfig.isAlarmMute();
    }

    final void setAddress(String address) {
        this.address = address;
    }

    final void setPoi(String poi) {
        this.poi = poi;
    }

    private long getUccId() {
        return uccId;
    }

    private int getType() {
        return type;
    }

    @Override
    void _fromJson(JSONObject json) {
        // Numeric fields pass their current values as defaults, so missing keys leave them
        // unchanged; the string and time fields take whatever JsonModel returns for a missing key.
        ucId = JsonModel.getInt(json, "UC_ID", ucId);
        groupId = JsonModel.getInt(json, "UC_GROUP_ID", groupId);
        uccId = JsonModel.getLong(json, "UCC_ID", uccId);
        imageUrl = JsonModel.getString(json, "UC_IMG");
        lat = JsonModel.getDouble(json, "UC_LAT", lat);
        lng = JsonModel.getDouble(json, "UC_LNG", lng);
        locked = JsonModel.getInt(json, "UC_IS_LOCKED", locked);
        type = JsonModel.getInt(json, "UC_TYPE", type);
        addTime = JsonModel.getTime(json, "UC_ADD_TIME");
        address = JsonModel.getString(json, "UC_ADDRESS");
        poi = JsonModel.getString(json, "poi");
    }

    @Override
    void _toJson(JSONObject json) {
        try {
            // ucId and groupId are written only when positive and the strings only when non-null,
            // so a zero id is simply absent and reads back as the reader's default.
            if (ucId > 0) json.put("UC_ID", ucId);
            if (groupId > 0) json.put("UC_GROUP_ID", groupId);
            json.put("UCC_ID", uccId);
            if (imageUrl != null) json.put("UC_IMG", imageUrl);
            json.put("UC_LAT", lat);
            json.put("UC_LNG", lng);
            json.put("UC_IS_LOCKED", locked);
            json.put("UC_TYPE", type);
            JsonModel.putTime(json, "UC_ADD_TIME", addTime);
            if (address != null) json.put("UC_ADDRESS", address);
            if (poi != null) json.put("poi", poi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute(Context context) {
        int potentialCollision = getType();
        // A non-zero type is dropped when the stored record for this vehicle has the same uccId
        // and type 0; e.g. stored uccId 88 type 0 and incoming uccId 88 type 2 returns here, while
        // an incoming type 0 always goes on.
        if (potentialCollision != 0) {
            CollisionWakeAction existing = PushDataStore.loadCollisionWake(context, getUV_ID());
            if (existing != null && existing.getUccId() == getUccId() && existing.getType() == 0)
                return;
        }

        // shouldNotify is passed as true; the task writes the geocoded address and poi back into
        // this object, and the callback saves it, which is the record the check above reads on a
        // later push.
        new CollisionWakeTask(this, new ShiftedPoint(lat, lng), true).start(
            new CollisionWakeCallback(this, context));
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getPoi() {
        return poi;
    }

    /**
     * Copies the identifying and positional fields into a new UserPhoto, with uccId becoming the
     * category id; ucId, groupId and poi are not carried over.
     */
    public UserPhoto toRecord() {
        UserPhoto userPhoto = new UserPhoto();
        userPhoto.setUserId(getUserId());
        userPhoto.setUserVehicleId(getUV_ID());
        userPhoto.setCategoryId(uccId);
        userPhoto.setImageUrl(imageUrl);
        userPhoto.setLatitude(lat);
        userPhoto.setLongitude(lng);
        userPhoto.setLocked(locked);
        userPhoto.setPhotoType(type);
        userPhoto.setAddTime(addTime);
        userPhoto.setAddress(address);
        return userPhoto;
    }
}
