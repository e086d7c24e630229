package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;

/**
 * Asks for the latest vehicle dictionary, stores it as the new version (prefs.VersionConfig) and
 * returns the DICT_VEHICLE_VERSION (the screens compare it with the installed one).
 */
public class VehicleDictVersionCheckTask extends WebTask {

    private final Context context;

    public VehicleDictVersionCheckTask(Context context, WebRequestListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    protected Object doRequest() throws Exception {
        DICT_VEHICLE_VERSION latest = parse(get("DictServices/GetDictVehicleVersion"), DICT_VEHICLE_VERSION.class);
        if (latest != null) VersionStore.save(context, VersionStore.KEY_DICT_VEHICLE_NEW, latest);
        return latest;
    }
}
