package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI;

import java.util.List;

/**
 * The stored navigations.
 */
public class UserNaviDao {

    /** The frequent and preset navigations. */
    public static List<USER_NAVI> queryAll() {
        return UserNaviOperation.getNavisWithTypeOftenPre();
    }
}
