package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;

import java.util.List;

/**
 * The stored navigations and searched places.
 */
public class NaviHistoryDao {

    /** Stores a searched place in the place history. */
    public static int addPoint(USER_NAVI_POINT point) {
        return UserNaviOperation.addPoint(point);
    }

    /** Stores a navigation in the navigation history. */
    public static int addNaviHistory(USER_NAVI navi) {
        return UserNaviOperation.addNaviHistory(navi);
    }

    /** The latest navigations of the history, at most limit. */
    public static List<USER_NAVI> getHistoryNavis(int limit) {
        return UserNaviOperation.getNavisWithTypeHistoryByLimit(limit);
    }

    /** The frequent and preset navigations. */
    public static List<USER_NAVI> getOftenNavis() {
        return UserNaviOperation.getNavisWithTypeOftenPre();
    }

    /** Clears the navigation history. */
    public static int clearHistoryNavis() {
        return UserNaviOperation.clearHistoryNavis();
    }

    /** Clears the place history. */
    public static int clearHistoryPoints() {
        return UserNaviOperation.clearHistoryPoints();
    }

    /** The place history. */
    public static List<USER_NAVI_POINT> getHistoryPoints() {
        return UserNaviOperation.getHistoryPoints();
    }
}
