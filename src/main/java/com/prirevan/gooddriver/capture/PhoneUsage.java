package com.prirevan.gooddriver.capture;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * The phone's usage report for a vehicle: the SIM's ICCID and the time of the report. The server
 * answers with the stored usage detail.
 */
public class PhoneUsage extends JsonModel {

    private int userId = 0;
    private int vehicleId = 0;
    private String iccid = null;
    private Date time = null;

    /**
     * Reads the ICCID of the phone's SIM; it stays null where there is no SIM or no permission.
     */
    public static PhoneUsage create(Context context) {
        PhoneUsage usage = new PhoneUsage();
        usage.time = new Date();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) usage.iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
            usage.iccid = null;
        }
        return usage;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public boolean isIccidMissing() {
        return iccid == null || iccid.length() == 0;
    }

    @Override
    protected void fromJson(JSONObject json) {
        userId = getInt(json, "U_ID", userId);
        vehicleId = getInt(json, "UV_ID", vehicleId);
        iccid = getString(json, "US_ICCID");
        time = getTime(json, "US_TIME");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("U_ID", userId);
            json.put("UV_ID", vehicleId);
            put(json, "US_ICCID", iccid);
            putTime(json, "US_TIME", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
