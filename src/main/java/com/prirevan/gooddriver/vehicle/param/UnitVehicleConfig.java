/*
 * Stores per-model OBD communication settings: a speed divisor, a no-data retry limit, a support
 * mode, the ATST value, fault-code reading switches, a safe-key switch, a bit-flag word and a list
 * of supported command strings. fromJson fills them from UV_-prefixed keys plus FLAGs, and toJson
 * writes back only what differs from the defaults. The query methods derive booleans from the
 * flags and turn the command strings into PidItem objects.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.command.PidItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型参数
 */
public class UnitVehicleConfig extends JsonModel {

    /**
     * 车速修正值(默认1)
     */
    private int vssDivisor = 1;

    /**
     * 最大无数据应答次数
     */
    private int maxNoDataCount = 3;

    /**
     * OBD 项目支持检测模式
     */
    private int supportMode = 0;

    /**
     * 初始化时ATST后面加的值
     */
    private int atstValue = 19;

    /**
     * 是否读取故障码
     */
    private boolean readDtc = true;

    /**
     * 不读故障码
     */
    private boolean noreadFault = false;

    private boolean checkWithOne = false;

    /**
     * 不要安全金钥
     */
    private boolean noSafeKey = false;

    private static final int FLAG_NO_AUTO_CHECK = 2;

    private static final int FLAG_SPECIAL_MODE = 16;

    private int flags = 0;//标志位

    private List<String> supportCommands = null;

    /**
     * A null string or null parse result yields a default instance, so this never returns null.
     */
    public static UnitVehicleConfig fromJsonString(String json) {
        UnitVehicleConfig model = json == null ? null : (UnitVehicleConfig) new UnitVehicleConfig().parseJson(json);
        return model == null ? new UnitVehicleConfig() : model;
    }

    /**
     * True only when every bit of the mask is set in flags; e.g. flags 18 contains both 2 and 16,
     * so either check passes.
     */
    private boolean hasFlag(int flag) {
        return ((flags & flag) == flag);
    }

    public boolean isSafeKeyEnabled() {
        return  !noSafeKey;
    }

    // 命令格式: 前4位为十六进制ID, 长度为5时强制
    public List<PidItem> getDtcList() {
        List<String> list = getSupportCommands();
        List<PidItem> result = null;
        // Each entry's first four characters are parsed as a hexadecimal id, e.g. "010C" gives
        // 268, and an entry of exactly five characters is marked forced. result is assigned only
        // after the loop, so one short or non-hex entry makes the method return null, as does a
        // null or empty list.
        if (list != null && !list.isEmpty()) {
            List<PidItem> array = new ArrayList<PidItem>();
            try {
                for (String s : list) {
                    int cid = Integer.parseInt(s.substring(0, 4), 16);
                    PidItem ii = PidItem.create(cid);
                    ii.setForced(s.length() == 5);
                    array.add(ii);
                }
                result = array;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    public int getAtstValue() {
        return atstValue;
    }

    public int getMaxNoDataCount() {
        return maxNoDataCount;
    }

    public List<String> getSupportCommands() {
        return supportCommands;
    }

    public int getSupportMode() {
        return supportMode;
    }

    @Override
    protected void fromJson(JSONObject json) {
        vssDivisor = getInt(json, "UV_VSS_DIVISOR", vssDivisor);
        maxNoDataCount = getInt(json, "UV_MAX_NODATA_COUNT", maxNoDataCount);
        supportMode = getInt(json, "UV_SUPPORT_MODE", supportMode);
        atstValue = getInt(json, "UV_ATST", atstValue);
        readDtc = getBoolean(json, "UV_READ_DTC", readDtc);
        noreadFault = getBoolean(json, "UV_NOREAD_FAULT", noreadFault);
        checkWithOne = getBoolean(json, "UV_CHECK_WITH_ONE", checkWithOne);

        noSafeKey = getBoolean(json, "UV_NO_SAFE_KEY", noSafeKey);

        flags = getInt(json, "FLAGs", flags);
        setFlags(flags);
        try {
            // When the key is absent, getJSONArray throws and supportCommands keeps its previous
            // value, which is null for a fresh instance.
            JSONArray array = json.getJSONArray("UV_SUPPORT_COMMANDs");
            if (array != null) {
                List<String> scs = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    scs.add(array.getString(i));
                supportCommands = scs;
            }
        } catch (JSONException ignored) {
        }
    }

    public int getVssDivisor() {
        return vssDivisor;
    }

    public boolean isNoreadFault() {
        return noreadFault;
    }

    public boolean isSpecialMode() {
        // Special mode is on when the 16 bit is set, or when vssDivisor is -1 even with flags 0.
        return hasFlag(FLAG_SPECIAL_MODE) || getVssDivisor() == -1;
    }

    public boolean isReadDtc() {
        return readDtc;
    }

    public boolean isCheckWithOne() {
        return checkWithOne;
    }

    public boolean isAutoCheckEnabled() {
        // Auto-check is on unless the 2 bit is set, so the default flags of 0 leave it enabled.
        return  !hasFlag(FLAG_NO_AUTO_CHECK);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // Each value is written only when it differs from its declared starting value; the
            // booleans appear only when they leave their default, e.g. readDtc only as false.
            if (vssDivisor != 1) json.put("UV_VSS_DIVISOR", vssDivisor);
            if (maxNoDataCount != 3) json.put("UV_MAX_NODATA_COUNT", maxNoDataCount);
            if (supportMode != 0) json.put("UV_SUPPORT_MODE", supportMode);
            if (atstValue != 19) json.put("UV_ATST", atstValue);
            if (!readDtc) json.put("UV_READ_DTC", false);
            if (noreadFault) json.put("UV_NOREAD_FAULT", true);
            if (checkWithOne) json.put("UV_CHECK_WITH_ONE", true);
            if (noSafeKey) json.put("UV_NO_SAFE_KEY", true);
            if (flags != 0) json.put("FLAGs", flags);
            if (supportCommands != null) {
                JSONArray array = new JSONArray();
                for (String s : supportCommands) {
                    array.put(s);
                }
                json.put("UV_SUPPORT_COMMANDs", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
