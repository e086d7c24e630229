/*
 * Placeholder base for dated, rated records: both JSON hooks throw AbstractMethodError and both
 * getters throw NullPointerException, so a subclass must override whatever it calls.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class AbstractRecord extends JsonModel {
    protected void fromJson(JSONObject json) {
        throw new AbstractMethodError();
    }

    protected void toJson(JSONObject json) {
        throw new AbstractMethodError();
    }

    public Date getDate() {
        throw null;
    }

    public float getRate() {
        throw null;
    }
}
