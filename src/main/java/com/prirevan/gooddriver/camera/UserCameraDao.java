package com.prirevan.gooddriver.camera;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own camera corrections, for the older driving service.
 */
public class UserCameraDao {

    private UserCameraDao() {
    }

    /** The user's corrections; empty when there are none. */
    public static List<USER_CAMERADATA> getAvailableRecords() {
        List<USER_CAMERADATA> list = com.prirevan.gooddriver.f.e.UserCameraCorrectionDao.getUserCameras(UserUtils.getUserId());
        return list != null ? list : new ArrayList<USER_CAMERADATA>();
    }
}
