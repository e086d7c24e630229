package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetShareUrlTask;

/**
 * Gets the share key of a route.
 */
public class ShareKeyRequest extends GetShareUrlTask {

    public ShareKeyRequest(int userId, long routeId) {
        super(userId, routeId);
    }
}
