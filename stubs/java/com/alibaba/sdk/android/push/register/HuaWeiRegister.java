// Stand-in for the Alibaba cloud push SDK: registers the Huawei channel (no channel runs here).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class HuaWeiRegister {
    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static boolean register(Context context) {
        registered = true;
        return true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
