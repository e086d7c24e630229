package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.main.listener.WebRequestListener;

/**
 * Checks whether a newer vehicle dictionary exists; returns its version number (0 when none).
 */
public class VehicleDictVersionCheckTask extends WebTask {

    private final Context context;

    public VehicleDictVersionCheckTask(Context context, WebRequestListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    protected Object doRequest() throws Exception {
        return Integer.valueOf(parseVersion(get("DictServices/GetDictVehicleVersion")));
    }

    static int parseVersion(String data) {
        try {
            return data == null ? 0 : Integer.parseInt(data.replace("\"", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
