package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UserCameraListTask;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the user's own cameras and stores them for the camera warnings; returns the list.
 * background marks the silent start-up load (the load is the same).
 */
public class UserCamerasLoadTask extends WebTask {

    public UserCamerasLoadTask(boolean background, WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new UserCameraListTask(UserHelper.getUserId()));
    }
}
