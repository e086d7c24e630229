// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the API to the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI extends b {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /** The API level of the installed WeChat app, 0 when none is installed. */
    int getWXAppSupportAPI();

    boolean sendReq(c.a_2 req);
}
