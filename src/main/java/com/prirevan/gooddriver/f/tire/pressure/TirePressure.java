/*
 * Holds one tire sensor reading together with its alarm settings and last-week baseline. It
 * classifies the reading into error codes, state codes and status codes, each with matching
 * display texts. Readings enter through applyObdData (from an OBD command) or applyRecord (from a
 * stored TireRealtime) and leave through toRecord. fromJson and toJson persist the settings, the
 * baseline and the reading together. Pressure is held in psi and converted to kPa (x6.895) or bar
 * (/14.5) by the unit setting. Until a reading is applied the tire is flagged as error data, which
 * makes every code 0 and makes toRecord return null.
 */
package com.prirevan.gooddriver.f.tire.pressure;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.vehicle.param.TirePressureModel;
import com.prirevan.gooddriver.data.tire.TireRealtime;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胎压信息
 */
public class TirePressure extends JsonModel
{
    /** 胎压单位(1,psi,2,kPa,其他,bar) */
    private int unit = 0;
    /** 修正胎压 */
    private float adjustPressure = 0;
    /** 最高温度 */
    private int highTemperature;
    /** 胎压告警下值 */
    private float lowPressure;
    /** 胎压告警上值 */
    private float highPressure;
    /** 上周最大值,基准,单位psi */
    private float[] lastWeekMaxPressures = null;
    /** 状态模式 */
    private TirePressureModel alarmRule = null;
    /**
     * When set and its isInvocationNew is true, this model decides slow leaks. Otherwise
     * isSlowLeak uses the last-week baseline.
     */
    public void setAlarmRule(TirePressureModel alarmRule) { this.alarmRule = alarmRule; }

    public void loadSettings(PressureConfig vps)
    {
        // A null config leaves the current settings untouched.
        if (vps == null)
            return;
        unit = vps.getUnit();
        // The clampHighTemp result becomes the threshold used by isHighTemperature.
        highTemperature = vps.clampHighTemp();

        adjustPressure = vps.getAdjust();
        // The default min and max values become the low and high limits that getStateCode compares
        // against the adjusted pressure.
        lowPressure = vps.getDefaultMinValue();
        highPressure = vps.getDefaultMaxValue();
    }

    /** 最近胎压情况,单位psi */
    public void setLastWeekMaxPressures(float[] lastWeekMaxPressures)
    {
        // Only null or three-element arrays are kept, and any other length clears the baseline.
        // Element 0 is the baseline pressure, element 1 is compared with temperature, and element
        // 2 must be 0 for the baseline slow-leak rule. The array is stored as given, so later
        // changes by the caller show through.
        if (lastWeekMaxPressures == null || lastWeekMaxPressures.length == 3)
            this.lastWeekMaxPressures = lastWeekMaxPressures;
        else
            this.lastWeekMaxPressures = null;
    }

    /** 胎压是否错误 */
    private boolean errorData = true;
    /** 轮胎索引(0-3) */
    private int index;
    /** 电池是否电量低 */
    private boolean batteryLow = true;
    /** 是否有更新 */
    private boolean update = false;
    /** 胎压值,单位psi */
    private float pressure = -999999;
    /** 温度 */
    private int temperature = -999999;
    /** 胎压检测时间 */
    private Date checkDate;
    /** 数据超时 */
    private boolean dataTimeOut = false;
    /** 掉电 */
    private boolean powerOff = false;
    /** 漏气 */
    private boolean pressureLeak = false;
    /** 上次更新时间 */
    private long timestamp = 0L;

    /**
     * Set only through setUvId or fromJson, and written by toJson only when positive.
     */
    private int uvId;

    // ************ 缓慢漏气,该部分用于缓慢漏气判断 ************ //
    /** 缓慢漏气持续次数 */
    private float stableCount = 0;

    /** 0 正常，1、2 缓慢漏气 */
    private int state = 0;
    // ************ 缓慢漏气,该部分用于缓慢漏气判断 ************ //


    public boolean isUpdate()
    {
        // Reflects the isAlarm flag of an OBD command, or an updated value of 1 in a stored
        // record.
        return update;
    }

    // ****************************** 解析 ****************************** //
    public TirePressure()
    {
        // Default settings come from a fresh PressureConfig. The reading stays flagged as error
        // data until one is applied, and the index stays 0 for fromJson to fill.
        loadSettings(new PressureConfig());
    }

    public TirePressure(int index)
    {
        // Unlike the no-argument form, the index goes through ObdCodeFormatter.checkIndex.
        ObdCodeFormatter.checkIndex(index);
        loadSettings(new PressureConfig());
        this.index = index;
    }

    public static TirePressure fromRecord(TireRealtime trDeviceRecord)
    {
        if (trDeviceRecord == null)
            return null;
        TirePressure tirePressure;
        try
        {
            // The record type is used as the tire index. If construction throws, the trace is
            // printed and null is returned instead of propagating the exception.
            tirePressure = new TirePressure(trDeviceRecord.getType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        tirePressure.applyRecord(trDeviceRecord);
        return tirePressure;
    }

    /** 从OBD数据转为胎压 */
    public static TirePressure fromObdData(ObdCodeFormatter command, Date time)
    {
        if (command == null)
            return null;
        // Unlike fromRecord, exceptions from the constructor propagate here.
        TirePressure tirePressure = new TirePressure(command.getIndex());
        tirePressure.applyObdData(command, time);
        return tirePressure;
    }

    /** 转胎压成TireRealtime */
    public static TireRealtime toRecordAt(TirePressure tirePressure, Date time)
    {
        if (tirePressure == null)
            return null;
        TireRealtime dr = tirePressure.toRecord();
        if (dr != null)
        {
            // The supplied time replaces the check date that toRecord copied.
            dr.setTime(time);
            return dr;
        }
        return null;
    }

    public TireRealtime toRecord()
    {
        // Readings still flagged as error data produce no record, so toRecordAt also returns null
        // for them.
        if (isErrorData())
            return null;
        TireRealtime dr = new TireRealtime();
        dr.setType(getIndex());
        dr.setTime(getCheckDate());
        // Booleans become 1 or 0 here, and applyRecord reads them back with == 1, so a round trip
        // keeps them.
        dr.setBattery(batteryLow ? 1 : 0);
        dr.setPressure(pressure);
        dr.setTemperature(temperature);
        dr.setUpdated(update ? 1 : 0);
        dr.setPowerOff(powerOff);
        dr.setDataTimeOut(dataTimeOut);
        dr.setPressureLeak(pressureLeak);
        return dr;
    }

    public void applyRecord(TireRealtime data)
    {
        if (data == null)
        {
            // A null record marks the tire as error data and clears the date. The previous
            // pressure and flags are kept, but the codes then ignore them.
            errorData = true;
            checkDate = null;
        }
        else
        {
            // The timestamp is left untouched here; only applyObdData sets it.
            errorData = false;
            checkDate = data.getTime();
            batteryLow = data.getBattery() == 1;
            update = data.getUpdated() == 1;
            pressure = data.getPressure();
            temperature = data.getTemperature();
            powerOff = data.isPowerOff();
            dataTimeOut = data.isDataTimeOut();
            pressureLeak = data.isPressureLeak();
        }
    }

    public void applyObdData(ObdCodeFormatter command, Date time)
    {
        // The command must be non-null, which fromObdData checks before calling. Every reading
        // field is overwritten, including errorData. isFlagI becomes dataTimeOut and isFlagH
        // becomes pressureLeak.
        checkDate = time;
        errorData = command.isErrorData();
        batteryLow = command.isBatteryLow();
        update = command.isAlarm();
        pressure = command.getPressure();
        temperature = command.getTemperature();
        dataTimeOut = command.isFlagI();
        powerOff = command.isPowerOff();
        pressureLeak = command.isFlagH();
        timestamp = command.getTime();
    }

    // ****************************** getter ****************************** //

    public int getErrorCode()
    {
        // The order decides priority when several conditions hold: depleted (-2), then timeout
        // (-1), then low battery (-3). Example: a tire with both a timeout and a low battery
        // reports -1. Error data suppresses all of them.
        if (isErrorData())
            return 0;
        if (isPowerDepleted())
            return -2;
        if (isDataTimeOut())
            return -1;
        if (isBatteryLow())
            return -3;
        return 0;
    }

    /** 获取错误消息 */
    public String getErrorText()
    {
        // Each text is fixed per code, and 0 yields null.
        switch (getErrorCode())
        {
            case -3:
                return "\u7535\u91cf\u4f4e";
            case -2:
                return "\u7535\u91cf\u8017\u5c3d";
            case -1:
                return "\u6570\u636e\u5931\u6548";
        }
        return null;
    }

    /** 轮胎索引 */
    public int getIndex()
    {
        return index;
    }

    /** 获取psi胎压值 */
    final float getPressure()
    {
        // Raw psi without adjustPressure. TireGroup compares this value for axle balance, and the
        // baseline rules subtract it.
        return pressure;
    }

    /** 上次更新时间 */
    public long getTimestamp()
    {
        // Only applyObdData sets this value; otherwise it stays 0.
        return timestamp;
    }

    @Override
    protected void fromJson(JSONObject json)
    {
        // Each getter receives the current field value as its fallback argument, so a missing key
        // keeps the constructor or settings value.
        unit = getInt(json, "unit", unit);
        adjustPressure = getFloat(json, "adjustPressure", adjustPressure);
        highTemperature = getInt(json, "highTemperature", highTemperature);
        lowPressure = getFloat(json, "lowPressure", lowPressure);
        highPressure = getFloat(json, "highPressure", highPressure);
        {
            // Reads the comma-separated baseline that toJson writes, accepting any count of
            // values. A non-numeric element makes Float.parseFloat throw NumberFormatException out
            // of fromJson.
            String LastWeekMaxPressure = getString(json, "LastWeekMaxPressure");
            if (LastWeekMaxPressure != null)
            {
                String[] f2s = LastWeekMaxPressure.split(",");
                lastWeekMaxPressures = new float[f2s.length];
                for (int i = 0; i < f2s.length; i++)
                    lastWeekMaxPressures[i] = Float.parseFloat(f2s[i]);
            }
        }

        errorData = getBoolean(json, "isErrorData", errorData);
        index = getInt(json, "index", index);
        batteryLow = getBoolean(json, "isBatteryLow", batteryLow);
        update = getBoolean(json, "isUpdate", update);

        pressure = getFloat(json, "pressure", pressure);
        temperature = getInt(json, "temperature", temperature);
        // Unlike the fields around it, checkDate has no fallback argument.
        checkDate = getTime(json, "checkDate", "yyyy-MM-dd HH:mm:ss.SSS");

        dataTimeOut = getBoolean(json, "isDataTimeOut", dataTimeOut);
        powerOff = getBoolean(json, "isPowerOff", powerOff);
        pressureLeak = getBoolean(json, "isPressureLeak", pressureLeak);
        // state, stableCount, alarmRule and timestamp are neither read here nor written by toJson,
        // so slow-leak progress restarts after a JSON round trip.
        uvId = getInt(json, "UV_ID", uvId);
    }

    public boolean hasDataIssue()
    {
        // TireGroup uses this to skip tires in balance checks, and getStatusCode uses it to
        // suppress every state.
        return isDataTimeOut() || isPowerDepleted();
    }

    /** 是否数据超时 */
    public boolean isDataTimeOut()
    {
        return dataTimeOut;
    }

    /** 是否为错误数据 */
    public boolean isErrorData()
    {
        return errorData;
    }

    /** 获取当前胎压,psi */
    public float getCurrentPressure()
    {
        // Applies the configured correction and clamps at zero. Example: raw 30 with adjust -2
        // gives 28, while raw 1 with adjust -2 gives 0 rather than -1.
        float currentPressure = adjustPressure + getPressure();
        return currentPressure < 0 ? 0 : currentPressure;
    }

    /** 按指定单位获取当前胎压(1,psi,2,kPa,其他,bar) */
    public float getCurrentPressureInUnit(int unit)
    {
        switch (unit)
        {
            case 1:
                return getCurrentPressure();
            case 2:
                // For example, 32 psi becomes about 220.6 kPa here. On the fallback path, taken
                // for any unit other than 1 or 2, it becomes about 2.21 bar.
                return getCurrentPressure() * 6.895f;
        }
        return getCurrentPressure() / 14.5f;
    }

    /** 获取当前温度 */
    public int getTemperature()
    {
        return temperature;
    }

    /** 获取检测时间 */
    public Date getCheckDate()
    {
        return checkDate;
    }

    public int getUV_ID()
    {
        return uvId;
    }

    /** 胎压电量是否低 */
    public boolean isBatteryLow()
    {
        return batteryLow;
    }

    /** 电量是否耗尽 */
    public boolean isPowerDepleted()
    {
        return false;
    }

    /** 胎压是否过高 */
    private boolean isOverHighPressure()
    {
        // Compares the adjusted, zero-clamped pressure, not the raw reading, against the limit
        // from loadSettings or JSON.
        return getCurrentPressure() > highPressure;
    }

    /** 胎压是否过低 */
    private boolean isOverLowPressure()
    {
        return getCurrentPressure() < lowPressure;
    }

    /** 温度是否过高 */
    public boolean isHighTemperature()
    {
        // The comparison is strict, so a temperature equal to the threshold is not high.
        return getTemperature() > highTemperature;
    }

    /** 是否漏气 */
    public boolean isPressureLeak()
    {
        return pressureLeak;
    }

    public boolean isReserved()
    {
        return false;
    }

    public float getPressureDrop()
    {
        // No baseline means no drop. The drop uses the raw pressure and is positive when pressure
        // has fallen. Example: baseline 35 with raw 32 gives 3 psi, 20.685 kPa, or about 0.207
        // bar.
        if (lastWeekMaxPressures == null)
            return 0;
        float m = lastWeekMaxPressures[0] - getPressure();
        switch (getUnit())
        {
            case 1:
                return m;
            case 2:
                return m * 6.895f;
        }
        return m / 14.5f;
    }

    /** 是否为气损 */
    public boolean isSlowLeak()
    {
        // With the model in charge, state becomes 2 or 0 and the counter is not touched.
        if (alarmRule != null && alarmRule.isInvocationNew())
        {
            boolean isSlowLeak = alarmRule.isPressureAnomaly(index, getPressure(), getTemperature());
            state = isSlowLeak ? 2 : 0;
            return isSlowLeak;
        }
        else
        {
            // Without a baseline all three deltas are 0, so the condition below fails and the
            // counter resets.
            float pa = lastWeekMaxPressures == null ? 0.0f : (lastWeekMaxPressures[0] - getPressure());
            float ta = lastWeekMaxPressures == null ? 0.0f : Math.abs(lastWeekMaxPressures[1] - getTemperature());
            float sa = lastWeekMaxPressures == null ? 0 : lastWeekMaxPressures[2];

            // One qualifying call needs a drop above 4.3 psi, a temperature within 10 of element
            // 1, and element 2 equal to 0. Any non-qualifying call resets the count. Example: a
            // baseline of 36 psi and 25 against a reading of 31 psi and 30 gives a drop of 5 and a
            // gap of 5, so the call counts.
            if (pa > 4.3f && ta <= 10 && sa == 0)
            {
                stableCount++;
                // The threshold is 60 consecutive qualifying evaluations, not 60 time units.
                // Because getStateCode, and so every status call, reaches this method, the call
                // rate decides when it triggers. The counter keeps rising past 60, so every
                // further qualifying call stays true.
                if (stableCount >= 60)
                {
                    state = 1;
                    return true;
                }
            }
            else
            {
                stableCount = 0;
            }
            // Below 60, or after a reset, the state is reported as normal.
            state = 0;
            return false;
        }
    }

    public int getStableState()
    {
        // 0 means normal, 1 comes from the baseline rule and 2 from the alarm model. It is set
        // only as a side effect of isSlowLeak.
        return state;
    }


    /** 获取单位 */
    public int getUnit()
    {
        return unit;
    }

    public void setUvId(int uvId)
    {
        this.uvId = uvId;
    }

    /**
     * <pre>
     * 状态码
     * 0 无
     * 1 胎压过低
     * 2 胎压过高
     * 3 漏气
     * 4 缓慢漏气
     * </pre>
     */
    public int getStateCode()
    {
        // The checks stop at the first hit, so isSlowLeak and its counter run only when the
        // pressure is within limits and no leak is flagged.
        if (isErrorData())
        {
            return 0;
        }
        else if (isOverLowPressure())
        {
            return 1;
        }
        else if (isOverHighPressure())
        {
            return 2;
        }
        else if (isPressureLeak())
        {
            return 3;
        }
        else if (isSlowLeak())
        {
            return 4;
        }
        return 0;
    }

    /**
     * <pre>
     * 状态描述
     * 0 正常
     * 1 胎压过低
     * 2 胎压过高
     * 3 漏气
     * 4 缓慢漏气
     * </pre>
     */
    public String getStateText()
    {
        // Each text is fixed per state code, and 0 yields null.
        switch (getStateCode())
        {
            case 1:
                return "\u80ce\u538b\u8fc7\u4f4e";
            case 2:
                return "\u80ce\u538b\u8fc7\u9ad8";
            case 3:
                return "\u6f0f\u6c14";
            case 4:
                return "\u7f13\u6162\u6f0f\u6c14";
            default:
                return null;
        }
    }

    public String getPressureText()
    {
        // psi and kPa use formatPrecise while bar uses formatWhole. The unit comes from the stored
        // setting, not from a parameter.
        switch (getUnit())
        {
            case 1:
                return DisplayFormatter.formatPrecise(getCurrentPressure());
            case 2:
                return DisplayFormatter.formatPrecise(getCurrentPressure() * 6.895f);// KPA
        }
        return DisplayFormatter.formatWhole(getCurrentPressure() / 14.5f);// BAR
    }

    /**
     * <pre>
     * 状态描述
     * 0 正常
     * 1 胎压过低
     * 2 胎压过高
     * 3 漏气
     * 4 缓慢漏气
     * 10-14 以上状态且温度过高
     * </pre>
     */
    public String getStatusText()
    {
        // Codes 10 to 14 combine a state with high temperature. Code 0 and any unknown code yield
        // null.
        switch (getStatusCode())
        {
            case 1:
                return "\u80ce\u538b\u8fc7\u4f4e";
            case 2:
                return "\u80ce\u538b\u8fc7\u9ad8";
            case 3:
                return "\u6f0f\u6c14";
            case 4:
                return "\u7f13\u6162\u6f0f\u6c14";
            case 10:
                return "\u6e29\u5ea6\u8fc7\u9ad8";
            case 11:
                return "\u80ce\u538b\u8fc7\u4f4e\uff0c\u6e29\u5ea6\u8fc7\u9ad8";
            case 12:
                return "\u80ce\u538b\u8fc7\u9ad8\uff0c\u6e29\u5ea6\u8fc7\u9ad8";
            case 13:
                return "\u6f0f\u6c14\uff0c\u6e29\u5ea6\u8fc7\u9ad8";
            case 14:
                return "\u7f13\u6162\u6f0f\u6c14\uff0c\u6e29\u5ea6\u8fc7\u9ad8";
            default:
                return null;
        }
    }

    public String getStatusShortText()
    {
        // Gives shorter forms of the same codes that getStatusText maps.
        switch (getStatusCode())
        {
            case 1:
                return "\u8fc7\u4f4e";
            case 2:
                return "\u8fc7\u9ad8";
            case 3:
                return "\u6f0f\u6c14";
            case 4:
                return "\u7f13\u6162\u6f0f\u6c14";
            case 10:
                return "\u9ad8\u6e29";
            case 11:
                return "\u8fc7\u4f4e\u3001\u9ad8\u6e29";
            case 12:
                return "\u8fc7\u9ad8\uff0c\u9ad8\u6e29";
            case 13:
                return "\u6f0f\u6c14\uff0c\u9ad8\u6e29";
            case 14:
                return "\u7f13\u6162\u6f0f\u6c14\uff0c\u9ad8\u6e29";
            default:
                return null;
        }
    }

    public int getStatusCode()
    {
        // A timeout or depletion suppresses every status, even high temperature.
        if (isErrorData() || hasDataIssue())
        {
            return 0;
        }
        int stateCode = getStateCode();
        // High temperature adds 10 to the state code. Example: low pressure with a hot tire gives
        // 11, and normal pressure with a hot tire gives 10.
        if (isHighTemperature())
        {
            stateCode += 10;
        }
        return stateCode;
    }

    @Override
    protected void toJson(JSONObject json)
    {
        try
        {
            json.put("unit", unit);
            json.put("adjustPressure", adjustPressure);
            json.put("highTemperature", highTemperature);
            json.put("lowPressure", lowPressure);
            json.put("highPressure", highPressure);

            // The elements are joined by commas through formatShortest2, the format that fromJson
            // splits again. An empty array leaves the builder null, and org.json's put with a null
            // value removes the key instead of storing it.
            if (lastWeekMaxPressures != null)
            {
                StringBuilder LastWeekMaxPressure = null;
                for (float cur : lastWeekMaxPressures)
                {
                    if (LastWeekMaxPressure == null)
                        LastWeekMaxPressure = new StringBuilder();
                    else
                        LastWeekMaxPressure.append(",");
                    LastWeekMaxPressure.append(NumberFormatter.formatShortest2(cur));
                }
                json.put("LastWeekMaxPressure", LastWeekMaxPressure == null ? null : LastWeekMaxPressure.toString());
            }

            json.put("isErrorData", errorData);
            json.put("index", index);
            json.put("isBatteryLow", batteryLow);
            json.put("isUpdate", update);

            json.put("pressure", pressure);
            json.put("temperature", temperature);
            putTime(json, "checkDate", checkDate, "yyyy-MM-dd HH:mm:ss.SSS");

            json.put("isDataTimeOut", dataTimeOut);
            json.put("isPowerOff", powerOff);
            json.put("isPressureLeak", pressureLeak);

            // A uvId of 0 or less is omitted, so fromJson keeps its current value on reload.
            if (uvId > 0)
                json.put("UV_ID", uvId);

        }
        catch (JSONException e)
        {
            // Exceptions are printed and swallowed, so a failure leaves the JSON partly filled.
            e.printStackTrace();
        }
    }
}
