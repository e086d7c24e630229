// Stand-in for the Alibaba cloud push SDK: registers the Xiaomi channel (no channel runs here).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {
    private static boolean registered;

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        registered = appId != null && appKey != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
