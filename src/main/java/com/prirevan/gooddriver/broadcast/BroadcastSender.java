/*
 * Sends the app's own ordered broadcasts about route changes, route uploads and service notices.
 * Each action string is the package name plus a fixed suffix, and every intent is limited to this
 * package with setPackage, so only the app's own receivers get it. Senders are made through
 * create, which keeps only the application context.
 */
package com.prirevan.gooddriver.broadcast;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;

public class BroadcastSender {
    private Context appContext;

    private BroadcastSender(Context context) {
        // Keeping the application context means a passed-in activity is not held alive by the
        // sender.
        appContext = context.getApplicationContext();
    }

    public static BroadcastSender create(Context context) {
        return new BroadcastSender(context);
    }

    public static String getNewServiceMessageAction(Context context) {
        return context.getPackageName() + ".ACTION_NEW_SERVICE_MESSAGE";
    }

    public static String getRouteDataChangedAction(Context context) {
        return context.getPackageName() + ".ACTION_ROUTE_DATA_CHANGED";
    }

    public static String getRouteUploadAction(Context context) {
        return context.getPackageName() + ".ACTION_UPLOAD_ROUTE";
    }

    public static String getSelectDiscoverTabAction(Context context) {
        return context.getPackageName() + ".ACTION_SEL_DISCOVER_TAB";
    }

    public static String getMembershipGoodsNewAction(Context context) {
        return context.getPackageName() + ".ACTION_MEMBERSHIP_GOODS_NEW";
    }

    /**
     * Uses the same action as sendRouteUpload; receivers tell the two apart by the
     * ROUTE_EVENT_EXTRA value, fixed here to the upload-result event, and read the succeeded and
     * failed counts from their own extras.
     */
    public void sendRouteUploadResult(int succeedCount, int failedCount)
    {
        Intent intent = new Intent(getRouteUploadAction(appContext));
        intent.setPackage(appContext.getPackageName());
        intent.putExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA", "com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT");
        intent.putExtra("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT_SUCCEED_COUNT", succeedCount);
        intent.putExtra("com.prirevan.gooddriver.ROUTE_UPLOAD_RESULT_FAILED_COUNT", failedCount);
        // Sent as an ordered broadcast with no receiver permission, so receivers run one at a time
        // and any of them can stop it going further.
        appContext.sendOrderedBroadcast(intent, null);
    }

    public void sendRouteDataChanged(ROUTE route, String event)
    {
        Intent intent = new Intent(getRouteDataChangedAction(appContext));
        intent.setPackage(appContext.getPackageName());
        // The route is keyed by the ROUTE class name and left out when null; the event string is
        // always added.
        if (route != null) intent.putExtra(ROUTE.class.getName(), route);
        intent.putExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA", event);
        appContext.sendOrderedBroadcast(intent, null);
    }

    public void sendServiceNotice(SERVICE_NOTICE sn) {
        Intent intent = new Intent(getNewServiceMessageAction(appContext));
        intent.setPackage(appContext.getPackageName());
        // The notice is keyed by its class name; a null notice sends the action with no extras.
        if (sn != null) intent.putExtra(SERVICE_NOTICE.class.getName(), sn);
        appContext.sendOrderedBroadcast(intent, null);
    }

    public void sendRouteUpload(ROUTE route, String event) {
        Intent intent = new Intent(getRouteUploadAction(appContext));
        intent.setPackage(appContext.getPackageName());
        if (route != null) intent.putExtra(ROUTE.class.getName(), route);
        intent.putExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA", event);
        appContext.sendOrderedBroadcast(intent, null);
    }
}
