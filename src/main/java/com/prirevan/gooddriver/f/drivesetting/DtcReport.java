/*
 * Holds a diagnostic trouble code report: a VIN, a result text, a count, the code list and
 * per-command results, mapped to the VIN, RESULT, COUNT, CODEs and ITEMs keys. fromJson and toJson
 * are the two halves of this mapping, and each array is read in its own try block.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DtcReport extends JsonModel {

    private String vin = null;

    private String result = null;

    private int count = 0;

    public List<String> getCodes() {
        return codes;
    }

    private List<String> codes = null;

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setItems(List<CommandResult> items) {
        this.items = items;
    }

    private List<CommandResult> items = null;

    @Override
    protected void fromJson(JSONObject json) {
        vin = getString(json, "VIN");
        result = getString(json, "RESULT");
        count = getInt(json, "COUNT", count);
        // getJSONArray throws when CODEs is absent or not an array; the catch leaves codes at its
        // previous value and parsing goes on to ITEMs.
        try {
            JSONArray jsonArray = json.getJSONArray("CODEs");
            if (jsonArray != null) {
                codes = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    codes.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A separate try, so a bad CODEs entry doesn't stop ITEMs from being read; on failure
        // items keeps its previous value.
        try {
            items = JsonModel.parseList(json.getJSONArray("ITEMs"), CommandResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // VIN and RESULT are left out when null rather than written.
            if (vin != null) json.put("VIN", vin);
            if (result != null) json.put("RESULT", result);
            json.put("COUNT", count);
            if (codes != null) {
                JSONArray jsonArray = new JSONArray();
                for (String code : codes) {
                    jsonArray.put(code);
                }
                json.put("CODEs", jsonArray);
            }
            json.put("ITEMs", JsonModel.toJsonArray(items));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
