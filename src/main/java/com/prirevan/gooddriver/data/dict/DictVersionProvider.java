package com.prirevan.gooddriver.data.dict;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;

import java.util.Date;

/** The vehicle dictionary that ships with the app, used while no downloaded one is installed. */
public class DictVersionProvider {

    /**
     * Code 0, so any version offered by the server is newer; dated when the installed package was
     * last updated, since the shipped dictionary came with it.
     */
    public static DICT_VEHICLE_VERSION getDefaultVersion() {
        DICT_VEHICLE_VERSION version = new DICT_VEHICLE_VERSION();
        version.setDB_Code(0);
        Date time = new Date(0);
        Context context = MainApp.getContext();
        if (context != null) {
            try {
                time = new Date(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        version.setDB_UpdTime(time);
        return version;
    }
}
