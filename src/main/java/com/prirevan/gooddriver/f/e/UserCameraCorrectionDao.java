package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.camera.db.CameraDatabaseAgent;
import com.prirevan.gooddriver.camera.dict.CameraDictItem;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own corrections of the road cameras.
 */
public class UserCameraCorrectionDao {

    /** The user's correction of the given camera, or null. */
    public static USER_CAMERADATA findUserCamera(ROUTE_CAMERA camera) {
        return toData(CameraDatabaseAgent.searchUserCamera(camera));
    }

    /** The user's corrections. */
    public static List<USER_CAMERADATA> getUserCameras(int userId) {
        return toData(CameraDatabaseAgent.getUserCameraList(userId));
    }

    static List<USER_CAMERADATA> toData(List<CameraDictItem> items) {
        if (items == null) return null;
        List<USER_CAMERADATA> list = new ArrayList<>();
        for (CameraDictItem item : items) list.add(toData(item));
        return list;
    }

    /** The record form of a stored correction. */
    public static USER_CAMERADATA toData(CameraDictItem item) {
        if (item == null) return null;
        USER_CAMERADATA data = new USER_CAMERADATA();
        data.setUC_ID(item.getUcId());
        data.setU_ID(item.getUId());
        data.setDC_ID(item.getId());
        data.setDC_TYPE(item.getType());
        data.setDC_LAT(item.getLat());
        data.setDC_LNG(item.getLng());
        data.setDC_COURSE(item.getDirection());
        data.setUC_LIMIT_SPEED(item.getLimitSpeed());
        data.setUC_MOD_TYPE(item.getModType());
        return data;
    }

    /** The stored form of a correction. */
    public static CameraDictItem toItem(USER_CAMERADATA data) {
        CameraDictItem item = new CameraDictItem();
        item.setUcId(data.getUC_ID());
        item.setUId(data.getU_ID());
        item.setId(data.getDC_ID());
        item.setType(data.getDC_TYPE());
        item.setLat(data.getDC_LAT());
        item.setLng(data.getDC_LNG());
        item.setDirection(data.getDC_COURSE());
        item.setLimitSpeed(data.getUC_LIMIT_SPEED());
        item.setModType(data.getUC_MOD_TYPE());
        return item;
    }
}
