/*
 * Sits beneath the API tasks and wraps NetworkTask's get and post with error logging. It adds the
 * user's access token as a "token" header and turns each raw response into its data part through
 * ServerApiResult. When the network is down, checkNetwork can poll once a second for up to
 * waitNetworkSecond seconds before giving up. onFailed lets the parent handle a failure first,
 * then logs it, except for IOExceptions, which are not logged here.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.callback.HttpStatusException;
import com.prirevan.gooddriver.net.callback.ServerApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

abstract class BaseNetworkTask extends NetworkTask<Void> {
    static final String KEY_TOKEN = "token";

    /**
     * Number of seconds checkNetwork may keep polling for connectivity; zero or a negative value
     * means one check with no waiting.
     */
    private int waitNetworkSecond = 0;

    BaseNetworkTask(String URL_PATH) {
        super(URL_PATH);
    }

    public final String getData(String key) throws IOException, ApiResultException {
        return get(key);
    }

    public final String postData(String key, String json) throws IOException, ApiResultException {
        return post(key, json);
    }

    protected boolean requestToken() {
        return true;
    }

    @Override
    protected Map<String, String> getHeadExtras() {
        final Map<String, String> headExtras = super.getHeadExtras();
        // When a subclass returns false from requestToken, the parent's headers come back
        // unchanged; a missing access token likewise adds nothing.
        if (!requestToken()) return headExtras;
        final String value = UserHelper.getAccessToken();
        if (value == null) return headExtras;
        // The parent may return null, so a new map is created only when a token actually has to be
        // added.
        final Map<String, String> newHeadExtras = headExtras == null ? new HashMap<String, String>() : headExtras;
        newHeadExtras.put(KEY_TOKEN, value);
        return newHeadExtras;
    }

    @Override
    protected boolean checkNetwork() {
        boolean result = super.isNetworkEnable();
        if (result || waitNetworkSecond <= 0) return result;

        // Polls once per second. With waitNetworkSecond = 3 there are at most three one-second
        // waits, each followed by a fresh check, and the method returns as soon as one check
        // succeeds.
        for (int i = 0; i < waitNetworkSecond; i++) {
            synchronized (this) {
                try {
                    wait(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers can still see it, stops waiting, and
                    // reports the last check result, which is false here.
                    Thread.currentThread().interrupt();
                    return result;
                }
            }
            result = super.isNetworkEnable();
            if (result) return result;
        }

        return result;
    }

    public String getData() throws IOException, ApiResultException {
        return get();
    }

    @Override
    public final String get(String key) throws IOException, ApiResultException {
        try {
            return super.get(key);
        } catch (final HttpStatusException e) {
            // Only a 404 is logged, with the key; every HTTP or API error is rethrown unchanged,
            // so callers still see the failure.
            if (e.getStatusCode() == 404) {
                LogHelper.write("Task url no found:url=" + key);
            }
            throw e;
        } catch (final ApiResultException e) {
            int code = e.getResult().getCode();
            // Only these three result codes are logged, with the request key; in post the JSON
            // body is logged instead. All other codes pass through without a log entry.
            if (code == 10020 || code == 10030 || code == 10060)
                LogHelper.write(e.getMessage() + ":" + key);
            throw e;
        }
    }

    public String postData(String json) throws IOException, ApiResultException {
        return post(json);
    }

    @Override
    public final String post(String key, String json) throws IOException, ApiResultException {
        try {
            return super.post(key, json);
        } catch (final HttpStatusException e) {
            if (e.getStatusCode() == 404) {
                LogHelper.write("Task url no found:url=" + key + ",json" + json);
            }
            throw e;
        } catch (final ApiResultException e) {
            int code = e.getResult().getCode();
            if (code == 10020 || code == 10030 || code == 10060)
                LogHelper.write(e.getMessage() + ":" + json);
            throw e;
        }
    }

    @Override
    protected String getFormatResult(String result) throws ApiResultException {
        // ServerApiResult supplies the string that callers receive, or raises an
        // ApiResultException, which the get and post wrappers above then log and rethrow.
        return new ServerApiResult(result).getDataOrThrow();
    }

    @Override
    protected final void onFailed(TaskStatus status, Exception e) {
        super.onFailed(status, e);
        if (e instanceof ApiResultException) {
            ApiResultException aRE = (ApiResultException) e;
            LogHelper.write(getUrl() + ApiResult.formatError(aRE.getResult()));
        } else if (e instanceof IOException) {
            // IOExceptions are left to the parent's handling and are not written to the log.
            return;
        } else {
            LogHelper.write(getUrl() + " Exception " + e);
        }
    }

    /**
     * Returns this so the wait time can be set in a chained call before the task runs.
     */
    public HttpTask setWaitNetworkSecond(int waitNetworkSecond) {
        this.waitNetworkSecond = waitNetworkSecond;
        return this;
    }

}
