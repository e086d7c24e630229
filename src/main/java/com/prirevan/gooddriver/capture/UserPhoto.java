/*
 * Describes one user photo (ids, image url, add time, location, size, type, lock flag, group and
 * enabled flag) mapped to UC_-prefixed JSON keys. sortByAddTime orders a list newest first with
 * DateDescComparator, which reads getAddTime. fromJson passes 0 as the fallback for the numeric
 * fields, and toJson writes every field back under the same keys.
 */
package com.prirevan.gooddriver.capture;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class UserPhoto extends JsonModel {

    //用户图片ID
    private int photoId;
    //用户相册ID
    private long categoryId;
    //用户ID
    private int userId;
    //车辆ID
    private int userVehicleId;
    //图片
    private String imageUrl;
    //添加时间
    private Date addTime;
    //经纬度
    private double latitude;
    private double longitude;
    //地址
    private String address;
    //图片大小
    private int fileSize;
    //类型
    private int photoType;
    //是否上锁
    private int locked;
    //分组ID
    private int groupId = 0;
    //有效标识
    private boolean enabled = true;

    /**
     * Sorts the list in place. A null list, an empty list or a one-element list returns untouched.
     */
    public static void sortByAddTime(List<UserPhoto> userPhotos) {
        if (userPhotos == null || userPhotos.size() <= 1)
            return;

        // Collections.sort is stable, so photos with equal add times, or with no add time, keep
        // their relative order.
        Collections.sort(userPhotos, new DateDescComparator());

    }

    public UserPhoto() {
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAddress() {
        return address;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUV_ID() {
        return userVehicleId;
    }

    public int getLocked() {
        return locked;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPhotoType() {
        return photoType;
    }

    public int getUserId() {
        return this.userId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        // The numeric fields pass 0 as the fallback argument rather than their current value. Only
        // the enabled flag falls back on its own state.
        this.photoId = getInt(obj, "UC_ID", 0);
        this.categoryId = getLong(obj, "UCC_ID", 0);
        this.userId = getInt(obj, "U_ID", 0);
        this.userVehicleId = getInt(obj, "UV_ID", 0);
        this.imageUrl = getString(obj, "UC_IMG");
        this.addTime = getTime(obj, "UC_ADD_TIME");
        this.latitude = getDouble(obj, "UC_LAT", 0);
        this.longitude = getDouble(obj, "UC_LNG", 0);
        this.address = getString(obj, "UC_ADDRESS");
        this.fileSize = getInt(obj, "UC_FILESIZE", 0);
        this.photoType = getInt(obj, "UC_TYPE", 0);
        this.locked = getInt(obj, "UC_IS_LOCKED", 0);
        this.groupId = getInt(obj, "UC_GROUP_ID", 0);
        // The current flag becomes 1 or 0 for the fallback argument. Only a result of exactly 1
        // enables the photo, so a state of 0 or 2 reads as disabled.
        this.enabled = getInt(obj, "_luc_state", (enabled ? 1 : 0)) == 1;
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // All keys are written, including zero ids. A null url or address drops its key,
            // because org.json removes a key that is put with null.
            obj.put("UC_ID", this.photoId);
            obj.put("UCC_ID", this.categoryId);
            obj.put("U_ID", this.userId);
            obj.put("UV_ID", this.userVehicleId);
            obj.put("UC_IMG", this.imageUrl);
            putTime(obj, "UC_ADD_TIME", this.addTime);
            obj.put("UC_LAT", this.latitude);
            obj.put("UC_LNG", this.longitude);
            obj.put("UC_ADDRESS", this.address);
            obj.put("UC_FILESIZE", this.fileSize);
            obj.put("UC_TYPE", this.photoType);
            obj.put("UC_IS_LOCKED", this.locked);
            obj.put("UC_GROUP_ID", this.groupId);
            // The boolean goes out as 1 or 0, which matches the test against 1 in fromJson.
            obj.put("_luc_state", this.enabled ? 1 : 0);
        } catch (JSONException e) {
            // The failure is printed, and obj keeps the keys already put.
            e.printStackTrace();
        }
    }
}
