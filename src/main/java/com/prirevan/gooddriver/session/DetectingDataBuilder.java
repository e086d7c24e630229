/*
 * Turns a batch of OBD command results into one DETECTING_DATA record for display. Each command in
 * the array is routed by its getCode() to a case that appends labelled DETECTING_ITEM rows, and
 * the stored and pending fault-code commands merge into one duplicate-free code list on the same
 * record. A row carries status 1 with formatted text, 0 when its command has no result, or -1 when
 * the command is unsupported or its value fails CheckItem validation. The readiness case reads
 * that shared code list, so it sees only codes merged by commands earlier in the array.
 * Tire-pressure formatters, when given, add a pressure row and a temperature row per wheel after
 * all command rows.
 */
package com.prirevan.gooddriver.session;

import android.content.Context;

import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.model.localbean.DETECTING_ITEM;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.command.ValueCommand52;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB1S2;
import com.prirevan.gooddriver.obd.command.ReadinessStatus;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB1S3;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB1S4;
import com.prirevan.gooddriver.obd.command.FuelSystemStatus;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB2S1;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB2S2;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB2S3;
import com.prirevan.gooddriver.obd.command.ShortTermFuelTrimBank13;
import com.prirevan.gooddriver.obd.command.OxygenSensorCurrentB2S4;
import com.prirevan.gooddriver.obd.command.LongTermFuelTrimBank13;
import com.prirevan.gooddriver.obd.command.ShortTermFuelTrimBank23;
import com.prirevan.gooddriver.obd.command.LongTermFuelTrimBank23;
import com.prirevan.gooddriver.obd.command.O2Bank1Sensor1Voltage;
import com.prirevan.gooddriver.obd.command.O2Bank1Sensor2Voltage;
import com.prirevan.gooddriver.obd.command.O2Bank1Sensor3Voltage;
import com.prirevan.gooddriver.obd.command.O2Bank1Sensor4Voltage;
import com.prirevan.gooddriver.obd.command.O2Bank2Sensor1Voltage;
import com.prirevan.gooddriver.obd.command.O2Bank2Sensor2Voltage;
import com.prirevan.gooddriver.obd.command.OxygenVoltageBank2Sensor3Command;
import com.prirevan.gooddriver.obd.command.OxygenVoltageBank2Sensor4Command;
import com.prirevan.gooddriver.obd.command.ShortTermFuelTrimCommand;
import com.prirevan.gooddriver.obd.command.LongTermFuelTrimCommand;
import com.prirevan.gooddriver.obd.command.Pid87Command;
import com.prirevan.gooddriver.obd.command.Pid88Command;
import com.prirevan.gooddriver.obd.command.StoredDtcCommand;
import com.prirevan.gooddriver.obd.command.PendingDtcCommand;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers. Nothing is cached between calls, so each build starts from
 * fresh objects apart from the command objects passed in.
 */
public class DetectingDataBuilder {
    /**
     * Builds the record in two passes: first the command array in its given order, then the
     * optional tire formatters. commands must be non-null and hold no null entries, because the
     * for-each and getCode() would throw NullPointerException. Each command whose code selects a
     * cast must be an instance of that class, or a ClassCastException ends the build. context and
     * uv are only read for the fuel-level check and the pressure settings.
     */
    public static DETECTING_DATA buildDetectingData(Context context, PidCommand[] commands, ObdCodeFormatter[] dtcCodeFormatters, USER_VEHICLE uv) {
        // The record is created empty. Its DTC list stays null until a stored or pending
        // fault-code command with a result is seen, and the readiness case depends on that null.
        DETECTING_DATA detecting_data = new DETECTING_DATA();

        // Rows are appended in command order, so the display order follows the order of the
        // commands array, with tire rows last.
        ArrayList<DETECTING_ITEM> detectingItems = new ArrayList<>();
        // Order matters. Put the codes 3 and 7 commands before code 257, or the fault-code count
        // row is built before any code has been merged.
        for (PidCommand command : commands) {
            // Codes not matched by a case, and the cases that only break, add no row at all. Such
            // a command leaves no trace in the result.
            switch (command.getCode()) {
                // The supported-PID command adds no row; it has no displayable value here.
                case 256://支持的PID
                    break;
                case 257://故障码个数
                    // One readiness command expands into a fixed set of 24 rows in the same name
                    // order on every path: count, MIL, six from byte B, eight from byte C support
                    // and eight from byte D completion. Keep the name lists in step across the
                    // branches so every path gives the same rows.
                    ReadinessStatus readinessStatus = (ReadinessStatus) command;
                    // Without a result, all 24 rows get status 0 and null text, and the break
                    // skips the bit decoding below.
                    if (!readinessStatus.hasResult()) {
                        detectingItems.add(createDetectingItem("故障码个数", 0, null));
                        detectingItems.add(createDetectingItem("MIL状态", 0, null));
                        detectingItems.add(createDetectingItem("是否支持失火监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持燃油系统监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持组件系统监测", 0, null));
                        detectingItems.add(createDetectingItem("失火监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("燃油系统监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("组件系统监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("是否支持催化剂监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持催化剂加热监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持蒸发系统监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持二次空气系统监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持空调系统制冷监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持氧传感器监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持氧传感器加热监测", 0, null));
                        detectingItems.add(createDetectingItem("是否支持支持EGR系统监测", 0, null));
                        detectingItems.add(createDetectingItem("催化剂监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("催化剂加热监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("蒸发系统监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("二次空气系统监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("空调系统制冷监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("氧传感器监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("氧传感器加热监测是否完成", 0, null));
                        detectingItems.add(createDetectingItem("EGR系统监测是否完成", 0, null));
                        break;
                    }
                    // 不支持且没有读到故障码时，全部标记为不支持
                    if (!readinessStatus.isSupport() && detecting_data.getDETECTING_DTCS() == null) {
                        // Reached only when the readiness command is unsupported and no fault-code
                        // command with a result came earlier; every row then gets -1.
                        detectingItems.add(createDetectingItem("故障码个数", -1, null));
                        detectingItems.add(createDetectingItem("MIL状态", -1, null));
                        detectingItems.add(createDetectingItem("是否支持失火监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持燃油系统监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持组件系统监测", -1, null));
                        detectingItems.add(createDetectingItem("失火监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("燃油系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("组件系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("是否支持催化剂监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持催化剂加热监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持蒸发系统监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持二次空气系统监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持空调系统制冷监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持氧传感器监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持氧传感器加热监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持支持EGR系统监测", -1, null));
                        detectingItems.add(createDetectingItem("催化剂监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("催化剂加热监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("蒸发系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("二次空气系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("空调系统制冷监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("氧传感器监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("氧传感器加热监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("EGR系统监测是否完成", -1, null));
                        break;
                    }
                    // The count is -1 while no code list exists, otherwise its size. Example:
                    // stored codes P0300 and P0171 merged earlier, pending P0171 skipped as a
                    // duplicate, so size 2 gives the text "2个". A fault-code command with a result
                    // but unsupported creates an empty list, so the text is "0个" rather than
                    // status -1.
                    int dtcNum = -1;
                    if (detecting_data.getDETECTING_DTCS() != null) {
                        dtcNum = detecting_data.getDETECTING_DTCS().size();
                    }
                    // Only the null-list case can make dtcNum negative, since a list size is never
                    // below zero.
                    if (dtcNum >= 0) {
                        detectingItems.add(createDetectingItem("故障码个数", 1, dtcNum + "个"));
                    } else {
                        detectingItems.add(createDetectingItem("故障码个数", -1, null));
                    }

                    // getMilStatus() is read as three-valued: -1 gives status -1, 0 gives the off
                    // text, and any other value gives the on text.
                    int milStatus = readinessStatus.getMilStatus();
                    if (milStatus == -1) {
                        detectingItems.add(createDetectingItem("MIL状态", -1, null));
                    } else {
                        detectingItems.add(createDetectingItem("MIL状态", 1, milStatus == 0 ? "关闭" : "打开"));
                    }

                    // A null array gives -1 on all six byte-B rows. A non-null array must have at
                    // least 7 entries, since indexes 0 to 2 and 4 to 6 are read.
                    int[] bits1 = readinessStatus.getByteBBits();
                    if (bits1 == null) {
                        detectingItems.add(createDetectingItem("是否支持失火监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持燃油系统监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持组件系统监测", -1, null));
                        detectingItems.add(createDetectingItem("失火监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("燃油系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("组件系统监测是否完成", -1, null));
                    } else {
                        // The support flags read 1 as yes. Example: bits1[0] == 1 shows "是" for
                        // misfire monitoring.
                        detectingItems.add(createDetectingItem("是否支持失火监测", 1, bits1[0] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持燃油系统监测", 1, bits1[1] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持组件系统监测", 1, bits1[2] == 0 ? "否" : "是"));
                        // The completion flags use the opposite reading, 0 meaning done. Example:
                        // bits1[4] == 0 shows "是", bits1[4] == 1 shows "否".
                        detectingItems.add(createDetectingItem("失火监测是否完成", 1, bits1[4] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("燃油系统监测是否完成", 1, bits1[5] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("组件系统监测是否完成", 1, bits1[6] == 0 ? "是" : "否"));
                    }

                    // A null array gives -1 on all eight byte-C support rows. Otherwise entries 0
                    // to 7 are read, each with 1 meaning supported.
                    int[] bits2 = readinessStatus.getByteCBits();
                    if (bits2 == null) {
                        detectingItems.add(createDetectingItem("是否支持催化剂监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持催化剂加热监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持蒸发系统监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持二次空气系统监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持空调系统制冷监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持氧传感器监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持氧传感器加热监测", -1, null));
                        detectingItems.add(createDetectingItem("是否支持支持EGR系统监测", -1, null));
                    } else {
                        detectingItems.add(createDetectingItem("是否支持催化剂监测", 1, bits2[0] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持催化剂加热监测", 1, bits2[1] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持蒸发系统监测", 1, bits2[2] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持二次空气系统监测", 1, bits2[3] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持空调系统制冷监测", 1, bits2[4] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持氧传感器监测", 1, bits2[5] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持氧传感器加热监测", 1, bits2[6] == 0 ? "否" : "是"));
                        detectingItems.add(createDetectingItem("是否支持支持EGR系统监测", 1, bits2[7] == 0 ? "否" : "是"));
                    }

                    // Needs at least 8 entries in the same monitor order as bits2. Here 0 is shown
                    // as completed, the same reading as the completion flags in bits1.
                    int[] bits3 = readinessStatus.getByteDBits();
                    if (bits3 == null) {
                        detectingItems.add(createDetectingItem("催化剂监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("催化剂加热监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("蒸发系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("二次空气系统监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("空调系统制冷监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("氧传感器监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("氧传感器加热监测是否完成", -1, null));
                        detectingItems.add(createDetectingItem("EGR系统监测是否完成", -1, null));
                    } else {
                        // The monitor order here matches the byte-C support rows above, so row k
                        // of each group refers to the same monitor.
                        detectingItems.add(createDetectingItem("催化剂监测是否完成", 1, bits3[0] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("催化剂加热监测是否完成", 1, bits3[1] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("蒸发系统监测是否完成", 1, bits3[2] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("二次空气系统监测是否完成", 1, bits3[3] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("空调系统制冷监测是否完成", 1, bits3[4] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("氧传感器监测是否完成", 1, bits3[5] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("氧传感器加热监测是否完成", 1, bits3[6] == 0 ? "是" : "否"));
                        detectingItems.add(createDetectingItem("EGR系统监测是否完成", 1, bits3[7] == 0 ? "是" : "否"));
                    }
                    // With the readiness rows done, control returns to the loop for the next
                    // command.
                    break;
                // The freeze-frame fault code is not shown as a row.
                case 258: //冻结帧的DTC码
                    break;
                case 259://燃料系统状态
                    // Always yields two rows, one per fuel system, so both exist on every path.
                    FuelSystemStatus fuelSystemStatus = (FuelSystemStatus) command;
                    // Without a result, both rows get status 0 and the byte arrays are never read.
                    if (!fuelSystemStatus.hasResult()) {
                        detectingItems.add(createDetectingItem("燃油系统1状态", 0, null));
                        detectingItems.add(createDetectingItem("燃油系统2状态", 0, null));
                        break;
                    }
                    // Each system's state comes from entry 0 of its byte array only. 0 shows
                    // closed loop and any other value open loop, so a non-null array must not be
                    // empty.
                    int[] fss1Array = fuelSystemStatus.getByteABits();
                    if (fss1Array == null) {
                        detectingItems.add(createDetectingItem("燃油系统1状态", -1, null));
                    } else {
                        detectingItems.add(createDetectingItem("燃油系统1状态", 1, fss1Array[0] == 0 ? "闭环" : "开环"));
                    }
                    int[] fss2Array = fuelSystemStatus.getByteBBits();
                    if (fss2Array == null) {
                        detectingItems.add(createDetectingItem("燃油系统2状态", -1, null));
                    } else {
                        detectingItems.add(createDetectingItem("燃油系统2状态", 1, fss2Array[0] == 0 ? "闭环" : "开环"));
                    }
                    break;
                case 260://计算负荷值
                    // Simple numeric values go through addDetectingItem, which picks the status
                    // and appends the unit to the formatted value.
                    addDetectingItem(detectingItems, command, "计算负荷值", "%");
                    break;
                case 261://发动机冷却液温度
                    addDetectingItem(detectingItems, command, "发动机冷却液温度", "℃");
                    break;
                case 262://短期燃油修正（气缸组1）
                    // For these fuel-trim commands the row label is whatever the command's
                    // getUnit() returns, and the fixed "%" is the unit. The label varies by
                    // command, not by a string here.
                    ShortTermFuelTrimBank13 shortTermFuelTrimBank13 = (ShortTermFuelTrimBank13) command;
                    addDetectingItem(detectingItems, command, shortTermFuelTrimBank13.getUnit(), "%");
                    break;
                case 263://长期燃油修正（气缸组1 ）
                    LongTermFuelTrimBank13 longTermFuelTrimBank13 = (LongTermFuelTrimBank13) command;
                    addDetectingItem(detectingItems, command, longTermFuelTrimBank13.getUnit(), "%");
                    break;
                case 264://短期燃油修正（气缸组2）
                    ShortTermFuelTrimBank23 shortTermFuelTrimBank23 = (ShortTermFuelTrimBank23) command;
                    addDetectingItem(detectingItems, command, shortTermFuelTrimBank23.getUnit(), "%");
                    break;
                case 265://长期燃油修正（气缸组2）
                    LongTermFuelTrimBank23 longTermFuelTrimBank23 = (LongTermFuelTrimBank23) command;
                    addDetectingItem(detectingItems, command, longTermFuelTrimBank23.getUnit(), "%");
                    break;
                case 266://燃料压力
                    addDetectingItem(detectingItems, command, "燃料压力", "kPa");
                    break;
                case 267://进气歧管绝对压力
                    addDetectingItem(detectingItems, command, "进气歧管绝对压力", "kPa");
                    break;
                case 268://发动机转速
                    addDetectingItem(detectingItems, command, "发动机转速", "r/min");
                    break;
                case 269://车速
                    addDetectingItem(detectingItems, command, "车速", "km/h");
                    break;
                case 270://点火正时提前角
                    addDetectingItem(detectingItems, command, "点火正时提前角", "°");
                    break;
                case 271://进气温度
                    addDetectingItem(detectingItems, command, "进气温度", "℃");
                    break;
                case 272://空气流量
                    addDetectingItem(detectingItems, command, "空气流量", "g/s");
                    break;
                case 273://节气门绝对位置
                    addDetectingItem(detectingItems, command, "节气门绝对位置", "%");
                    break;
                // Secondary air status and the oxygen sensor presence command are read but add no
                // row.
                case 274://二次空气供给一号状态
                    break;
                case 275://氧气传感器
                    break;
                case 276://氧气传感器1（1）电压
                    // Each oxygen sensor voltage command gives two rows, the voltage in V and the
                    // short-term trim in %. Unlike addDetectingItem, these cases never call
                    // isSupport(); a row gets -1 only when CheckItem.isValidValue rejects its
                    // value.
                    O2Bank1Sensor1Voltage o2Bank1Sensor1Voltage = (O2Bank1Sensor1Voltage) command;
                    // Without a result, both rows get status 0, so the pair is present even when
                    // nothing was read.
                    if (!o2Bank1Sensor1Voltage.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器1\n短时燃油修正", 0, null));
                        break;
                    }
                    // The voltage and the trim are checked on their own, so one row can show a
                    // value while the other shows -1.
                    float voltage14 = o2Bank1Sensor1Voltage.getVoltage();
                    if (CheckItem.isValidValue(voltage14)) {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n氧传感器输出电压", 1, formatFloat(voltage14) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n氧传感器输出电压", -1, null));
                    }
                    // The trim uses the same formatFloat text as the voltage, followed by "%".
                    float fuelAdjustment14 = o2Bank1Sensor1Voltage.getTrimValue();
                    if (CheckItem.isValidValue(fuelAdjustment14)) {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n短时燃油修正", 1, formatFloat(fuelAdjustment14) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n短时燃油修正", -1, null));
                    }
                    break;
                case 277://氧气传感器1（2）电压
                    // Same two-row pattern as sensor 1 of bank 1, with the bank and sensor number
                    // in the label.
                    O2Bank1Sensor2Voltage o2Bank1Sensor2Voltage = (O2Bank1Sensor2Voltage) command;
                    if (!o2Bank1Sensor2Voltage.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器2\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage15 = o2Bank1Sensor2Voltage.getVoltage();
                    if (CheckItem.isValidValue(voltage15)) {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n氧传感器输出电压", 1, formatFloat(voltage15) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment15 = o2Bank1Sensor2Voltage.getTrimValue();
                    if (CheckItem.isValidValue(fuelAdjustment15)) {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n短时燃油修正", 1, formatFloat(fuelAdjustment15) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n短时燃油修正", -1, null));
                    }
                    break;
                case 278://氧气传感器1（3）电压
                    O2Bank1Sensor3Voltage o2Bank1Sensor3Voltage = (O2Bank1Sensor3Voltage) command;
                    if (!o2Bank1Sensor3Voltage.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器3\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage16 = o2Bank1Sensor3Voltage.getVoltage();
                    if (CheckItem.isValidValue(voltage16)) {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n氧传感器输出电压", 1, formatFloat(voltage16) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment16 = o2Bank1Sensor3Voltage.getTrimValue();
                    if (CheckItem.isValidValue(fuelAdjustment16)) {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n短时燃油修正", 1, formatFloat(fuelAdjustment16) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n短时燃油修正", -1, null));
                    }
                    break;
                case 279://氧气传感器1（4）电压
                    O2Bank1Sensor4Voltage o2Bank1Sensor4Voltage = (O2Bank1Sensor4Voltage) command;
                    if (!o2Bank1Sensor4Voltage.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器4\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage17 = o2Bank1Sensor4Voltage.getVoltage();
                    if (CheckItem.isValidValue(voltage17)) {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n氧传感器输出电压", 1, formatFloat(voltage17) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment17 = o2Bank1Sensor4Voltage.getTrimValue();
                    if (CheckItem.isValidValue(fuelAdjustment17)) {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n短时燃油修正", 1, formatFloat(fuelAdjustment17) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n短时燃油修正", -1, null));
                    }
                    break;
                case 280://氧气传感器2（1）电压
                    // Bank 2 labels follow the same "Bank2传感器n" form as bank 1, with a line break
                    // before the quantity name.
                    O2Bank2Sensor1Voltage o2Bank2Sensor1Voltage = (O2Bank2Sensor1Voltage) command;
                    if (!o2Bank2Sensor1Voltage.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器1\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage18 = o2Bank2Sensor1Voltage.getVoltage();
                    if (CheckItem.isValidValue(voltage18)) {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n氧传感器输出电压", 1, formatFloat(voltage18) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment18 = o2Bank2Sensor1Voltage.getTrimValue();
                    if (CheckItem.isValidValue(fuelAdjustment18)) {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n短时燃油修正", 1, formatFloat(fuelAdjustment18) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n短时燃油修正", -1, null));
                    }
                    break;
                case 281://氧气传感器2（2）电压
                    O2Bank2Sensor2Voltage o2Bank2Sensor2Voltage = (O2Bank2Sensor2Voltage) command;
                    if (!o2Bank2Sensor2Voltage.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器2\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage19 = o2Bank2Sensor2Voltage.getVoltage();
                    if (CheckItem.isValidValue(voltage19)) {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n氧传感器输出电压", 1, formatFloat(voltage19) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment19 = o2Bank2Sensor2Voltage.getTrimValue();
                    if (CheckItem.isValidValue(fuelAdjustment19)) {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n短时燃油修正", 1, formatFloat(fuelAdjustment19) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n短时燃油修正", -1, null));
                    }
                    break;
                case 282://氧气传感器2（3）电压
                    // This class exposes its trim through getTrim() rather than getTrimValue().
                    // The rows it produces have the same form as those of the other voltage cases.
                    OxygenVoltageBank2Sensor3Command oxygenVoltageBank2Sensor3Command = (OxygenVoltageBank2Sensor3Command) command;
                    if (!oxygenVoltageBank2Sensor3Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器3\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage1A = oxygenVoltageBank2Sensor3Command.getVoltage();
                    if (CheckItem.isValidValue(voltage1A)) {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n氧传感器输出电压", 1, formatFloat(voltage1A) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment1A = oxygenVoltageBank2Sensor3Command.getTrim();
                    if (CheckItem.isValidValue(fuelAdjustment1A)) {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n短时燃油修正", 1, formatFloat(fuelAdjustment1A) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n短时燃油修正", -1, null));
                    }
                    break;
                case 283://氧气传感器2（4）电压
                    OxygenVoltageBank2Sensor4Command oxygenVoltageBank2Sensor4Command = (OxygenVoltageBank2Sensor4Command) command;
                    if (!oxygenVoltageBank2Sensor4Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n氧传感器输出电压", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器4\n短时燃油修正", 0, null));
                        break;
                    }
                    float voltage1B = oxygenVoltageBank2Sensor4Command.getVoltage();
                    if (CheckItem.isValidValue(voltage1B)) {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n氧传感器输出电压", 1, formatFloat(voltage1B) + "V"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n氧传感器输出电压", -1, null));
                    }
                    float fuelAdjustment1B = oxygenVoltageBank2Sensor4Command.getTrim();
                    if (CheckItem.isValidValue(fuelAdjustment1B)) {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n短时燃油修正", 1, formatFloat(fuelAdjustment1B) + "%"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n短时燃油修正", -1, null));
                    }
                    break;
                // Code 286 is matched but adds no row.
                case 286:
                    break;
                case 287://发动机起动后运行时间
                    // Time since engine start is shown with the unit "秒".
                    addDetectingItem(detectingItems, command, "发动机起动后运行时间", "秒");
                    break;
                case 289://运行MIL期间行驶的距离
                    addDetectingItem(detectingItems, command, "MIL激活状态下的行驶里程", "km");
                    break;
                case 290://相对于歧管真空压力的燃油导轨压力
                    addDetectingItem(detectingItems, command, "燃油导轨压力\n相对于歧管真空压力", "kPa");
                    break;
                case 291://燃油导轨压力
                    addDetectingItem(detectingItems, command, "燃油导轨压力", "kPa");
                    break;
                case 300://EGR命令指定
                    addDetectingItem(detectingItems, command, "指令的EGR", "%");
                    break;
                case 301://EGR误差
                    addDetectingItem(detectingItems, command, "返回EGR错误", "%");
                    break;
                case 302://燃油蒸发排放控制指令
                    addDetectingItem(detectingItems, command, "燃油蒸发排放控制指令", "%");
                    break;
                case 303://燃油剩余指数
                    // When the vehicle's fuel-level support flag is -1, the command's result
                    // string is overwritten before it is read. The call changes the caller's
                    // command object, so the new string stays on it after the build returns.
                    if (VehicleDataHelper.getFliSupport(uv) == -1) {
                        command.setResultString("NODATA\r\n>");
                    }
                    // The status of this row is then decided by addDetectingItem from the command
                    // as it stands after any overwrite above.
                    addDetectingItem(detectingItems, command, "剩余油量", "%");
                    break;
                case 304://故障码清除后暖机次数
                    addDetectingItem(detectingItems, command, "故障码清除后暖机次数", "次");
                    break;
                case 305://故障码清除后行驶里程
                    addDetectingItem(detectingItems, command, "故障码清除后行驶里程", "km");
                    break;
                case 306://蒸汽系统的蒸发压力
                    addDetectingItem(detectingItems, command, "蒸汽系统的蒸发压力", "Pa");
                    break;
                case 307://气压
                    addDetectingItem(detectingItems, command, "气压", "kPa");
                    break;
                case 308://Bank1传感器1当量比
                    // The ratio-and-current commands each give two rows. Bank 1 sensor 1 uses
                    // ValueCommand52, and the other seven sensors use their own classes.
                    ValueCommand52 oxygenCurrentBank1Sensor1Command = (ValueCommand52) command;
                    if (!oxygenCurrentBank1Sensor1Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器1\n氧传感器电流", 0, null));
                        break;
                    }
                    float value24 = oxygenCurrentBank1Sensor1Command.getRatio();
                    if (CheckItem.isValidValue(value24)) {
                        // The ratio has no unit, so the empty string only turns the formatted
                        // float into the text.
                        detectingItems.add(createDetectingItem("Bank1传感器1\n当量比", 1, "" + formatFloat(value24)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n当量比", -1, null));
                    }
                    // The current is checked apart from the ratio and shown with "mA".
                    float current24 = oxygenCurrentBank1Sensor1Command.getCurrent();
                    if (CheckItem.isValidValue(current24)) {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n氧传感器电流", 1, formatFloat(current24) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器1\n氧传感器电流", -1, null));
                    }
                    break;
                case 309://Bank1传感器2当量比
                    // Same pattern as case 308: a missing result gives two status 0 rows, and
                    // otherwise each value is validated on its own.
                    OxygenSensorCurrentB1S2 oxygenCurrentBank1Sensor2Command = (OxygenSensorCurrentB1S2) command;
                    if (!oxygenCurrentBank1Sensor2Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器2\n氧传感器电流", 0, null));
                        break;
                    }
                    float value25 = oxygenCurrentBank1Sensor2Command.getRatio();
                    if (CheckItem.isValidValue(value25)) {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n当量比", 1, "" + formatFloat(value25)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n当量比", -1, null));
                    }
                    float current25 = oxygenCurrentBank1Sensor2Command.getCurrent();
                    if (CheckItem.isValidValue(current25)) {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n氧传感器电流", 1, formatFloat(current25) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器2\n氧传感器电流", -1, null));
                    }
                    break;
                case 310://Bank1传感器3当量比
                    OxygenSensorCurrentB1S3 oxygenCurrentBank1Sensor3Command = (OxygenSensorCurrentB1S3) command;
                    if (!oxygenCurrentBank1Sensor3Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器3\n氧传感器电流", 0, null));
                        break;
                    }
                    float value26 = oxygenCurrentBank1Sensor3Command.getRatio();
                    if (CheckItem.isValidValue(value26)) {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n当量比", 1, "" + formatFloat(value26)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n当量比", -1, null));
                    }
                    float current26 = oxygenCurrentBank1Sensor3Command.getCurrent();
                    if (CheckItem.isValidValue(current26)) {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n氧传感器电流", 1, formatFloat(current26) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器3\n氧传感器电流", -1, null));
                    }
                    break;
                case 311://Bank1传感器4当量比
                    OxygenSensorCurrentB1S4 oxygenCurrentBank1Sensor4Command = (OxygenSensorCurrentB1S4) command;
                    if (!oxygenCurrentBank1Sensor4Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank1传感器4\n氧传感器电流", 0, null));
                        break;
                    }
                    float value27 = oxygenCurrentBank1Sensor4Command.getRatio();
                    if (CheckItem.isValidValue(value27)) {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n当量比", 1, "" + formatFloat(value27)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n当量比", -1, null));
                    }
                    float current27 = oxygenCurrentBank1Sensor4Command.getCurrent();
                    if (CheckItem.isValidValue(current27)) {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n氧传感器电流", 1, formatFloat(current27) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank1传感器4\n氧传感器电流", -1, null));
                    }
                    break;
                case 312://Bank2传感器1当量比
                    // Bank 2 sensors repeat the bank 1 pattern with labels changed; keep any
                    // change to one case in step with its siblings.
                    OxygenSensorCurrentB2S1 oxygenCurrentBank2Sensor1Command = (OxygenSensorCurrentB2S1) command;
                    if (!oxygenCurrentBank2Sensor1Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器1\n氧传感器电流", 0, null));
                        break;
                    }
                    float value28 = oxygenCurrentBank2Sensor1Command.getRatio();
                    if (CheckItem.isValidValue(value28)) {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n当量比", 1, "" + formatFloat(value28)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n当量比", -1, null));
                    }
                    float current28 = oxygenCurrentBank2Sensor1Command.getCurrent();
                    if (CheckItem.isValidValue(current28)) {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n氧传感器电流", 1, formatFloat(current28) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器1\n氧传感器电流", -1, null));
                    }
                    break;
                case 313://Bank2传感器2当量比
                    OxygenSensorCurrentB2S2 oxygenCurrentBank2Sensor2Command = (OxygenSensorCurrentB2S2) command;
                    if (!oxygenCurrentBank2Sensor2Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器2\n氧传感器电流", 0, null));
                        break;
                    }
                    float value29 = oxygenCurrentBank2Sensor2Command.getRatio();
                    if (CheckItem.isValidValue(value29)) {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n当量比", 1, "" + formatFloat(value29)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n当量比", -1, null));
                    }
                    float current29 = oxygenCurrentBank2Sensor2Command.getCurrent();
                    if (CheckItem.isValidValue(current29)) {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n氧传感器电流", 1, formatFloat(current29) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器2\n氧传感器电流", -1, null));
                    }
                    break;
                case 314://Bank2传感器3当量比
                    OxygenSensorCurrentB2S3 oxygenCurrentBank2Sensor3Command = (OxygenSensorCurrentB2S3) command;
                    if (!oxygenCurrentBank2Sensor3Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器3\n氧传感器电流", 0, null));
                        break;
                    }
                    float value2A = oxygenCurrentBank2Sensor3Command.getRatio();
                    if (CheckItem.isValidValue(value2A)) {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n当量比", 1, "" + formatFloat(value2A)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n当量比", -1, null));
                    }
                    float current2A = oxygenCurrentBank2Sensor3Command.getCurrent();
                    if (CheckItem.isValidValue(current2A)) {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n氧传感器电流", 1, formatFloat(current2A) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器3\n氧传感器电流", -1, null));
                    }
                    break;
                case 315://Bank2传感器4当量比
                    OxygenSensorCurrentB2S4 oxygenCurrentBank2Sensor4Command = (OxygenSensorCurrentB2S4) command;
                    if (!oxygenCurrentBank2Sensor4Command.hasResult()) {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n当量比", 0, null));
                        detectingItems.add(createDetectingItem("Bank2传感器4\n氧传感器电流", 0, null));
                        break;
                    }
                    float value2B = oxygenCurrentBank2Sensor4Command.getRatio();
                    if (CheckItem.isValidValue(value2B)) {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n当量比", 1, "" + formatFloat(value2B)));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n当量比", -1, null));
                    }
                    float current2B = oxygenCurrentBank2Sensor4Command.getCurrent();
                    if (CheckItem.isValidValue(current2B)) {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n氧传感器电流", 1, formatFloat(current2B) + "mA"));
                    } else {
                        detectingItems.add(createDetectingItem("Bank2传感器4\n氧传感器电流", -1, null));
                    }
                    break;
                case 316://催化器温度Bank1传感器1
                    // Catalyst temperatures label bank and sensor after a line break and use ℃.
                    addDetectingItem(detectingItems, command, "催化器温度\nBank1传感器1", "℃");
                    break;
                case 317://催化器温度Bank2传感器1
                    addDetectingItem(detectingItems, command, "催化器温度\nBank2传感器1", "℃");
                    break;
                case 318://催化器温度Bank1传感器2
                    addDetectingItem(detectingItems, command, "催化器温度\nBank1传感器2", "℃");
                    break;
                case 319://催化器温度Bank2传感器2
                    addDetectingItem(detectingItems, command, "催化器温度\nBank2传感器2", "℃");
                    break;
                case 322://车辆控制模块电压
                    // Module voltage is a simple value and reuses addDetectingItem with the unit
                    // "V".
                    addDetectingItem(detectingItems, command, "控制模块电压", "V");
                    break;
                case 323://绝对负荷值
                    addDetectingItem(detectingItems, command, "绝对负荷值", "%");
                    break;
                case 324://当量比控制指令
                    // An empty unit string leaves the formatted value with no suffix.
                    addDetectingItem(detectingItems, command, "当量比控制指令", "");
                    break;
                case 325://节气门相对位置
                    addDetectingItem(detectingItems, command, "节气门相对位置", "%");
                    break;
                case 326://环境温度
                    addDetectingItem(detectingItems, command, "环境温度", "℃");
                    break;
                case 327://节气门绝对位置B
                    addDetectingItem(detectingItems, command, "节气门绝对位置B", "%");
                    break;
                case 328://节气门绝对位置C
                    addDetectingItem(detectingItems, command, "节气门绝对位置C", "%");
                    break;
                case 329://加速踏板位置D
                    addDetectingItem(detectingItems, command, "加速踏板位置D", "%");
                    break;
                case 330://加速踏板位置E
                    addDetectingItem(detectingItems, command, "加速踏板位置E", "%");
                    break;
                case 331://加速踏板位置F
                    addDetectingItem(detectingItems, command, "加速踏板位置F", "%");
                    break;
                case 332://节气门执行器控制指令
                    addDetectingItem(detectingItems, command, "节气门执行器控制指令", "%");
                    break;
                case 333://MIL灯亮后发动机运行时间
                    // Both run-time rows use the unit text "MIN" exactly as given.
                    addDetectingItem(detectingItems, command, "MIL灯亮后\n发动机运行时间", "MIN");
                    break;
                case 334://故障码清空后发动机运行时间
                    addDetectingItem(detectingItems, command, "故障码清空后\n发动机运行时间", "MIN");
                    break;
                case 336://空气流速的最大值
                    addDetectingItem(detectingItems, command, "空气质量传感器中\n空气流速的最大值", "g/s");
                    break;
                case 339://燃油蒸发排放控制系统蒸汽压力绝对值
                    addDetectingItem(detectingItems, command, "燃油蒸发排放控制系统\n蒸汽压力绝对值", "kPa");
                    break;
                case 340://燃油蒸发排放控制系统蒸汽压力
                    addDetectingItem(detectingItems, command, "燃油蒸发排放控制系统\n蒸汽压力", "Pa");
                    break;
                case 341:
                    // As with codes 262 to 265, the label comes from getUnit() on the cast
                    // command.
                    ShortTermFuelTrimCommand shortTermFuelTrimCommand = (ShortTermFuelTrimCommand) command;
                    addDetectingItem(detectingItems, command, shortTermFuelTrimCommand.getUnit(), "%");
                    break;
                case 342:
                    LongTermFuelTrimCommand longTermFuelTrimCommand = (LongTermFuelTrimCommand) command;
                    addDetectingItem(detectingItems, command, longTermFuelTrimCommand.getUnit(), "%");
                    break;
                case 343:
                    // Codes 343 and 344 follow the same label-from-getUnit() pattern with a "%"
                    // unit.
                    Pid87Command pid87Command = (Pid87Command) command;
                    addDetectingItem(detectingItems, command, pid87Command.getUnit(), "%");
                    break;
                case 344:
                    Pid88Command pid88Command = (Pid88Command) command;
                    addDetectingItem(detectingItems, command, pid88Command.getUnit(), "%");
                    break;
                case 345://燃油轨道压力
                    addDetectingItem(detectingItems, command, "燃油轨道压力", "kPa");
                    break;
                case 346://加速踏板相对位置
                    addDetectingItem(detectingItems, command, "加速踏板相对位置", "%");
                    break;
                case 347://混合动力电池剩余容量
                    addDetectingItem(detectingItems, command, "混合动力电池包剩余容量", "%");
                    break;
                case 348://发动机机油温度
                    addDetectingItem(detectingItems, command, "发动机润滑油温度", "℃");
                    break;
                case 349://燃料注射定时
                    // Injection timing is shown with no unit suffix.
                    addDetectingItem(detectingItems, command, "燃油喷射定时", "");
                    break;
                case 350://发动机燃料消耗率
                    addDetectingItem(detectingItems, command, "发动机燃油消耗率", "L/h");
                    break;
                case 360://涡轮增压进气温度
                    addDetectingItem(detectingItems, command, "涡轮增加进气温度传感器", "℃");
                    break;
                case 367://涡轮增压器压缩机进气压力
                    addDetectingItem(detectingItems, command, "涡轮增压器压缩机进气压力", "kPa");
                    break;
                // Stored fault codes add no row of their own. They only feed the record's code
                // list, which the readiness case counts and which ends up in the record.
                case 3://已存储的故障码
                    // A command without a result leaves the list untouched, possibly still null,
                    // which the readiness case treats as "no codes read".
                    if (!command.hasResult()) {
                        break;
                    }
                    // The list is created on first use and stored on the record at once, so later
                    // fault-code commands append to the same list.
                    ArrayList<String> dtcCodes3 = detecting_data.getDETECTING_DTCS();
                    if (dtcCodes3 == null) {
                        dtcCodes3 = new ArrayList<>();
                        detecting_data.setDETECTING_DTCS(dtcCodes3);
                    }
                    StoredDtcCommand storedDtcCommand = (StoredDtcCommand) command;
                    // An unsupported command still creates the empty list, because creation
                    // happens before this check.
                    if (storedDtcCommand.isSupport()) {
                        List<String> dtcs = storedDtcCommand.getCodes();
                        if (dtcs != null) {
                            for (String dtc : dtcs) {
                                // contains() keeps each code once across stored and pending
                                // results. Example: stored [P0300], pending [P0300, P0171] gives
                                // [P0300, P0171].
                                if (!dtcCodes3.contains(dtc)) {
                                    dtcCodes3.add(dtc);
                                }
                            }
                        }
                    }
                    break;
                // Pending codes merge into the same list as stored codes, so the count shown later
                // is the number of distinct codes from both.
                case 7://未决故障码
                    if (!command.hasResult()) {
                        break;
                    }
                    // Shares the list with case 3; whichever of the two comes first creates it.
                    ArrayList<String> dtcCodes7 = detecting_data.getDETECTING_DTCS();
                    if (dtcCodes7 == null) {
                        dtcCodes7 = new ArrayList<>();
                        detecting_data.setDETECTING_DTCS(dtcCodes7);
                    }
                    PendingDtcCommand pendingDtcCommand = (PendingDtcCommand) command;
                    if (pendingDtcCommand.isSupport()) {
                        List<String> dtcs = pendingDtcCommand.getCodes();
                        if (dtcs != null) {
                            for (String dtc : dtcs) {
                                if (!dtcCodes7.contains(dtc)) {
                                    dtcCodes7.add(dtc);
                                }
                            }
                        }
                    }
                    break;
                // Any other code is ignored silently.
                default:
                    break;
            }
        }

        // Tire rows are added only when formatters are passed; a null array skips this whole
        // block.
        if (dtcCodeFormatters != null) {
            // The settings are copied into a new PressureConfig before they are used. Every
            // loadSettings call below reads that copy.
            PressureConfig pressureConfig = new PressureConfig();
            pressureConfig.copyFrom(PressureConfig.load(context, uv));

            // withValues gets these indexes, so the position read below is taken after the
            // configured swap.
            int[] exchangeIndexes = PressureConfig.parseIntArray(pressureConfig.getUsExchange());
            // There is one slot per wheel. getIndex() must return 0 to 3 or the store throws
            // ArrayIndexOutOfBoundsException. When two formatters report the same position, only
            // the later one is kept.
            TirePressure[] tps = new TirePressure[4];
            // Each formatter is handled in array order. A later one that lands on an already
            // filled slot replaces the earlier TirePressure.
            for (ObdCodeFormatter dtcCodeFormatter : dtcCodeFormatters) {
                // withValues returns the formatter used for both the pressure data and the slot
                // index, so all reads below go through it rather than the original.
                ObdCodeFormatter formatter = dtcCodeFormatter.withValues(exchangeIndexes);
                // fromObdData can return null; such a formatter adds nothing and leaves its slot
                // empty.
                TirePressure tp = TirePressure.fromObdData(formatter, null);
                if (tp != null) {
                    // Settings are applied before the slot is stored, so the text read in the
                    // output loop already reflects the loaded configuration.
                    tp.loadSettings(pressureConfig);
                    int index = formatter.getIndex();
                    tps[index] = tp;
                }
            }
            // Output runs over slots 0 to 3, so tire rows come in slot order whatever the
            // formatter order was, and empty slots are skipped.
            for (TirePressure tp : tps) {
                if (tp != null) {
                    DETECTING_ITEM item = new DETECTING_ITEM();
                    // The label uses tp.getIndex(), while the slot was chosen by
                    // formatter.getIndex().
                    item.setDETECTING_ITEM_NAME(ObdCodeFormatter.getWheelName(tp.getIndex()) + "胎压");
                    // The pressure text gets the configured unit suffix appended, so the display
                    // unit follows the settings rather than a fixed string.
                    item.setDETECTING_ITEM_RESULT(tp.getPressureText() + pressureConfig.getUnitSuffix());
                    // Both rows of a wheel share one status: -1 when isErrorData() is true,
                    // otherwise 1. Status 0 is never used for tires.
                    item.setDETECTING_ITEM_STATUS(tp.isErrorData() ? -1 : 1);
                    detectingItems.add(item);

                    // A new item is needed for the temperature row; reusing the first would change
                    // the row already added.
                    item = new DETECTING_ITEM();
                    item.setDETECTING_ITEM_NAME(ObdCodeFormatter.getWheelName(tp.getIndex()) + "温度");
                    // Temperature is appended with a fixed "℃", unlike pressure whose unit comes
                    // from the settings.
                    item.setDETECTING_ITEM_RESULT(tp.getTemperature() + "℃");
                    item.setDETECTING_ITEM_STATUS(tp.isErrorData() ? -1 : 1);
                    detectingItems.add(item);
                }
            }
        }

        // The full list, command rows first and tire rows after, is set once at the end.
        detecting_data.setDETECTING_ITEMs(detectingItems);

        // The returned record holds the rows and, when any fault-code command had a result, the
        // merged code list.
        return detecting_data;
    }

    /**
     * Fills the three fields in one place. result is passed as null for status 0 and -1 rows in
     * this class.
     */
    private static DETECTING_ITEM createDetectingItem(String name, int status, String result) {
        DETECTING_ITEM detecting_item = new DETECTING_ITEM();
        detecting_item.setDETECTING_ITEM_NAME(name);
        detecting_item.setDETECTING_ITEM_STATUS(status);
        detecting_item.setDETECTING_ITEM_RESULT(result);
        return detecting_item;
    }

    /**
     * All numeric texts in this class go through this one formatter, so changing it changes every
     * value row.
     */
    private static String formatFloat(float value) {
        return NumberFormatter.formatShortest1(value);
    }

    /**
     * Chooses the status for a simple value from two checks. No result gives 0, a result that is
     * supported gives 1 with text, and a result that is not supported gives -1.
     */
    private static void addDetectingItem(List<DETECTING_ITEM> detectingItems, PidCommand command, String name, String unit) {
        DETECTING_ITEM item;
        // hasResult() is tested first, so a command without a result gets 0 even if it would also
        // report unsupported.
        if (!command.hasResult()) {
            item = createDetectingItem(name, 0, null);
        } else if (command.isSupport()) {
            // Example: a supported speed command with a result gives the formatFloat text of
            // getValue() followed by "km/h", with status 1. getValue() is not checked with
            // CheckItem here.
            item = createDetectingItem(name, 1, formatFloat(command.getValue()) + unit);
        } else {
            // Unsupported commands keep a row with null text so the label still shows.
            item = createDetectingItem(name, -1, null);
        }
        // Exactly one row is appended per call, whichever branch was taken.
        detectingItems.add(item);
    }
}
