package com.prirevan.gooddriver.shoptask;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_MAPBAR;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Activates the phone camera warnings for a box and phone (the server counts the activations);
 * returns the USER_MAPBAR.
 */
public class CameraKeyLoadTask extends WebTask {

    private final USER_MAPBAR mapbar;

    public CameraKeyLoadTask(USER_MAPBAR mapbar, WebRequestListener listener) {
        super(listener);
        this.mapbar = mapbar;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("GoodsServices/ActivateMapbar", mapbar));
        return mapbar;
    }
}
