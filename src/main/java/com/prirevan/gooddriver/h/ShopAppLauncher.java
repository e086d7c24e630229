package com.prirevan.gooddriver.h;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens the shop app when it is installed.
 */
public class ShopAppLauncher {

    private static final String[] SHOP_PACKAGES = {"com.tmall.wireless", "com.taobao.taobao"};

    /** Starts the first installed shop app; false when none is installed. */
    public static boolean openShopApp(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SHOP_PACKAGES) {
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }
}
