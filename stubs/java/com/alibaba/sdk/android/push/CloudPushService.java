// Stand-in for the Alibaba cloud push SDK: the push service.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    int DEVICE_TARGET = 1;
    int ACCOUNT_TARGET = 2;
    int ALIAS_TARGET = 3;

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void listAliases(CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    void listTags(int target, CommonCallback callback);
}
