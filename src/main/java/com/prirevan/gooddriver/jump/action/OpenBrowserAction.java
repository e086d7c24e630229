/*
 * Opens a URL in whatever handles a view intent built by IntentUtils. The URL comes from the "URL"
 * key or from setUrl, and perform returns what IntentUtils.startIntent reports.
 */
package com.prirevan.gooddriver.jump.action;

import android.content.Context;

import com.prirevan.gooddriver.tool.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开浏览器
 *
 */
public class OpenBrowserAction extends BaseAction {

    private String url;

    private static boolean openUrl(Context context, String url) {
        return com.prirevan.gooddriver.tool.IntentUtils.startIntent(context, IntentUtils.createViewIntent(url));
    }

    @Override
    public boolean perform(Context context) {
        // A missing URL fails at once, without building an intent.
        if (null == url) {
            return false;
        }

        return openUrl(context, url);
    }

    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);

        url = getString(json, "URL");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void toJson(JSONObject json) {
        // The base class writes UV_ID first, so the vehicle id sits beside the URL.
        super.toJson(json);
        try {
            json.put("URL", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
