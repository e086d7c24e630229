package com.prirevan.gooddriver.b;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.stat.StatEvent;
import com.prirevan.gooddriver.stat.StatHandler;

/**
 * Usage statistics.
 */
public class StatUtils {

    /** A tap on the shop advert of the mirror login page. */
    private static final class ShopAdClick extends StatEvent {
        ShopAdClick() {
            super("车镜登录_购买", 0);
        }
    }

    /** Records the event. */
    public static void trackEvent(StatEvent event) {
        StatHandler.getInstance().track(MainApp.instance, event);
    }

    /** Records a tap on the shop advert. */
    public static void trackShopAdClick(Context context) {
        StatHandler.getInstance().track(context, new ShopAdClick());
    }
}
