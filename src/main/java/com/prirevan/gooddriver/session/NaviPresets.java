/*
 * Supplies the default navigation settings for a new setup: two scheduled routes and two starting
 * points. It also decides whether smart navigation is available for a vehicle. The presets are
 * built as new objects on each call, so callers may change them freely.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;

/**
 * 导航配置预设工具类
 */
public class NaviPresets {
    /**
     * 默认导航路线
     */
    public static ArrayList<USER_NAVI> getDefaultNaviRoutes() {
        // Both routes turn on auto start, traffic, broadcast 0 and strategy 0, and use the same
        // repeat string. They differ in UN_TYPE (1 and 2), name, and start and end time window.
        ArrayList<USER_NAVI> naviRoutes = new ArrayList<>();

        USER_NAVI home = new USER_NAVI();
        home.setUN_AUTO(true);
        home.setUN_NAME("回家");
        home.setUN_TYPE(1);
        home.setUN_AUTO_START("17:00");
        home.setUN_AUTO_END("19:00");
        home.setUN_REPEAT("1,2,3,4,5");
        home.setUN_BROADCAST(0);
        home.setUN_STRATEGY(0);
        home.setUN_TRAFFIC(true);
        naviRoutes.add(home);

        USER_NAVI company = new USER_NAVI();
        company.setUN_AUTO(true);
        company.setUN_NAME("去公司");
        company.setUN_TYPE(2);
        company.setUN_AUTO_START("07:00");
        company.setUN_AUTO_END("09:00");
        company.setUN_REPEAT("1,2,3,4,5");
        company.setUN_BROADCAST(0);
        company.setUN_STRATEGY(0);
        company.setUN_TRAFFIC(true);
        naviRoutes.add(company);

        return naviRoutes;
    }

    /**
     * 智能导航是否启用
     */
    public static boolean isNaviEnabled(USER_VEHICLE vehicle) {
        // True when the vehicle's device type is above 1, or when the logged-in user has U_TYPE 2,
        // so either condition is enough. The vehicle must not be null.
        return DeviceTypes.getDeviceType(vehicle.getDEVICE()) > 1 || UserHelper.isTypeTwoUser();
    }

    /**
     * 默认导航点
     */
    public static ArrayList<USER_NAVI_POINT> getDefaultNaviPoints() {
        // Two points with UNP_SORT 0 and 1, so their list order matches their sort order. Their
        // UNP_TYPE values are 1 and 3.
        ArrayList<USER_NAVI_POINT> points = new ArrayList<>();
        USER_NAVI_POINT point0 = new USER_NAVI_POINT();
        point0.setUNP_NAME("我的位置");
        point0.setUNP_TYPE(1);
        point0.setUNP_SORT(0);
        points.add(point0);

        USER_NAVI_POINT point1 = new USER_NAVI_POINT();
        point1.setUNP_NAME("输入预设目的地");
        point1.setUNP_SORT(1);
        point1.setUNP_TYPE(3);
        points.add(point1);
        return points;
    }
}
