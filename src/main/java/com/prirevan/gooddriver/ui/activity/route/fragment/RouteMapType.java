/*
 * Integer codes for a two-level route-map classification: the TYPE_* values name the top-level
 * categories and the INDEX_* values name the items within each category.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

public class RouteMapType {
    // 一级类型
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SAFE = 1;
    public static final int TYPE_FUELGREEN = 2;
    public static final int TYPE_SKILL_DEX = 3;
    public static final int TYPE_SKILL_ADD = 4;
    public static final int TYPE_VEHICLE = 5;
    public static final int TYPE_CAMERA = 6;

    /**
     * INDEX_NONE means no sub-item. It is -1 so it cannot clash with any real index. Each group
     * below restarts at 0, so an INDEX value means nothing without the TYPE it belongs to; for
     * example, 0 is both INDEX_SAFE_SMS and INDEX_CAMERA_CAPTURE.
     */
    public static final int INDEX_NONE = -1;

    // 二级类型
    // 安全
    public static final int INDEX_SAFE_SMS = 0;    // 短信
    public static final int INDEX_SAFE_PHONE = 1;    // 电话
    public static final int INDEX_SAFE_TURN = 2;    // 转向
    public static final int INDEX_SAFE_BREAK = 3;    // 刹车
    public static final int INDEX_SAFE_ACC = 4;    // 油门
    public static final int INDEX_SAFE_VSS = 5;
    public static final int INDEX_SAFE_LONG = 6;    // 疲劳
    /**
     * The safety group ends here with eight indices, 0 through 7.
     */
    public static final int INDEX_SAFE_KDHX = 7;

    // 省油
    public static final int INDEX_GREEN_QITING = 0;    // 启停
    public static final int INDEX_GREEN_DIANDONG = 1;
    public static final int INDEX_GREEN_XUNHANG = 2;    // 巡航
    public static final int INDEX_GREEN_LINGYOUHAO = 3;    // 零油耗
    public static final int INDEX_GREEN_STOP = 4;
    /**
     * The fuel-saving group has six indices, 0 through 5.
     */
    public static final int INDEX_GREEN_ZZTT = 5;

    // 技巧
    public static final int INDEX_SKILL_BAD_ADD = 0;    // 猛踩油门
    public static final int INDEX_SKILL_BAD_BREAK = 1;    // 猛踩刹车
    public static final int INDEX_SKILL_BAD_WAVE = 2;
    /**
     * These four indices, 0 through 3, share their numbers with the group that follows under the
     * same heading.
     */
    public static final int INDEX_SKILL_BAD_GEAR = 3;

    // 技巧
    public static final int INDEX_SKILL_GOOD_PINGWEN = 0;    // 平稳起步
    public static final int INDEX_SKILL_GOOD_SLIDETURN = 1;    // 滑行转弯
    public static final int INDEX_SKILL_GOOD_BREAK = 2;    // 平稳减速

    // 车辆检测
    public static final int INDEX_VEHICLE_MAX_VSS = 0;    // 最大车速
    public static final int INDEX_VEHICLE_MAX_RPM = 1;    // 最大转速
    public static final int INDEX_VEHICLE_MIN_RPM = 2;    // 最小转速
    public static final int INDEX_VEHICLE_MAX_ECT = 3;    // 最高水温
    public static final int INDEX_VEHICLE_MIN_ECT = 4;    // 最低水温
    public static final int INDEX_VEHICLE_MAX_APP_D = 5;
    public static final int INDEX_VEHICLE_MAX_TP = 6;    // 最大油门开度
    public static final int INDEX_VEHICLE_MAX_ACC = 7;    // 最大加速度
    /**
     * The vehicle group has nine indices, 0 through 8.
     */
    public static final int INDEX_VEHICLE_MIN_ACC = 8;    // 最小加速度

    // 测速摄像头
    public static final int INDEX_CAMERA_CAPTURE = 0;    // 抓拍
    public static final int INDEX_CAMERA_LIGHT = 1;    // 交通灯
    public static final int INDEX_CAMERA_ROAD = 2;
    public static final int INDEX_CAMERA_MONITOR = 3;    // 监控
    /**
     * The camera group has five indices, 0 through 4.
     */
    public static final int INDEX_CAMERA_SPEEDLIMIT = 4;    // 超速

}
