/*
 * Opens a URL through a view intent, but only when a given package is installed. Both values come
 * from the "PACKAGE" and "URL" keys, and the vehicle id from the base class is carried along in
 * JSON.
 */
package com.prirevan.gooddriver.jump.action;

import android.content.Context;

import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开其它APP
 *
 */
public class OpenOtherAppAction extends BaseAction {

    private String packageName;
    private String url;

    private static boolean openOtherApp(Context context, String packageName, String url) {
        // The && short-circuits. If AppUtils.isInstalled is false, no intent is built and the
        // result is false. The package is only checked; the intent is built from the URL alone.
        return AppUtils.isInstalled(context, packageName) && com.prirevan.gooddriver.tool.IntentUtils.startIntent(context, IntentUtils.createViewIntent(url));
    }

    @Override
    public boolean perform(Context context) {
        // Only the URL is checked here; a null packageName is passed to AppUtils.isInstalled as it
        // is.
        if (null == url) {
            return false;
        }

        return openOtherApp(context, packageName, url);
    }

    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);

        packageName = getString(json, "PACKAGE");
        url = getString(json, "URL");
    }

    @Override
    protected void toJson(JSONObject json) {
        super.toJson(json);
        try {
            // Keys mirror fromJson so a written object can be parsed back.
            json.put("PACKAGE", packageName);
            json.put("URL", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
