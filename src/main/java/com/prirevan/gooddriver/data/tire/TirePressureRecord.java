/*
 * Holds one stored tire-pressure reading and offers two static helpers: convertPressure produces
 * display values, and buildPressureSeries folds a list of readings into one summary row per tire
 * position. buildPressureSeries relies on the getters here and on TireStore to flag positions
 * whose checks were recently ignored.
 */
package com.prirevan.gooddriver.data.tire;

import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.f.tire.pressure.TireCheckTimes;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.FloatFormatter;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TirePressureRecord extends JsonModel {

    public static float convertPressure(int unit, float pressure, float adjust) {
        // adjust is added before conversion and the sum is clamped at 0, so 1.0 with an adjust of
        // -2.0 becomes 0.
        pressure += adjust;
        if (pressure < 0) pressure = 0;
        // Unit 1 keeps the value at one decimal, unit 2 multiplies by 6.895, and any other unit
        // divides by 14.5 and keeps two decimals. For example, 30 with unit 2 is 206.85 before
        // formatting.
        switch (unit) {
            case 1:
                return FloatFormatter.formatOneDecimal(pressure);
            case 2:
                return FloatFormatter.formatOneDecimal(pressure * 6.895f);
            default:
                return FloatFormatter.formatTwoDecimals(pressure / 14.5f);
        }
    }

    /**
     * @param list 胎压记录
     * @return 每个轮胎位置 {pressure(最大胎压), temperature(最大胎压对应温度), 标记(0/1)}, 列表为空时返回 null
     */
    public static float[][] buildPressureSeries(List<TirePressureRecord> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        // Four slots are indexed by tire type: types outside 0..3 are dropped, and a slot stays
        // null when it has no recent record.
        float[][] result = new float[4][];

        // The current time is read once, so every record is tested against the same instant, and
        // the 7 days come to 604,800,000 ms.
        long checkTime = System.currentTimeMillis();
        for (TirePressureRecord record : list) {
            // 只统计最近 7 天内的记录
            if ((checkTime - record.getRecordTime().getTime()) > 7L * 24L * 60L * 60L * 1000L) {
                continue;
            }

            int index = record.getTireType();
            if (index < 0 || index >= result.length) {
                continue;
            }

            // Within a slot the highest pressure wins and carries its own temperature, and on a
            // pressure tie the higher temperature is kept. For example, (2.4, 30), (2.5, 28),
            // (2.5, 33) ends as {2.5, 33, 0}.
            float[] data = result[index];

            if (data == null) {
                data = new float[3];
                result[index] = data;

                data[0] = record.getPressure();
                data[1] = record.getTemperature();
                data[2] = 0F;
                continue;
            }

            if (record.getPressure() > data[0]) {
                data[0] = record.getPressure();
                data[1] = record.getTemperature();
            } else if (record.getPressure() == data[0]) {
                if (record.getTemperature() > data[1]) {
                    data[1] = record.getTemperature();
                }
            }
        }

        // The vehicle id comes from the first record in the list, even when that record fell
        // outside the 7-day window.
        TireCheckTimes ignoreTireCheckTimes = TireStore.getTireIgnored(list.get(0).getUV_ID());
        if (ignoreTireCheckTimes != null) {
            for (int index = 0; index < result.length; index++) {
                float[] data = result[index];
                if (data == null) continue;

                // Only slots that already hold data can be flagged, and the flag becomes 1 when
                // isTimeRecent reports true for that position.
                if (ignoreTireCheckTimes.isTimeRecent(index)) {
                    data[2] = 1;
                }
            }
        }

        // When every record was skipped, the array is still returned non-null, with four null
        // slots.
        return result;
    }

    private int artId = 0;
    private int userId = 0;
    private int uvId = 0;
    private long recordId = 0;
    private int tireType = 0;
    private int mileage = 0;
    private float pressure = 0F;
    private int temperature = 0;
    private Date time = null;

    public int getArtId() {
        return artId;
    }

    public int getUV_ID() {
        return uvId;
    }

    public float getPressure() {
        return pressure;
    }

    public int getTemperature() {
        return temperature;
    }

    public Date getRecordTime() {
        return time;
    }

    public int getTireType() {
        return tireType;
    }

    @Override
    protected void fromJson(JSONObject json) {
        artId = getInt(json, "ART_ID", artId);
        userId = getInt(json, "U_ID", userId);
        uvId = getInt(json, "UV_ID", uvId);
        recordId = getLong(json, "R_ID", recordId);
        tireType = getInt(json, "ART_TIRE_TYPE", tireType);
        pressure = getFloat(json, "ART_PRESSURE", pressure);
        temperature = getInt(json, "ART_TEMP", temperature);
        time = getTime(json, "ART_TIME");
        mileage = getInt(json, "ART_MILEAGE", mileage);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("ART_ID", artId);
            json.put("U_ID", userId);
            json.put("UV_ID", uvId);
            json.put("R_ID", recordId);
            json.put("ART_TIRE_TYPE", tireType);
            json.put("ART_PRESSURE", pressure);
            json.put("ART_TEMP", temperature);
            json.put("ART_MILEAGE", mileage);
            putTime(json, "ART_TIME", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
