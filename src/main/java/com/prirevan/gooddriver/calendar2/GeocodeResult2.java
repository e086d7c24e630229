package com.prirevan.gooddriver.calendar2;

import android.text.TextUtils;

import com.prirevan.gooddriver.capture.BaseEntity;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverse geocoding result. toJson writes nothing, so this class only reads JSON.
 */
public class GeocodeResult2 extends JsonModel {

    private String country;// 国家
    private String province;// 省
    private String city;// 市
    private String cityCode;// 城市编码
    private String district;// 区/县
    private String adCode;// 区域编码
    private String township;// 乡镇/街道
    private String townCode;// 乡镇街道编码
    private String street;// 街道
    private String number;// 门牌号
    private String formattedAddress;// 格式化的地址

    /**
     * AOI点信息
     */
    private List<AoiItem> aois = null;

    /**
     * POI点信息
     */
    private List<PoiItem2> pois = null;

    public static String emptyToNull(String value) {
        return isEmptyValue(value) ? null : value;
    }

    /**
     * The text "[]" counts as empty, as does any value isNull accepts.
     */
    public static boolean isEmptyValue(String value) {
        return isNull(value) || value.length() == 0 || "[]".equals(value);
    }

    /**
     * Place names containing these funeral-related words are never offered by getPlaceName.
     */
    private static final List<String> excludedWords;

    static {
        excludedWords = new ArrayList<String>();
        excludedWords.add("殡葬");
        excludedWords.add("火葬");
        excludedWords.add("殡仪");
    }

    private static boolean isAllowedName(String name) {
        if (TextUtils.isEmpty(name))
            return false;
        for (String word : excludedWords) {
            if (name.contains(word))
                return false;
        }
        return true;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getNumber() {
        return number;
    }

    /**
     * First allowed AOI name, otherwise first allowed POI name, otherwise null.
     */
    public String getPlaceName() {
        String placeName = null;
        if (aois != null && !aois.isEmpty()) {
            for (AoiItem aoi : aois) {
                placeName = aoi.getName3();
                if (isAllowedName(placeName))
                    break;
                placeName = null;
            }
        }
        // poiname
        if (placeName == null) {
            if (pois != null && !pois.isEmpty()) {
                for (PoiItem2 poi : pois) {
                    placeName = poi.getName4();
                    if (isAllowedName(placeName))
                        break;
                    placeName = null;
                }
            }
        }
        return placeName;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public String getTownship() {
        return township;
    }

    @Override
    protected void fromJson(JSONObject json) {
        formattedAddress = getString(json, "formatted_address");
        country = getString(json, "country");
        province = getString(json, "province");
        city = getString(json, "city");
        cityCode = getString(json, "citycode");
        district = getString(json, "district");
        adCode = getString(json, "adcode");
        township = getString(json, "township");
        townCode = getString(json, "towncode");
        // Both lists are read in one try. A missing aois array also leaves pois null, and a
        // missing pois array leaves only pois null.
        try {
            JSONArray jArray = json.getJSONArray("aois");
            List<AoiItem> listAois = new ArrayList<AoiItem>();
            for (int i = 0; i < jArray.length(); i++)
                listAois.add((AoiItem) new AoiItem().parseJson(jArray.getJSONObject(i)));
            this.aois = listAois;
            jArray = json.getJSONArray("pois");
            List<PoiItem2> listPois = new ArrayList<PoiItem2>();
            for (int i = 0; i < jArray.length(); i++)
                listPois.add((PoiItem2) new PoiItem2().parseJson(jArray.getJSONObject(i)));
            this.pois = listPois;
        } catch (JSONException e) {
        }
        try {
            // street and number are set only when streetNumber and both keys exist. "[]" or empty
            // values become null.
            JSONObject jObject = json.getJSONObject("streetNumber");
            String street = emptyToNull(jObject.getString("street"));
            String number = emptyToNull(jObject.getString("number"));
            this.street = street;
            this.number = number;
        } catch (JSONException e) {
        }
    }

    @Override
    protected void toJson(JSONObject json) {
    }

    private static class AoiItem extends BaseEntity {

        private String name;

        public String getName3() {
            return name;
        }

        @Override
        protected void fromJson(JSONObject json) {
            name = JsonModel.getString(json, "name");
        }

    }

    private static class PoiItem2 extends BaseEntity {

        private String name;

        public String getName4() {
            return name;
        }

        @Override
        protected void fromJson(JSONObject json) {
            name = JsonModel.getString(json, "name");
        }

    }

}
