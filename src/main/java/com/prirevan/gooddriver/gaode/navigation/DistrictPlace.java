/*
 * Adds province, city and district names to a place, read from the pname, cityname and adname
 * keys. The display address joins them in that order in front of the street address, with each
 * null part treated as empty. For example, province "P", no city, district "D" and address "A"
 * give "PDA".
 */
package com.prirevan.gooddriver.gaode.navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictPlace extends Place {
    private String province;//pname 省或直辖市
    private String city;//cityname 地级市
    private String district;//adname 区县

    /** 组装行政区层级：省/市/区 + 详细地址。 */
    @Override
    public String getDisplayAddress() {
        return (province == null ? "" : province)
                + (city == null ? "" : city)
                + (district == null ? "" : district)
                + (getAddress() == null ? "" : getAddress());
    }
    @Override
    protected void fromJson(JSONObject json) {
        // The base fields are parsed first, so getAddress() already holds the street part that
        // getDisplayAddress appends.
        super.fromJson(json);
        province = getString(json,"pname");
        city = getString(json,"cityname");
        district = getString(json,"adname");
    }
    @Override
    protected void toJson(JSONObject json) {
        // The base keys are written first; the three region keys are then added to the same
        // object.
        super.toJson(json);
        try {
            json.put("pname", province);
            json.put("cityname", city);
            json.put("adname",district);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
