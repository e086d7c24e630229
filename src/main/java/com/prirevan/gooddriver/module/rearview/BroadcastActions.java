/*
 * Builds broadcast action strings by putting the app's package name in front of fixed suffixes, so
 * each package gets its own actions; for example, package p yields p.ACC_ON. Two getters are
 * public and the rest are visible only inside this package.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.Context;

public class BroadcastActions {

    public static String getDetectingAction(Context context) {
        return context.getPackageName() + ".DETECTING_GOODDRIVER";
    }

    public static String getConnectAction(Context context) {
        return context.getPackageName() + ".CONNECT_GOODDRIVER";
    }

    static String getRequestDataAction(Context context) {
        return context.getPackageName() + ".__REQUEST_DATA";
    }

    static String getLaunchAction(Context context) {
        return context.getPackageName() + ".LAUNCH_GOODDRIVER";
    }

    /**
     * 结束GoodDriver
     */
    static String getExitAction(Context context) {
        return context.getPackageName() + ".EXIT_GOODDRIVER";
    }

    static String getAccOnAction(Context context) {
        return context.getPackageName() + ".ACC_ON";
    }

    static String getAccOffAction(Context context) {
        return context.getPackageName() + ".ACC_OFF";
    }

}
