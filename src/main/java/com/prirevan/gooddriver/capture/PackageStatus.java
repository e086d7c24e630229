/*
 * Holds a SIM card plan's status, balance, usage figures, dates and card ids, read from and
 * written to snake_case JSON keys. fromJson passes each field's current value as the fallback
 * argument, and toJson writes every field back under the same key. A parsed object therefore
 * round-trips to the same key set, apart from string fields that are null.
 */
package com.prirevan.gooddriver.capture;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/**
 * SIM 卡套餐状态
 *
 */
public class PackageStatus extends JsonModel implements Serializable {

    private int status;
    private String statusDesc;
    private String packageName;
    private int balance;
    private int amountUsage;
    private int doneUsage;
    private int monthDoneUsage;
    private int surplusUsage;
    private int surplusPeriod;
    private String expireDate;
    private String openTime;
    private String activeTime;
    private String iccid;
    private String sim;
    private int carType;

    public PackageStatus() {
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getIccid() {
        return iccid;
    }

    public String getSim() {
        return sim;
    }

    /**
     * Only a status of exactly 1 counts as active; 0, 2 or any other code returns false.
     */
    public boolean isActive() {
        return status == 1;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        status = getInt(obj, "status", status);
        statusDesc = getString(obj, "status_desc", statusDesc);
        // The key is package_ with a trailing underscore, and toJson writes it under the same
        // spelling.
        packageName = getString(obj, "package_", packageName);
        balance = getInt(obj, "balance", balance);
        amountUsage = getInt(obj, "amount_usage", amountUsage);
        doneUsage = getInt(obj, "done_usage", doneUsage);
        monthDoneUsage = getInt(obj, "month_done_usage", monthDoneUsage);
        surplusUsage = getInt(obj, "surplus_usage", surplusUsage);
        surplusPeriod = getInt(obj, "surplus_period", surplusPeriod);
        expireDate = getString(obj, "expire_date", expireDate);
        openTime = getString(obj, "open_time", openTime);
        activeTime = getString(obj, "active_time", activeTime);
        iccid = getString(obj, "iccid", iccid);
        sim = getString(obj, "sim", sim);
        carType = getInt(obj, "car_type", carType);
    }

    @Override
    protected void toJson(JSONObject obj) {
        // In org.json, put with a null value removes the key, so unset string fields such as
        // expireDate or iccid are left out of the output.
        try {
            obj.put("status", status);
            obj.put("status_desc", statusDesc);
            obj.put("package_", packageName);
            obj.put("balance", balance);
            obj.put("amount_usage", amountUsage);
            obj.put("done_usage", doneUsage);
            obj.put("month_done_usage", monthDoneUsage);
            obj.put("surplus_usage", surplusUsage);
            obj.put("surplus_period", surplusPeriod);
            obj.put("expire_date", expireDate);
            obj.put("open_time", openTime);
            obj.put("active_time", activeTime);
            obj.put("iccid", iccid);
            obj.put("sim", sim);
            obj.put("car_type", carType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
