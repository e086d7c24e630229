/*
 * Owns the Weixin API handle that subclasses and the intent receiver use. The handle is created
 * and registered with the app id on construction, and each send is gated on the installed Weixin's
 * supported API level. destroy tears it down, after which both checks throw.
 */
package com.prirevan.gooddriver.share.weixin;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

abstract class WeixinBase {

    IWXAPI mWeixinApi;
    private Context mApp;

    WeixinBase(Context context) {
        mWeixinApi = newInstance(context);
        mApp = context.getApplicationContext();
    }

    private static final String AppID = "YOUR_WEIXIN_APP_ID";

    private static IWXAPI newInstance(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(
                context,
                AppID,
                true);
        api.registerApp(AppID);
        return api;
    }

    private boolean detached = false;

    /**
     * Shows a toast and returns false when the installed Weixin is below the minimum API level,
     * and senders then skip the request.
     */
    public boolean checkVersion() {
        if (detached) throw new IllegalStateException("checkVersion fail, WeixinApi has been detached");
        if (!isVersionSupport()) {
            Toast.makeText(mApp, "请下载微信最新版本", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * detached is set first so that later checks throw IllegalStateException instead of touching
     * the nulled handle.
     */
    public void destroy() {
        detached = true;
        mWeixinApi.detach();
        mWeixinApi = null;
        mApp = null;
    }

    boolean isVersionSupport() {
        if (detached) throw new IllegalStateException("isVersionSupport fail, WeixinApi has been detached");
        int api = mWeixinApi.getWXAppSupportAPI();
        // 最低支持的微信 API 版本
        return mWeixinApi != null && api >= 553713665;
    }
}
