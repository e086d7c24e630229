/*
 * Wraps the cloud push service from PushServiceFactory in static calls. Each call hands the
 * service a callback object that only logs the outcome through logPush. initPush initializes the
 * factory and registers the device, and the other methods fetch the service from that factory. Tag
 * calls come in two kinds: bindTag2 and unbindTag2 pass target type 2 with a null alias, while
 * bindAliasTag and unbindAliasTag pass type 3 with the given alias through private helpers.
 */
package com.prirevan.gooddriver.push;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class PushHelper {

    static void logPush(String msg) {
        // Every push callback logs here at debug level with the tag AliPush.
        Log.d("AliPush", msg);
    }

    /*--------------------------- 阿里推送封装方法 start ----------------------------*/

    /**
     * init
     */
    public static void initPush(Application app) {
        // The factory is initialized before getCloudPushService is called, so register runs
        // against an initialized service.
        PushServiceFactory.init(app);
        // 注册推送通道
        PushServiceFactory.getCloudPushService().register(app, new RegisterCallback());
    }

    /**
     * unbind account
     */
    public static void unbindAccount2() {
        PushServiceFactory.getCloudPushService().unbindAccount(new UnbindAccountCallback());
    }

    /**
     * unbind tag type2
     *
     * @param tags 标签
     */
    public static void unbindTag2(String[] tags) {
        PushServiceFactory.getCloudPushService().unbindTag(2, tags, null, new UnbindTagCallback());
    }

    /**
     * bind account
     *
     * @param account 账号
     */
    public static void bindAccount2(String account) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new BindAccountCallback(account));
    }

    /**
     * add alias
     *
     * @param alias 别名
     */
    public static void addAlias2(String alias) {
        PushServiceFactory.getCloudPushService().addAlias(alias, new AddAliasCallback(alias));
    }

    /**
     * remove alias
     *
     * @param alias 别名
     */
    public static void removeAlias2(String alias) {
        PushServiceFactory.getCloudPushService().removeAlias(alias, new RemoveAliasCallback(alias));
    }

    /**
     * bind tag type2
     *
     * @param tags 标签
     */
    public static void bindTag2(String[] tags) {
        PushServiceFactory.getCloudPushService().bindTag(2, tags, null, new BindTagCallback());
    }

    /**
     * bind tag & alias
     */
    public static void bindAliasTag(String alias, final String[] tags) {
        // The callback keeps the same tags array so its success line can list them.
        bindAliasTagWithCallback(alias, tags, new BindAliasTagCallback(tags));
    }

    /**
     * unbind tag & alias
     */
    public static void unbindAliasTag(String alias, final String[] tags) {
        // The result is logged by UnbindAliasCallback, which labels it unbindAliasTag.
        unbindAliasTagWithCallback(alias, tags, new UnbindAliasCallback());
    }

    /**
     * bind tag & alias
     */
    private static void bindAliasTagWithCallback(String alias, String[] tags, CommonCallback callback) {
        // Type 3 is the only tag type in this class that carries an alias.
        PushServiceFactory.getCloudPushService().bindTag(3, tags, alias, callback);
    }

    /**
     * unbind tag & alias
     */
    private static void unbindAliasTagWithCallback(String alias, String[] tags, CommonCallback callback) {
        PushServiceFactory.getCloudPushService().unbindTag(3, tags, alias, callback);
    }

    /*--------------------------- 阿里推送封装方法 end ----------------------------*/

}
