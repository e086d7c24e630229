/*
 * Loads cold-idle check data for a vehicle and converts the first returned item into parallel
 * primitive arrays of time, rpm, tp and water-temperature samples. The arrays share an index, so
 * position i in each array belongs to the same sample. The result is published only when the item
 * has a start time and all four series have the same length.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.DETECT_COLD_IDLE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.Date;
import java.util.List;

public class ColdIdleCheckTask extends ServiceTask {

    /**
     * Holds one check run's samples; doInBackgroundBusiness sets all four parallel arrays
     * together. startTime and tpArr have setters but no getters here.
     */
    public static class ColdIdleCheckResult {
        private Date startTime = null;
        private int[] timeArr = null;
        private int[] rpmArr = null;
        private float[] tpArr = null;
        private int[] waterTemperArr = null;

        public ColdIdleCheckResult() {
            super();
        }

        public void setStartTime(Date startTime) {
            this.startTime = startTime;
        }

        public void setTp(float[] tpArr) {
            this.tpArr = tpArr;
        }

        public void setRpm(int[] rpmArr) {
            this.rpmArr = rpmArr;
        }

        public int[] getRpm() {
            return rpmArr;
        }

        public void setTime(int[] timeArr) {
            this.timeArr = timeArr;
        }

        public int[] getTime() {
            return timeArr;
        }

        public void setWaterTemper(int[] waterTemperArr) {
            this.waterTemperArr = waterTemperArr;
        }

        public int[] getWaterTemper() {
            return waterTemperArr;
        }
    }

    public ColdIdleCheckTask(USER_VEHICLE vehicle, int kindId) {
        // The path is built from the user id and vehicle id, followed by the kind id.
        super("Userservices/GetColdIdleCheckData/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID() + "/" + kindId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        List<DETECT_COLD_IDLE_DATA> list = JsonListParser.parseList(data, DETECT_COLD_IDLE_DATA.class);
        if (list != null) {
            if (!list.isEmpty()) {
                // Only the first item is used; any later items are ignored.
                DETECT_COLD_IDLE_DATA item = list.get(0);
                Date startTime = item.getRVP_START_TIME();
                // Each series list is copied element by element into a primitive array, so every
                // element is unboxed as it is read.
                int[] timeArr = new int[item.getTime().size()];
                for (int ii = 0, len = timeArr.length; ii < len; ii++) {
                    timeArr[ii] = item.getTime().get(ii);
                }
                int[] rpmArr = new int[item.getRpm().size()];
                for (int ii = 0, len = rpmArr.length; ii < len; ii++) {
                    rpmArr[ii] = item.getRpm().get(ii);
                }
                float[] tpArr = new float[item.getTp().size()];
                for (int ii = 0, len = tpArr.length; ii < len; ii++) {
                    tpArr[ii] = item.getTp().get(ii);
                }
                int[] waterTemperArr = new int[item.getWaterTemper().size()];
                for (int ii = 0, len = waterTemperArr.length; ii < len; ii++) {
                    waterTemperArr[ii] = item.getWaterTemper().get(ii);
                }
                // Example: series lengths of 10, 10, 10 and 9 fail this check, so the task still
                // returns SUCCEED but sets no parse result.
                if (startTime != null && timeArr.length == rpmArr.length && rpmArr.length == tpArr.length && tpArr.length == waterTemperArr.length) {
                    ColdIdleCheckResult result = new ColdIdleCheckResult();
                    result.setStartTime(startTime);
                    result.setTime(timeArr);
                    result.setRpm(rpmArr);
                    result.setTp(tpArr);
                    result.setWaterTemper(waterTemperArr);
                    setParseResult(result);
                }
            }
            // SUCCEED is returned both for an empty list and for a rejected item, so callers must
            // allow the parse result to be unset.
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
