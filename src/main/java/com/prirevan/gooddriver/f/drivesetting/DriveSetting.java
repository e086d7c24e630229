/*
 * Holds the user's driving preferences (connection, HUD, voice alerts, speed cameras, harsh
 * acceleration and turning, fuel cost) as flat fields with defaults, stored as one JSON object
 * whose keys all start with US_. parseSetting and fromUserSetting build an instance from the
 * stored JSON text, falling back to an all-default instance. The create methods build new settings
 * objects from these fields, and the apply methods, setVoiceGearConfig and toRouteMergeConfig push
 * fields into objects the caller supplies. setCameraConfig and setRouteMergeConfig copy values
 * back in. fromJson and toJson must use identical key names, so renaming a key means changing
 * both.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.drivesetting.setting.item.AlarmSetting;
import com.prirevan.gooddriver.data.setting.PressureSetting;
import com.prirevan.gooddriver.data.setting.QuietTime;
import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.setting.vehicle.AlarmSettings;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.setting.vehicle.AuxSetting;
import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;
import com.prirevan.gooddriver.setting.vehicle.HourRange;
import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.setting.vehicle.WarningSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶设置
 */
public class DriveSetting extends JsonModel {

    // ---------------- 字段 ----------------
    // 协议
    private boolean useAllProtocol = false; // 使用全部协议
    private boolean mixPower = false; // 混动
    /**
     * An int, not a flag; passed unchanged to AutoConnectSetting.setSpeedSwitch.
     */
    private int startStop = 0; // 车辆启停

    private boolean autoOut = false; // 自动退出
    private boolean autoCheckRule = true; // 自动检测规则
    /**
     * Sent to setAutoConnRetryTimes next to autoCheckRule in applyDrivingConfig.
     */
    private int autoCheckRuleTime = 3; // 自动检测规则次数
    /**
     * An int passed to setBackgroundState, not a boolean like the flags around it.
     */
    private int drivingBackground = 0; // 后台记录行程

    private boolean routeMerge = true; // 路线合并
    /**
     * Copied to and from UploadSetting's merge time length together with routeMerge; no unit is
     * fixed in this class.
     */
    private int routeMergeTimeLength = 3; // 路线合并时长

    /**
     * Stored as US_AUTOIN and handed to the road config as its log state in createRoadConfig.
     */
    private int autoIn = 0;

    private int hudOrient = 1; // HUD方向
    private boolean hudHighlightBg = false; // 背景高亮
    /**
     * Only the value 1 counts as on in applyHudDisplayConfig; any other number, e.g. 2, turns
     * auto-start off.
     */
    private int hudAutoScroll = 0; // 自动滚动 0不启动, 1启动
    private int hudAutoScrollSecond = 5; // 自动滚动时间
    /**
     * Converted with US_HUD_SETTING.fromOld when read and toOld when written; while it is null the
     * key is left out of the output.
     */
    private US_HUD_SETTING hudSetting = null;
    /**
     * Kept as a raw JSONObject and put back into the output as that same object, so its content is
     * never interpreted here.
     */
    private JSONObject hudIosSetting = null; // iOS端HUD设置
    /**
     * Null until US_HUD_REFLECT_TIMEs is parsed; turned into HourRange time rules in
     * applyHudDisplayConfig.
     */
    private List<QuietTime> reflectTimes = null;

    private boolean roadNight = true; // 夜间模式
    private boolean roadSilence = false; // 静音

    /**
     * Null unless a US_TIRE object was read; getTire then returns null as well.
     */
    private PressureSetting tire = null;

    private boolean voiceDtc = true; // 故障代码
    private boolean voiceEct = true; // 发动机高温
    private boolean voiceVpwr = true; // 电瓶电压低
    private boolean voiceFli = true; // 发动机故障灯
    private boolean voiceWait = false;
    private boolean voiceVss = true; // 车速报警
    /**
     * Threshold sent with voiceVss to the dashboard's over-speed setters; defaults to 120.
     */
    private int voiceVssValue = 120; // 车速值
    private boolean voiceDrivingDetect = false; // 行程检测
    private boolean voiceDrivingGps = true; // GPS检测
    /**
     * Null until US_VOICE_CUSTOMs is parsed; turned into dashboard items in applyVoiceConfig.
     */
    private List<AlarmSetting> voiceCustoms = null;

    private boolean voiceGear = true; // 档位提示

    private boolean voiceCamera = true; // 电子眼语音
    private boolean cameraSpeedInterval = true; // 区间测速
    private boolean cameraSpeedLimit = true; // 限速
    private boolean cameraCapture = false; // 违章拍摄
    private boolean cameraTrafficLight = false; // 闯红灯预警
    private boolean cameraSpeedVariable = false; // 可变限速
    private boolean cameraRoadSign = false; // 路标
    private boolean cameraMonitor = false;  // 监控

    /**
     * Ends up in setAlarmOil in createTurnAccConfig, apart from the other acc flags.
     */
    private boolean accOpposite = false;
    private boolean voiceAcc = true; // 急加减速
    private boolean accNormal = false;
    private boolean accFierce = true;
    private boolean accContinue = true;
    private boolean accSline = true;
    private boolean accBreak = true;
    private boolean accHalfMoon = true;

    private boolean voiceTurn = false; // 急转弯
    private boolean turnNormal = false;
    private boolean turnFierce = false;

    // 油费计算
    private String oilCostGasType = "93";
    private float oilCostGasPrice = 0.0f;
    private boolean oilCostGasFill = false;
    private boolean oilCostGasWarningLight = false;
    private boolean oilCostSyncWifi = true; // 用Wifi同步
    private boolean oilCostSyncMobileNetwork = false; // 用移动网络同步
    private boolean oilCostGasPriceWarn = true; // 油价预警
    private boolean oilCostNeedRecordWarn = true; // 需录入油耗预警


    // ---------------- 重要方法 ----------------
    /**
     * 从USER_SETTING的US_COMMON_JSON生成
     */
    public static DriveSetting fromUserSetting(USER_SETTING userSetting) {
        // userSetting itself must not be null because it is dereferenced directly; a null
        // US_COMMON_JSON is handled by parseSetting.
        return parseSetting(userSetting.getUS_COMMON_JSON());
    }

    public static DriveSetting parseSetting(String settingJson) {
        // Never returns null: a null string, or parseJson yielding null, both give a fresh
        // instance carrying the declared defaults.
        DriveSetting result = settingJson == null ? null : (DriveSetting) new DriveSetting().parseJson(settingJson);
        if (result == null)
            result = new DriveSetting();
        return result;
    }

    public com.prirevan.gooddriver.setting.upload.AlarmSetting createCameraConfig() {
        // Written fully qualified because the imported AlarmSetting is a different class from
        // another package.
        com.prirevan.gooddriver.setting.upload.AlarmSetting cameraSetting = new com.prirevan.gooddriver.setting.upload.AlarmSetting();
        cameraSetting.setCamera(voiceCamera);
        cameraSetting.setSpeedInterval(cameraSpeedInterval);
        cameraSetting.setSpeedLimit(cameraSpeedLimit);
        cameraSetting.setCapture(cameraCapture);
        cameraSetting.setTrafficLight(cameraTrafficLight);
        cameraSetting.setSpeedVariable(cameraSpeedVariable);
        cameraSetting.setRoadSign(cameraRoadSign);
        cameraSetting.setMonitor(cameraMonitor);
        return cameraSetting;
    }

    /**
     * Reverse of createCameraConfig over the same eight flags, so a flag added to one should be
     * added to the other; cameraSetting must be non-null.
     */
    public void setCameraConfig(com.prirevan.gooddriver.setting.upload.AlarmSetting cameraSetting) {
        voiceCamera = cameraSetting.isCamera();
        cameraSpeedInterval = cameraSetting.isSpeedInterval();
        cameraSpeedLimit = cameraSetting.isSpeedLimit();
        cameraCapture = cameraSetting.isCapture();
        cameraTrafficLight = cameraSetting.isTrafficLight();
        cameraSpeedVariable = cameraSetting.isSpeedVariable();
        cameraRoadSign = cameraSetting.isRoadSign();
        cameraMonitor = cameraSetting.isMonitor();
    }

    /**
     * Reverse of toRouteMergeConfig; the two keep routeMerge and its time length in step with
     * UploadSetting.
     */
    public void setRouteMergeConfig(UploadSetting uploadSetting) {
        routeMerge = uploadSetting.isMerge();
        routeMergeTimeLength = uploadSetting.getMergeTimeLength();
    }

    /**
     * Writes voiceGear into auxSetting; this object itself is not changed.
     */
    public void setVoiceGearConfig(AuxSetting auxSetting) {
        auxSetting.setEnabled(voiceGear);
    }

    /**
     * 配置连接设置
     * */
    public void applyDrivingConfig(AutoConnectSetting autoConnectSetting) {
        // One-way copy into the caller's object; nothing is read back from it.
        autoConnectSetting.setOutState(autoOut);
        autoConnectSetting.setAutoPair(useAllProtocol);
        autoConnectSetting.setBackgroundState(drivingBackground);
        autoConnectSetting.setAutoConnRetry(autoCheckRule);
        autoConnectSetting.setAutoConnRetryTimes(autoCheckRuleTime);
        autoConnectSetting.setMixed(mixPower);
        autoConnectSetting.setSpeedSwitch(startStop);
    }

    /**
     * 配置HUD显示
     * */
    public void applyHudDisplayConfig(HudSetting hudSetting) {
        // hudAutoScroll is stored as an int, so auto-start is true only when it equals 1.
        hudSetting.setAutoStart(hudAutoScroll == 1);
        hudSetting.setSwitchInterval(hudAutoScrollSecond);
        hudSetting.setOrientation(hudOrient);
        hudSetting.setTimeRules(HourRange.fromEntries(reflectTimes));
        // The parameter shadows the field of the same name, so this. is what selects the stored
        // US_HUD_SETTING, which may be null.
        hudSetting.setHudSetting(this.hudSetting);
        hudSetting.setIosSettings(hudIosSetting);
        // The highlight-background flag drives GPS-based brightness on the HUD side.
        hudSetting.setHudBrightnessByGps(hudHighlightBg);
    }

    /**
     * 配置语音提醒
     * */
    public void applyVoiceConfig(DashboardSetting dashboardSetting) {
        // Fields are paired with setters here, not by name (voiceDtc to setDrive, voiceEct to
        // setEvent and so on), and no method copies these values back.
        dashboardSetting.setDrive(voiceDtc);
        dashboardSetting.setEvent(voiceEct);
        dashboardSetting.setVoice(voiceVpwr);
        dashboardSetting.setFault(voiceFli);
        dashboardSetting.setIgnition(voiceWait);
        dashboardSetting.setDetect(voiceDrivingDetect);
        dashboardSetting.setGps(voiceDrivingGps);
        dashboardSetting.setOverSpeed(voiceVss);
        dashboardSetting.setOverSpeedValue(voiceVssValue);

        // voiceCustoms may still be null here when the key was absent, and is passed through as it
        // is.
        dashboardSetting.setItems(DashboardSetting.DashboardItem.fromEntries(voiceCustoms));
    }

    public com.prirevan.gooddriver.setting.vehicle.AlarmSetting createRoadConfig() {
        // A different AlarmSetting class from the one in createCameraConfig, hence the qualified
        // name.
        com.prirevan.gooddriver.setting.vehicle.AlarmSetting roadSetting = new com.prirevan.gooddriver.setting.vehicle.AlarmSetting();
        roadSetting.setLogState(autoIn);
        // roadNight feeds setRingNotify and roadSilence feeds setRingSound.
        roadSetting.setRingNotify(roadNight);
        roadSetting.setRingSound(roadSilence);
        return roadSetting;
    }

    public void toRouteMergeConfig(UploadSetting uploadSetting) {
        uploadSetting.setMerge(routeMerge);
        uploadSetting.setMergeTimeLength(routeMergeTimeLength);
    }

    public AlarmSettings createGasCostConfig() {
        AlarmSettings alarmSettings = new AlarmSettings();
        // The fuel type string and the price go to setAlarmThreshold and setPressure; this method
        // alone fixes which field lands on which setter.
        alarmSettings.setAlarmThreshold(oilCostGasType);
        alarmSettings.setPressure(oilCostGasPrice);
        alarmSettings.setFlag(oilCostGasFill);
        alarmSettings.setWarnLight(oilCostGasWarningLight);
        alarmSettings.setSideWarning(oilCostSyncWifi);
        alarmSettings.setSensorNotice(oilCostSyncMobileNetwork);
        alarmSettings.setPressureWarning(oilCostGasPriceWarn);
        alarmSettings.setResetWarning(oilCostNeedRecordWarn);
        return alarmSettings;
    }

    public PressureConfig getTire() {
        // Null when no US_TIRE object was read; otherwise converted from the stored
        // PressureSetting on each call.
        return tire == null ? null : tire.toConfig();
    }

    public WarningSetting createTurnAccConfig() {
        WarningSetting turnAccWarning = new WarningSetting();
        // The eight acceleration flags fill the alarm setters; the three turn flags fill setTips,
        // setTipNight and setTipFault.
        turnAccWarning.setAlarm(voiceAcc);
        turnAccWarning.setAlarmNight(accNormal);
        turnAccWarning.setAlarmFault(accFierce);
        turnAccWarning.setAlarmCharge(accContinue);
        turnAccWarning.setAlarmStart(accSline);
        turnAccWarning.setAlarmBattery(accBreak);
        turnAccWarning.setAlarmHot(accHalfMoon);
        turnAccWarning.setAlarmOil(accOpposite);
        turnAccWarning.setTips(voiceTurn);
        turnAccWarning.setTipNight(turnNormal);
        turnAccWarning.setTipFault(turnFierce);
        return turnAccWarning;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Each scalar read passes the field's current value as the fallback argument, so the
        // declared defaults are what the getters fall back on for a fresh instance.
        useAllProtocol = JsonModel.getBoolean(jsonObject, "US_USE_ALL_PROTOCOL", useAllProtocol);
        mixPower = JsonModel.getBoolean(jsonObject, "US_MIX_POWER", mixPower);
        startStop = JsonModel.getInt(jsonObject, "US_START_STOP", startStop);
        autoOut = JsonModel.getBoolean(jsonObject, "US_AUTO_OUT", autoOut);
        autoCheckRule = JsonModel.getBoolean(jsonObject, "US_AUTO_CHECK_RULE", autoCheckRule);
        autoCheckRuleTime = JsonModel.getInt(jsonObject, "US_AUTO_CHECK_RULE_TIME", autoCheckRuleTime);

        // 后台记录行程
        drivingBackground = JsonModel.getInt(jsonObject, "US_DRIVING_BACKGROUND", drivingBackground);

        // 路线合并
        routeMerge = JsonModel.getBoolean(jsonObject, "US_ROUTE_MERGE", routeMerge);
        routeMergeTimeLength = JsonModel.getInt(jsonObject, "US_ROUTE_MERGE_TIMELENGTH",
                routeMergeTimeLength);
        // HUD设置
        autoIn = JsonModel.getInt(jsonObject, "US_AUTOIN", autoIn);
        hudOrient = JsonModel.getInt(jsonObject, "US_HUD_ORIEN", hudOrient);
        hudHighlightBg = JsonModel.getBoolean(jsonObject, "US_HUD_HIGHLIGHT_BG", hudHighlightBg);
        hudAutoScroll = JsonModel.getInt(jsonObject, "US_HUD_AUTO_SCROLL", hudAutoScroll);
        hudAutoScrollSecond = JsonModel.getInt(jsonObject, "US_HUD_AUTO_SCROLL_SECOND",
                hudAutoScrollSecond);
        roadNight = JsonModel.getBoolean(jsonObject, "US_ROAD_NIGHT", roadNight);
        roadSilence = JsonModel.getBoolean(jsonObject, "US_ROAD_SILENCE", roadSilence);
        voiceGear = JsonModel.getBoolean(jsonObject, "US_VOICE_GEAR", voiceGear);
        // 缺少的子对象保持原值
        try {
            // getJSONObject throws JSONException when the key is missing or not an object; the
            // empty catch keeps the field's previous value instead of aborting the whole parse.
            hudSetting = US_HUD_SETTING.fromOld(jsonObject.getJSONObject
                    ("US_HUD_SETTING"));
        } catch (JSONException e) {
        }
        try {
            hudIosSetting = jsonObject.getJSONObject("US_HUD_IOS_SETTING");
        } catch (JSONException e) {
        }
        // HUD反射时间段
        try {
            // The key ends in a lower-case s and must match toJson exactly; a missing or non-array
            // value leaves reflectTimes unchanged.
            reflectTimes = JsonModel.parseList(jsonObject.getJSONArray
                    ("US_HUD_REFLECT_TIMEs"), QuietTime.class);
        } catch (JSONException e) {
        }
        // 胎压设置
        try {
            // When US_TIRE is missing the field keeps its prior value, which is null on a new
            // instance.
            tire = (PressureSetting) new PressureSetting().parseJson(jsonObject
                    .getJSONObject("US_TIRE"));
        } catch (JSONException e) {
        }
        // 语音提示
        voiceDtc = JsonModel.getBoolean(jsonObject, "US_VOICE_DTC", voiceDtc);
        voiceEct = JsonModel.getBoolean(jsonObject, "US_VOICE_ECT", voiceEct);
        voiceVpwr = JsonModel.getBoolean(jsonObject, "US_VOICE_VPWR", voiceVpwr);
        voiceFli = JsonModel.getBoolean(jsonObject, "US_VOICE_FLI", voiceFli);
        voiceWait = JsonModel.getBoolean(jsonObject, "US_VOICE_WAIT", voiceWait);
        voiceVss = JsonModel.getBoolean(jsonObject, "US_VOICE_VSS", voiceVss);
        voiceVssValue = JsonModel.getInt(jsonObject, "US_VOICE_VSS_VALUE", voiceVssValue);
        voiceDrivingDetect = JsonModel.getBoolean(jsonObject, "US_VOICE_DRIVING_DETECT", voiceDrivingDetect);
        voiceDrivingGps = JsonModel.getBoolean(jsonObject, "US_VOICE_DRIVING_GPS", voiceDrivingGps);
        try {
            // Same pattern as the reflect times: a missing or non-array US_VOICE_CUSTOMs leaves
            // voiceCustoms unchanged.
            voiceCustoms = JsonModel.parseList(jsonObject.getJSONArray("US_VOICE_CUSTOMs"),
                    AlarmSetting.class);
        } catch (JSONException e) {
        }
        // 电子眼
        voiceCamera = JsonModel.getBoolean(jsonObject, "US_VOICE_CAMERA", voiceCamera);
        cameraSpeedInterval = JsonModel.getBoolean(jsonObject, "US_CAMERA_SPEED_INTERVAL",
                cameraSpeedInterval);
        cameraSpeedLimit = JsonModel.getBoolean(jsonObject, "US_CAMERA_SPEED_LIMIT", cameraSpeedLimit);
        cameraCapture = JsonModel.getBoolean(jsonObject, "US_CAMERA_CAPTURE", cameraCapture);
        cameraTrafficLight = JsonModel.getBoolean(jsonObject, "US_CAMERA_TRAFFIC_LIGHT",
                cameraTrafficLight);
        cameraSpeedVariable = JsonModel.getBoolean(jsonObject, "US_CAMERA_SPEED_VARIABLE",
                cameraSpeedVariable);
        cameraRoadSign = JsonModel.getBoolean(jsonObject, "US_CAMERA_ROAD_SIGN", cameraRoadSign);
        cameraMonitor = JsonModel.getBoolean(jsonObject, "US_CAMERA_MONITOR", cameraMonitor);
        // 急加减速
        accOpposite = JsonModel.getBoolean(jsonObject, "US_ACC_OPPOSITE", accOpposite);
        voiceAcc = JsonModel.getBoolean(jsonObject, "US_VOICE_ACC", voiceAcc);
        accNormal = JsonModel.getBoolean(jsonObject, "US_ACC_NORMAL", accNormal);
        accFierce = JsonModel.getBoolean(jsonObject, "US_ACC_FIERCE", accFierce);
        accContinue = JsonModel.getBoolean(jsonObject, "US_ACC_CONTINUE", accContinue);
        accSline = JsonModel.getBoolean(jsonObject, "US_ACC_SLINE", accSline);
        accBreak = JsonModel.getBoolean(jsonObject, "US_ACC_BREAK", accBreak);
        accHalfMoon = JsonModel.getBoolean(jsonObject, "US_ACC_HALF_MOON", accHalfMoon);
        // 急转弯
        voiceTurn = JsonModel.getBoolean(jsonObject, "US_VOICE_TURN", voiceTurn);
        turnNormal = JsonModel.getBoolean(jsonObject, "US_TURN_NORMAL", turnNormal);
        turnFierce = JsonModel.getBoolean(jsonObject, "US_TURN_FIERCE", turnFierce);
        // 油费计算
        oilCostGasType = JsonModel.getString(jsonObject, "US_OIL_COST_GAS_TYPE", "93");
        oilCostGasPrice = JsonModel.getFloat(jsonObject, "US_OIL_COST_GAS_PRICE", oilCostGasPrice);
        oilCostGasFill = JsonModel.getBoolean(jsonObject, "US_OIL_COST_GAS_FILL", oilCostGasFill);
        oilCostGasWarningLight = JsonModel.getBoolean(jsonObject, "US_OIL_COST_GAS_WARNING_LIGHT",
                oilCostGasWarningLight);
        oilCostSyncWifi = JsonModel.getBoolean(jsonObject, "US_OIL_COST_SYNC_WIFI", oilCostSyncWifi);
        oilCostSyncMobileNetwork = JsonModel.getBoolean(jsonObject, "US_OIL_COST_SYNC_MOBILE_NETWORK",
                oilCostSyncMobileNetwork);
        oilCostGasPriceWarn = JsonModel.getBoolean(jsonObject, "US_OIL_COST_GAS_PRICE_WARN",
                oilCostGasPriceWarn);
        oilCostNeedRecordWarn = JsonModel.getBoolean(jsonObject, "US_OIL_COST_NEED_RECORD_WARN",
                oilCostNeedRecordWarn);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            // A JSONException from any put skips every key after it, and the partly filled object
            // is still what the caller gets.
            jsonObject.put("US_USE_ALL_PROTOCOL", useAllProtocol);
            jsonObject.put("US_MIX_POWER", mixPower);
            jsonObject.put("US_START_STOP", startStop);
            jsonObject.put("US_AUTO_OUT", autoOut);
            jsonObject.put("US_AUTO_CHECK_RULE", autoCheckRule);
            jsonObject.put("US_AUTO_CHECK_RULE_TIME", autoCheckRuleTime);

            // 后台记录行程
            jsonObject.put("US_DRIVING_BACKGROUND", drivingBackground);

            // 路线合并
            jsonObject.put("US_ROUTE_MERGE", routeMerge);
            jsonObject.put("US_ROUTE_MERGE_TIMELENGTH", routeMergeTimeLength);
            // HUD设置
            jsonObject.put("US_AUTOIN", autoIn);
            jsonObject.put("US_HUD_ORIEN", hudOrient);
            jsonObject.put("US_HUD_HIGHLIGHT_BG", hudHighlightBg);
            jsonObject.put("US_HUD_AUTO_SCROLL", hudAutoScroll);
            jsonObject.put("US_HUD_AUTO_SCROLL_SECOND", hudAutoScrollSecond);
            jsonObject.put("US_ROAD_NIGHT", roadNight);
            jsonObject.put("US_ROAD_SILENCE", roadSilence);
            jsonObject.put("US_VOICE_GEAR", voiceGear);
            // The nested HUD objects are written only when present, so their keys are absent
            // rather than null.
            if (hudSetting != null)
                jsonObject.put("US_HUD_SETTING", US_HUD_SETTING.toOld(hudSetting));
            if (hudIosSetting != null)
                jsonObject.put("US_HUD_IOS_SETTING", hudIosSetting);
            jsonObject.put("US_HUD_REFLECT_TIMEs", JsonModel.toJsonArray(reflectTimes));
            // 胎压设置
            jsonObject.put("US_TIRE", tire == null ? null : tire.toJsonObject());
            // 语音提示
            jsonObject.put("US_VOICE_DTC", voiceDtc);
            jsonObject.put("US_VOICE_ECT", voiceEct);
            jsonObject.put("US_VOICE_VPWR", voiceVpwr);
            jsonObject.put("US_VOICE_FLI", voiceFli);
            jsonObject.put("US_VOICE_WAIT", voiceWait);
            jsonObject.put("US_VOICE_VSS", voiceVss);
            jsonObject.put("US_VOICE_VSS_VALUE", voiceVssValue);
            jsonObject.put("US_VOICE_DRIVING_DETECT", voiceDrivingDetect);
            jsonObject.put("US_VOICE_DRIVING_GPS", voiceDrivingGps);
            jsonObject.put("US_VOICE_CUSTOMs", JsonModel.toJsonArray(voiceCustoms));
            // 电子眼
            jsonObject.put("US_VOICE_CAMERA", voiceCamera);
            jsonObject.put("US_CAMERA_SPEED_INTERVAL", cameraSpeedInterval);
            jsonObject.put("US_CAMERA_SPEED_LIMIT", cameraSpeedLimit);
            jsonObject.put("US_CAMERA_CAPTURE", cameraCapture);
            jsonObject.put("US_CAMERA_TRAFFIC_LIGHT", cameraTrafficLight);
            jsonObject.put("US_CAMERA_SPEED_VARIABLE", cameraSpeedVariable);
            jsonObject.put("US_CAMERA_ROAD_SIGN", cameraRoadSign);
            jsonObject.put("US_CAMERA_MONITOR", cameraMonitor);
            // 急加减速
            jsonObject.put("US_ACC_OPPOSITE", accOpposite);
            jsonObject.put("US_VOICE_ACC", voiceAcc);
            jsonObject.put("US_ACC_NORMAL", accNormal);
            jsonObject.put("US_ACC_FIERCE", accFierce);
            jsonObject.put("US_ACC_CONTINUE", accContinue);
            jsonObject.put("US_ACC_SLINE", accSline);
            jsonObject.put("US_ACC_BREAK", accBreak);
            jsonObject.put("US_ACC_HALF_MOON", accHalfMoon);
            // 急转弯
            jsonObject.put("US_VOICE_TURN", voiceTurn);
            jsonObject.put("US_TURN_NORMAL", turnNormal);
            jsonObject.put("US_TURN_FIERCE", turnFierce);
            // 油费计算
            jsonObject.put("US_OIL_COST_GAS_TYPE", oilCostGasType);
            // The float is widened to double; org.json rejects NaN and infinite doubles with
            // JSONException, which would skip all the fuel-cost keys after this one.
            jsonObject.put("US_OIL_COST_GAS_PRICE", oilCostGasPrice);
            jsonObject.put("US_OIL_COST_GAS_FILL", oilCostGasFill);
            jsonObject.put("US_OIL_COST_GAS_WARNING_LIGHT", oilCostGasWarningLight);
            jsonObject.put("US_OIL_COST_SYNC_WIFI", oilCostSyncWifi);
            jsonObject.put("US_OIL_COST_SYNC_MOBILE_NETWORK", oilCostSyncMobileNetwork);
            jsonObject.put("US_OIL_COST_GAS_PRICE_WARN", oilCostGasPriceWarn);
            jsonObject.put("US_OIL_COST_NEED_RECORD_WARN", oilCostNeedRecordWarn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
