/*
 * Holds seven float coefficients for a vehicle model and maps them to and from a JSON object keyed
 * HIR, KDD and the single letters A, V, D, E and F. Callers build it with fromJsonString, which
 * hands the text to the inherited parseJson; that in turn calls fromJson to fill the fields, and
 * toJson writes them back under the same keys.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型参数
 * 
 */
public class CoefficientConfig extends JsonModel {

    /**
     * 默认800
     */
    private float hir = 800.0F;

    /**
     * 默认2
     */
    private float kdd = 2.0F;
    /**
     * 系数A
     */
    private float coefA = 0.0F;
    /**
     * 系数V
     */
    private float coefV = 0.0F;
    /**
     * 系数D
     */
    private float coefD = 0.0F;
    /**
     * 系数E
     */
    private float coefE = 0.0F;
    /**
     * 系数F
     */
    private float coefF = 0.0F;

    /**
     * Never returns null: a null string, or a parseJson result of null, yields a fresh instance
     * with the declared defaults (hir 800, kdd 2, each letter coefficient 0).
     */
    public static CoefficientConfig fromJsonString(String json) {
        CoefficientConfig model = json == null ? null : (CoefficientConfig) new CoefficientConfig().parseJson(json);
        return model == null ? new CoefficientConfig() : model;
    }

    public float getCoefA() {
        return coefA;
    }

    public float getCoefD() {
        return coefD;
    }

    public float getCoefE() {
        return coefE;
    }

    public float getHir() {
        return hir;
    }

    public float getKdd() {
        return kdd;
    }

    public float getCoefV() {
        return coefV;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Each read passes the field's current value as the fallback argument, so getFloat is
        // handed the declared default for every key.
        hir = getFloat(json, "HIR", hir);

        kdd = getFloat(json, "KDD", kdd);

        coefA = getFloat(json, "A", coefA);
        coefV = getFloat(json, "V", coefV);
        coefD = getFloat(json, "D", coefD);
        coefE = getFloat(json, "E", coefE);
        coefF = getFloat(json, "F", coefF);

    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("HIR", hir);
            json.put("KDD", kdd);
            json.put("A", coefA);
            json.put("V", coefV);
            json.put("D", coefD);
            json.put("E", coefE);
            json.put("F", coefF);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
