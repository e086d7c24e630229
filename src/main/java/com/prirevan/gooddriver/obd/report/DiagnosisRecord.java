/*
 * Holds one vehicle diagnosis report. It carries its identifiers, record and start times, a check
 * type, and three item lists: OBD readings, other CAN-style values, and trouble-code groups. All
 * of this is read and written as JSON through the JsonModel fromJson/toJson hooks, with each list
 * stored as a JSON string inside the record. The nested ReportItem subclasses are built from OBD
 * command objects by static factories, and each reports itself supported when it carries a value
 * or a code list. buildDisplayItems and groupDtcsBySystem derive screen-ready lists from the
 * stored items and mutate names and units in place. refreshDaysAgo must run before getDaysAgo or
 * isAtLeastWeekOld return a real age.
 */
package com.prirevan.gooddriver.obd.report;

import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.command.db.CommandDictionary;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.CustomListCommand;
import com.prirevan.gooddriver.obd.command.CoolantTempCommand;
import com.prirevan.gooddriver.obd.command.EnumObdCommand;
import com.prirevan.gooddriver.obd.command.EquivalenceRatioCommand;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.command.PrefixedObdCommand;
import com.prirevan.gooddriver.obd.command.RawDataCommand;
import com.prirevan.gooddriver.obd.command.TextCommand;
import com.prirevan.gooddriver.obd.command.TextObdCommand;
import com.prirevan.gooddriver.obd.command.VersionCommand;
import com.prirevan.gooddriver.obd.command.VinCommand;
import com.prirevan.gooddriver.obd.dict.DictCommandCode;
import com.prirevan.gooddriver.obd.dict.DictCommandState;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Diagnosis Record
 */
public class DiagnosisRecord extends JsonModel
{
    /**
     * Default passed to getFloat when a legacy JSON key is absent; whether it then counts as a
     * value depends only on CheckItem.isValidValue in fromJsonField.
     */
    private static float NO_VALUE = -999999;

    /**
     * Serialized as "UVCR_ID"; fromJson defaults it to 0, and hasRecordId treats only values above
     * zero as present.
     */
    private int recordId;            // 记录 ID
    private int localId = 0;         // 本地 ID
    private int userId;

    private int vehicleId;
    /**
     * Stays -1 until refreshDaysAgo runs, and is -1 again if recordTime is null at that moment; -1
     * makes isAtLeastWeekOld false.
     */
    private int daysAgo = -1;
    private Date recordTime;         // 记录时间
    private Date startTime;          // 记录开始时间
    /**
     * Defaults to 2, which getCheckTypeName and isDeepCheck treat as a deep check; fromJson keeps
     * the current value when "UVCR_TYPE" is missing.
     */
    private int type = 2;

    /**
     * The lists stay null until set, and null means something different from empty: countDtcs
     * returns -1 for null groups, and buildDisplayItems returns null only when both item lists are
     * null.
     */
    private List<ObdItem> obdItems = null;
    private List<ValueItem> canItems = null;
    private List<TroubleCodeGroup> dtcGroups = null;

    /**
     * 获取检测类型名称
     *
     * @param type 检测类型
     * @return 检测类型名称
     */
    public static String getCheckTypeName(int type)
    {
        // Types 0 and 1 share the quick-check label; getReportName repeats this mapping and must
        // be kept in step with it; any other type yields null.
        switch (type)
        {
            case 0:
            case 1:
                return "快速检测";
            case 2:
                return "深度检测";
            default:
                return null;
        }
    }

    /**
     * 获取项名称
     *
     * @param itemId 项 ID
     * @return 项名称, 如果为空表示不存在
     */
    public static String getItemName(int itemId)
    {
        int index = 0;
        // Items 3 to 7 map to system indices 1 to 5 (the same mapping as toSensorIndex), so item 5
        // looks up DictCommandCode.getSystemName(3); items 1, 2 and 8 have fixed labels and
        // anything else gives null.
        switch (itemId)
        {
            case 1:
                return "车辆信息";
            case 2:
                return "OBD故障码";
            case 3:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            case 5:
                index = 3;
                break;
            case 6:
                index = 4;
                break;
            case 7:
                index = 5;
                break;
            case 8:
                return "关键数据";
            default:
                return null;
        }
        return DictCommandCode.getSystemName(index);
    }

    /**
     * 对列表进行排序
     *
     * @param l 列表
     */
    public static void sortByTime(List<DiagnosisRecord> l)
    {
        // Lists of zero or one element are returned untouched; otherwise the list is sorted in
        // place in whatever order DescDateComparator defines.
        if (l == null || l.size() <= 1) return;
        Collections.sort(l, new DescDateComparator());
    }

    /**
     * 获取 OBD 指令 ID
     *
     * @return OBD 指令 ID
     */
    public static int[] getCommandIds()
    {
        // A fresh array is built on each call; fromSnapshot walks it in this order, so the order
        // here is the order of the snapshot's OBD items after the VIN.
        return new int[]{322, 261, 271, 272, 273, 269, 268, 260, 323, 307, 267, 262, 263, 270, 308, 316, 317, 318, 319,
                360, 367};
    }

    /**
     * 项 ID 转系统下标
     *
     * @param systemBitId 项 ID
     * @return 系统下标
     */
    public static int toSensorIndex(int systemBitId)
    {
        // Mirrors the index mapping in getItemName; for example, 7 gives 5, and any id outside 3
        // to 7 throws an IllegalArgumentException with no message.
        switch (systemBitId)
        {
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 5;
        }
        throw new IllegalArgumentException();
    }

    /**
     * 查找无系统代码的组
     *
     * @return 无系统代码的组
     */
    private TroubleCodeGroup findUnnamedGroup()
    {
        // Returns the first group whose system code is null; buildGroups appends such a group and
        // parseList2 never merges null-code groups, so a list may hold several and only the
        // earliest is returned.
        if (dtcGroups != null)
        {
            for (TroubleCodeGroup troubleCodeGroup : dtcGroups)
            {
                if (troubleCodeGroup.getSystemCode() == null) return troubleCodeGroup;
            }
        }
        return null;
    }

    /**
     * 计算旧检测报告距离当前日期天数
     *
     * @return 距离当前日期天数
     */
    private int daysSinceRecord()
    {
        if (getRecordTime() != null)
        {
            // Whole days by integer division, truncated toward zero: a record made 36 hours ago
            // gives 129,600,000 / 86,400,000 = 1. A record time in the future gives 0 or a
            // negative count.
            return (int) ((System.currentTimeMillis() - getRecordTime().getTime()) / (1000L * 60L * 60L * 24L));
        }
        return -1;
    }

    /**
     * 根据 CAN 代码查找 CAN 条目
     *
     * @param code CAN 代码
     * @return ValueItem
     */
    public ValueItem findCanItem(String code)
    {
        // A null code returns null at once, so items whose own code is null can never be matched.
        if (code == null) return null;

        if (canItems != null)
        {
            for (ValueItem canItem : canItems)
            {
                // The first item with an equal code wins; later duplicates are never reached.
                if (code.equals(canItem.getCode()))
                    return canItem;
            }
        }
        return null;
    }

    /**
     * 根据 OBD 指令代码查找 OBD 条目
     *
     * @param command OBD 指令代码
     * @return ObdItem
     */
    public ObdItem findObdItem(int command)
    {
        // Besides finding the item, this overwrites its name and unit, so callers get labels that
        // match the current PidItem definitions even for items read from JSON.
        if (obdItems == null) return null;

        // 2306 is handled as the VIN entry, the same id resolveDetails special-cases; it is
        // matched by VinCommand's command string and labelled with an empty unit.
        if (command == 2306)
        {
            ObdItem vinCMD = ObdItem.findByCommand(obdItems, new VinCommand().getCommand());
            if (vinCMD != null)
            {
                vinCMD.setName(VinCommand.getLabel());
                vinCMD.setUnit("");
            }
            return vinCMD;
        }

        // All other ids go through PidItem.create, and the item is matched on that PidItem's
        // getCommand string. Name and unit are then set with the same getUnit-for-name,
        // getExtra-for-unit mapping used by fromPid and resolveDetails.
        PidItem obdPidItem = PidItem.create(command);
        ObdItem obdItem = ObdItem.findByCommand(obdItems, obdPidItem.getCommand());
        if (obdItem != null)
        {
            if (obdPidItem instanceof EquivalenceRatioCommand)
            {
                obdItem.setName(((EquivalenceRatioCommand) obdPidItem).getCurrentName());
                obdItem.setUnit(((EquivalenceRatioCommand) obdPidItem).getCurrentUnit());
            } else
            {
                obdItem.setName(obdPidItem.getUnit());
                obdItem.setUnit(obdPidItem.getExtra());
            }
        }
        return obdItem;
    }

    /**
     * 生成 UI 显示用的条目
     *
     * @return UI 显示用的条目
     */
    public List<ReportItem> buildDisplayItems(USER_VEHICLE mUserVehicle)
    {
        ValueItem temperatureItem;
        ValueItem engineLoadItem;
        ValueItem fuelTrimItem;
        ValueItem fuelPressureItem;
        ValueItem mapItem;
        ValueItem pressureItem;

        // Only when both lists are null does this return null; with either list present, the
        // result is a list that may be empty.
        if (canItems == null && obdItems == null) return null; // 不存在可以显示的内容

        List<ReportItem> mDisplayItems = new ArrayList<>();

        // These lookups return the record's own item objects, so the unit and display-value
        // changes below alter stored items. ValueItem.toJson writes neither field, so those
        // changes are not persisted.
        temperatureItem = findCanItem("003");
        fuelTrimItem = findCanItem("006");

        engineLoadItem = findCanItem("007");
        fuelPressureItem = findCanItem("015");
        mapItem = findCanItem("016");
        pressureItem = findCanItem("017");

        // The order of the adds fixes the display order: temperature, fuel level, fuel trim,
        // engine load, fuel pressure, MAP, pressure, then the coolant fallback, then every
        // remaining OBD item.
        if (temperatureItem != null && temperatureItem.isSupported())
        {
            temperatureItem.setUnit("℃");
            mDisplayItems.add(temperatureItem);
        }
        // OBD id 303 is only consulted when a vehicle is given and its FLI support is not -1;
        // otherwise, or when that item has no value, the CAN fuel-level items are used instead.
        ObdItem fliItem = mUserVehicle != null && VehicleDataHelper.getFliSupport(mUserVehicle) != -1 ? findObdItem(303) : null;
        if (fliItem != null && fliItem.isSupported())
        {
            mDisplayItems.add(fliItem);
        } else
        {
            ValueItem horizontalFuelLevelGaugeItem = findCanItem("009");
            ValueItem horizontalFuelLevelItem = findCanItem("010");
            // At most one fuel-level item is shown, and the litre reading "010" takes precedence
            // over the percentage gauge "009".
            if (horizontalFuelLevelItem != null && horizontalFuelLevelItem.isSupported())
            {
                horizontalFuelLevelItem.setUnit("L");
                mDisplayItems.add(horizontalFuelLevelItem);
            } else if (horizontalFuelLevelGaugeItem != null && horizontalFuelLevelGaugeItem.isSupported())
            {
                horizontalFuelLevelGaugeItem.setUnit("%");
                mDisplayItems.add(horizontalFuelLevelGaugeItem);
            }
        }
        // No unit is set here; fuel trim and engine load get their unit, if any, from the
        // dictionary pass below.
        if (fuelTrimItem != null && fuelTrimItem.isSupported())
        {
            mDisplayItems.add(fuelTrimItem);
        }
        if (engineLoadItem != null && engineLoadItem.isSupported())
        {
            mDisplayItems.add(engineLoadItem);
        }
        if (fuelPressureItem != null && fuelPressureItem.isSupported())
        {
            fuelPressureItem.setUnit("毫秒");
            mDisplayItems.add(fuelPressureItem);
        }
        if (mapItem != null && mapItem.isSupported())
        {
            mapItem.setUnit("kPa");
            mDisplayItems.add(mapItem);
        }
        if (pressureItem != null && pressureItem.isSupported())
        {
            pressureItem.setUnit("kPa");
            mDisplayItems.add(pressureItem);
        }

        // Second pass over the ValueItems just collected. A non-null dictionary unit replaces the
        // unit hard-coded above, so "003" ends up with the dictionary unit whenever one exists
        // rather than ℃.
        for (ReportItem reportItem : mDisplayItems)
        {
            if (reportItem instanceof ValueItem)
            {
                ValueItem canItem = (ValueItem) reportItem;
                String code = canItem.getCode();
                if (code == null || !canItem.isSupported()) continue;
                DictCommandCode dictCission = CommandDictionary.findDict(code);
                if (dictCission != null && dictCission.getUnit() != null)
                {
                    canItem.setUnit(dictCission.getUnit());
                }
                // For "006" and "007", the value must parse as an integer, which then selects a
                // dictionary state whose name becomes the display value. A value like "12.5"
                // throws, the stack trace is printed, and the raw value is shown.
                if ("006".equals(code) || "007".equals(code))
                {
                    try
                    {
                        int v = Integer.parseInt(canItem.getValue());
                        if (dictCission != null)
                        {
                            DictCommandState dictState = dictCission.findState(v);
                            if (dictState != null)
                            {
                                canItem.setDisplayValue(dictState.getName());
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // OBD 中没有可用的 261 时, 用 CAN 数据 "005" 生成
        ObdItem ectItem = findObdItem(261);
        // If OBD 261 is missing or has no value, CAN "005" is converted through CoolantTempCommand
        // instead. If parsing fails, the value stays unset, and the item is added only if fromPid
        // still produces a value.
        if (ectItem == null || !ectItem.isSupported())
        {
            ValueItem ectCanItem = findCanItem("005");
            if (ectCanItem != null && ectCanItem.isSupported())
            {
                CoolantTempCommand pict = new CoolantTempCommand();
                try
                {
                    pict.setValue(Float.parseFloat(ectCanItem.getValue()));
                } catch (Exception e)
                {

                }
                ectItem = ObdItem.fromPid(pict);
                if (ectItem.isSupported()) mDisplayItems.add(ectItem);
            }
        }
        // Remaining OBD items are appended in list order. fliItem is skipped by identity so it is
        // not shown twice. Items whose command does not yield a PidItem (getPid returns null) are
        // also left out. A supported stored 261 item is not excluded, so it appears here.
        if (obdItems != null)
        {
            for (ObdItem obdItem : obdItems)
            {
                if (obdItem == fliItem || !obdItem.isSupported() || obdItem.getPid() == null)
                {
                    continue;
                }
                mDisplayItems.add(obdItem);
            }
        }

        return mDisplayItems;
    }

    /**
     * 设置开始时间
     *
     * @param startTime 开始时间
     */
    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    /**
     * 设置故障码
     *
     * @param l 故障码
     */
    public void setDtcGroups(List<TroubleCodeGroup> l)
    {
        this.dtcGroups = l;
    }

    /**
     * 判断是不是同一条记录
     *
     * @param dr 数据记录
     * @return 是否是同一条记录
     */
    public boolean isSameTime(DiagnosisRecord dr)
    {
        if (dr == null) return false;

        // Two records count as the same when both start times exist and differ by at most 1000 ms
        // inclusive. Start times of 12:00:00.000 and 12:00:00.900 differ by 900, so they match. A
        // missing start time on either side always gives false.
        return getStartTime() != null && dr.getStartTime() != null && (Math.abs(getStartTime().getTime() - dr.getStartTime().getTime()) <= 1000);
    }

    /**
     * 获取指定级别的组
     *
     * @param l 级别
     * @return 指定级别的组
     */
    public List<TroubleCodeGroup> getDtcGroupsByType(int l)
    {
        // Returns null when there are no groups; otherwise it returns a new, possibly empty list.
        // A group qualifies when its level matches and its code list is non-null, even if that
        // list is empty.
        if (dtcGroups != null)
        {
            List<TroubleCodeGroup> dtcGroupList = new ArrayList<>();

            for (TroubleCodeGroup dtcGroup : dtcGroups)
            {
                if (dtcGroup.getLevel() == l && dtcGroup.isSupported())
                {
                    dtcGroupList.add(dtcGroup);
                }
            }
            return dtcGroupList;
        }
        return null;
    }

    /**
     * 设置记录时间
     *
     * @param recordTime 记录时间
     */
    public void setRecordTime(Date recordTime)
    {
        this.recordTime = recordTime;
    }

    /**
     * 设置 CAN 数据
     *
     * @param l CAN 数据
     */
    public void setCanItems(List<ValueItem> l)
    {
        this.canItems = l;
    }

    /**
     * 刷新距离现在的天数
     *
     * @return 距离现在是否已有 7 天或以上
     */
    public boolean refreshDaysAgo()
    {
        // getDaysAgo and isAtLeastWeekOld only hold a real value after this runs; before that daysAgo
        // stays -1.
        this.daysAgo = daysSinceRecord();
        return this.isAtLeastWeekOld();
    }

    /**
     * 获取类型名称
     *
     * @return 类型名称
     */
    public String getTypeName()
    {
        // The check type is simply the stored type, so this yields null for any type other than 0,
        // 1 or 2.
        return DiagnosisRecord.getCheckTypeName(this.getCheckType());
    }

    /**
     * 设置 OBD 数据
     *
     * @param obds OBD 数据
     */
    public void setObdItems(List<ObdItem> obds)
    {
        this.obdItems = obds;
    }

    /**
     * 获取故障码
     *
     * @return 故障码
     */
    public List<TroubleCodeGroup> getDtcGroups()
    {
        return dtcGroups;
    }

    /**
     * 获取 CAN 数据
     *
     * @return CAN 数据
     */
    public List<ValueItem> getCanItems()
    {
        return this.canItems;
    }

    /**
     * 设置本地 ID
     *
     * @param localId 本地 ID
     */
    public void setLocalId(int localId)
    {
        this.localId = localId;
    }

    /**
     * 获取本地 ID
     *
     * @return 本地 ID
     */
    public int getLocalId()
    {
        return localId;
    }

    /**
     * 设置记录 ID
     *
     * @param l 记录 ID
     */
    public void setRecordId(int l)
    {
        this.recordId = l;
    }

    /**
     * 从 JSON 生成
     *
     * @param j JSONObject
     */
    @Override
    protected void fromJson(JSONObject j)
    {
        // Missing integer keys fall back to 0, except the type, which keeps its current value.
        localId = getInt(j, "LUVCR_ID", 0);

        recordId = getInt(j, "UVCR_ID", 0);
        userId = getInt(j, "U_ID", 0);

        vehicleId = getInt(j, "UV_ID", 0);

        type = getInt(j, "UVCR_TYPE", type);

        recordTime = getTime(j, "UVCR_TIME");
        startTime = getTime(j, "R_START_TIME");

        String obdJson = getString(j, "UVCR_OBD_JSON");
        // Without "UVCR_OBD_JSON" the record is treated as legacy and rebuilt from flat numeric
        // fields. Each of the seven fields yields an item even when its key is absent, so this
        // path always produces exactly seven items and none for the VIN.
        List<ObdItem> obds = obdJson == null
                ? new ArrayList<>()
                : parseList(obdJson, ObdItem.class);
        if (obdJson == null)
        {
            // Each legacy item is keyed by the PidItem command string for its id; for example,
            // "UVCR_RPM" becomes the item for id 268. It only gets a value when the stored float
            // passes isValidValue.
            obds.add(ObdItem.fromJsonField(j, "UVCR_VOLTAGE", PidItem.create(322).getCommand()));
            obds.add(ObdItem.fromJsonField(j, "UVCR_PCT", PidItem.create(260).getCommand()));
            obds.add(ObdItem.fromJsonField(j, "UVCR_ECT", PidItem.create(261).getCommand()));
            obds.add(ObdItem.fromJsonField(j, "UVCR_IAT", PidItem.create(271).getCommand()));
            obds.add(ObdItem.fromJsonField(j, "UVCR_MAF", PidItem.create(272).getCommand()));
            obds.add(ObdItem.fromJsonField(j, "UVCR_VSS", PidItem.create(269).getCommand()));
            obds.add(ObdItem.fromJsonField(j, "UVCR_RPM", PidItem.create(268).getCommand()));
        }
        setObdItems(obds);

        String canJson = getString(j, "UVCR_CAN_DATA_JSON");
        setCanItems(parseList(canJson, ValueItem.class));

        // parseList2 returns null both for a missing key and for malformed JSON, and countDtcs
        // then reports -1.
        String dtcJson = getString(j, "UVCR_DTC_JSON");
        setDtcGroups(TroubleCodeGroup.parseList2(dtcJson));
    }

    /**
     * 设置记录类型
     *
     * @param l 记录类型
     */
    public void setType(int l)
    {
        this.type = l;
    }

    /**
     * 获取车辆 ID
     *
     * @return 车辆 ID
     */
    public int getUV_ID()
    {
        return this.vehicleId;
    }

    /**
     * 获取距离现在的天数
     *
     * @return 距离现在的天数
     */
    public int getDaysAgo()
    {
        return this.daysAgo;
    }

    /**
     * 设置车辆 ID
     *
     * @param l 车辆 ID
     */
    public void setVehicleId(int l)
    {
        this.vehicleId = l;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public Date getStartTime()
    {
        return this.startTime;
    }

    /**
     * 设置用户 ID
     *
     * @param l 用户 ID
     */
    public void setUserId(int l)
    {
        this.userId = l;
    }

    /**
     * 获取报告名称
     *
     * @return 报告名称
     */
    public String getReportName()
    {
        // Same type mapping as getCheckTypeName with a report label; types other than 0, 1 and 2
        // give null.
        switch (getCheckType())
        {
            case 0:
            case 1:
                return "快速检测报告";
            case 2:
                return "深度检测报告";
            default:
                return null;
        }
    }

    /**
     * 获取检测类型
     *
     * @return 检测类型
     */
    public int getCheckType()
    {
        return getType();
    }

    /**
     * 计算故障码数量
     *
     * @return 故障码数量
     */
    public int countDtcs()
    {
        // Returns -1 when there are no groups, which distinguishes "no DTC data" from zero codes.
        // Groups with null codes add nothing: codes lists of size 2 and 3 plus one null list give
        // 5. A code present in two different groups is counted twice.
        if (dtcGroups != null)
        {
            int count = 0;
            for (TroubleCodeGroup troubleCodeGroup : dtcGroups)
            {
                if (troubleCodeGroup.getCodes() != null)
                    count += troubleCodeGroup.getCodes().size();
            }
            return count;
        }
        return -1;
    }

    /**
     * 获取记录 ID
     *
     * @return 记录 ID
     */
    public int getRecordId()
    {
        return recordId;
    }

    /**
     * 获取记录时间
     *
     * @return 记录时间
     */
    public Date getRecordTime()
    {
        return recordTime;
    }

    /**
     * 获取记录类型
     *
     * @return 记录类型
     */
    public int getType()
    {
        return type;
    }

    /**
     * 获取用户 ID
     *
     * @return 用户 ID
     */
    @SuppressWarnings("unused")
    public int getUserId()
    {
        return userId;
    }

    /**
     * 判断距离记录时间是否已有 7 天或以上
     *
     * @return 是否已有 7 天或以上
     */
    public boolean isAtLeastWeekOld()
    {
        // A daysAgo of -1, whether never refreshed or with no record time, is below 7, so the
        // result is false.
        return getDaysAgo() >= 7;
    }

    /**
     * 判断是不是深度检测
     *
     * @return 是不是深度检测
     */
    public boolean isDeepCheck()
    {
        return getCheckType() == 2;
    }

    /**
     * 判断是否有记录 ID
     *
     * @return 是否有记录 ID
     */
    public boolean hasRecordId()
    {
        // The 0 that fromJson uses as a default, and any negative id, count as having no record
        // id.
        return getRecordId() > 0;
    }

    /**
     * 按系统对故障码进行分组
     *
     * @return 故障码分组
     */
    public List<TroubleCodeGroup> groupDtcsBySystem()
    {
        // Always returns four groups in P, B, C, U order. Without an unnamed group holding codes,
        // all four keep null codes and report unsupported. Named groups that carry a system code
        // are never included.
        TroubleCodeGroup troubleCodeGroupPowertrain = new TroubleCodeGroup();
        troubleCodeGroupPowertrain.setSystemName("动力总成系统(P)");
        TroubleCodeGroup troubleCodeGroupBody = new TroubleCodeGroup();
        troubleCodeGroupBody.setSystemName("车身系统(B)");
        TroubleCodeGroup troubleCodeGroupChassis = new TroubleCodeGroup();
        troubleCodeGroupChassis.setSystemName("底盘悬挂系统(C)");
        TroubleCodeGroup troubleCodeGroupNetwork = new TroubleCodeGroup();
        troubleCodeGroupNetwork.setSystemName("网络通讯系统(U)");

        TroubleCodeGroup unnamedGroup = findUnnamedGroup();
        if (unnamedGroup != null && unnamedGroup.getCodes() != null && !unnamedGroup.getCodes().isEmpty())
        {
            List<String> troubleCodeListPowertrain = new ArrayList<>();
            List<String> troubleCodeListBody = new ArrayList<>();
            List<String> troubleCodeListChassis = new ArrayList<>();
            List<String> troubleCodeListNetwork = new ArrayList<>();
            // Codes are split by their first character, case-sensitively; "P0301" goes to
            // powertrain, while a code starting with any other letter, lowercase included, is
            // dropped.
            for (String c : unnamedGroup.getCodes())
            {
                char firstChar = c.charAt(0);
                if (firstChar == 'P')
                    troubleCodeListPowertrain.add(c);
                else if (firstChar == 'B')
                    troubleCodeListBody.add(c);
                else if (firstChar == 'C')
                    troubleCodeListChassis.add(c);
                else if (firstChar == 'U')
                    troubleCodeListNetwork.add(c);
            }
            // Each bucket is ordered by DictionaryData.sort before being attached, so the output
            // order does not depend on the input order.
            DictionaryData.sort(troubleCodeListPowertrain);
            DictionaryData.sort(troubleCodeListBody);
            DictionaryData.sort(troubleCodeListChassis);
            DictionaryData.sort(troubleCodeListNetwork);
            troubleCodeGroupPowertrain.setCodes(troubleCodeListPowertrain);
            troubleCodeGroupBody.setCodes(troubleCodeListBody);
            troubleCodeGroupChassis.setCodes(troubleCodeListChassis);
            troubleCodeGroupNetwork.setCodes(troubleCodeListNetwork);
        }

        List<TroubleCodeGroup> troubleCodeGroupList = new ArrayList<>();
        troubleCodeGroupList.add(troubleCodeGroupPowertrain);
        troubleCodeGroupList.add(troubleCodeGroupBody);
        troubleCodeGroupList.add(troubleCodeGroupChassis);
        troubleCodeGroupList.add(troubleCodeGroupNetwork);
        return troubleCodeGroupList;
    }

    /**
     * 写入 JSON
     *
     * @param j JSONObject
     */
    @Override
    protected void toJson(JSONObject j)
    {
        // Each list is written as a JSON string under the same keys fromJson reads with getString.
        // A null result from toJsonArray leaves its key out; for OBD data this sends fromJson down
        // the legacy path when the record is read back. A JSONException stops writing partway and
        // is swallowed.
        try
        {
            j.put("LUVCR_ID", localId);
            j.put("UVCR_ID", recordId);
            j.put("U_ID", userId);
            j.put("UV_ID", vehicleId);
            j.put("UVCR_TYPE", type);
            JSONArray obdArray = toJsonArray(obdItems);
            if (obdArray != null)
            {
                j.put("UVCR_OBD_JSON", obdArray.toString());
            }
            JSONArray canArray = toJsonArray(canItems);
            if (canArray != null)
            {
                j.put("UVCR_CAN_DATA_JSON", canArray.toString());
            }
            JSONArray dtcArray = toJsonArray(dtcGroups);
            if (dtcArray != null)
            {
                j.put("UVCR_DTC_JSON", dtcArray.toString());
            }
            putTime(j, "UVCR_TIME", recordTime);
            putTime(j, "R_START_TIME", startTime);
        } catch (JSONException e)
        {
        }
    }

    /**
     * 报告条目
     */
    public static abstract class ReportItem extends JsonModel
    {
        private int flags;

        /**
         * 从指令生成数据节点
         *
         * @param source 指令
         * @return 数据节点
         */
        public static ReportItem fromSource(PrefixedObdCommand source)
        {

            // The first matching instanceof branch decides, so a class that is a subtype of more
            // than one listed type is converted by the earlier branch. Unmatched sources yield
            // null, as do multi-frame DTC commands via fromDtc.
            if (source instanceof PidItem)
            {
                return ObdItem.fromPid((PidItem) source);
            } else if (source instanceof VinCommand)
            {
                return ObdItem.fromStatus((VinCommand) source);
            } else if (source instanceof CustomListCommand)
            {
                return TroubleCodeGroup.fromVersion((CustomListCommand) source);
            } else if (source instanceof TextObdCommand)
            {
                return ValueItem.fromSupportedItem((TextObdCommand) source);
            } else if (source instanceof EnumObdCommand)
            {
                return ValueItem.fromItem((EnumObdCommand) source);
            } else if (source instanceof RawDataCommand)
            {
                return ValueItem.fromSpec((RawDataCommand) source);
            } else if (source instanceof AbstractDtcCommand)
            {
                return TroubleCodeGroup.fromDtc((AbstractDtcCommand) source);
            } else if (source instanceof TextCommand)
            {
                return TroubleCodeGroup.fromSensor((TextCommand) source);
            }
            return null;
        }

        /**
         * 获取标题
         *
         * @return 标题
         */
        public abstract String getTitle();

        /**
         * 设置 Flag
         *
         * @param flags Flag
         */
        public final void setFlags2(int flags)
        {
            this.flags = flags;
        }

        /**
         * 获取副标题
         *
         * @return 副标题
         */
        public abstract String getSubtitle();

        /**
         * 获取 Flag
         *
         * @return Flag
         */
        public final int getFlags2()
        {
            return this.flags;
        }

        /**
         * 获取是否支持
         *
         * @return 是否支持
         */
        public abstract boolean isSupported();
    }

    /**
     * 故障码列表
     */
    public static class TroubleCodeGroup extends ReportItem
    {
        /**
         * A null systemCode marks the unnamed group, level -1 means no level, and null codes
         * (unlike an empty list) make the group unsupported.
         */
        private String systemCode = null;
        private String systemName = null;
        private int level = -1;
        private List<String> codes = null;
        private String status;
        private String range;

        /**
         * 从传感器生成该类
         *
         * @param sensorCode 传感器码
         * @return 类
         */
        static TroubleCodeGroup fromSensor(TextCommand sensorCode)
        {
            // The sensor's command is stored as status and its formatted result as range; toJson
            // writes these under "S" and "R".
            TroubleCodeGroup troubleCodeGroup = new TroubleCodeGroup();
            troubleCodeGroup.setSystemCode(sensorCode.getCode());
            troubleCodeGroup.setSystemName(sensorCode.getName());
            // An item without a dictionary level gives -1, which toJson leaves out. No codes are set, so a
            // sensor group reports unsupported unless codes are added later.
            troubleCodeGroup.setLevel(sensorCode.getLevel());
            troubleCodeGroup.setSource(sensorCode.getCommand(), sensorCode.getFormatResultString());
            return troubleCodeGroup;
        }

        /**
         * 从自定义列表指令生成该类
         *
         * @param vciCommand 命令
         * @return 类
         */
        public static TroubleCodeGroup fromVersion(CustomListCommand vciCommand)
        {
            // The group gets no system code, so it behaves as an unnamed group; setCodes stores
            // the returned list reference as is.
            TroubleCodeGroup troubleCodeGroup = new TroubleCodeGroup();
            troubleCodeGroup.setCodes(vciCommand.getCodes());
            return troubleCodeGroup;
        }

        /**
         * 从故障码生成该类
         *
         * @param dtcCommand 故障码
         * @return 类
         */
        public static TroubleCodeGroup fromDtc(AbstractDtcCommand dtcCommand)
        {
            // Multi-frame DTC commands produce no group; buildGroups skips the null, and
            // fromSource passes it on to its caller.
            if (dtcCommand.isMultiFrame()) return null;

            TroubleCodeGroup troubleCodeGroup = new TroubleCodeGroup();
            troubleCodeGroup.setSystemCode(dtcCommand.getCode());
            troubleCodeGroup.setSystemName(dtcCommand.getName());
            troubleCodeGroup.setLevel(dtcCommand.getLevel());
            // An unsupported command still gives a group with code, name and level, but with null
            // codes, so isSupported is false and getDtcGroupsByType leaves it out.
            if (dtcCommand.isSupport()) troubleCodeGroup.setCodes(dtcCommand.getValues());
            return troubleCodeGroup;
        }

        /**
         * 设置来源
         *
         * @param status 状态
         * @param range  范围
         * @return 类
         */
        private TroubleCodeGroup setSource(String status, String range)
        {
            this.status = status;
            this.range = range;
            return this;
        }

        /**
         * 解析 JSONArray
         *
         * @param s JSONArray字符串
         * @return 故障码都分组列表
         */
        public static List<TroubleCodeGroup> parseList2(String s)
        {
            // A null string or malformed JSON gives null. Groups sharing a non-null system code
            // are merged into the first one seen:
            // [{C:"01",CODEs:["P1"]},{C:"01",CODEs:["P1","P2"]}] becomes one "01" group holding P1
            // and P2.
            if (s == null) return null;
            try
            {
                JSONArray j = new JSONArray(s);
                List<TroubleCodeGroup> l = new ArrayList<>();

                for (int i = 0; i < j.length(); i++)
                {
                    // The cast relies on parseJson returning the receiving TroubleCodeGroup
                    // instance.
                    TroubleCodeGroup t = (TroubleCodeGroup) new TroubleCodeGroup().parseJson(j.getJSONObject(i));
                    boolean merged = false;
                    if (t.getSystemCode() != null)
                    {
                        for (TroubleCodeGroup troubleCodeGroup : l)
                        {
                            if (t.getSystemCode().equals(troubleCodeGroup.getSystemCode()))
                            {
                                troubleCodeGroup.mergeFrom(t);
                                merged = true;
                            }
                        }
                    }
                    if (!merged) // 系统代码相同的组合并到已有的组
                    {
                        l.add(t);
                    }
                }
                return l;
            } catch (JSONException e)
            {
                return null;
            }
        }

        /**
         * 生成故障码分组列表
         *
         * @param troubleCodes 普通故障码
         * @param commands     指令
         * @return 故障码分组列表
         */
        public static List<TroubleCodeGroup> buildGroups(List<String> troubleCodes, List<BaseObdCommand> commands)
        {
            // Groups built from DTC commands are merged by non-null system code. A group from a
            // command whose code is null is never merged and sits before the trailing unnamed
            // group, which findUnnamedGroup would then find first.
            List<TroubleCodeGroup> dtcGroups = new ArrayList<>();
            if (commands != null)
            {
                for (BaseObdCommand baseCommand : commands)
                {
                    if (baseCommand instanceof AbstractDtcCommand)
                    {
                        TroubleCodeGroup troubleCodeGroup = TroubleCodeGroup.fromDtc((AbstractDtcCommand) baseCommand);
                        if (troubleCodeGroup == null) continue;
                        boolean merged = false;
                        for (TroubleCodeGroup dtcGroup : dtcGroups)
                        {
                            // 系统代码相同的组合并到已有的组
                            if (dtcGroup.getSystemCode() != null && dtcGroup.getSystemCode().equals(troubleCodeGroup.getSystemCode()))
                            {
                                merged = true;
                                dtcGroup.mergeFrom(troubleCodeGroup);
                            }
                        }
                        if (!merged)
                        {
                            dtcGroups.add(troubleCodeGroup);
                        }
                    }
                }
            }
            // 添加未命名的组
            TroubleCodeGroup troubleCodeGroup = new TroubleCodeGroup();
            // The trailing unnamed group is appended even when troubleCodes is null; in that case
            // it carries null codes and reports unsupported.
            troubleCodeGroup.setCodes(troubleCodes);
            dtcGroups.add(troubleCodeGroup);
            return dtcGroups;
        }

        /**
         * 合并组
         *
         * @param b 另一组
         */
        private void mergeFrom(TroubleCodeGroup b)
        {
            // 如果对方的故障码不是空的
            if (b.getCodes() != null)
            {
                // 如果自己的故障码是空的, 直接赋值
                if (getCodes() == null) setCodes(b.getCodes());
                else // 如果自己的故障不是空的, 遍历并添加, 但是不加重复的
                {
                    // New codes are appended in b's order and skipped when already present, via a
                    // linear contains check; duplicates already in this group's own list are left
                    // as they are. When this group had null codes, the branch above adopts b's
                    // list itself, so both groups then share one list.
                    for (String newCode : b.getCodes())
                    {
                        if (!getCodes().contains(newCode))
                            getCodes().add(newCode);
                    }
                }
            }
        }

        /**
         * 排序组
         *
         * @param troubleCodeGroupList 组列表
         */
        public static void sortGroups(List<TroubleCodeGroup> troubleCodeGroupList)
        {
            // Sorts in place by ItemComparator; null or empty lists are left alone.
            if (troubleCodeGroupList == null || troubleCodeGroupList.isEmpty()) return;
            Collections.sort(troubleCodeGroupList, new ItemComparator());
        }

        /**
         * 设置故障码列表
         *
         * @param l 故障码列表
         * @return 该类
         */
        public TroubleCodeGroup setCodes(List<String> l)
        {
            this.codes = l;
            return this;
        }

        @Override
        public String getTitle()
        {
            // The group counts as named when either its code or its name is set, but it returns
            // systemName, which is null if only the code is set. Groups with neither field use the
            // label for item 2.
            return systemCode != null || systemName != null ? getSystemName() : DiagnosisRecord.getItemName(2);
        }

        /**
         * 设置故障码级别
         *
         * @param l 故障码级别
         * @return 该类
         */
        public TroubleCodeGroup setLevel(int l)
        {
            this.level = l;
            return this;
        }

        /**
         * 设置系统代码
         *
         * @param l 系统代码
         * @return 该类
         */
        public TroubleCodeGroup setSystemCode(String l)
        {
            this.systemCode = l;
            return this;
        }

        @Override
        public String getSubtitle()
        {
            return null;
        }

        /**
         * 设置系统名称
         *
         * @param l 系统名称
         * @return 该类
         */
        public TroubleCodeGroup setSystemName(String l)
        {
            this.systemName = l;
            return this;
        }

        @Override
        public boolean isSupported()
        {
            // An empty but non-null code list still counts as supported; hasCodes is the check
            // that requires at least one code.
            return codes != null;
        }

        /**
         * 获取系统代码
         *
         * @return 系统代码
         */
        public String getSystemCode()
        {
            return systemCode;
        }

        /**
         * 获取所有代码
         *
         * @return 所有代码
         */
        public List<String> getCodes()
        {
            return codes;
        }

        @Override
        protected void fromJson(JSONObject j)
        {
            systemCode = getString(j, "C");
            systemName = getString(j, "N");
            level = getInt(j, "L", -1);
            try
            {
                // "CODEs" is read as a JSON array first. If it is a comma-separated string
                // instead, the exception path splits it, so "P0301,P0420" gives two codes and ""
                // gives an empty list. A missing key leaves codes null.
                JSONArray ss = j.getJSONArray("CODEs");
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < ss.length(); i++)
                {
                    stringList.add(ss.getString(i));
                }
                codes = stringList;
            } catch (JSONException e)
            {
                String codesString = getString(j, "CODEs");
                if (codesString != null)
                {
                    List<String> stringList = new ArrayList<>();
                    if (codesString.length() > 0)
                        Collections.addAll(stringList, codesString.split(","));
                    codes = stringList;
                }
            }
            status = getString(j, "S");
            range = getString(j, "R");
        }

        public int getLevel()
        {
            return level;
        }

        public String getSystemName()
        {
            return systemName;
        }

        /**
         * 判断是不是存在故障码
         *
         * @return 是不是存在故障码
         */
        public boolean hasCodes()
        {
            return codes != null && !codes.isEmpty();
        }

        @Override
        protected void toJson(JSONObject j)
        {
            try
            {
                if (this.systemCode != null)
                {
                    j.put("C", systemCode);
                }

                if (this.systemName != null)
                {
                    j.put("N", systemName);
                }
                // Levels below zero are left out, and fromJson's -1 default restores them, so -1
                // round-trips.
                if (this.level >= 0)
                {
                    j.put("L", level);
                }
                if (this.codes != null)
                {
                    JSONArray ja = new JSONArray();
                    for (String s : codes)
                    {
                        ja.put(s);
                    }
                    j.put("CODEs", ja);
                } else
                {
                    // org.json's put with a null value removes the key, so a group without codes
                    // is written with no "CODEs" entry and reads back with null codes.
                    j.put("CODEs", null);
                }
                if (this.status != null)
                {
                    j.put("S", this.status);
                }
                if (this.range != null)
                {
                    j.put("R", this.range);
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 除了 OBD 和 故障码的其他数据
     */
    public static class ValueItem extends ReportItem
    {
        /**
         * unit and displayValue exist only in memory: toJson writes code, name and value alone, so
         * both are lost when a record is saved and reloaded.
         */
        private String unit;
        private String code = null;
        private String name = null;
        private String value = null;
        private String displayValue;

        /**
         * 从 RawDataCommand 生成
         *
         * @param specCommand RawDataCommand
         * @return ValueItem
         */
        static ValueItem fromSpec(RawDataCommand specCommand)
        {
            ValueItem canItem = new ValueItem();
            canItem.setCode(specCommand.getCode());
            canItem.setName(specCommand.getName());

            // An unsupported command leaves value null, so the item keeps its code and name but
            // reports unsupported.
            if (specCommand.isSupport())
            {
                canItem.setValue(specCommand.getDecodedData());
                canItem.setDisplayValue(specCommand.getDecodedData());
            }
            return canItem;
        }

        /**
         * 从 VersionCommand 指令生成
         *
         * @param versionCommand VersionCommand
         * @return ValueItem
         */
        public static ValueItem fromCommand(VersionCommand versionCommand)
        {
            ValueItem canItem = new ValueItem();
            // The command string becomes the code and no name is set, so getTitle returns null for
            // this item.
            canItem.setCode(versionCommand.getCommand());
            if (versionCommand.isSupport())
                canItem.setValue(versionCommand.getVersionString());
            return canItem;
        }

        /**
         * 从 EnumObdCommand 生成
         *
         * @param enumCommand EnumObdCommand
         * @return ValueItem
         */
        static ValueItem fromItem(EnumObdCommand enumCommand)
        {
            ValueItem canItem = new ValueItem();
            canItem.setCode(enumCommand.getCode());
            canItem.setName(enumCommand.getName());
            // A support status of 0 is the only case that stores a value; any other status yields
            // an unsupported item.
            if (enumCommand.getSupportStatus() == 0)
            {
                canItem.setValue(NumberFormatter.formatShortest3(enumCommand.getValue()));
                canItem.setDisplayValue(enumCommand.getTextValue());
            }
            return canItem;
        }

        /**
         * 带显示的文本指令生成类
         *
         * @param textObdCommand TextObdCommand
         * @return ValueItem
         */
        static ValueItem fromSupportedItem(TextObdCommand textObdCommand)
        {
            ValueItem canItem = new ValueItem();
            canItem.setCode(textObdCommand.getCode());
            canItem.setName(textObdCommand.getName());
            if (textObdCommand.isSupport())
            {
                canItem.setValue(NumberFormatter.formatShortest3(textObdCommand.getValue()));
                canItem.setDisplayValue(textObdCommand.getTextValue());
            }
            return canItem;
        }

        /**
         * 版本号指令生成
         *
         * @param version 版本号
         * @return ValueItem
         */
        public static ValueItem fromVersion(String version)
        {
            ValueItem canItem = new ValueItem();
            // The code is always "VER"; a null version leaves the item unsupported.
            canItem.setCode("VER");
            if (version != null)
            {
                canItem.setValue(version);
            }
            return canItem;
        }

        public static List<ValueItem> fromList(List<BaseObdCommand> baseCommands)
        {
            // Null input gives null. Commands of types other than the three handled are skipped
            // silently, and input order is kept.
            if (baseCommands == null) return null;

            List<ValueItem> canItems = new ArrayList<>();
            for (BaseObdCommand baseCommand : baseCommands)
            {
                ValueItem canItem = null;
                if (baseCommand instanceof TextObdCommand)
                {
                    canItem = ValueItem.fromSupportedItem((TextObdCommand) baseCommand);
                } else if (baseCommand instanceof EnumObdCommand)
                {
                    canItem = ValueItem.fromItem((EnumObdCommand) baseCommand);
                } else if (baseCommand instanceof RawDataCommand)
                {
                    canItem = ValueItem.fromSpec((RawDataCommand) baseCommand);
                }
                if (canItem != null) canItems.add(canItem);
            }
            return canItems;
        }

        @Override
        public String getTitle()
        {
            return getName();
        }

        /**
         * 设置代码
         *
         * @param l 代码
         * @return ValueItem
         */
        public ValueItem setCode(String l)
        {
            this.code = l;
            return this;
        }

        @Override
        public String getSubtitle()
        {
            if (isSupported())
            {
                // The display value wins when present. Otherwise the unit is appended after a
                // space when non-empty: value "90" and unit "kPa" give "90 kPa". Unsupported items
                // return null even when they have a display value.
                String v = displayValue != null ? displayValue
                        : (this.unit != null && !this.unit.equals("")
                        ? this.value + " " + this.unit
                        : this.value);
                return v;
            } else return null;
        }

        /**
         * 设置名称
         *
         * @param l 名称
         * @return ValueItem
         */
        public ValueItem setName(String l)
        {
            this.name = l;
            return this;
        }

        /**
         * 设置显示值
         *
         * @param displayValue 显示值
         */
        public void setDisplayValue(String displayValue)
        {
            this.displayValue = displayValue;
        }

        @Override
        public boolean isSupported()
        {
            // Support depends on value alone; a display value without a value still reports
            // unsupported.
            return value != null;
        }

        /**
         * 获取代码
         *
         * @return 代码
         */
        public String getCode()
        {
            return code;
        }

        /**
         * 设置单位
         *
         * @param unit 单位
         */
        public void setUnit(String unit)
        {
            this.unit = unit;
        }

        /**
         * 设置值
         *
         * @param tempValueString 值
         * @return ValueItem
         */
        public ValueItem setValue(String tempValueString)
        {
            this.value = tempValueString;
            return this;
        }

        /**
         * 获取名称
         *
         * @return 名称
         */
        public String getName()
        {
            return name;
        }

        /**
         * 获取值
         *
         * @return 值
         */
        public String getValue()
        {
            return value;
        }

        @Override
        protected void fromJson(JSONObject j)
        {
            code = getString(j, "C");
            name = getString(j, "N");
            value = getString(j, "V");
        }

        @Override
        protected void toJson(JSONObject j)
        {
            try
            {
                j.put("C", this.code);
                j.put("N", this.name);
                j.put("V", this.value);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * OBD 项
     */
    public static class ObdItem extends ReportItem
    {
        /**
         * command is a hexadecimal PID string that getPid and resolveDetails parse; name and unit
         * are not serialized and are filled lazily by getName and getUnit.
         */
        private String command = null;
        private String value = null;
        private String name = null;
        private String unit = null;

        /**
         * 从 JSON 中读取 float
         *
         * @param j   JSONObject
         * @param k   KEY
         * @return float
         */
        private static float readFloat(JSONObject j, String k)
        {
            return getFloat(j, k, NO_VALUE);
        }

        /**
         * 从 VIN 指令生成 OBD 项值
         *
         * @param status VIN 指令
         * @return ObdItem
         */
        public static ObdItem fromStatus(VinCommand status)
        {
            ObdItem obdItem = new ObdItem();

            // The empty unit keeps getUnit from triggering resolveDetails; only a supported
            // command supplies the VIN as the value.
            obdItem.setCommand(status.getCommand());
            if (status.isSupport()) obdItem.setValue(status.getVin());

            obdItem.setName(VinCommand.getLabel());
            obdItem.setUnit("");

            return obdItem;
        }

        /**
         * 从 PidItem 生成 OBD 项值
         *
         * @param pidItem PidItem
         * @return ObdItem
         */
        public static ObdItem fromPid(PidItem pidItem)
        {
            ObdItem obdItem = new ObdItem();

            // The stored command comes from getSetCommandName, while findObdItem matches against
            // PidItem.getCommand, so it finds this item only where the two strings agree.
            obdItem.setCommand(pidItem.getSetCommandName());
            if (pidItem instanceof EquivalenceRatioCommand)
            {
                // Equivalence-ratio items take their value from getRatio, filtered by
                // isValidValue, rather than from isSupport.
                float ratio = ((EquivalenceRatioCommand) pidItem).getRatio();
                if (ObdItem.isValidValue(ratio))
                {
                    obdItem.setValue(NumberFormatter.formatShortest3(ratio));
                }

                obdItem.setName(((EquivalenceRatioCommand) pidItem).getCurrentName());
                obdItem.setUnit(((EquivalenceRatioCommand) pidItem).getCurrentUnit());
            } else
            {
                // Value comes from formatShortest3 of getValue when supported; the name comes from
                // getUnit and the unit from getExtra, the same mapping findObdItem and
                // resolveDetails use.
                if (pidItem.isSupport()) obdItem.setValue(NumberFormatter.formatShortest3(pidItem.getValue()));

                obdItem.setName(pidItem.getUnit());
                obdItem.setUnit(pidItem.getExtra());
            }
            return obdItem;
        }

        /**
         * 从 ParamValues 列表生成 OBD 项列表
         *
         * @param snapshot ParamValues
         * @return OBD 项列表
         */
        public static List<ObdItem> fromSnapshot(DrivingRecorder.ParamValues snapshot)
        {
            // The VIN item comes first, followed by one item per id in getCommandIds order. An id
            // without a snapshot flag keeps whatever value fromPid derived from the freshly
            // created PidItem.
            List<ObdItem> obdItems = new ArrayList<>();
            VinCommand vinCommand = new VinCommand();
            vinCommand.setVin(null, snapshot.getText());
            obdItems.add(ObdItem.fromStatus(vinCommand));

            for (int v : DiagnosisRecord.getCommandIds())
            {
                ObdItem obds = ObdItem.fromPid(PidItem.create(v));
                boolean hasValue = snapshot.hasFlag(v);
                if (hasValue) obds.setValue(NumberFormatter.formatShortest3(snapshot.getValue(v)));
                obdItems.add(obds);
            }

            return obdItems;
        }

        /**
         * 从 PidItem 列表生成 OBD 项列表
         *
         * @param pidItems PidItem 列表
         * @param vin VIN指令
         * @return OBD 项列表
         */
        public static List<ObdItem> fromPidList(List<PidItem> pidItems, VinCommand vin)
        {
            List<ObdItem> obdItems = new ArrayList<>();

            // The VIN item is always first, even when vin is unsupported, followed by one item per
            // PidItem in list order.
            obdItems.add(ObdItem.fromStatus(vin));
            for (PidItem pidItem : pidItems)
            {
                obdItems.add(ObdItem.fromPid(pidItem));
            }
            return obdItems;
        }

        /**
         * 判断值是否是有效值
         *
         * @param value 值
         * @return 是否是有效值
         */
        private static boolean isValidValue(float value)
        {
            return CheckItem.isValidValue(value);
        }

        /**
         * 从 OBD 项列表中根据命令获取指定的 OBD 项
         *
         * @param obdItems OBD 项列表
         * @param command  指令
         * @return OBD 项
         */
        private static ObdItem findByCommand(List<ObdItem> obdItems, String command)
        {
            // Exact string match on the stored command; the first match wins, and a null list or
            // null command gives null.
            if (obdItems == null || command == null) return null;

            for (ObdItem obdItem : obdItems)
            {
                if (command.equals(obdItem.getCommand2())) return obdItem;
            }
            return null;
        }

        /**
         * 从 JSONObject 中读取数据生成 ObdItem
         *
         * @param j       JSONObject
         * @param jKey    JSON KEY
         * @param command 指令
         * @return ObdItem
         */
        private static ObdItem fromJsonField(JSONObject j, String jKey, String command)
        {
            // An absent key gives NO_VALUE. The item is returned with its command even when the
            // value is invalid, so legacy lists keep unsupported entries.
            float v = readFloat(j, jKey);
            ObdItem oldObdItem = new ObdItem();
            oldObdItem.setCommand(command);
            if (ObdItem.isValidValue(v))
            {
                oldObdItem.setValue(NumberFormatter.formatShortest3(v));
            }
            return oldObdItem;
        }

        /**
         * 设置命令
         *
         * @param l 命令
         * @return ObdItem
         */
        public ObdItem setCommand(String l)
        {
            this.command = l;
            return this;
        }

        @Override
        public String getTitle()
        {
            return getName();
        }

        @Override
        public String getSubtitle()
        {
            if (isSupported())
            {
                String unit = getUnit();
                // getUnit may trigger resolveDetails here; value "12.5" with unit "V" gives "12.5
                // V", and an empty or null unit shows the bare value.
                String v = unit == null || unit.equals("") ? getValue() : getValue() + " " + unit;
                return v;
            } else return null;
        }

        /**
         * 设置名称
         *
         * @param l 名称
         */
        public void setName(String l)
        {
            this.name = l;
        }

        /**
         * 设置单位
         *
         * @param unit 单位
         */
        public void setUnit(String unit)
        {
            this.unit = unit;
        }

        /**
         * 设置值
         *
         * @param tempValueString 值
         * @return ObdItem
         */
        public ObdItem setValue(String tempValueString)
        {
            this.value = tempValueString;
            return this;
        }

        @Override
        public boolean isSupported()
        {
            return getValue() != null;
        }

        /**
         * 获取命令
         *
         * @return 命令
         */
        public String getCommand2()
        {
            return command;
        }

        /**
         * 获取名称
         *
         * @return 名称
         */
        public String getName()
        {
            // A null name triggers resolveDetails, which rewrites both name and unit, so a unit
            // set earlier is replaced by the resolved one.
            if (this.name == null) resolveDetails();
            return name;
        }

        /**
         * 获取单位
         *
         * @return 单位
         */
        public String getUnit()
        {
            if (this.unit == null) resolveDetails();
            return unit;
        }

        /**
         * 获取值
         *
         * @return 值
         */
        public String getValue()
        {
            return this.value;
        }

        /**
         * 解析详情
         */
        public void resolveDetails()
        {
            // Name and unit are set to "" before anything else, so a null command or a parse
            // failure still leaves them non-null and the lazy getters do not retry. Command "105"
            // parses as hex to 261, and "902" gives 2306, the VIN case.
            String unit = "";
            setName("");
            setUnit("");
            if (command != null)
            {
                try
                {
                    int v = Integer.parseInt(command, 16);
                    if (v != 2306)
                    {
                        PidItem obdPidItem = PidItem.create(v);
                        if (obdPidItem instanceof EquivalenceRatioCommand)
                        {
                            setName(((EquivalenceRatioCommand) obdPidItem).getCurrentName());
                            unit = ((EquivalenceRatioCommand) obdPidItem).getCurrentUnit();
                        } else
                        {
                            setName(obdPidItem.getUnit());
                            unit = obdPidItem.getExtra();
                        }
                    } else
                    {
                        setName(VinCommand.getLabel());
                    }
                    setUnit(unit);
                } catch (Exception e)
                {
                    // A failure after setName leaves the resolved name with an empty unit; a
                    // failure before it leaves both as "".
                    e.printStackTrace();
                }
            }
        }

        /**
         * 获取 PID
         *
         * @return PidItem
         */
        public PidItem getPid()
        {
            try
            {
                // A null or non-hex command makes parseInt throw, as does any failure in
                // PidItem.create; both are caught, so the method returns null, and
                // buildDisplayItems then skips the item.
                int v = Integer.parseInt(command, 16);
                return PidItem.create(v);
            } catch (Exception e)
            {
                return null;
            }
        }

        @Override
        protected void fromJson(JSONObject j)
        {
            // Only command and value are stored, so items read from JSON get their name and unit
            // lazily or through findObdItem.
            command = getString(j, "C");
            value = getString(j, "V");
        }

        @Override
        protected void toJson(JSONObject j)
        {
            try
            {
                j.put("C", command);
                j.put("V", value);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
