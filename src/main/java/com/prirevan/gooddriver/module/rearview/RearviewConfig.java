package com.prirevan.gooddriver.module.rearview;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.prefs.PreferenceStore;

/**
 * 后视镜配置参数
 */
public class RearviewConfig {
    /**
     * 获取ACC状态
     *
     * @param context 上下文
     * @return -1=OFF，0没有记录，1=ON {@link #setAccState(Context, boolean)}
     */
    public static int getAccState(Context context) {
        return getLocalConfig(context).getInt("acc_state", 0);
    }

    /**
     * 设置ACC状态
     *
     * @param context 上下文
     * @param state   ON设定为1，OFF设定为-1
     * @return 是否设定成功
     * @see #getAccState(Context)
     */
    static boolean setAccState(Context context, boolean state) {
        return getLocalConfig(context).putInt("acc_state", state ? 1 : -1);
    }

    private static PreferenceStore getLocalConfig(Context context) {
        return new PreferenceStore(context, "LocalConfig_hebu");
    }

    /**
     * 记录ACC_OFF的时间
     *
     * @param context 上下文
     * @param isOff   是否是为OFF事件，如果是则记录，否则清除
     * @return 是否设定成功
     * @see #isAccOffDelayActive(Context)
     */
    static boolean setAccOffDelayTime(Context context, boolean isOff) {
        long delayTime = isOff ? SystemClock.elapsedRealtime() : 0;
        return getLocalConfig(context).putLong("acc_off_delay_time", delayTime);
    }

    /**
     * 判断当前是否处于上次{@link #setAccOffDelayTime(Context, boolean)}记录之后的2s内
     *
     * @param context 上下文
     * @return 是否处于ACC_OFF之后的2s内
     */
    static boolean isAccOffDelayActive(Context context) {
        long time = getLocalConfig(context).getLong("acc_off_delay_time", 0);
        if (time == 0) {
            // 没有记录ACC_OFF的时间
            return false;
        } else {
            long now = SystemClock.elapsedRealtime();
            return now > time && now - time <= 2000;
        }
    }

    /**
     * 保存版本号
     *
     * @param context    上下文
     * @param appVersion 版本号，为null时删除
     * @return 是否保存成功
     */
    static boolean setMirrorAppVersion(Context context, AppVersion appVersion) {
        if (appVersion == null) {
            return getLocalConfig(context).remove("mirror_app_version");
        } else {
            return getLocalConfig(context).putString("mirror_app_version", appVersion.toJson());
        }
    }

    /**
     * 返回版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    static AppVersion getMirrorAppVersion(Context context) {
        String json = getLocalConfig(context).getString("mirror_app_version");
        if (json == null) {
            return null;
        }

        return (AppVersion) new AppVersion().parseJson(json);
    }

    static boolean setDeviceTypeCount(Context context, int typeCount) {
        return getLocalConfig(context).putInt("device_type_count", typeCount);
    }

    static int getDeviceTypeCount(Context context) {
        return getLocalConfig(context).getInt("device_type_count", 0);
    }
}
