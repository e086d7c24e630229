/*
 * Holds a linear tire model, slope paramK and intercept paramB, plus baseline temperatures and
 * pressures for four tires. It flags a tire whose pressure dropped more than the model explains.
 * Parsing fills the fields from JSON; isPressureAnomaly then compares a new reading with the
 * baseline at the same index and logs the details through LogHelper when it flags one.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆标定信息
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class TirePressureModel extends JsonModel {

    private double paramK;
    private double paramB;
    private String paramMonths;
    private Date tireTime;
    private float[] temperatures = null;
    private float[] pressures = null;
    private boolean invocationNew = false;

    /**
     * Returns null for a null string instead of a default instance, so callers must check.
     */
    public static TirePressureModel fromJsonString(String json) {
        if (json == null) return null;
        return (TirePressureModel) new TirePressureModel().parseJson(json);
    }

    public boolean isInvocationNew() {
        return invocationNew;
    }

    // index : 0 - 3
    // temperature : 当前胎温
    // pressure : 当前胎压
    public boolean isPressureAnomaly(int index, float pressure, float temperature) {
        // Predicts the pressure change as paramK times the temperature change plus paramB, and
        // flags the tire when the actual change falls 3 or more below that. E.g. k 0.5, b 0,
        // baseline 30 and 240, reading 40 and 238: x 10, y 5, delta -2, and -2 minus 5 is -7, so
        // it returns true. Without both arrays holding exactly four entries it returns false; with
        // them, index must be 0 to 3 or the array access throws.
        boolean result = false;

        // The do-while(false) lets each failed check break straight to the return with result
        // still false.
        do {
            if (temperatures == null || pressures == null) break;
            if (temperatures.length != 4 || pressures.length != 4) break;

            float x = temperature - temperatures[index];
            float y = (float) (paramK * x + paramB);
            float pressureDelta = pressure - pressures[index];

            float current = pressure;
            float last = pressures[index];
            float currentT = temperature;
            float lastT = temperatures[index];

            if (pressureDelta - y <= -3.0F) {
                String info =    "TireFactor 位置" + index
                        + " 当前胎压" + current
                        + " 上次胎压" + last
                        + " 当前胎温" + currentT
                        + " 上次胎温" + lastT
                        + " k=" + paramK
                        + " b=" + paramB
                        + " x=" + x + " y=" + y;
                LogHelper.write(info);
                result = true;
            }
        } while (false);

        return result;
    }

    @Override
    protected void fromJson(JSONObject json) {
        paramK = getDouble(json, "ParamK", paramK);
        paramB = getDouble(json, "ParamB", paramB);
        paramMonths = getString(json, "ParamMonths");
        tireTime = getTime(json, "TireTime");
        invocationNew = getBoolean(json, "InvocationNew", false);
        try {
            // getJSONArray throws JSONException when the key is absent, and the single catch then
            // skips the rest, so a missing Temperatures array also leaves pressures unread.
            JSONArray array = json.getJSONArray("Temperatures");
            if (array != null) {
                temperatures = new float[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    temperatures[i] = Float.parseFloat(array.getString(i));
                }
            }
            array = json.getJSONArray("Pressures");
            if (array != null) {
                pressures = new float[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    pressures[i] = Float.parseFloat(array.getString(i));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("ParamK", paramK);
            json.put("ParamB", paramB);
            json.put("ParamMonths", paramMonths);
            putTime(json, "TireTime", tireTime);
            json.put("InvocationNew", invocationNew);
            if (temperatures != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < temperatures.length; i++) {
                    array.put(temperatures[i]);
                }
                json.put("Temperatures", array);
            }
            if (pressures != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < pressures.length; i++) {
                    array.put(pressures[i]);
                }
                json.put("Pressures", array);
            }
        } catch (JSONException ignored) {
        }
    }

}
