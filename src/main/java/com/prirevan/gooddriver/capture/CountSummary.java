/*
 * Reads a sum and a count from JSON. Each key is read in its own try block, so if one key is
 * missing or is not an integer, only that field stays at its prior value, which is 0 on a fresh
 * object.
 */
package com.prirevan.gooddriver.capture;

import org.json.JSONException;
import org.json.JSONObject;

public class CountSummary extends BaseEntity {

    private int sum;
    private int count;

    public int getCount() {
        return count;
    }

    public int getSum() {
        return sum;
    }

    @Override
    protected void fromJson(JSONObject obj) {
        try {
            sum = obj.getInt("SUM");
        } catch (JSONException ignored) {
        }
        try {
            count = obj.getInt("NUM");
        } catch (JSONException ignored) {
        }
    }

}
