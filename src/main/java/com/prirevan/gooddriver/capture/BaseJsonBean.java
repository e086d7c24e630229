/*
 * Both JSON hooks throw AbstractMethodError, so a subclass must override each direction it is
 * actually used in.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class BaseJsonBean extends JsonModel {
    @Override
    protected void fromJson(JSONObject obj) {
        throw new AbstractMethodError();
    }

    @Override
    protected void toJson(JSONObject obj) {
        throw new AbstractMethodError();
    }
}
