package com.prirevan.gooddriver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;

/**
 * Starts activities and services for the screens of the older version, and handles their back key.
 * The many names are the same few operations under the names the callers use.
 */
public class ActivityLauncher {

    /** Request code of {@link #launchForResult(Activity, Class)}. */
    public static final int REQUEST_CODE_DEFAULT = 1;

    // ---- start an activity ----

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    // ---- start an activity for a result ----

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Starts the class for a result under {@link #REQUEST_CODE_DEFAULT}. */
    public static void launchForResult(Activity activity, Class<?> cls) {
        startActivityForResult(activity, new Intent(activity, cls), REQUEST_CODE_DEFAULT);
    }

    // ---- services ----

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }

    public static void startService(Context context, Class<?> cls) {
        startService(context, new Intent(context, cls));
    }

    public static void stopService(Context context, Class<?> cls) {
        context.stopService(new Intent(context, cls));
    }

    // ---- web pages ----

    /** Opens the url in the app's web page screen. */
    public static void openLink(Context context, String url) {
        openLink(context, url, true);
    }

    /**
     * Opens the url in the app's web page screen when inApp is true, else in the system browser.
     * An empty url opens nothing.
     */
    public static void openLink(Context context, String url, boolean inApp) {
        if (TextUtils.isEmpty(url))
            return;
        if (inApp) {
            CommonTitleWebViewActivity.start(context, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(context, intent);
            } catch (Exception e) {
                CommonTitleWebViewActivity.start(context, url);
            }
        }
    }

    /** Opens the url (for example a download) in the system browser. */
    public static void openUrl(Context context, String url) {
        openLink(context, url, false);
    }

    // ---- back key ----

    /**
     * Back on a top screen: the first press shows a hint, a second press within two seconds
     * finishes the activity. Returns whether it was finished.
     */
    public static boolean confirmExit(Activity activity) {
        return activity != null && ActivityUtil.exitOnDoubleBack(activity);
    }
}
