/*
 * Opens a link by trying the uri as an intent first, then the url as an intent, and finally
 * showing the url in the app's web view.
 */
package com.prirevan.gooddriver.f.drivesetting;

import android.content.Context;
import android.text.TextUtils;

import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;

public class AppLinkHelper {

    public static boolean openAppOrPage(Context context, String uri, String url) {
        if (!TextUtils.isEmpty(uri)
                && IntentUtils.startIntent(context, IntentUtils.parseIntent(uri))) return true;
        if (!TextUtils.isEmpty(url)) {
            if (!IntentUtils.startIntent(context, IntentUtils.parseIntent(url)))
                CommonTitleWebViewActivity.start(context, url);
            // Returns true whenever url is non-empty, even if only the web view fallback was used.
            return true;
        }
        return false;
    }
}
