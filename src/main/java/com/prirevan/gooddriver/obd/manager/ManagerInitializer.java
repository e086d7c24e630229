/*
 * Creates the ConnectAgent instance from the given context by calling its getInstance.
 */
package com.prirevan.gooddriver.obd.manager;

import android.content.Context;

public final class ManagerInitializer {

    public static void init(Context context) {
        // 加载 ConnectAgent
        ConnectAgent.getInstance(context);
    }

}
