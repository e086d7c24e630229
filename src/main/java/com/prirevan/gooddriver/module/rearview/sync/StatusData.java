/*
 * Builds the status broadcast for the rearview as JSON on action DATA_UPDATE. The top level
 * carries state "S" and, for state 1 or 2, the report as "D". StatusReport holds the fault state,
 * maintenance values and tire items, and ReportItem holds one tire. Each fromJson reads the keys
 * its toJson writes, keeping current values when a key is missing.
 */
package com.prirevan.gooddriver.module.rearview.sync;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.util.FloatFormatter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送给后视镜的状态数据，json格式
 */
class StatusData extends JsonModel {
    private StatusReport report = null;
    /**
     * Stays 0 when refresh has no vehicle, is set to 1 by LoadThread, and only 1 or 2 carry a
     * report.
     */
    private int state = 0;

    private void broadcastData(Context context, String json) {
        Intent intent = new Intent("com.prirevan.gooddriver.action.DATA_UPDATE");
        intent.putExtra("com.prirevan.gooddriver.extra.DATA_UPDATE", json);
        context.sendBroadcast(intent);
    }

    StatusReport getReport() {
        return report;
    }

    void publish(Context context) {
        // The inherited no-argument toJson yields the string put in the extra.
        broadcastData(context, toJson());
    }

    void setReport(StatusReport r) {
        report = r;
    }

    @Override
    protected void fromJson(JSONObject json) {
        state = JsonModel.getInt(json, "S", state);
        // For other states the report keeps its current value, which is null on a new object.
        if (state == 1 || state == 2) {
            String r = JsonModel.getString(json, "D");
            report = JsonModel.parseObject(r, StatusReport.class);
        }
    }

    StatusData setState(int s) {
        state = s;
        return this;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("S", state);
            if ((state == 1 || state == 2) && report != null) {
                // report.toJson() returns a string, so "D" holds nested JSON text; fromJson reads
                // it back with getString and parseObject.
                json.put("D", report.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 车辆状态报告：故障状态、保养信息及胎压项
     */
    public static class StatusReport extends JsonModel {
        /**
         * A value of -1 means unset. toJson always writes "S" but writes each other number only
         * when it is 0 or more.
         */
        private int state = -1;
        private int time = -1;
        private int mileage = -1;
        private float fuel = -1;
        private int lastMileage = -1;
        private List<ReportItem> items = null;

        /**
         * Does not touch state or items.
         */
        StatusReport reset() {
            time = -1;
            mileage = -1;
            fuel = -1;
            lastMileage = -1;
            return this;
        }

        StatusReport setItems(List<ReportItem> list) {
            items = list;
            return this;
        }

        @Override
        protected void fromJson(JSONObject json) {
            state = JsonModel.getInt(json, "S", state);
            time = JsonModel.getInt(json, "T", time);
            mileage = JsonModel.getInt(json, "M", mileage);
            fuel = JsonModel.getFloat(json, "F", fuel);
            lastMileage = JsonModel.getInt(json, "LM", lastMileage);
            String array = JsonModel.getString(json, "Ts");
            items = JsonModel.parseList(array, ReportItem.class);
        }

        StatusReport setState(int s) {
            state = s;
            return this;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("S", state);
                if (time >= 0) {
                    json.put("T", time);
                }
                if (mileage >= 0) {
                    json.put("M", mileage);
                }
                if (fuel >= 0) {
                    // Fuel is sent through FloatFormatter with two decimals rather than as a raw
                    // float.
                    json.put("F", FloatFormatter.formatTwoDecimals(fuel));
                }
                if (lastMileage >= 0) {
                    json.put("LM", lastMileage);
                }
                // A null list leaves out "Ts" entirely, which differs from an empty list.
                if (items != null) {
                    json.put("Ts", JsonModel.toJsonArray(items));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public static class ReportItem extends JsonModel {
            /**
             * Each field starts at -1 except unit. toJson writes index, percent, status and
             * threshold under I, P, S and T every time, even when -1.
             */
            private int index = -1;
            private float percent = -1;
            private float threshold = -1;
            private int status = -1;
            private int unit = 0;

            public ReportItem() {
            }

            ReportItem(int i) {
                setIndex(i);
            }

            int getIndex() {
                return index;
            }

            ReportItem setPercent(float i) {
                percent = i;
                return this;
            }

            ReportItem setIndex(int i) {
                index = i;
                return this;
            }

            /**
             * Looks up the tire at this item's index and sets percent from its pressure in unit 0
             * and threshold from its temperature. Status is 1 when the group reports an error for
             * that tire's own index, otherwise 0. A missing tire sets percent, threshold and
             * status all to -1.
             */
            void loadFrom(TireGroup group) {
                int i = 0;
                TirePressure tire = group.getTire(getIndex());
                int state = 0;
                if (tire != null) {
                    setPercent(tire.getCurrentPressureInUnit(i));
                    setThreshold(tire.getTemperature());
                    if (group.hasError(tire.getIndex())) {
                        state = 1;
                    }
                } else {
                    setPercent(-1).setThreshold(-1);
                    state = -1;
                }
                setState(state);
            }

            ReportItem setThreshold(float i) {
                threshold = i;
                return this;
            }

            @Override
            protected void fromJson(JSONObject json) {
                // Each key falls back to the field's current value, so a missing key leaves the
                // default or previously set value.
                index = JsonModel.getInt(json, "I", index);
                percent = JsonModel.getFloat(json, "P", percent);
                status = JsonModel.getInt(json, "S", status);
                unit = JsonModel.getInt(json, "U", unit);
                threshold = JsonModel.getFloat(json, "T", threshold);
            }

            ReportItem setState(int s) {
                status = s;
                return this;
            }

            @Override
            protected void toJson(JSONObject json) {
                try {
                    json.put("I", index);
                    json.put("P", percent);
                    json.put("S", status);
                    json.put("T", threshold);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
