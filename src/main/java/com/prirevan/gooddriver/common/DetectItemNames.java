package com.prirevan.gooddriver.common;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The items of the online vehicle check (older version): their names, and the results last
 * received for a vehicle.
 */
public class DetectItemNames {

    private static final String[] NAMES = {"故障码", "冷车怠速", "热车怠速", "节气门积碳", "发动机水温",
            "蓄电池电压", "三元催化器(氧传感器)", "三元催化器(温度)", "燃油系统", "启动电压"};

    private static final String KEY_ONLINE_CHECK = "ONLINE_CHECK_RESULTS_KEY_";

    /** The item's name; "" for an unknown id. */
    public static String getName(int id) {
        return id >= 0 && id < NAMES.length ? NAMES[id] : "";
    }

    /** The title bar text of the item's detail screen. */
    public static String getTopText(int id) {
        return getName(id) + "检测";
    }

    /** The online check results last received for the vehicle; null when there are none. */
    public static ArrayList<OnlineCheckResult> getOnlineCheckResults(USER_VEHICLE vehicle) {
        if (vehicle == null)
            return null;
        String json = MainApp.instance.getSharedPreferences("COMMONCONFIG", Context.MODE_PRIVATE)
                .getString(KEY_ONLINE_CHECK + vehicle.getUV_ID(), null);
        return json == null ? null : JsonParser.parseList(json, OnlineCheckResult.class);
    }

    /** Sorts the results by item id. */
    public static void sortResults(ArrayList<OnlineCheckResult> results) {
        Collections.sort(results, new Comparator<OnlineCheckResult>() {
            @Override
            public int compare(OnlineCheckResult a, OnlineCheckResult b) {
                return a.getId() - b.getId();
            }
        });
    }
}
