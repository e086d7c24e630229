package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

/**
 * Stores a camera the user added or changed; returns the USER_CAMERADATA sent.
 */
public class UserCameraUploadTask extends WebTask {

    private final USER_CAMERADATA camera;

    public UserCameraUploadTask(USER_CAMERADATA camera, WebRequestListener listener) {
        super(listener);
        this.camera = camera;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/UpdUserCamera", camera));
        return camera;
    }
}
