/*
 * Registers two extra push channels through the push library, one after the other and with no
 * result returned: MiPushRegister with the given app id and key, then HuaWeiRegister with the
 * application alone.
 */
package com.prirevan.gooddriver.push;

import android.app.Application;

import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;

public class ThirdPartyPushRegister {

    /**
     * @param xiaoMiAppId 小米推送的AppId
     * @param xiaoMiAppKey 小米推送的AppKey
     */
    public static void registerPush(Application application, String xiaoMiAppId, String xiaoMiAppKey) {
        // 注册接入小米推送通道
        MiPushRegister.register(application, xiaoMiAppId, xiaoMiAppKey);
        // 注册接入华为推送通道
        HuaWeiRegister.register(application);
    }

}
