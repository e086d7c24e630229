/*
 * Describes one user vehicle: catalogue model data keyed by DVN_ names (brand, series, fuel
 * figures, gearbox, tyres), the user-vehicle id UV_ID, and phone-side extras such as plate number,
 * nickname and the brand-list sort fields. Instances come from parse, which reads a JSON string,
 * or from fromUserVehicle, which reads a USER_VEHICLE bean, and toDictVehicle copies the catalogue
 * part into a DICT_VEHICLE_NEW. toJson writes only fields that carry a value, so zero numbers and
 * null strings leave no key behind.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfo extends JsonModel {
    private int vehicleCount;// 车辆个数
    private int dvnId = 0; // 车辆ID
    private String brand = null; // 车品牌
    private String series = null; // 车系列
    private String type = null; // 车型号
    private String gas = null; // 车型燃气类型
    private int noticeDate = 0; // 上市时期
    /*燃油指标*/
    private float urbanCondition = 0; // 城市工况
    private float suburbanCondition = 0; // 郊区工况
    private float comprehensiveCondition = 0; // 综合工况
    private int weight = 0; // 车重
    private int pl = 0; // 排量
    /*变速箱*/
    private int gearboxes = 0; // 档位数量
    private String gearboxesType = null; // 变速箱类型
    private String tiresFront = null; // 前轮轮胎型号
    private String tiresRear = null; // 后轮轮胎型号
    private String brandLogo = null; // 汽车品牌LOGO
    private int oilVolume = 0; //油箱容量
    private int startStop = 0;//是否有自动启停
    private String plateNumber;// 车牌号
    private String nickname = null; // 车昵称

    /**
     * dictCount has no JSON key in either direction; it is set and read only through its
     * accessors.
     */
    private int dictCount;

    private boolean first = false;// 是否是第一台车

    /**
     * userVehicleId maps to UV_ID and is the value getUV_ID returns.
     */
    private int userVehicleId;

    /**
     * Skips zero, negative and NaN values, since none of them compares greater than 0; for
     * example, a urbanCondition of 0.0 produces no DVN_URBAN_CONDITION key.
     */
    private static void putIfPositive(final JSONObject jsonObject, final String key, final float value) throws JSONException {
        if (value > 0) {
            jsonObject.put(key, value);
        }
    }

    /**
     * int variant: a startStop of 0 leaves DVN_START_STOP out of the output.
     */
    private static void putIfPositive(final JSONObject jsonObject, final String key, final int value) throws JSONException {
        if (value > 0) {
            jsonObject.put(key, value);
        }
    }

    /**
     * A null string leaves its key out instead of writing a null entry.
     */
    private static void putIfNotNull(final JSONObject jsonObject, final String key, final String value) throws JSONException {
        if (value != null) {
            jsonObject.put(key, value);
        }
    }

    /**
     * Copies only the two ids, UV_ID and DVN_ID; every catalogue field stays at its default until
     * it is filled some other way.
     */
    public static VehicleInfo fromUserVehicle(USER_VEHICLE userVehicle) {
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setUserVehicleId(userVehicle.getUV_ID());
        vehicleInfo.setDvnId(userVehicle.getDVN_ID());
        return vehicleInfo;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * Creates a fresh instance and casts the JsonModel returned by parseJson back to VehicleInfo.
     */
    public static VehicleInfo parse(final String json) {
        return (VehicleInfo) new VehicleInfo().parseJson(json);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
    }

    public String getGas() {
        return gas;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public int getOilVolume() {
        return oilVolume;
    }

    public void setDvnId(int dvnId) {
        this.dvnId = dvnId;
    }

    public String getBrand() {
        return brand;
    }

    public String getType() {
        return type;
    }

    public String getSeries() {
        return series;
    }

    public String getTiresFront() {
        return tiresFront;
    }

    public int getDvnId() {
        return dvnId;
    }

    public int getPl() {
        return pl;
    }

    public int getGearboxes() {
        return gearboxes;
    }

    public String getGearboxesType() {
        return gearboxesType;
    }

    public int getWeight() {
        return weight;
    }

    public int getNoticeDate() {
        return noticeDate;
    }

    public int getUV_ID() {
        return userVehicleId;
    }

    public int getDictCount() {
        return dictCount;
    }

    public void setDictCount(int dictCount) {
        this.dictCount = dictCount;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getTiresRear() {
        return tiresRear;
    }

    public int getStartStop() {
        return startStop;
    }

    public int getVehicleCount() {
        return vehicleCount;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Numeric fields pass their current value as the third argument, while string fields use
        // the two-argument getString and are reassigned on every parse.
        dvnId = getInt(jsonObject, "DVN_ID", dvnId);
        brand = getString(jsonObject, "DVN_BRAND");
        series = getString(jsonObject, "DVN_SERIES");
        type = getString(jsonObject, "DVN_TYPE");
        gas = getString(jsonObject, "DVN_GAS");
        noticeDate = getInt(jsonObject, "DVN_NOTIC_DATE", noticeDate);
        urbanCondition = getFloat(jsonObject, "DVN_URBAN_CONDITION", urbanCondition);
        suburbanCondition = getFloat(jsonObject, "DVN_SUBURBAN_CONDITION", suburbanCondition);
        comprehensiveCondition = getFloat(jsonObject, "DVN_COMPREHENSIVE_CONDITION", comprehensiveCondition);
        weight = getInt(jsonObject, "DVN_WEIGHT", weight);
        pl = getInt(jsonObject, "DVN_PL", pl);
        gearboxes = getInt(jsonObject, "DVN_GEARBOXES", gearboxes);
        gearboxesType = getString(jsonObject, "DVN_GEARBOXES_TYPE");
        tiresFront = getString(jsonObject, "DVN_TIRES_FRONT");
        tiresRear = getString(jsonObject, "DVN_TIRES_REAR");
        brandLogo = getString(jsonObject, "DVN_BRAND_LOGO");
        oilVolume = getInt(jsonObject, "DVN_OIL_VOLUME", oilVolume);
        startStop = getInt(jsonObject, "DVN_START_STOP", startStop);
        // vehicleCount and UV_ID come from non-DVN keys; plateNumber, nickname and dictCount are
        // not read here and change only through their setters.
        vehicleCount = getInt(jsonObject, "VehicleCount",vehicleCount);
        userVehicleId = getInt(jsonObject, "UV_ID", userVehicleId);
        // first always gets false as its third argument, not its current value.
        first = getBoolean(jsonObject, "first", false);
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isFirst() {
        return first;
    }

    /**
     * Copies 14 catalogue fields; gas, the two tyre models, oil volume and all user-side fields
     * such as plate number and nickname are not carried over.
     */
    public DICT_VEHICLE_NEW toDictVehicle() {
        DICT_VEHICLE_NEW dictVehicle = new DICT_VEHICLE_NEW();
        dictVehicle.setDVN_ID(dvnId);
        dictVehicle.setDVN_BRAND(brand);
        dictVehicle.setDVN_SERIES(series);
        dictVehicle.setDVN_TYPE(type);
        dictVehicle.setDVN_NOTIC_DATE(noticeDate);
        dictVehicle.setDVN_URBAN_CONDITION(urbanCondition);
        dictVehicle.setDVN_SUBURBAN_CONDITION(suburbanCondition);
        dictVehicle.setDVN_COMPREHENSIVE_CONDITION(comprehensiveCondition);
        dictVehicle.setDVN_WEIGHT(weight);
        dictVehicle.setDVN_PL(pl);
        dictVehicle.setDVN_GEARBOXES(gearboxes);
        dictVehicle.setDVN_GEARBOXES_TYPE(gearboxesType);
        dictVehicle.setDVN_BRAND_LOGO(brandLogo);
        dictVehicle.setDVN_START_STOP(startStop);
        return dictVehicle;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            // Key order does not matter to JSONObject, but the helper each field uses does: ids
            // and measurements use putIfPositive, text uses putIfNotNull.
            putIfPositive(jsonObject, "DVN_ID", dvnId);
            putIfNotNull(jsonObject, "DVN_BRAND", brand);
            putIfNotNull(jsonObject, "DVN_SERIES", series);
            putIfNotNull(jsonObject, "DVN_TYPE", type);

            putIfNotNull(jsonObject, "DVN_BRAND_LOGO", brandLogo);
            putIfNotNull(jsonObject, "DVN_GAS", gas);
            // noticeDate is an int, so a launch date of 0 is treated as absent and not written.
            putIfPositive(jsonObject, "DVN_NOTIC_DATE", noticeDate);
            putIfPositive(jsonObject, "DVN_URBAN_CONDITION", urbanCondition);
            putIfPositive(jsonObject, "DVN_SUBURBAN_CONDITION", suburbanCondition);
            putIfPositive(jsonObject, "DVN_COMPREHENSIVE_CONDITION", comprehensiveCondition);
            putIfPositive(jsonObject, "DVN_WEIGHT", weight);
            putIfPositive(jsonObject, "DVN_PL", pl);
            putIfPositive(jsonObject, "DVN_GEARBOXES", gearboxes);
            putIfNotNull(jsonObject, "DVN_GEARBOXES_TYPE", gearboxesType);
            putIfNotNull(jsonObject, "DVN_TIRES_FRONT", tiresFront);
            putIfNotNull(jsonObject, "DVN_TIRES_REAR", tiresRear);
            putIfPositive(jsonObject, "DVN_OIL_VOLUME", oilVolume);
            putIfPositive(jsonObject, "DVN_START_STOP", startStop);
            putIfPositive(jsonObject, "VehicleCount", vehicleCount);
            // UV_ID and first are always written, so a record with userVehicleId 0 still carries
            // UV_ID 0, and first=false appears explicitly.
            jsonObject.put("UV_ID", userVehicleId);
            jsonObject.put("first", first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Brand-list fields: the pinyin of the brand (for sorting) and its first letter (for the
    // letter index). They are filled on the phone and never sent.
    private String pinyin = null;
    private String guideLetter = null;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getGuideLetter() {
        return guideLetter;
    }

    public void setGuideLetter(String guideLetter) {
        this.guideLetter = guideLetter;
    }
}
