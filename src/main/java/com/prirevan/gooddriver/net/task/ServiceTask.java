/*
 * Base for JSON service calls. It prefixes every endpoint path with ServerConfig.sslServerUrl, and
 * toIp swaps that prefix for testServerUrl. getData and postData are re-exposed as public.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.IOException;

public abstract class ServiceTask extends BaseWebTask {

    protected ServiceTask(String work) {
        // Example: "UserServices/setDrivingStatus" becomes sslServerUrl followed by that path.
        super(ServerConfig.sslServerUrl + work);
    }

    @Override
    public HttpTask setWaitNetworkSecond(int second) {
        super.setWaitNetworkSecond(second);
        // Returns this so that calls can be chained.
        return this;
    }

    @Override
    protected String toIp(String url) {
        return url.replace(ServerConfig.sslServerUrl, ServerConfig.testServerUrl);
    }

    @Override
    public String getData() throws IOException, ApiResultException {
        return super.getData();
    }

    @Override
    public String postData(String json) throws IOException, ApiResultException {
        return super.postData(json);
    }
}
