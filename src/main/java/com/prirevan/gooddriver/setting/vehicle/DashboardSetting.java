/*
 * Holds one vehicle's trip-computer preferences: eleven switch and threshold fields, plus a list
 * of DashboardItem tasks, each identified by an id from 1 to 7. Values move to and from JSON
 * through the base class's _fromJson/_toJson hooks, using short keys, with the items nested under
 * CTs. Instances come from JSON, from create, or from the VehicleSetting resolved for a vehicle.
 * defaultItems completes a short item list, and fillSetting attaches the instance to a
 * VehicleSetting as its voice setting. copyFrom and equals both cover every scalar field plus the
 * item list.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.data.drivesetting.setting.item.AlarmSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 行车电脑设置 */
public class DashboardSetting extends VehicleSettingBase
{
    /** 行车电脑任务项 */
    public static class DashboardItem extends JsonStateBase
    {
        /**
         * Selects which of the seven tasks this item is; getType, getEffectiveTime and getTitle
         * all branch on it, so other fields only mean something together with the id.
         */
        private int id = 0;
        private boolean enabled = false;
        /**
         * The initializer defaults for type and time, 1 and 5, are the same values passed as
         * defaults to putInt in _toJson.
         */
        private int type = 1;
        private int time = 5;
        private float value = 0f;

        /**
         * Item ids. getEffectiveTime matches ids 4 and 5 as plain literals rather than through
         * these constants, so renumbering the constants requires editing those checks as well.
         */
        private static final int ID_AVERAGE_FUEL = 1;
        private static final int ID_WATER_TEMP = 2;
        private static final int ID_TIME = 3;
        private static final int ID_MILEAGE = 4;
        private static final int ID_SPEED = 5;
        private static final int ID_DRIVE_TIME = 6;
        private static final int ID_DRIVE_COST = 7;

        /**
         * Converts each entry through its own toConfig, keeping list order; a null list gives null
         * and an empty list gives an empty list.
         */
        public static List<DashboardItem> fromEntries(List<AlarmSetting> entries) {
            if (entries == null) return null;
            List<DashboardItem> result = new ArrayList<>();
            for (AlarmSetting entry : entries) {
                result.add(entry.toConfig());
            }
            return result;
        }

        /**
         * Reads the five fields from the keys ID, ON, TYPE, TIME and VALUE, passing each field's
         * current value as the fallback.
         */
        @Override
        protected void _fromJson(JSONObject jsonObject)
        {
            id = JsonModel.getInt(jsonObject, "ID", id);
            enabled = JsonModel.getBoolean(jsonObject, "ON", enabled);
            type = JsonModel.getInt(jsonObject, "TYPE", type);
            time = JsonModel.getInt(jsonObject, "TIME", time);
            value = JsonModel.getFloat(jsonObject, "VALUE", value);
        }

        @Override
        protected void _toJson(JSONObject jsonObject)
        {
            try
            {
                // ID is put directly, while the other four go through helpers that also receive
                // the field's initializer default as a fourth argument.
                jsonObject.put("ID", id);
                JsonStateBase.put(jsonObject, "ON", enabled, false);
                JsonStateBase.putInt(jsonObject, "TYPE", type, 1);
                JsonStateBase.putInt(jsonObject, "TIME", time, 5);
                JsonStateBase.put(jsonObject, "VALUE", value, 0f);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Compares the stored time, not getEffectiveTime, so two items whose times map to the same
         * effective value still differ; value is compared with float ==.
         */
        @Override
        public boolean equals(Object o)
        {
            if (!(o instanceof DashboardItem)) return false;
            DashboardItem item = (DashboardItem) o;
            return item.enabled == enabled && item.time == time
                    && item.id == id && item.type == type && item.value == value;
        }

        public void setID(int value)
        {
            id = value;
        }

        public int getID()
        {
            return id;
        }

        /**
         * Water temperature (id 2) always reports type 2, and average fuel, speed and drive cost
         * (ids 1, 5, 7) always report 1, whatever was stored. Any other id returns the stored
         * type; for example, the default mileage item built with setType(3) reports 3.
         */
        public int getType() {
            if (id == ID_WATER_TEMP) {
                return 2;
            }
            if (id == ID_AVERAGE_FUEL || id == ID_SPEED || id == ID_DRIVE_COST) {
                return 1;
            }
            return type;
        }

        public void setType(int value) { type = value; }

        /** 按项限定时间的取值范围，越界时返回该项的默认值 */
        public int getEffectiveTime() {
            // An out-of-range time falls back to the item's default rather than the nearest bound:
            // for id 3, a stored time of 30 gives 5, while 10 gives 10.
            if (id == ID_TIME || id == 4) {
                if (time < 5 || time > 15) return 5;
                return time;
            }
            // Average fuel, speed and drive cost share the same 5 to 15 window and default of 5 as
            // ids 3 and 4.
            if (id == ID_AVERAGE_FUEL || id == 5 || id == ID_DRIVE_COST) {
                if (time < 5 || time > 15) return 5;
                return time;
            }
            // Driving time uses a 20 to 60 window with a default of 20; for example, 15 gives 20
            // and 45 stays 45.
            if (id == ID_DRIVE_TIME) {
                if (time < 20 || time > 60) return 20;
                return time;
            }
            // Water temperature and any unknown id return the stored time without a range check.
            return time;
        }

        public void setTime(int value) {
            time = value;
        }

        public void setEnabled(boolean value) { enabled = value; }
        public boolean getEnabled() { return enabled; }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() { return value; }

        /**
         * Returns the display label for ids 1 to 7 and null for any other id, so callers showing
         * the title must handle null.
         */
        public String getTitle() {
            switch (id) {
                case ID_AVERAGE_FUEL: return "平均油耗";
                case ID_WATER_TEMP: return "水温";
                case ID_TIME: return "当前时间";
                case ID_MILEAGE: return "驾驶里程";
                case ID_SPEED: return "当前速度";
                case ID_DRIVE_TIME: return "驾驶时长";
                case ID_DRIVE_COST: return "驾驶费用";
                default: return null;
            }
        }
    }

    /**
     * Each initializer default here matches the default passed for the same field to putState or
     * putInt in _toJson.
     */
    private boolean drive = true;
    private boolean event = true;
    private boolean voice = true;
    private boolean fault = true;
    private int fuelValue = 20;
    private boolean ignition = false;
    private boolean detect = false;
    private boolean gps = true;
    private boolean overSpeed = true;
    private int overSpeedValue = 120;
    private boolean startSound = true;
    /**
     * Stays null until JSON containing a CTs array is read or setItems is called; defaultItems
     * treats null like a list that is too short.
     */
    private List<DashboardItem> items = null;

    /**
     * A null list, or one with at most four items, is replaced by fresh items 1 to 5. Any list of
     * at most five items then gets items 6 and 7 appended, so null yields seven items. A list of
     * exactly five is extended in place, changing the setting's own list. A list of six or more is
     * returned unchanged.
     */
    public static List<DashboardItem> defaultItems(DashboardSetting setting) {
        List<DashboardItem> items = setting.getItems();
        if (items == null || items.size() <= 4) {
            items = new ArrayList<>();
            //平均油耗=1
            // 水温=2
            //当前时间=3
            //驾驶里程=4
            //当前速度=5
            //驾驶时长=6
            //驾驶费用=7
            for (int i = 0; i < 5; i++) {
                // Ids run from 1 to 5 here. Every item starts disabled, and only the fields each
                // case sets differ from the DashboardItem initializers.
                DashboardItem item = new DashboardItem();
                item.setID(i + 1);
                switch (item.getID()) {
                    case 1: {
                        item.setEnabled(false);
                        item.setTime(10);
                        break;
                    }
                    case 2: {
                        item.setEnabled(false);
                        item.setValue(65);
                        break;
                    }
                    case 3: {
                        item.setEnabled(false);
                        item.setTime(10);
                        item.setValue(510);
                        break;
                    }
                    case 4: {
                        item.setEnabled(false);
                        item.setType(3);
                        item.setTime(10);
                        item.setValue(100);
                        break;
                    }
                    case 5: {
                        item.setEnabled(false);
                        item.setValue(5);
                        break;
                    }
                }
                items.add(item);
            }
        }
        // This check also runs for the freshly built five-item list, which is how items 6 and 7
        // reach both new and short stored lists.
        if(items.size() <= 5){
            DashboardItem drivingTime = new DashboardItem();
            drivingTime.setID(6);
            drivingTime.setEnabled(false);
            drivingTime.setTime(20);
            drivingTime.setType(1);
            drivingTime.setValue(120);
            items.add(drivingTime);
            DashboardItem driveCost = new DashboardItem();
            driveCost.setID(7);
            driveCost.setEnabled(false);
            driveCost.setTime(5);
            items.add(driveCost);
        }
        return items;
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        // Base fields are read first; each switch and threshold then passes its current value as
        // the fallback for its key.
        super._fromJson(jsonObject);
        drive = JsonStateBase.getState(jsonObject, "D", drive);
        event = JsonStateBase.getState(jsonObject, "E", event);
        voice = JsonStateBase.getState(jsonObject, "V", voice);
        fault = JsonStateBase.getState(jsonObject, "F", fault);
        ignition = JsonStateBase.getState(jsonObject, "I", ignition);
        detect = JsonStateBase.getState(jsonObject, "DET", detect);
        gps = JsonStateBase.getState(jsonObject, "G", gps);
        overSpeed = JsonStateBase.getState(jsonObject, "OS", overSpeed);
        overSpeedValue = JsonModel.getInt(jsonObject, "OSV", overSpeedValue);
        fuelValue = JsonModel.getInt(jsonObject, "FV", fuelValue);
        startSound = JsonStateBase.getState(jsonObject, "SS", startSound);

        try {
            // getJSONArray throws when CTs is missing or is not an array; the empty catch then
            // leaves items as it was, which is null for a fresh instance.
            JSONArray itemJsonArray = jsonObject.getJSONArray("CTs");
            items = JsonModel.parseList(itemJsonArray, DashboardItem.class);
        } catch (JSONException e) {
        }
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        // Base fields are written first, then each switch and threshold with its initializer
        // default, then the item list under CTs.
        super._toJson(jsonObject);
        try
        {
            JsonStateBase.putState(jsonObject, "D", drive, true);
            JsonStateBase.putState(jsonObject, "E", event, true);
            JsonStateBase.putState(jsonObject, "V", voice, true);
            JsonStateBase.putState(jsonObject, "F", fault, true);
            JsonStateBase.putState(jsonObject, "I", ignition, false);
            JsonStateBase.putState(jsonObject, "DET", detect, false);
            JsonStateBase.putState(jsonObject, "G", gps, true);
            JsonStateBase.putState(jsonObject, "OS", overSpeed, true);
            JsonStateBase.putInt(jsonObject, "OSV", overSpeedValue, 120);
            JsonStateBase.putInt(jsonObject, "FV", fuelValue, 20);
            JsonStateBase.putState(jsonObject, "SS", startSound, true);
            jsonObject.put("CTs", JsonModel.toJsonArray(items));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only when both sources are null. The start sound is copied from the user
     * setting first, and then the manager's applyVoiceConfig runs on the new instance. Other
     * fields keep their initializer defaults unless that call changes them.
     */
    static DashboardSetting create(USER_SETTING userSetting, DriveSetting manager) {
        if (userSetting == null && manager == null) return null;
        DashboardSetting dashboardSetting = new DashboardSetting();
        if (userSetting != null) dashboardSetting.setStartSound(userSetting.getUS_START_SOUND());
        if (manager != null) manager.applyVoiceConfig(dashboardSetting);
        return dashboardSetting;
    }

    public int getFuelValue() {
        return fuelValue;
    }

    public void setFuelValue(int fuelValue) {
        this.fuelValue = fuelValue;
    }

    public void setDrive(boolean value) { drive = value; }
    public void setEvent(boolean value) { event = value; }
    public void setVoice(boolean value) { voice = value; }
    public void setFault(boolean value) { fault = value; }
    public void setIgnition(boolean value) { ignition = value; }
    public void setDetect(boolean value) { detect = value; }
    public void setGps(boolean value) { gps = value; }
    public void setOverSpeed(boolean value) { overSpeed = value; }
    public void setOverSpeedValue(int value) { overSpeedValue = value; }
    public void setStartSound(boolean value) { startSound = value; }
    public void setItems(List<DashboardItem> items) {
        this.items = items;
    }

    public boolean getDrive() { return drive; }
    public boolean getEvent() { return event; }
    public boolean getVoice() { return voice; }
    public boolean getFault() { return fault; }
    public boolean getIgnition() { return ignition; }
    public boolean getDetect() { return detect; }
    public boolean getGps() { return gps; }
    public boolean getOverSpeed() { return overSpeed; }
    public int getOverSpeedValue() { return overSpeedValue; }
    public boolean getStartSound() { return startSound; }
    public List<DashboardItem> getItems() {
        return items;
    }

    /**
     * After the base class fills in its part, this instance itself is stored as the voice setting
     * of the given VehicleSetting.
     */
    @Override
    protected void fillSetting(VehicleSetting setting) {
        super.fillSetting(setting);
        setting.setVoiceSetting(this);
    }

    /**
     * Copies every scalar field from the source and returns this for chaining; a null source
     * leaves this instance unchanged.
     */
    public DashboardSetting copyFrom(DashboardSetting setting) {
        if (setting != null) {
            drive = setting.drive;
            event = setting.event;
            voice = setting.voice;
            fault = setting.fault;
            ignition = setting.ignition;
            detect = setting.detect;
            gps = setting.gps;
            overSpeed = setting.overSpeed;
            overSpeedValue = setting.overSpeedValue;
            startSound = setting.startSound;
            fuelValue = setting.fuelValue;
            try {
                // Items are rebuilt by serialising the source list to JSON and parsing it back,
                // rather than by assigning the source's list reference; if this throws, items keep
                // their previous value.
                items = JsonModel.parseList(JsonModel.toJsonArray(setting.items), DashboardItem.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public static DashboardSetting loadForVehicle(Context context, USER_VEHICLE userVehicle) {
        // Returns null for a missing vehicle or one whose UV_ID is 0; otherwise it returns the
        // voice setting of the VehicleSetting resolved for that vehicle.
        if (userVehicle == null || userVehicle.getUV_ID() == 0) return null;
        return VehicleSetting.resolveForVehicle(context, userVehicle).getVoiceSetting();
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null or any other type, then requires all eleven scalar fields to
        // match and leaves the comparison of the item lists to JsonStateBase.equals.
        if (!(o instanceof DashboardSetting)) return false;
        DashboardSetting setting = (DashboardSetting) o;
        return setting.drive == drive && setting.event == event
                && setting.voice == voice && setting.fault == fault
                && setting.ignition == ignition && setting.detect == detect
                && setting.gps == gps && setting.overSpeed == overSpeed
                && setting.overSpeedValue == overSpeedValue
                && setting.fuelValue == fuelValue
                && setting.startSound == startSound
                && JsonStateBase.equals(setting.items, items);
    }
}
