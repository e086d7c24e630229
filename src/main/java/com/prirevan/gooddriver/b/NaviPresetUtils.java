package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.NaviPresets;

import java.util.ArrayList;

/**
 * Navigation presets.
 */
public class NaviPresetUtils {

    /** The navigations every user starts with. */
    public static ArrayList<USER_NAVI> getDefaultNavis() {
        return NaviPresets.getDefaultNaviRoutes();
    }

    /** The points a new navigation starts with. */
    public static ArrayList<USER_NAVI_POINT> getDefaultNaviPoints() {
        return NaviPresets.getDefaultNaviPoints();
    }

    /** True when navigation can be used with this vehicle. */
    public static boolean isNaviEnabled(USER_VEHICLE vehicle) {
        return NaviPresets.isNaviEnabled(vehicle);
    }
}
