/*
 * Keeps one vehicle's full settings as a set of optional sub-settings plus ids, a mute state and
 * timestamps, all serialized to one JSON string. resolveForVehicle finds a setting in three steps:
 * first the copy bound to the USER_VEHICLE, then the "uvs" preference store under "uvs_" plus the
 * vehicle id, and finally a setting built from the user's global settings. needsCacheUpdate and
 * commit merge local edits into the cached copy, re-cache it, bind it to the vehicle and start
 * UpdUserVehicleSettingTask. A non-null lastChangeTime marks a setting as holding unsynced
 * changes.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.data.setting.FunctionSwitch;
import com.prirevan.gooddriver.data.setting.UserSyncSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.task.UpdUserVehicleSettingTask;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.prefs.PreferenceStore;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleSetting extends JsonStateBase {
    private int userId;
    private int vehicleId;
    /**
     * -1 means never set, 1 means muted and 0 means not muted. isMute treats -1 as not muted, and
     * mergeFrom ignores an incoming -1.
     */
    private int mute = -1;
    /**
     * updateRearviewMode refreshes this before uploads. It is written as TYPE 2 when true and 3
     * otherwise.
     */
    private boolean isDriveMode = true;

    private PressureConfig tireSetting;

    private ScheduleConfig naviSetting;

    private HudSetting hudSetting;

    private DashboardSetting voiceSetting;

    private WarningSetting vprsSetting;

    private AuxSetting auxSetting;

    private AutoConnectSetting connectSetting;

    private AlarmSetting drivingSetting;

    private DrivingAlertConfig extSetting;

    private SwitchSettings syncSetting;

    private AlarmSettings oilSetting;

    private ObdParamSetting deviceSetting;

    private ThemeSetting themeSetting;

    private Date lastSyncTime;
    /**
     * Non-null means the setting has pending local changes. markChanged sets it and isChanged
     * reads it.
     */
    private Date lastChangeTime;


    /**
     * A vehicle id of 0 returns null without touching the store. Nothing cached under the key also
     * gives null.
     */
    public static VehicleSetting loadByVehicleId(Context context, int vehicleId) {
        String json = vehicleId == 0 ? null : getCacheStore(context).getString("uvs_" + vehicleId);
        return json == null ? null : (VehicleSetting) new VehicleSetting().parseJson(json);
    }

    /**
     * Returns null for a null vehicle or id 0. Otherwise the lookup stops at the first source that
     * gives a setting, so a newly created setting is built and cached only once.
     */
    public static VehicleSetting resolveForVehicle(Context context, USER_VEHICLE vehicle) {
        if (vehicle == null || vehicle.getUV_ID() == 0) {
            return null;
        }
        VehicleSetting setting = vehicle.getVehicleSetting();
        if (setting == null) {
            setting = loadByVehicleId(context, vehicle.getUV_ID());
            if (setting == null) {
                // USER_SETTING.getUserSetting() must be non-null here, because createFromSettings
                // dereferences it directly.
                setting = createFromSettings(context, vehicle, USER_SETTING.getUserSetting());
                // A setting built only locally is marked changed, so a later commit sees the
                // cached copy as holding pending changes.
                setting.markChanged(true);
                // Binding goes to the vehicle found by VehicleController.getVehicleById, not
                // necessarily the passed instance.
                cacheAndBind(context, setting);
            } else {
                // Binding the loaded copy makes the next call return it without reading the store
                // again.
                vehicle.setSetting(setting);
            }
        }
        return setting;
    }

    private static VehicleSetting createFromSettings(Context context, USER_VEHICLE vehicle, USER_SETTING setting) {
        // drive is null when the user has no common JSON. Each factory below then receives null in
        // its place.
        DriveSetting drive = setting.getUS_COMMON_JSON() == null ? null : (DriveSetting) new DriveSetting().parseJson(setting.getUS_COMMON_JSON());

        VehicleSetting result = new VehicleSetting();
        result.setUserId(vehicle.getU_ID());
        result.setVehicleId(vehicle.getUV_ID());
        result.setSilentMode(setting.getUS_SILENT_MODE());
        // A tire setting is created only for web-bound device types. Otherwise it stays null and
        // getTireSetting returns a default.
        if (DeviceTypes.isWebBound(vehicle.getDEVICE()) && result.tireSetting == null) {
            result.setTireSetting(PressureConfig.fromHolder(drive));
        }

        if (result.naviSetting == null) {
            result.setNaviSetting(ScheduleConfig.fromScheduleHolder(UserProfileStore.getNaviSetting()));
        }

        if (result.hudSetting == null) {
            result.setHudSetting(HudSetting.fromSetting(setting, drive));
        }

        if (result.voiceSetting == null) {
            result.setVoiceSetting(DashboardSetting.create(setting, drive));
        }

        if (result.vprsSetting == null) {
            result.setVprsSetting(WarningSetting.fromManager(drive));
        }

        if (result.auxSetting == null) {
            result.setAuxSetting(AuxSetting.fromSettings(setting, drive));
        }

        if (result.connectSetting == null) {
            result.setConnectSetting(AutoConnectSetting.createFrom(setting, drive));
        }

        if (result.drivingSetting == null) {
            result.setDrivingSetting(AlarmSetting.fromHolder(drive));
        }

        if (result.extSetting == null) {
            // An ext setting is created only when a rearview ext string is stored for this user
            // id.
            String sSetting = CommonConfigStore.getRearviewUserSettingExt(context, vehicle.getU_ID());
            if (sSetting != null) {
                result.setExtSetting(DrivingAlertConfig.fromHudHolder((FunctionSwitch) new FunctionSwitch().parseJson(sSetting)));
            }
        }

        if (result.syncSetting == null) {
            String us_sync = setting.getUS_SYNC_JSON();
            // A sync setting is created only when the user setting carries sync JSON.
            if (us_sync != null) {
                result.setSyncSetting(SwitchSettings.fromProvider((UserSyncSetting) new UserSyncSetting().parseJson(us_sync)));
            }
        }
        if (result.oilSetting == null) {
            result.setOilSetting(AlarmSettings.fromHolder(drive));
        }
        return result;
    }

    /**
     * Despite the name, this writes nothing. It returns false for a null setting. When rearview is
     * enabled it returns whether the ext setting is enabled; otherwise it returns the result of
     * shouldUpload.
     */
    public static boolean saveSetting(Context context, VehicleSetting setting) {
        if (setting == null) {
            return false;
        }
        if (RearviewController.isEnabled(context)) {
            return DrivingAlertConfig.isEnabled(setting.getExtSetting());
        }
        return shouldUpload(context, setting);
    }

    /**
     * Copies every differing part of other into this and returns whether anything changed, marking
     * this as changed in that case. Null parts of other are skipped, so merging never clears a
     * field.
     */
    private boolean mergeFrom(VehicleSetting other) {
        if (other == null) {
            return false;
        }
        boolean changed = false;

        // Mute is compared through isMute. For example, a local -1 and an incoming 0 both read as
        // not muted, so the -1 is kept and no change is counted.
        if (other.mute != -1 && other.isMute() != isMute()) {
            mute = other.mute;
            changed = true;
        }

        // For tire, ext, sync, oil and device, a null local field is compared against a fresh
        // default instance. An incoming value equal to the defaults then leaves the field null and
        // does not count as a change.
        if (other.tireSetting != null && !other.tireSetting.equals(tireSetting == null ? new PressureConfig() : tireSetting)) {
            if (tireSetting == null) {
                tireSetting = new PressureConfig();
            }
            tireSetting.copyFrom(other.tireSetting);
            changed = true;
        }

        if (other.naviSetting != null && !other.naviSetting.equals(naviSetting)) {
            if (naviSetting == null) {
                naviSetting = new ScheduleConfig();
            }
            naviSetting.copyFrom(other.naviSetting);
            changed = true;
        }

        // Here the comparison is against the field itself, so an incoming non-null value counts as
        // a change whenever the local field is null, at least for types whose equals rejects null,
        // as AuxSetting's does.
        if (other.hudSetting != null && !other.hudSetting.equals(hudSetting)) {
            if (hudSetting == null) {
                hudSetting = new HudSetting();
            }
            hudSetting.copyFrom(other.hudSetting);
            changed = true;
        }

        if (other.voiceSetting != null && !other.voiceSetting.equals(voiceSetting)) {
            if (voiceSetting == null) {
                voiceSetting = new DashboardSetting();
            }
            voiceSetting.copyFrom(other.voiceSetting);
            changed = true;
        }

        if (other.vprsSetting != null && !other.vprsSetting.equals(vprsSetting)) {
            if (vprsSetting == null) {
                vprsSetting = new WarningSetting();
            }
            vprsSetting.copyFrom(other.vprsSetting);
            changed = true;
        }

        if (other.auxSetting != null && !other.auxSetting.equals(auxSetting)) {
            if (auxSetting == null) {
                auxSetting = new AuxSetting();
            }
            auxSetting.copyFrom(other.auxSetting);
            changed = true;
        }

        if (other.connectSetting != null && !other.connectSetting.equals(connectSetting)) {
            if (connectSetting == null) {
                connectSetting = new AutoConnectSetting();
            }
            connectSetting.copyFrom(other.connectSetting);
            changed = true;
        }

        if (other.drivingSetting != null && !other.drivingSetting.equals(drivingSetting)) {
            if (drivingSetting == null) {
                drivingSetting = new AlarmSetting();
            }
            drivingSetting.copyFrom(other.drivingSetting);
            changed = true;
        }

        if (other.extSetting != null && !other.extSetting.equals(extSetting == null ? new DrivingAlertConfig() : extSetting)) {
            if (extSetting == null) {
                extSetting = new DrivingAlertConfig();
            }
            extSetting.copyFrom(other.extSetting);
            changed = true;
        }

        if (other.syncSetting != null && !other.syncSetting.equals(syncSetting == null ? new SwitchSettings() : syncSetting)) {
            if (syncSetting == null) {
                syncSetting = new SwitchSettings();
            }
            syncSetting.copyFrom(other.syncSetting);
            changed = true;
        }

        if (other.oilSetting != null && !other.oilSetting.equals(oilSetting == null ? new AlarmSettings() : oilSetting)) {
            if (oilSetting == null) {
                oilSetting = new AlarmSettings();
            }
            oilSetting.copyFrom(other.oilSetting);
            changed = true;
        }

        if (other.deviceSetting != null && !other.deviceSetting.equals(deviceSetting == null ? new ObdParamSetting() : deviceSetting)) {
            if (deviceSetting == null) {
                deviceSetting = new ObdParamSetting();
            }
            deviceSetting.copyFrom(other.deviceSetting);
            changed = true;
        }

        if (other.themeSetting != null && !other.themeSetting.equals(themeSetting)) {
            if (themeSetting == null) {
                themeSetting = new ThemeSetting();
            }
            themeSetting.copyFrom(other.themeSetting);
            changed = true;
        }

        if (changed) {
            markChanged(true);
        }
        return changed;
    }

    /**
     * Prefers the copy bound to the vehicle in VehicleController, and falls back to the preference
     * store.
     */
    private static VehicleSetting findCachedSetting(Context context, int vehicleId) {
        USER_VEHICLE vehicle = VehicleController.getVehicleById(vehicleId);
        VehicleSetting setting = vehicle != null ? vehicle.getVehicleSetting() : null;
        return setting == null ? loadByVehicleId(context, vehicleId) : setting;
    }

    /**
     * Returns true only when this setting's values reached the cache and an upload was started on
     * this path. The merge-into-changed-cache path always returns false, even though it may
     * re-cache and always uploads.
     */
    private boolean commit(Context context) {
        // Marking this first gives it a change time before it is cached directly or merged.
        // mergeFrom marks the cached copy itself.
        markChanged(true);
        VehicleSetting cached = findCachedSetting(context, getUV_ID());
        // With nothing cached, this instance becomes the cached and bound copy.
        if (cached == null) {
            cacheAndBind(context, this);
            upload(context);
            return true;
        }
        // The cached copy already has unsynced changes. After the merge, the whole cached copy is
        // uploaded alone.
        if (cached.isChanged()) {
            if (cached.mergeFrom(this)) {
                cacheAndBind(context, cached);
            }
            cached.updateRearviewMode(context);
            new UpdUserVehicleSettingTask(cached).start();
            return false;
        }
        // The cached copy is in sync. The task gets both the merged cached copy and this instance,
        // and nothing is uploaded when the merge changes nothing.
        if (cached.mergeFrom(this)) {
            cacheAndBind(context, cached);
            updateRearviewMode(context);
            new UpdUserVehicleSettingTask(cached, this).start();
            return true;
        }
        return false;
    }

    private VehicleSetting updateRearviewMode(Context context) {
        boolean isRearview = RearviewController.isEnabled(context);
        // Rearview enabled means not drive mode, which _toJson writes as TYPE 3.
        isDriveMode = !isRearview;
        return this;
    }

    /**
     * Writes to the store first, then binds the same instance to the vehicle, if VehicleController
     * knows the vehicle, so later resolves return it from memory.
     */
    private static void cacheAndBind(Context context, VehicleSetting setting) {
        cacheSetting(context, setting);
        USER_VEHICLE vehicle = VehicleController.getVehicleById(setting.getUV_ID());
        if (vehicle != null) {
            vehicle.setSetting(setting);
        }
    }

    public static boolean cacheSetting(Context context, VehicleSetting setting) {
        // An id of 0 or below is never cached and returns false. Otherwise the result is whatever
        // putString returns.
        return setting != null && setting.getUV_ID() > 0
                && getCacheStore(context).putString("uvs_" + setting.getUV_ID(), setting.toJson());
    }

    /**
     * Resolving can itself create and cache a setting before saveSetting decides the result.
     */
    public static boolean saveForVehicle(Context context, USER_VEHICLE vehicle) {
        if (vehicle == null) {
            return false;
        }
        VehicleSetting setting = resolveForVehicle(context, vehicle);
        return saveSetting(context, setting);
    }

    private static PreferenceStore getCacheStore(Context context) {
        // A new PreferenceStore on the "uvs" file is created on each call. Every cached setting
        // shares this file, with one key per vehicle id.
        return new PreferenceStore(context, "uvs");
    }

    /**
     * Returns false when the device for this vehicle is active and the ext setting is enabled;
     * otherwise the result is whether auto-connect is enabled. getExtSetting and getConnectSetting
     * never return null, so the isEnabled checks get a default instance when a part is missing.
     */
    private static boolean shouldUpload(Context context, VehicleSetting setting) {
        DeviceInfo info = DeviceInfo.getDevice(context, setting.getUV_ID());
        if (info != null && info.isActive() && DrivingAlertConfig.isEnabled(setting.getExtSetting())) {
            return false;
        }
        return AutoConnectSetting.isEnabled(setting.getConnectSetting());
    }

    public VehicleSetting setTireSetting(PressureConfig tire) {
        tireSetting = tire;
        return this;
    }

    public VehicleSetting setNaviSetting(ScheduleConfig navi) {
        naviSetting = navi;
        return this;
    }

    public VehicleSetting setHudSetting(HudSetting hud) {
        hudSetting = hud;
        return this;
    }

    public VehicleSetting setVoiceSetting(DashboardSetting voice) {
        voiceSetting = voice;
        return this;
    }

    public VehicleSetting setVprsSetting(WarningSetting vprs) {
        vprsSetting = vprs;
        return this;
    }

    public VehicleSetting setAuxSetting(AuxSetting aux) {
        auxSetting = aux;
        return this;
    }

    public VehicleSetting setConnectSetting(AutoConnectSetting connect) {
        connectSetting = connect;
        return this;
    }

    public VehicleSetting setDrivingSetting(AlarmSetting driving) {
        drivingSetting = driving;
        return this;
    }

    public VehicleSetting setExtSetting(DrivingAlertConfig ext) {
        extSetting = ext;
        return this;
    }

    public VehicleSetting setSyncSetting(SwitchSettings sync) {
        syncSetting = sync;
        return this;
    }

    public VehicleSetting setOilSetting(AlarmSettings oil) {
        oilSetting = oil;
        return this;
    }

    public VehicleSetting setDeviceSetting(ObdParamSetting device) {
        deviceSetting = device;
        return this;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The drive/rearview flag is refreshed first so the uploaded TYPE matches the current rearview
     * state.
     */
    public void upload(Context context) {
        updateRearviewMode(context);
        new UpdUserVehicleSettingTask(this).start();
    }

    /**
     * The silent flag is uploaded for the vehicle through SilentVehicleSetting first, and only
     * then applied to this instance's mute.
     */
    public final void applySilentMode(Context context, USER_VEHICLE vehicle, boolean silent) {
        SilentVehicleSetting silentSetting = new SilentVehicleSetting();
        silentSetting.setSilent(silent);
        silentSetting.uploadVehicle(context, vehicle);
        setSilentMode(silent);
    }

    @Override
    protected void _fromJson(JSONObject json) {
        userId = JsonModel.getInt(json, "U_ID", userId);
        vehicleId = JsonModel.getInt(json, "UV_ID", vehicleId);
        mute = JsonModel.getInt(json, "UVS_MUTE", mute);
        lastSyncTime = JsonModel.getTime(json, "UVS_LAST_TIME");

        String value = JsonModel.getString(json, "UVS_TIRE");
        tireSetting = value == null ? null : (PressureConfig) new PressureConfig().parseJson(value);

        value = JsonModel.getString(json, "UVS_NAVI");
        naviSetting = value == null ? null : (ScheduleConfig) new ScheduleConfig().parseJson(value);

        value = JsonModel.getString(json, "UVS_HUD");
        hudSetting = value == null ? null : (HudSetting) new HudSetting().parseJson(value);

        value = JsonModel.getString(json, "UVS_VOI_CUSTOM");
        voiceSetting = value == null ? null : (DashboardSetting) new DashboardSetting().parseJson(value);

        value = JsonModel.getString(json, "UVS_VPRS");
        vprsSetting = value == null ? null : (WarningSetting) new WarningSetting().parseJson(value);

        value = JsonModel.getString(json, "UVS_AUX");
        auxSetting = value == null ? null : (AuxSetting) new AuxSetting().parseJson(value);

        value = JsonModel.getString(json, "UVS_CONNECT");
        connectSetting = value == null ? null : (AutoConnectSetting) new AutoConnectSetting().parseJson(value);

        value = JsonModel.getString(json, "UVS_DRIVING");
        drivingSetting = value == null ? null : (AlarmSetting) new AlarmSetting().parseJson(value);

        value = JsonModel.getString(json, "UVS_EXT");
        extSetting = value == null ? null : (DrivingAlertConfig) new DrivingAlertConfig().parseJson(value);

        value = JsonModel.getString(json, "UVS_SYNC");
        syncSetting = value == null ? null : (SwitchSettings) new SwitchSettings().parseJson(value);

        value = JsonModel.getString(json, "UVS_OIL");
        oilSetting = value == null ? null : (AlarmSettings) new AlarmSettings().parseJson(value);

        value = JsonModel.getString(json, "UVS_DEVICE");
        deviceSetting = value != null ? (ObdParamSetting) new ObdParamSetting().parseJson(value) : null;

        value = JsonModel.getString(json, "UVS_THEME");
        themeSetting = value == null ? null : (ThemeSetting) new ThemeSetting().parseJson(value);

        // Uses the same millisecond pattern as _toJson, so the change time round-trips exactly.
        lastChangeTime = JsonModel.getTime(json, "_lct", "yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Override
    protected void _toJson(JSONObject json) {
        try {
            putInt(json, "U_ID", userId, 0);
            putInt(json, "UV_ID", vehicleId, 0);
            putInt(json, "UVS_MUTE", mute, -1);
            JsonModel.putTime(json, "UVS_LAST_TIME", lastSyncTime);

            // Null parts are passed as null. How put treats null depends on JsonStateBase.
            put(json, "UVS_TIRE", tireSetting == null ? null : tireSetting.toJson());
            put(json, "UVS_NAVI", naviSetting == null ? null : naviSetting.toJson());
            put(json, "UVS_HUD", hudSetting == null ? null : hudSetting.toJson());
            put(json, "UVS_VOI_CUSTOM", voiceSetting == null ? null : voiceSetting.toJson());
            put(json, "UVS_VPRS", vprsSetting == null ? null : vprsSetting.toJson());
            put(json, "UVS_AUX", auxSetting == null ? null : auxSetting.toJson());
            put(json, "UVS_CONNECT", connectSetting == null ? null : connectSetting.toJson());
            put(json, "UVS_DRIVING", drivingSetting == null ? null : drivingSetting.toJson());
            put(json, "UVS_EXT", extSetting == null ? null : extSetting.toJson());
            put(json, "UVS_SYNC", syncSetting == null ? null : syncSetting.toJson());
            put(json, "UVS_OIL", oilSetting == null ? null : oilSetting.toJson());
            put(json, "UVS_DEVICE", deviceSetting == null ? null : deviceSetting.toJson());
            put(json, "UVS_THEME", themeSetting == null ? null : themeSetting.toJson());

            JsonModel.putTime(json, "_lct", lastChangeTime, "yyyy-MM-dd HH:mm:ss.SSS");
            json.put("TYPE", isDriveMode ? 2 : 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Date getLastChangeTime() {
        return lastChangeTime;
    }

    public void markChanged(boolean changed) {
        // true stamps the current time and false clears it, making isChanged false.
        lastChangeTime = changed ? new Date() : null;
    }

    public boolean isChanged() {
        return getLastChangeTime() != null;
    }

    public VehicleSetting setSilentMode(boolean mute) {
        this.mute = mute ? 1 : 0;
        return this;
    }

    public boolean isMute() {
        // Both 0 and -1 read as not muted.
        return mute == 1;
    }

    public int getUV_ID() {
        return vehicleId;
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Each getter returns a new default instance when the part is null. Edits to that instance are
     * not kept unless it is passed back through the matching setter.
     */
    public PressureConfig getTireSetting() {
        return tireSetting == null ? new PressureConfig() : tireSetting;
    }

    public ScheduleConfig getNaviSetting() {
        return naviSetting == null ? new ScheduleConfig() : naviSetting;
    }

    public HudSetting getHudSetting() {
        return hudSetting == null ? new HudSetting() : hudSetting;
    }

    public DashboardSetting getVoiceSetting() {
        return voiceSetting == null ? new DashboardSetting() : voiceSetting;
    }

    public VehicleSetting setThemeSetting(ThemeSetting theme) {
        themeSetting = theme;
        return this;
    }

    public ThemeSetting getThemeSetting() {
        return themeSetting == null ? new ThemeSetting() : themeSetting;
    }

    public WarningSetting getVprsSetting() {
        return vprsSetting == null ? new WarningSetting() : vprsSetting;
    }

    public AuxSetting getAuxSetting() {
        return auxSetting == null ? new AuxSetting() : auxSetting;
    }

    public AutoConnectSetting getConnectSetting() {
        return connectSetting == null ? new AutoConnectSetting() : connectSetting;
    }

    public AlarmSetting getDrivingSetting() {
        return drivingSetting == null ? new AlarmSetting() : drivingSetting;
    }

    public DrivingAlertConfig getExtSetting() {
        return extSetting == null ? new DrivingAlertConfig() : extSetting;
    }

    public SwitchSettings getSyncSetting() {
        return syncSetting == null ? new SwitchSettings() : syncSetting;
    }

    public AlarmSettings getOilSetting() {
        return oilSetting == null ? new AlarmSettings() : oilSetting;
    }

    public ObdParamSetting getDeviceSetting() {
        return deviceSetting == null ? new ObdParamSetting() : deviceSetting;
    }

    /**
     * Returns false for a null vehicle or id 0. Otherwise it may drop the ext setting and then
     * returns the result of commit.
     */
    boolean needsCacheUpdate(Context context, USER_VEHICLE vehicle) {
        if (vehicle == null || vehicle.getUV_ID() == 0) {
            return false;
        }
        // The ext setting is dropped when rearview is off and the vehicle's device is missing or
        // inactive, so it is not merged or cached.
        if (extSetting != null && !RearviewController.isEnabled(context)) {
            DeviceInfo info = DeviceInfo.getDevice(context, vehicle.getUV_ID());
            if (info == null || !info.isActive()) {
                extSetting = null;
            }
        }
        return commit(context);
    }

    /** Whether the app connects to the vehicle by itself (the connect setting's auto check). */
    public static boolean isAutoConnect(Context context, USER_VEHICLE vehicle) {
        AutoConnectSetting setting = AutoConnectSetting.load(context, vehicle);
        // Returns false when no connect setting can be loaded for the vehicle.
        return setting != null && setting.isAutoCheck();
    }
}
