/*
 * Package-private base for discover requests, passing the service path to ServiceTask unchanged.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.net.task.ServiceTask;

abstract class DiscoverRequest extends ServiceTask {

    DiscoverRequest(String url) {
        super(url);
    }

}
